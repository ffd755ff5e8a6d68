/*
 * Empty contract over BaseView; no search-specific callbacks are declared here.
 */
package com.lordalix.hinotes.view;

public interface SearchView  extends BaseView {
}
