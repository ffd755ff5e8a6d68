/*
 * Shows a fixed-width popup holding a single tip image chosen by language. The constructor
 * inflates the layout at 282dp wide, reads the language string resource and sets the matching
 * localized drawable. show then drops the popup from an anchor view. There is no listener or state
 * beyond the image.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.ImageView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;

public class LassoPreMenu extends BasePopupWindow {

    ImageView mTipImg;

    public LassoPreMenu(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.popup_lasso_pre);

        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the
        // content.
        setScreen(DimeUtil.getDpSize(activity, 282), -2);

        mTipImg = (ImageView) getContentView().findViewById(R.id.tip_img);

        String language = activity.getResources().getString(R.string.language);
        // "zh-r" and "zh" fall through to the same image. Any unlisted language string gets the
        // generic bg_lasso_pre_tip drawable, so an image is always set.
        switch (language) {
            case "ko":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_ko);// 韩语
                break;
            case "ru":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_ru);// 俄语
                break;
            case "zh-r":
            case "zh":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_zh);// 中文
                break;
            case "th":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_th);// 泰文
                break;
            case "it":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_it);// 意大利
                break;
            case "de":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_de);// 德语
                break;
            case "es":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_es);// 西班牙
                break;
            case "fr":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_fr); // 法语
                break;
            case "ja":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_ja);// 日语
                break;
            case "tr":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_tr);// 土耳其
                break;
            case "en":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_en);// 英语
                break;
            case "pl":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_pl);// 波兰文
                break;
            case "in":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_in); // 印尼
                break;
            case "pt":
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip_pt);// 葡萄牙语
                break;
            default:
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip);
                break;
        }
    }

    /**
     * The 242dp left shift leaves 40dp of the 282dp popup to the right of the anchor's left edge,
     * so the popup opens mostly to the anchor's left. It is also raised 3dp.
     */
    public void show(View parent) {
        showAsDropDown(parent,
                -DimeUtil.getDpSize(activity, 242),
                -DimeUtil.getDpSize(activity, 3));
    }

}
