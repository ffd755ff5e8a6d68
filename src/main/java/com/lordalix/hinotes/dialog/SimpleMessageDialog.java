/*
 * Message dialog whose title, message and left and right buttons are exposed through getters, so
 * callers set the text and any extra listeners. The left button always dismisses.
 * getSingleButtonMode() hides the left button and divider, gives the right button a transparent
 * background and returns it for the caller to set up. Width is 220 dp on pads and 259 dp
 * elsewhere, with the height wrapping the content.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;

//简易消息弹窗，点左侧按钮关闭
public class SimpleMessageDialog extends BaseDialog {
    TextView titleText, msgText, leftText, rightText;
    View mLineView;

    private void bindView() {
        titleText = getContentView().findViewById(R.id.title_text);
        msgText = getContentView().findViewById(R.id.msg_text);
        leftText = getContentView().findViewById(R.id.left_text);
        rightText = getContentView().findViewById(R.id.right_text);
        mLineView = findViewById(R.id.line_view);
    }

    public SimpleMessageDialog(BaseActivity act) {
        super(act);
        setContentView(R.layout.dialog_message);
        bindView();
        // Only the left button gets a listener here; the right button's click behaviour is set by
        // callers through getRightText().
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (BaseActivity.isPad()) {
            setScreen(DimeUtil.getDpSize(act, 220), LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            setScreen(DimeUtil.getDpSize(act, 259), LinearLayout.LayoutParams.WRAP_CONTENT);

        }

    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getMsgText() {
        return msgText;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public TextView getRightText() {
        return rightText;
    }

    public TextView getSingleButtonMode() {
        // The divider's visibility acts as the flag, so repeat calls change nothing; no method
        // here brings back two-button mode.
        if (mLineView.getVisibility() != View.GONE) {
            leftText.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
            rightText.setBackgroundResource(R.drawable.trans);
        }
        return rightText;
    }
}
