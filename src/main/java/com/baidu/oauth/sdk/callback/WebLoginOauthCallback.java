package com.baidu.oauth.sdk.callback;

import app.ui.OauthJsonResult;

/**
 * Outcome of the web login page: the oauth JSON on success, or the error code and message.
 */
public abstract class WebLoginOauthCallback
{
    public abstract void onSuccess(OauthJsonResult result);

    public abstract void onFailure(OauthJsonResult result);
}
