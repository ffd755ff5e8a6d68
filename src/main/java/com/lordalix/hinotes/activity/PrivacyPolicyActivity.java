/*
 * Shows a local or remote page in a WebView inside a window whose size depends on the device type.
 * The page address and an optional title come from the launching Intent's "url" and "title"
 * extras. Either the cancel button or a dismiss from the SlideTopLayout closes the activity.
 */
package com.lordalix.hinotes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.BaseActivity;
import app.ui.BasePresenter;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.shell.ShellPrivacyPolicyActivity;
import com.lordalix.hinotes.widget.SlideTopLayout;

public class PrivacyPolicyActivity extends BaseActivity {

    String url = "";
    TextView mTitleText;

    WebView mWebView;
    SlideTopLayout mSlideTopLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // On a pad the window is a fixed 523 by 701 dp panel with a rounded grey background.
        // Otherwise it fills the width and is 85 dp shorter than WindowUtil.WINDOW_HEIGHT, shown
        // in the bottom-out style. For example, 2000 px minus 255 px (85 dp at 3x density) gives
        // 1745 px.
        if (isPad()) {
            setContentLayoutBgRes(R.drawable.bg_gray_radius_i);
            initWindowBaseOnDp(523, 701);
        } else {
            initWindow(WindowManager.LayoutParams.MATCH_PARENT,(int) (WindowUtil.WINDOW_HEIGHT - DimeUtil.getDpSize(this, 85)));
            setBottomOutStyle();
        }
        bindView();
    }

    private void bindView() {
        mWebView = findViewById(R.id.web_view);
        mSlideTopLayout = findViewById(R.id.slide_layout);
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        // Overwrites the empty default with the extra. The extra is null when the caller did not
        // supply one.
        url = getIntent().getStringExtra("url");
        mTitleText = findViewById(R.id.title_text);
        mWebView.loadUrl(url);
        // Without a "title" extra the layout's own title text stays.
        if (getIntent().getStringExtra("title") != null) {
            mTitleText.setText(getIntent().getStringExtra("title"));
        }
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Builds the Intent for ShellPrivacyPolicyActivity rather than this class, passing the same
     * two extra keys that bindView reads.
     */
    public static void startPrivacyPolicyActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, ShellPrivacyPolicyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


}
