package app.ui;

/**
 * Presenter of the first-run guide (GuiActivity); the guide pages need no data, so this holds only
 * the common presenter state.
 */
public class GuiPresenter extends BasePresenter2 {

    public GuiPresenter(GuiActivity activity) {
        super(activity);
    }
}
