/*
 * Click handler for a device password dialog, reached through the owner of a DeviceAuthCallback.
 * Every click turns off the DeviceConnectDialog's loading state; mode 0 also asks MainActivity to
 * forget the device password and dismisses the password dialog.
 */
package app.ui;

import android.view.View;

public final class DevicePwdClickListener implements View.OnClickListener {
    public final DeviceAuthCallback owner;
    public final int mode;

    public DevicePwdClickListener(DeviceAuthCallback owner , int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0: {
                ((DeviceConnectDialog)this.owner.owner).setLoading(false);
                ((MainActivity)((DeviceConnectDialog)this.owner.owner).activity).forgetDevicePwd();
                ((DeviceConnectDialog)this.owner.owner).passwordDialog.dismiss();
                break;
            }
            default: {
                ((DeviceConnectDialog)this.owner.owner).setLoading(false);
                break;
            }
        }
    }
}
