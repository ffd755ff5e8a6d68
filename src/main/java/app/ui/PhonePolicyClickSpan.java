/*
 * Set as a ClickableSpan on part of the policy text, it opens the matching page in
 * PrivacyPolicyActivity when that part is tapped. onClick picks the page file from its index and
 * the language resource, and passes the activity's userPolicy or priPolicy value along with it. It
 * then calls applyPolicyLinks and closes the keyboard.
 */
package app.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import com.lordalix.hinotes.activity.PrivacyPolicyActivity;

/**
 * Click span for the policy text on PhoneRegisterActivity. Index 0 opens the user agreement, any
 * other index the privacy policy; afterwards the text is rebuilt and the keyboard closed.
 */
public final class PhonePolicyClickSpan extends ClickableSpan {
    public final int index;
    public final PhoneRegisterActivity activity;

    public PhonePolicyClickSpan(PhoneRegisterActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PhoneRegisterActivity activity = this.activity;
        // "zh" and "zh-r" select the Chinese page; any other language the English one.
        String language = activity.getResources().getString(R.string.language);
        // For example, "en" and "ja" both lead to the English file.
        boolean chinese = language.equals("zh") || language.equals("zh-r");
        if (this.index == 0) {
            String url = chinese ? "file:///android_asset/web/user_agreement_zh.html" : "file:///android_asset/web/user_agreement_en.html";
            // Both pages are bundled assets, so showing them needs no network.
            PrivacyPolicyActivity.startPrivacyPolicyActivity(activity.context, url, activity.userPolicy);
        } else {
            String url = chinese ? "file:///android_asset/web/privacy_policy_zh.html" : "file:///android_asset/web/privacy_policy_en.html";
            PrivacyPolicyActivity.startPrivacyPolicyActivity(activity.context, url, activity.priPolicy);
        }
        activity.applyPolicyLinks();
        // The focused field loses focus and the soft keyboard is hidden.
        View focus = activity.getWindow().getDecorView().findFocus();
        if (focus != null) {
            focus.clearFocus();
            KeyboardUtil.hideSoftKeyboard(activity.context, false, focus);
        }
    }
}
