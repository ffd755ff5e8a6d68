/*
 * Callback that receives a PageList through its single onResult method.
 */
package app.ui;

public interface ResultListener
{
    void onResult(PageList pageList);
}
