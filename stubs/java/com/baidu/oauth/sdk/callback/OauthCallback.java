// Stand-in for the Baidu OAuth SDK's OauthCallback (com.baidu.oauth.sdk.callback, not served by any
// registry here): callbacks of one OAuth step.
package com.baidu.oauth.sdk.callback;

import com.baidu.oauth.sdk.result.OauthResult;

/** Started, then success or failure with the result, then finished. */
public interface OauthCallback<R extends OauthResult> {
    void onStart();

    void onSuccess(R result);

    void onFailure(R result);

    void onFinish();
}
