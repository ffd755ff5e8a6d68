/*
 * Serves as both the success and the failure listener; both paths end in resetLoginState, and a
 * failure logs its message first.
 */
package app.ui;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lordalix.hinotes.util.icloud.GoogleDrive;

/**
 * Ends a Google Drive logout: whether revoking the access succeeded or failed, the drive's login
 * state is cleared locally so the app shows it as logged out.
 */
public final class RevokeCallback implements OnSuccessListener<Void>, OnFailureListener {
    public final GoogleDrive drive;

    public RevokeCallback(GoogleDrive drive) {
        this.drive = drive;
    }

    @Override
    public void onSuccess(Void unused) {
        this.drive.resetLoginState();
    }

    @Override
    public void onFailure(Exception e) {
        // The failure is only logged, not shown to the user or retried.
        LogUtil.log("GoogleDrive", "revokeAccess failed: " + e.getMessage());
        this.drive.resetLoginState();
    }
}
