/*
 * Shows an agreement dialog that cannot be cancelled, whose body links two titles to local HTML
 * pages opened in PrivacyPolicyActivity. The constructor builds the body and titles from string
 * resources, then bindView wires the buttons and sets the styled text. Agreeing stores
 * IS_AGREE_POLICY as true and closes the dialog; exiting closes it and finishes the activities
 * tracked by ActivityManager.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.PrivacyPolicyActivity;
import com.lordalix.hinotes.util.ActivityManager;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public class PolicyDialog extends BaseDialog implements View.OnClickListener {
    String policyStr = "欢迎使用Huion Note！\n\n" +
            "为了让您更好的使用Huion Note，请您认真阅读《用户协议》和《隐私条款》，" +
            "点击“同意”按钮代表你已经同意前述协议及以下约定：\n\n" +
            "1、为向您提供多媒体笔记创作功能，我们可能会申请摄像头、相册、麦克风权限，您也有权拒绝或取消授权。\n\n" +
            "2、为给您提供笔记存储功能，我们可能会申请手机存储、读取存储、修改存储的权限。\n\n" +
            "3、在设备连接中会需要请求蓝牙、位置权限。";

    String userPolicy = "《用户协议》";
    String priPolicy = "《隐私条款》";


    TextView mContentText;

    public PolicyDialog(BaseActivity activity) {
        super(activity);

        // Five resource paragraphs joined by blank lines replace the field initializer, so the
        // body and the two titles below follow the app's language resources.
        policyStr = activity.getString(R.string.u_and_p_content_1) + "\n\n" +
                activity.getString(R.string.u_and_p_content_2) + "\n\n" +
                activity.getString(R.string.u_and_p_content_3) + "\n\n" +
                activity.getString(R.string.u_and_p_content_4) + "\n\n" +
                activity.getString(R.string.u_and_p_content_5);


        userPolicy = activity.getString(R.string.u);
        priPolicy = activity.getString(R.string.p);

        setContentView(R.layout.dialog_policy);
        setScreenBaseOnMM(257, 372);

        // With cancel disabled, the back key does not dismiss the dialog, leaving the two buttons
        // to do it.
        setCancelable(false);
        bindView();
    }

    private void bindView() {
        mContentText = findViewById(R.id.content_text);
        findViewById(R.id.exit_btn).setOnClickListener(this);
        findViewById(R.id.agree_btn).setOnClickListener(this);

        initContentText();
    }

    private void initContentText() {
        SpannableString spannableString = new SpannableString(policyStr);

        // indexOf finds only the first occurrence. If the body does not contain the title exactly,
        // that link is skipped and its text stays plain.
        int userPolicyIndex = policyStr.indexOf(userPolicy);
        if (userPolicyIndex != -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Uses the English page by default and the Chinese page when the language
                    // resource is zh or zh-r.
                    String url = "file:///android_asset/web/user_agreement_en.html";
                    if (activity.getResources().getString(R.string.language).equals("zh")
                            || activity.getResources().getString(R.string.language).equals("zh-r")) {
                        url = "file:///android_asset/web/user_agreement_zh.html";
                    }
                    PrivacyPolicyActivity.startPrivacyPolicyActivity(activity, url, userPolicy);
                }
            };

            // Exclusive-exclusive spans cover exactly the title's characters, from its index to
            // the index plus its length.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), userPolicyIndex, userPolicyIndex + userPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, userPolicyIndex, userPolicyIndex + userPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int priPolicyIndex = policyStr.indexOf(priPolicy);
        if (priPolicyIndex != -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    String url = "file:///android_asset/web/privacy_policy_en.html";
                    if (activity.getResources().getString(R.string.language).equals("zh")
                            || activity.getResources().getString(R.string.language).equals("zh-r")) {
                        url = "file:///android_asset/web/privacy_policy_zh.html";
                    }
                    PrivacyPolicyActivity.startPrivacyPolicyActivity(activity, url, priPolicy);
                }
            };

            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), priPolicyIndex, priPolicyIndex + priPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, priPolicyIndex, priPolicyIndex + priPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what delivers taps on the text to the ClickableSpans.
            mContentText.setMovementMethod(LinkMovementMethod.getInstance());
        }


        mContentText.setText(spannableString);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_btn:
                // Dismisses first, then finishes all tracked activities without recording
                // agreement.
                dismiss();
                ActivityManager.getInstance().finishAllActivity();
                break;
            case R.id.agree_btn:
                // Records agreement under IS_AGREE_POLICY before closing.
                SPUtil.putBoolean(SPKey.IS_AGREE_POLICY, true);
                dismiss();
                break;
        }
    }
}
