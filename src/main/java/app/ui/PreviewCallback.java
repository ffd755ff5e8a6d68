/*
 * The default onPageSelect forwards both values unchanged to setPreviewPage, so an implementer
 * only has to write that one method.
 */
package app.ui;

import com.lordalix.hinotes.widget.PageSelectLayout;

/**
 * Hears the page type and background colour picked in a PageSelectLayout and shows them as the
 * preview page.
 */
public interface PreviewCallback extends PageSelectLayout.OnPageSelectListener {
    void setPreviewPage(int res, int bgColor);

    @Override
    default void onPageSelect(int res, int bgColor) {
        setPreviewPage(res, bgColor);
    }
}
