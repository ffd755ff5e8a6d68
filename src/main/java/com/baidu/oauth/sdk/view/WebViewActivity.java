/*
 * Runs the web OAuth login and reports back to the starting activity through setResult: RESULT_OK
 * with a JSON string under EXTRA_OAUTH_RESULT_JSON, or RESULT_CANCELED with an error intent.
 * onCreate sets the layout, then initViews reads the redirect URL, QR code URL, scope and state
 * from the launch intent and registers two result callbacks on the web view. It then hands the web
 * view either the QR code URL with parameters or the state value. Each finish in this class is
 * preceded by setResult.
 */
package com.baidu.oauth.sdk.view;

import app.ui.Checks;
import common.LogUtil;
import app.ui.MiscUtils;
import app.ui.OauthJsonResult;
import common.WebLoginOauthCallback;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.oauth.sdk.R;
import com.baidu.oauth.sdk.auth.OauthWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity
{
    public static final String TAG = "WebViewActivity";
    
    public static final String EXTRA_OAUTH_RESULT_JSON = "extra_oauth_result_json";
    
    /**
     * -201 is reported when the layout cannot be set or the login response is not valid JSON; -205
     * when the user backs out or the response carries errNo -301.
     */
    public static final int ERROR_CODE_INIT_FAILED = -201;
    public static final int ERROR_CODE_CANCELLED = -205;
    
    @Override
    public void finishOauth()
    {
        WebViewActivity.this.setResult(RESULT_CANCELED,
                LogUtil.createResultIntent(ERROR_CODE_CANCELLED, ""));
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // If the layout fails to inflate, the activity reports -201 and returns before initViews,
        // which would otherwise find no views.
        try
        {
            setContentView(R.layout.layout_bd_oauth_sdk_webview_with_title);
        } catch (Throwable e)
        {
            WebViewActivity.this.setResult(RESULT_CANCELED,
                    LogUtil.createResultIntent(ERROR_CODE_INIT_FAILED, ""));
            finish();
            return;
        }
        
        initProgressBar();
        initViews();
    }
    
    /**
     * Private, so it does not replace BaseActivity's private initProgressBar; super.initViews
     * still builds the progress bar there.
     */
    private void initProgressBar()
    {
        
    }
    
    @Override
    public void initViews() 
    {
        super.initViews();
        setTitleText("百度");
        
        // Missing extras come back as null and are passed on unchanged.
        final String redirectUrl = getIntent().getStringExtra("extra_redirect_url");
        final String qrCodeUrl = getIntent().getStringExtra("extra_qr_code_url");
        final String scope = getIntent().getStringExtra("extra_scope");
        webView.setWebLoginOauthCallback(new WebLoginOauthCallback()
        {
            
            @Override
            public void onSuccess(OauthJsonResult result)
            {
                Intent intent = new Intent();
                // On success the result's JSON is returned as a string, unchanged.
                intent.putExtra(EXTRA_OAUTH_RESULT_JSON, result.json.toString());
                WebViewActivity.this.setResult(RESULT_OK, intent);
                WebViewActivity.this.finish();
            }
            
            @Override
            public void onFailure(OauthJsonResult result)
            {
                // Failures carry the result's own code and message rather than one of this class's
                // constants.
                Intent intent = LogUtil.createResultIntent(result.getResultCode(),
                        result.getResultMsg());
                WebViewActivity.this.setResult(RESULT_CANCELED, intent);
                WebViewActivity.this.finish();
            }
        });
        
        OauthWebView.u webviewCallback = new OauthWebView.u()
        {
            
            @Override
            public void a(String response)
            {
                Checks.logDebug(TAG, MiscUtils.concat("the url of BdOauthWebCallback is ", response));
                Intent intent = new Intent();
                try
                {
                    // The response is parsed as JSON; a missing errNo reads as 0 and falls through
                    // to the success path.
                    JSONObject result = new JSONObject(response);
                    int errNo = result.optInt("errNo");
                    // errNo -301 is mapped to a cancel with code -205, so the result intent holds
                    // {"code":-205}.
                    if (errNo == -301)
                    {
                        WebViewActivity.this.setResult(RESULT_CANCELED, getErrorIntent(
                                WebViewActivity.this, ERROR_CODE_CANCELLED));
                        WebViewActivity.this.finish();
                        return;
                    } else if (errNo == 80103 || errNo == 80104)
                    {
                        /*
                         * 当errno是80103或80104时，说明oauth_sso_hash出现问题，那么就重新生成新的值就可以了
                         */
                        Checks.logDebug(TAG, "oauth_sso_hash is old, just need generate a new value");
                        // Rebuilds the same five parameters used for the QR code start below and
                        // hands them to the web view again; it returns without finishing, so the
                        // activity stays open for the new attempt.
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("client", "android");
                        param.put("clientfrom", "native");
                        param.put("suppcheck", "1");
                        param.put("oauth_redirect_uri", redirectUrl);
                        param.put("getauthorizationcode", "1");
                        webView.a(qrCodeUrl, param);
                        return;
                    }
                    // Response fields are renamed to camelCase keys, e.g. access_token to
                    // accessToken; optString turns a missing field into an empty string, and scope
                    // comes from the launch intent, not the response.
                    JSONObject data = new JSONObject();
                    data.put("accessToken", result.optString("access_token"));
                    data.put("openid", result.optString("openid"));
                    data.put("expiresIn", result.optString("expires_in"));
                    data.put("scope", scope);
                    data.put("code", result.optString("authorization_code"));
                    data.put("state", result.optString("state"));
                    
                    intent.putExtra(EXTRA_OAUTH_RESULT_JSON, data.toString());
                    WebViewActivity.this.setResult(RESULT_OK, intent);
                } catch (JSONException e)
                {
                    Checks.logException(e);
                    WebViewActivity.this.setResult(RESULT_CANCELED, getErrorIntent(
                            WebViewActivity.this, ERROR_CODE_INIT_FAILED));
                }
                WebViewActivity.this.finish();
            }
        };
        
        // Groups the redirect URL with the response callback above and sets them on the web view
        // before either call below.
        final OauthWebView.t loginParams = new OauthWebView.t();
        loginParams.b = redirectUrl;
        loginParams.a = webviewCallback;
        webView.setBdOauthLoginParams(loginParams);
        
        final String eventId = getIntent().getStringExtra("extra_oauth_state");
        // extra_guid_type 1 picks the QR code path with fixed parameters; any other value,
        // including 0 when the extra is missing, passes the state value instead.
        if (getIntent().getIntExtra("extra_guid_type", 0) == 1)
        {
            Map<String, String> param = new HashMap<String, String>();
            param.put("client", "android");
            param.put("clientfrom", "native");
            param.put("suppcheck", "1");
            param.put("oauth_redirect_uri", redirectUrl);
            param.put("getauthorizationcode", "1");
            webView.a(qrCodeUrl, param);
        } else
        {
            webView.a(eventId);
        }
    }
    
    /**
     * Builds an intent whose JSON holds only the code, e.g. -205 gives {"code":-205}, stored under
     * EXTRA_OAUTH_RESULT_JSON.
     */
    private Intent createErrorIntent(int errorCode)
    {
        Intent intent = new Intent();
        JSONObject json = new JSONObject();
        try
        {
            json.put("code", errorCode);
        } catch (JSONException e)
        {
            Checks.logException(e);
        }
        intent.putExtra(EXTRA_OAUTH_RESULT_JSON, json.toString());
        return intent;
    }
    
    /**
     * Static wrapper that calls createErrorIntent on the given activity, so activity must not be
     * null.
     */
    public static Intent getErrorIntent(WebViewActivity activity, int error_code)
    {
        return activity.createErrorIntent(error_code);
    }

}
