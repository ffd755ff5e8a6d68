/*
 * Bridges a StatusCallback request to a Baidu OAuth QrCodeCallback. Start and finish pass straight
 * through, a success response is parsed into the shared QrCodeResult, and failures set that same
 * result's code before it is reported.
 */
package app.ui;

import com.baidu.oauth.sdk.callback.OauthCallback;
import com.baidu.oauth.sdk.callback.QrCodeCallback;
import com.baidu.oauth.sdk.result.OauthResult;
import com.baidu.oauth.sdk.result.QrCodeResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class QrCodeCallbackAdapter extends StatusCallback {
    public final QrCodeCallback callback;
    public final QrCodeResult result;

    public QrCodeCallbackAdapter(QrCodeCallback qrCodeCallback, QrCodeResult qrCodeResult) {
        this.callback = qrCodeCallback;
        this.result = qrCodeResult;
    }

    @Override
    public final void onSuccess(String response) {
        OauthCallback oauthCallback = this.callback;
        QrCodeResult qrCodeResult = this.result;
        try {
            // optString returns an empty string for a missing key, so an absent channelid or url
            // still counts as success; only text that does not parse as a JSON object reaches the
            // catch.
            JSONObject json = new JSONObject(response);
            qrCodeResult.channelId = json.optString("channelid");
            qrCodeResult.url = json.optString("url");
            oauthCallback.onSuccess(qrCodeResult);
        } catch (JSONException e) {
            // Reports the parse error, then sets result code -201 before onFailure, so the
            // callback sees that code.
            Checks.report(e);
            qrCodeResult.setResultCode(-201);
            oauthCallback.onFailure(qrCodeResult);
        }
    }

    @Override
    public final void onStart() {
        this.callback.onStart();
    }

    @Override
    public final void onFailure(int code) {
        OauthResult oauthResult = this.result;
        // The transport's code overwrites the result's code, and the same QrCodeResult object is
        // passed to onFailure.
        oauthResult.setResultCode(code);
        this.callback.onFailure(oauthResult);
    }

    @Override
    public final void onFinish() {
        this.callback.onFinish();
    }
}
