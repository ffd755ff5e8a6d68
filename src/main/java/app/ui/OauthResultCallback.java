/*
 * Adapts the OAuth SDK callback so subclasses override handleFailure with a typed
 * OauthTokenResult. The start, finish and failure hooks default to doing nothing.
 */
package app.ui;

import com.baidu.oauth.sdk.callback.OauthCallback;
import com.baidu.oauth.sdk.result.OauthResult;

public abstract class OauthResultCallback implements OauthCallback {
    public void handleFailure(OauthTokenResult oauthTokenResult) {
    }

    @Override // com.baidu.oauth.sdk.callback.OauthCallback
    public void onFailure(OauthResult oauthResult) {
        // The cast throws ClassCastException if the SDK passes a result that is not an
        // OauthTokenResult.
        handleFailure((OauthTokenResult) oauthResult);
    }

    @Override // com.baidu.oauth.sdk.callback.OauthCallback
    public void onFinish() {
    }

    @Override // com.baidu.oauth.sdk.callback.OauthCallback
    public void onStart() {
    }
}
