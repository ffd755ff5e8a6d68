/*
 * One mutable static value that any caller in the process can read and change.
 */
package app.ui;

/**
 * Page size shared by the page views: the size type a page has when the user chose none (1, the
 * type PageInfo falls back to when SPKey.DEFAULT_PAGE_SIZE is unset).
 */
public final class PageMetrics {

    public static int defaultSize = 1;
}
