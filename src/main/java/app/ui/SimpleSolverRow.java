/*
 * Adds nothing to BasePresenter2; it only forwards the activity to its constructor.
 */
package app.ui;

public class SimpleSolverRow extends BasePresenter2
{
    public SimpleSolverRow(BaseActivity baseactivity)
    {
        super(baseactivity);
    }
}
