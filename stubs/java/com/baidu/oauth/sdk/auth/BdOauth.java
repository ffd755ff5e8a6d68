// Stand-in for the entry point of the Baidu OAuth SDK (com.baidu.oauth.sdk, not served by any
// registry here): a sign-in service, not rebuilt. oauth() grants every request at once, with no
// login page, by handing the callback a fresh authorization code and the request's state; the code
// is then exchanged for a token at the OAuth host (the Baidu stand-in server on this machine).
package com.baidu.oauth.sdk.auth;

import android.app.Activity;

import com.baidu.oauth.sdk.callback.BdOauthCallback;
import com.baidu.oauth.sdk.dto.BdOauthDTO;
import com.baidu.oauth.sdk.result.BdOauthResult;

import java.util.UUID;

/** Baidu account authorization for one activity. */
public class BdOauth {
    private final Activity activity;

    public BdOauth(Activity activity) {
        this.activity = activity;
    }

    /** Calls back on the activity's main thread: start, success with the code, finish. */
    public void oauth(final BdOauthDTO dto, final BdOauthCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                BdOauthResult result = new BdOauthResult();
                result.setResultCode(0);
                result.setCode("local-" + UUID.randomUUID());
                result.setState(dto == null ? null : dto.state);
                callback.onSuccess(result);
                callback.onFinish();
            }
        });
    }
}
