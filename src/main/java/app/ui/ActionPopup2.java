/*
 * Builds a fixed-size popup from the banner action layout and connects its three banner buttons
 * and its dismiss event to handler objects that each receive this popup and an index.
 */
package app.ui;

import com.lordalix.hinotes.R;

public class ActionPopup2 extends ActivityPopupWindow {

    public ActionListener popupContent;

    public ActionPopup2(BaseActivity baseActivity) {
        super(baseActivity);
        setContentLayout(R.layout.popup_action_banner);
        // The size is 180 by 195 dp.
        setSizeDp(180.0f, 195.0f);
        setOnDismissListener(new CloseHandler(this, 3));
        // The indexes do not follow the view names: action two gets 0, action three gets 1, and
        // action one gets 2.
        getContentView().findViewById(R.id.banner_action_two).setOnClickListener(new BannerButtonClickListener(this, 0));
        getContentView().findViewById(R.id.banner_action_three).setOnClickListener(new BannerButtonClickListener(this, 1));
        getContentView().findViewById(R.id.banner_action_one).setOnClickListener(new BannerButtonClickListener(this, 2));
    }
}
