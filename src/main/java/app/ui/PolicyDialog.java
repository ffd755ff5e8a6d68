/*
 * Non-cancelable consent dialog. The constructor joins five policy strings with blank lines
 * between them, finds the agreement and policy titles in that text and turns each title it finds
 * into a colored, clickable span. The agree button stores consent in preferences; the cancel
 * button closes the dialog and has the dispatcher finish its tracked activities.
 */
package app.ui;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public class PolicyDialog extends ProgressDialog implements View.OnClickListener {

    /**
     * The constructor overwrites both values with localized strings before they are searched for
     * in the text.
     */
    public String agreementTitle = "\u300a\u7528\u6237\u534f\u8bae\u300b";
    public String policyTitle = "\u300a\u9690\u79c1\u6761\u6b3e\u300b";

    public final TextView contentView;

    public PolicyDialog(final BaseActivity activity) {
        super(activity);
        String desc = activity.getString(R.string.policy_desc) + "\n\n";
        desc += activity.getString(R.string.policy_desc_1) + "\n\n";
        desc += activity.getString(R.string.policy_desc_2) + "\n\n";
        desc += activity.getString(R.string.policy_desc_3) + "\n\n";
        desc += activity.getString(R.string.policy_desc_4);

        agreementTitle = activity.getString(R.string.agreement);
        policyTitle = activity.getString(R.string.major_policy);

        setContentView(R.layout.layout_policy_dialog);
        // The size is given in dp, and back presses or outside taps do not close the dialog.
        setSizeDp(257.0F, 372.0F);
        setCancelable(false);

        contentView = (TextView) findViewById(R.id.content_view);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_agree_policy).setOnClickListener(this);

        SpannableString spannable = new SpannableString(desc);

        // indexOf finds only the first occurrence, and a title that is absent from the text gets
        // no span. Here PrivacyPolicySpan is given code 0; the policy title below gets code 1.
        int index1 = desc.indexOf(agreementTitle);
        if (index1 != -1) {
            // 实例化
            PrivacyPolicySpan span1 = new PrivacyPolicySpan(this, 0);
            // 设置字体颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3782F3"));
            spannable.setSpan(colorSpan, index1, index1 + agreementTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置部分文字点击事件
            spannable.setSpan(span1, index1, index1 + agreementTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int index2 = desc.indexOf(policyTitle);

        if (index2 != -1) {
            PrivacyPolicySpan span2 = new PrivacyPolicySpan(this, 1);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3782F3"));
            spannable.setSpan(colorSpan, index2, index2 + policyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(span2, index2, index2 + policyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 需要给TextView设置MovementMethod，否则不会响应点击操作
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        contentView.setText(spannable);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_agree_policy) {
            // Consent is stored before the dialog is dismissed.
            SPUtil.putBoolean(SPKey.IS_AGREE_POLICY, true);
            dismiss();
        } else if (id == R.id.btn_cancel) {
            // Cancel records nothing and asks the dispatcher to finish the activities it tracks.
            dismiss();
            MultiRoleDispatcher.getInstance().finishActivities();
        }
    }
}
