/*
 * Callbacks reporting scroll position changes and whether a scroll limit is reached.
 */
package app.ui;

public interface ScrollListener2 {
   void onScrollLimit(int scrollX, int scrollY, int limit, boolean reached);

   void onScrollProgress(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
