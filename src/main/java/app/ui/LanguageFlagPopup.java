/*
 * Builds a popup, 282 dp wide, whose flag image is picked from the app's language string resource.
 */
package app.ui;

import android.widget.ImageView;
import com.lordalix.hinotes.R;

public class LanguageFlagPopup extends ActivityPopupWindow {
    public LanguageFlagPopup(BaseActivity activity) {
        super(activity);
        setContentLayout(R.layout.popup_language_flag);
        setSizePx(DensityUtil.dpToPx(282), -2.0F);
        ImageView flag = getContentView().findViewById(R.id.flag);
        String language = activity.getResources().getString(R.string.language);
        // The string comes from the current resource configuration, so the flag follows whichever
        // localized value is resolved; matching is exact and case-sensitive.
        switch (language) {
            case "de" -> flag.setImageResource(R.drawable.ic_flag_de);
            case "en" -> flag.setImageResource(R.drawable.ic_flag_en);
            case "es" -> flag.setImageResource(R.drawable.ic_flag_es);
            case "fr" -> flag.setImageResource(R.drawable.ic_flag_fr);
            case "in" -> flag.setImageResource(R.drawable.ic_flag_in);
            case "it" -> flag.setImageResource(R.drawable.ic_flag_it);
            case "ja" -> flag.setImageResource(R.drawable.ic_flag_ja);
            case "ko" -> flag.setImageResource(R.drawable.ic_flag_ko);
            case "pl" -> flag.setImageResource(R.drawable.ic_flag_pl);
            case "pt" -> flag.setImageResource(R.drawable.ic_flag_pt);
            case "ru" -> flag.setImageResource(R.drawable.ic_flag_ru);
            case "th" -> flag.setImageResource(R.drawable.ic_flag_th);
            case "tr" -> flag.setImageResource(R.drawable.ic_flag_tr);
            // Both "zh" and "zh-r" map to the same flag.
            case "zh", "zh-r" -> flag.setImageResource(R.drawable.ic_flag_zh);
            // Any value not listed above falls back to the default flag.
            default -> flag.setImageResource(R.drawable.ic_flag_default);
        }
    }
}
