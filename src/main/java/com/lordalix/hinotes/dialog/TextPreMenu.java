/*
 * Shows a 282dp-wide tip popup whose image is chosen by the app's language string resource. The
 * popup is placed below an anchor view and shifted mostly to the anchor's left.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.ImageView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;

public class TextPreMenu extends BasePopupWindow {
    ImageView mTipImg;

    public TextPreMenu(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.popup_text_pre);
        setScreen(DimeUtil.getDpSize(activity,282),-2);

        mTipImg=getContentView().findViewById(R.id.tip_img);
        String language=activity.getResources().getString(R.string.language);
        // "zh" and "zh-r" share one image. Any language value not listed here falls back to
        // bg_lasso_pre_tip.
        switch (language){
            case "zh":
            case "zh-r":
                mTipImg.setImageResource(R.drawable.bg_text_pre_zh);
                break;
            case "en":
                mTipImg.setImageResource(R.drawable.bg_text_pre_en);
                break;
            case "ja":
                mTipImg.setImageResource(R.drawable.bg_text_pre_ja);
                break;
            case "de":
                mTipImg.setImageResource(R.drawable.bg_text_pre_de);
                break;
            case "fr":
                mTipImg.setImageResource(R.drawable.bg_text_pre_fr);
                break;
            case "in":
                mTipImg.setImageResource(R.drawable.bg_text_pre_in);
                break;
            case "it":
                mTipImg.setImageResource(R.drawable.bg_text_pre_it);
                break;
            case "ko":
                mTipImg.setImageResource(R.drawable.bg_text_pre_ko);
                break;
            case "pl":
                mTipImg.setImageResource(R.drawable.bg_text_pre_pl);
                break;
            case "pt":
                mTipImg.setImageResource(R.drawable.bg_text_pre_pt);
                break;
            case "ru":
                mTipImg.setImageResource(R.drawable.bg_text_pre_ru);
                break;
            case "es":
                mTipImg.setImageResource(R.drawable.bg_text_pre_es);
                break;
            case "th":
                mTipImg.setImageResource(R.drawable.bg_text_pre_th);
                break;
            case "tr":
                mTipImg.setImageResource(R.drawable.bg_text_pre_tr);
                break;
            default:
                mTipImg.setImageResource(R.drawable.bg_lasso_pre_tip);

                break;
        }

    }


    public void show(View parent) {
        // The popup's left edge sits 242dp left of the anchor's left edge. With the 282dp width,
        // its right edge ends 40dp to the right of the anchor's left edge. It is raised 3dp from
        // the anchor's bottom.
        showAsDropDown(parent,-DimeUtil.getDpSize(activity,242),-DimeUtil.getDpSize(activity,3));
    }
}
