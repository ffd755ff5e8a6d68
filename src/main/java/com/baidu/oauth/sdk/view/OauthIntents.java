package com.baidu.oauth.sdk.view;

import android.content.Intent;

import app.ui.Checks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result intents of the oauth page: a JSON {"code", "msg"} under
 * {@link WebViewActivity#EXTRA_OAUTH_RESULT_JSON}.
 */
public class OauthIntents
{
    public static Intent createResultIntent(int code, String msg)
    {
        Intent intent = new Intent();
        JSONObject json = new JSONObject();
        try
        {
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
        } catch (JSONException e)
        {
            Checks.logException(e);
        }
        intent.putExtra(WebViewActivity.EXTRA_OAUTH_RESULT_JSON, json.toString());
        return intent;
    }
}
