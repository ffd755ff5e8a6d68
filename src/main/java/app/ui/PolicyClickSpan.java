/*
 * Clickable span for the email login screen's policy text. Index 0 opens the user agreement and
 * any other index opens the privacy policy. Each page is a bundled HTML asset, Chinese when the
 * default_language string is "zh" or "zh-r" and English otherwise. After launching the page, the
 * span calls the activity's setupPolicyLinks again, then clears focus and hides the soft keyboard
 * for the focused view.
 */
package app.ui;

import com.lordalix.hinotes.activity.PrivacyPolicyActivity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lordalix.hinotes.R;

public final class PolicyClickSpan extends ClickableSpan {
    public final int index;
    public final EmailLoginActivity mRegisterActivity;

    public PolicyClickSpan(EmailLoginActivity emailLoginActivity, int i) {
        this.index = i;
        this.mRegisterActivity = emailLoginActivity;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                EmailLoginActivity emailLoginActivity = this.mRegisterActivity;
                // Reads the language from the activity's own resources, while the privacy branch
                // reads it through the activity's context field. Both branches compare the same
                // string.
                String str = (emailLoginActivity.getResources().getString(R.string.default_language).equals("zh") || emailLoginActivity.getResources().getString(R.string.default_language).equals("zh-r")) ? "file:///android_asset/web/user_agreement_zh.html" : "file:///android_asset/web/user_agreement_en.html";
                PrivacyPolicyActivity.startPrivacyPolicyActivity(emailLoginActivity.context, str, emailLoginActivity.userPolicy);
                emailLoginActivity.setupPolicyLinks();
                // findFocus returns null when no view holds focus, and keyboard hiding is then
                // skipped.
                View findFocus = emailLoginActivity.getWindow().getDecorView().findFocus();
                if (findFocus != null) {
                    findFocus.clearFocus();
                    KeyboardUtil.hideSoftKeyboard(emailLoginActivity.context, false, findFocus);
                    return;
                }
                return;
            default:
                EmailLoginActivity emailLoginActivity2 = this.mRegisterActivity;
                // Same language rule as the agreement branch, selecting between the Chinese and
                // English privacy policy assets.
                String str2 = (emailLoginActivity2.context.getResources().getString(R.string.default_language).equals("zh") || emailLoginActivity2.context.getResources().getString(R.string.default_language).equals("zh-r")) ? "file:///android_asset/web/privacy_policy_zh.html" : "file:///android_asset/web/privacy_policy_en.html";
                PrivacyPolicyActivity.startPrivacyPolicyActivity(emailLoginActivity2.context, str2, emailLoginActivity2.priPolicy);
                emailLoginActivity2.setupPolicyLinks();
                View findFocus2 = emailLoginActivity2.getWindow().getDecorView().findFocus();
                if (findFocus2 != null) {
                    findFocus2.clearFocus();
                    KeyboardUtil.hideSoftKeyboard(emailLoginActivity2.context, false, findFocus2);
                    return;
                }
                return;
        }
    }
}
