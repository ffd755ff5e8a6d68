/*
 * Forwards every QR login status callback to a wrapped callback. Success and failure cast the
 * generic OauthResult to QrLoginStatusCheckResult. After either of those outcomes the static
 * QrLoginSession.statusCheck is cleared, while onStart, onFinish and scan-done pass straight
 * through without touching it.
 */
package app.ui;

import com.baidu.oauth.sdk.callback.QrLoginStatusCheckCallback;
import com.baidu.oauth.sdk.result.OauthResult;
import com.baidu.oauth.sdk.result.QrLoginStatusCheckResult;

public final class QrLoginCallbackWrapper extends QrLoginStatusCheckCallback {
	public final QrLoginStatusCheckCallback callback;

	public QrLoginCallbackWrapper(QrLoginStatusCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onScanQrCodeDone(QrLoginStatusCheckResult result) {
		this.callback.onScanQrCodeDone(result);
	}

	@Override
	public final void onFailure(OauthResult result) {
		this.callback.onFailure((QrLoginStatusCheckResult) result);
		QrLoginSession.statusCheck = null;
	}

	@Override
	public final void onSuccess(OauthResult result) {
		this.callback.onSuccess((QrLoginStatusCheckResult) result);
		QrLoginSession.statusCheck = null;
	}

	@Override
	public final void onFinish() {
		this.callback.onFinish();
	}

	@Override
	public final void onStart() {
		this.callback.onStart();
	}
}
