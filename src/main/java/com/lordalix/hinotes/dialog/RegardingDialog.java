/*
 * Shows an about dialog with a title, the installed version name and a text whose privacy-policy
 * and open-source phrases open local asset pages. The constructor inflates the layout and sizes
 * the window. It then calls bindView before initContentText, because initContentText writes into a
 * text view that bindView looks up. The dialog closes from the cancel button or from the slide
 * layout's dismiss callback.
 */
package com.lordalix.hinotes.dialog;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.PrivacyPolicyActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.SlideTopLayout;

public class RegardingDialog extends BaseDialog {

    SlideTopLayout mSlideTopLayout;//滑动隐藏
    TextView mTitleText,mVersionText,mPPItext;//标题，版本，协议

    /**
     * Looks up the views and fills them, so it must run after setContentView, since findViewById
     * searches the inflated layout.
     */
    private void bindView() {
        mSlideTopLayout = findViewById(R.id.slide_layout);
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

        mTitleText = (TextView) findViewById(R.id.title_text);
        mPPItext = (TextView) findViewById(R.id.pp_text_i);
        mVersionText = (TextView) findViewById(R.id.version_text);

        mTitleText.setText(activity.getResources().getString(R.string.about)+" LordalixNote");
        mPPItext.setText(activity.getResources().getString(R.string.about)+" LordalixNote");
        // If the package lookup throws, the stack trace is printed and the version view keeps
        // whatever text the layout gave it.
        try {
            //获取包管理的实例
            PackageManager packageManager = activity.getPackageManager();
            //获取包的信息
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersionText.setText(packageInfo.versionName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RegardingDialog(@NonNull BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_recarding);
        setBottomOutStyle();
        // Full window width, by the height DimeUtil.getDpSize returns for 428.
        setScreen((int) WindowUtil.WINDOW_WIDTH, DimeUtil.getDpSize(activity,428));

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bindView();
        initContentText();
    }

    /**
     * Builds a spannable from the about text. For the first occurrence of each link phrase found
     * by indexOf, it adds a highlight color and a click span over the same range; a phrase absent
     * from the text (index -1) gets no span. For example, a phrase of length 14 found at index 5
     * covers characters 5 through 18, with the end 19 exclusive.
     */
    private void initContentText() {
        String contentText = activity.getResources().getString(R.string.about_privacy_policy);
        SpannableString spannable = new SpannableString(contentText);
        final String userPolicy = activity.getResources().getString(R.string.privacy_policy);
        int userPolicyLoc = contentText.indexOf(userPolicy);
        if (userPolicyLoc != -1) {
            ClickableSpan userPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The language resource picks the page: exactly "zh" loads the Chinese file,
                    // and any other value loads the English one.
                    String url = activity.getResources().getString(R.string.language).equals("zh") ? "file:///android_asset/web/privacy_policy_zh.html" : "file:///android_asset/web/privacy_policy_en.html";
                    PrivacyPolicyActivity.startPrivacyPolicyActivity(activity, url, userPolicy);
                }
            };

            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the span.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), userPolicyLoc, userPolicyLoc + userPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(userPolicySpan, userPolicyLoc, userPolicyLoc + userPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final String priPolicy = activity.getResources().getString(R.string.instruction_open_source_code);
        int priPolicyLoc = contentText.indexOf(priPolicy);
        if (priPolicyLoc != -1) {
            ClickableSpan priPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String url = "file:///android_asset/web/open_source_code_agreement.html";
                    PrivacyPolicyActivity.startPrivacyPolicyActivity(activity, url, priPolicy);
                }
            };

            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), priPolicyLoc, priPolicyLoc + priPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(priPolicySpan, priPolicyLoc, priPolicyLoc + priPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without a LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so
            // the phrases would not react.
            mPPItext.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Setting the spannable last replaces the text bindView put in this view.
        mPPItext.setText(spannable);
    }

}
