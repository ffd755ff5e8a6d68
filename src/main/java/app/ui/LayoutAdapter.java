/*
 * Presenter subclass that only passes its BaseActivity to the superclass constructor.
 */
package app.ui;

public class LayoutAdapter extends BasePresenter2
{
    public LayoutAdapter(BaseActivity baseActivity)
    {
        super(baseActivity);
    }
}
