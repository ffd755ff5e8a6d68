package app.ui;

/**
 * Fixed 180 by 195 dp popup. Its three buttons share one listener class, told apart by index 0 to
 * 2.
 */
public class ActionPopup2 extends ActivityPopupWindow {

    public ActionListener popupContent;

    public ActionPopup2(BaseActivity baseActivity) {
        super(baseActivity);
        setContentLayout(2131493086);
        setSizeDp(180.0f, 195.0f);
        setOnDismissListener(new CloseHandler(this, 3));
        getContentView().findViewById(2131296491).setOnClickListener(new BannerButtonClickListener(this, 0));
        getContentView().findViewById(2131296689).setOnClickListener(new BannerButtonClickListener(this, 1));
        getContentView().findViewById(2131296490).setOnClickListener(new BannerButtonClickListener(this, 2));
    }
}
