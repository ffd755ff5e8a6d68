/*
 * Bluetooth callback whose type, fixed at construction, decides how a result is handled, while the
 * code goes to the base class.
 */
package app.ui;

import com.lordalix.hinotes.util.bluetooth.BtCallback;

public final class BtResetCallback extends BtCallback {
    public final int type;

    public BtResetCallback(int code, int value) {
        super(code);
        this.type = value;
    }

    @Override
    public final void callback(Object resultData, boolean isSuccess) {
        // Only type 0 acts, logging the success flag under a reset-result message; other types
        // ignore the result.
        switch (this.type) {
            case 0:
                LogUtil.d("孤儿设备", "密码重置结果：" + isSuccess);
                return;
            default:
                return;
        }
    }

    private final void handleResult(Object o, boolean value) {
    }
}
