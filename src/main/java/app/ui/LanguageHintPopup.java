/*
 * Builds a fixed-width popup whose only changing part is an image chosen from a language code. The
 * constructor inflates the hint layout, sizes the window, reads a language string from the app's
 * resources and maps it to one drawable through a switch. Android resolves resources by locale
 * qualifier, so the picture follows whichever translated string set the device selects. All setup
 * happens in the constructor, so the image stays the same for the popup's lifetime.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordalix.hinotes.R;

public class LanguageHintPopup extends ActivityPopupWindow {
    public LanguageHintPopup(BaseActivity context){
        super(context);
        setContentLayout(R.layout.popup_language_hint_view);
        // The width is 282 dp converted to pixels for the current screen density, and the height
        // follows the content.
        setSizePx(DensityUtil.dpToPx(282), ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView img=getContentView().findViewById(R.id.img_language);
        // The string is read through the activity's resources, so it comes from the resource set
        // that matches the current configuration.
        String mLanguage =
                context.getResources().getString(R.string.action_language);
        switch (mLanguage) {
            case "en":
                img.setImageResource(R.drawable.language_english);
                break;
            case "zh":
            // Both codes share the Chinese image.
            case "zh-r":
                img.setImageResource(R.drawable.language_chinese);
                break;
            case "ja":
                img.setImageResource(R.drawable.language_japanese);
                break;
            case "ko":
                img.setImageResource(R.drawable.language_korean);
                break;

            case "fr":
                img.setImageResource(R.drawable.language_french);
                break;
            case "de":
                img.setImageResource(R.drawable.language_german);
                break;
            case "it":
                img.setImageResource(R.drawable.language_italian);
                break;
            case "tr":
                img.setImageResource(R.drawable.language_turkish);
                break;

            case "pl":
                img.setImageResource(R.drawable.language_polish);
                break;
            case "ru":
                img.setImageResource(R.drawable.language_russian);
                break;
            case "pt":
                img.setImageResource(R.drawable.language_portuguese);
                break;
            case "th":
                img.setImageResource(R.drawable.language_thai);
                break;
            case "es":
                img.setImageResource(R.drawable.language_spanish);
                break;
            case "in":
                img.setImageResource(R.drawable.language_indonesian);
                break;
            // Any other code falls back to the default image, so a language without a case here
            // still shows a picture.
            default:
                img.setImageResource(R.drawable.language_default);
                break;
        }
    }
}
