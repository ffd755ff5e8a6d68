/*
 * Shared base screen for the OAuth web view: it finds the title bar and web view in the content
 * layout, gives the web view its no-network, timeout and progress views, and ties title updates
 * and finish events back to the activity. Pause and resume are passed to the web view, and the web
 * view is destroyed along with the activity. Back press and the web view's finish callback both go
 * through finishOauth, which subclasses override to set a result before closing.
 */
package com.baidu.oauth.sdk.view;

import app.ui.Checks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.oauth.sdk.R;
import com.baidu.oauth.sdk.auth.OauthWebView;

public class BaseActivity extends Activity
{
    public View titleBackView;
    public TextView titleText;
    
    public OauthWebView webView;
    
    /**
     * Needs setContentView first, with a layout holding title_back, title and oauth_webview;
     * otherwise findViewById returns null and the calls below throw. The helper views are built
     * only after webView is found, since each one is handed to it.
     */
    public void initViews()
    {
        titleBackView = findViewById(R.id.title_back);
        titleText = (TextView)findViewById(R.id.title);
        webView = (OauthWebView)findViewById(R.id.oauth_webview);
        
        titleBackView.setOnClickListener(new BackClickListener());
        
        initNoNetworkView();
        initTimeoutView();
        initProgressBar();
        
        webView.setWebViewTitleCallback(new OauthWebView.b0()
        {
            @Override
            public void a(String s)
            {
                titleText.setText(s);
            }
        });// 设置标题
        
        webView.setOnFinishCallback(new OauthWebView.x()
        {
            @Override
            public void onFinish()
            {
                finishOauth();
            }
        });// 设置授权结束动作
    }
    
    @Override
    public void onBackPressed()
    {
        finishOauth();
    }
    
    public void setTitleText(String text)
    {
        titleText.setText(text);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (webView != null)
        {
            webView.destroy();
        }
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        webView.a(OauthWebView.s.ON_PAUSE);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        webView.a(OauthWebView.s.ON_RESUME);
    }
    
    private void initNoNetworkView()
    {
        // Inflated with no parent view; it is only handed to the web view below.
        LayoutInflater inflater =
                (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View noNetworkView =
                inflater.inflate(R.layout.layout_bd_oauth_sdk_network_unavailable, null);
        
        OnClickListener listener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The settings button opens the system Settings screen, with NEW_TASK set so it
                // starts as its own task.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                BaseActivity.this.startActivity(intent);
            }
        };
        noNetworkView.findViewById(R.id.btn_network_settings).setOnClickListener(listener);
        webView.setNoNetworkView(noNetworkView);
    }
    
    private void initTimeoutView()
    {
        LayoutInflater inflater =
                (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View timeoutView = inflater.inflate(R.layout.layout_bd_oauth_sdk_loading_timeout, null);
        timeoutView.findViewById(R.id.btn_retry).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // runOnUiThread runs the block at once when called on the UI thread, as click
                // handlers are; the timeout view is hidden before the reload.
                BaseActivity.this.runOnUiThread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        timeoutView.setVisibility(View.INVISIBLE);
                        webView.reload();
                    }
                    
                });
            }
        });
        webView.setTimeoutView(timeoutView);
    }
    
    private void initProgressBar()
    {
        // Any failure here is logged and swallowed, so the screen still opens without a progress
        // bar.
        try
        {
            // Horizontal bar sized full width by 2 dp, converted to pixels for the screen density,
            // e.g. 2 dp at density 3.0 gives 6 px, and placed at x 0, y 0 of an AbsoluteLayout.
            ProgressBar progressBar = new ProgressBar(this, null,
                    android.R.attr.progressBarStyleHorizontal);
            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.MATCH_PARENT,
                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                            getResources().getDisplayMetrics()), 0, 0);
            progressBar.setLayoutParams(lp);
            webView.setProgressBar(progressBar);
        } catch (Throwable e)
        {
            Checks.logException(e);
        }
    }
    
    /**
     * Default close just finishes; WebViewActivity overrides it to report a cancelled result
     * first.
     */
    public void finishOauth()
    {
        finish();
    }
    
    public class BackClickListener implements OnClickListener
    {
        
        @Override
        public void onClick(View v)
        {
            // The title back button goes to the web view rather than to finishOauth, unlike the
            // system back key.
            webView.a();
        }
        
    }
    
}
