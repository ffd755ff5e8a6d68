/*
 * Shows a dialog almost as tall as the window, holding a WebView with the bundled privacy policy
 * page in English or, when the language resource is zh or zh-r, Chinese. Sliding the
 * SlideTopLayout away or pressing cancel both dismiss it.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.webkit.WebView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.SlideTopLayout;

public class PrivacyPolicyDialog extends BaseDialog {
    SlideTopLayout mSlideTopLayout;
    WebView mWebView;

    /**
     * Needs the layout already set, which the constructor does before calling it.
     */
    private void bindView() {
        mWebView = findViewById(R.id.web_view);

        mSlideTopLayout = findViewById(R.id.slide_layout);
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        String url = "file:///android_asset/web/privacy_policy_en.html";
        if (activity.getResources().getString(R.string.language).equals("zh")
                || activity.getResources().getString(R.string.language).equals("zh-r")) {
            url = "file:///android_asset/web/privacy_policy_zh.html";
        }
        mWebView.loadUrl(url);

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public PrivacyPolicyDialog(BaseActivity activity) {
        super(activity);

        setContentView(R.layout.dialog_privacy_policy);
        setBottomOutStyle();
        // Width -1 equals ViewGroup.LayoutParams.MATCH_PARENT; the height is
        // WindowUtil.WINDOW_HEIGHT less the value DimeUtil.getDpSize returns for 85.
        setScreen(-1, (int) (WindowUtil.WINDOW_HEIGHT - DimeUtil.getDpSize(activity, 85)));

        bindView();
    }
}
