/*
 * Builds a 120 by 42 popup from a layout resource and gives two of its views a
 * PositionClickListener each, tagged with this popup and position 0 or 1.
 */
package app.ui;

public class ActionPopup extends ActivityPopupWindow {
    public PhotoActionHandler popupHelper;

    public ActionPopup(BaseActivity activity) {
        super(activity);
        setContentLayout(R.layout.recycler_item_footview);
        setSizeDp(120.0f, 42.0f);
        getContentView().findViewById(R.id.layout_survey).setOnClickListener(new PositionClickListener(this, 0));
        getContentView().findViewById(R.id.sep_scan).setOnClickListener(new PositionClickListener(this, 1));
    }
}
