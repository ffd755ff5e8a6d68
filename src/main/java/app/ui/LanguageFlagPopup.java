package app.ui;

import android.widget.ImageView;

public class LanguageFlagPopup extends ActivityPopupWindow {
    public LanguageFlagPopup(BaseActivity activity) {
        super(activity);
        setContentLayout(2131493092);
        setSizePx(DensityUtil.dpToPx(282), -2.0F);
        ImageView flag = getContentView().findViewById(R.id.flag);
        // The code is read from a string resource, so it follows whichever localized resources are
        // currently active.
        String language = activity.getResources().getString(2131820979);
        switch (language) {
            case "de" -> flag.setImageResource(2131230865);
            case "en" -> flag.setImageResource(2131230866);
            case "es" -> flag.setImageResource(2131230867);
            case "fr" -> flag.setImageResource(2131230868);
            case "in" -> flag.setImageResource(2131230869);
            case "it" -> flag.setImageResource(2131230870);
            case "ja" -> flag.setImageResource(2131230871);
            case "ko" -> flag.setImageResource(2131230872);
            case "pl" -> flag.setImageResource(2131230873);
            case "pt" -> flag.setImageResource(2131230874);
            case "ru" -> flag.setImageResource(2131230875);
            case "th" -> flag.setImageResource(2131230876);
            case "tr" -> flag.setImageResource(2131230877);
            // "zh" and "zh-r" share one flag.
            case "zh", "zh-r" -> flag.setImageResource(2131230878);
            // Any code not listed here gets the default flag, including regional forms other than
            // "zh-r".
            default -> flag.setImageResource(2131230864);
        }
    }
}
