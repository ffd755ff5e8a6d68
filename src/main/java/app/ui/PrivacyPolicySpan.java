/*
 * Clickable text span that opens a bundled HTML page in PrivacyPolicyActivity. The page is chosen
 * by the span's index and by the language string resource. The host dialog supplies the launching
 * activity and the page titles.
 */
package app.ui;

import com.lordalix.hinotes.activity.PrivacyPolicyActivity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lordalix.hinotes.R;

/**
 * Link span of the policy dialog: index 0 opens the user agreement, any other index the privacy policy.
 */
public final class PrivacyPolicySpan extends ClickableSpan {
    public final int index;
    /**
     * Read on each click for its activity, agreementTitle and policyTitle, so these must be set
     * before the span is tapped.
     */
    public final PolicyDialog host;

    public PrivacyPolicySpan(PolicyDialog host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onClick(View widget) {
        switch (index) {
            case 0: {
                String url = "";
                // The language values zh and zh-r pick the Chinese page, and any other value falls
                // back to the English one.
                if (host.activity.getResources().getString(R.string.language).equals("zh") || host.activity.getResources().getString(R.string.language).equals("zh-r")) {
                    url = "file:///android_asset/web/user_agreement_zh.html";
                } else {
                    url = "file:///android_asset/web/user_agreement_en.html";
                }
                PrivacyPolicyActivity.startPrivacyPolicyActivity(host.activity, url, host.agreementTitle);
                return;
            }
            default: {
                String url = "";
                if (host.activity.getResources().getString(R.string.language).equals("zh") || host.activity.getResources().getString(R.string.language).equals("zh-r")) {
                    url = "file:///android_asset/web/privacy_policy_zh.html";
                } else {
                    url = "file:///android_asset/web/privacy_policy_en.html";
                }
                // Unlike the agreement branch, this branch passes policyTitle as the page title.
                PrivacyPolicyActivity.startPrivacyPolicyActivity(host.activity, url, host.policyTitle);
                return;
            }
        }
    }
}
