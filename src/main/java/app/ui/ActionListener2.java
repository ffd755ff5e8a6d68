package app.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.widget.itf.OnEmailCallback;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * Listeners of the feedback screen; kind selects the role:
 * 0 tap on an attachment (the empty slot opens the picker), 1 an attachment was removed,
 * 2 the picker's result, 3 the sheet was swiped away, 4 the mail was sent or failed.
 */
public final class ActionListener2 implements ItemClickListener4, OnResultCallbackListener<LocalMedia>, OnDismissListener, OnEmailCallback {
    public final int kind;
    public final FeedbackActivity activity;

    public ActionListener2(FeedbackActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object item, Object extra) {
        switch (this.kind) {
            case 0:
                // Only the slot without a path (the "add" item) opens the picker. API 33 and up
                // needs the media permissions, older versions the storage ones; request code 101
                // is answered in onRequestPermissionsResult.
                if (item != null && ((LocalMedia) item).getPath() == null) {
                    String[] permissions;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                    } else {
                        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    }
                    if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(activity, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
                        activity.pickerRes();
                    } else {
                        ActivityCompat.requestPermissions(activity, permissions, 101);
                    }
                }
                return;
            default:
                // The count leaves out the "add" slot: 3 entries show "2/4".
                activity.mResCountText.setText((activity.mAdapter.medias.size() - 1) + "/4");
                return;
        }
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        boolean isVideo = false;
        for (LocalMedia media : result) {
            // Anything longer than 60 s clears the whole pick; a timed item allows only itself.
            if (media.getDuration() > 60000) {
                activity.showToast(activity.getResources().getString(R.string.video_time_out_tip));
                result.clear();
                break;
            } else if (media.getDuration() > 0) {
                isVideo = true;
            }
        }
        if (isVideo) {
            activity.mResCountText.setText("1/1");
        } else {
            activity.mResCountText.setText(result.size() + "/4");
        }
        // An "add" slot follows fewer than 4 images; a video leaves none unless nothing is left.
        if (result.size() < 4 && (!isVideo || result.size() == 0)) {
            result.add(new LocalMedia());
        }
        activity.mAdapter.medias = result;
        activity.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }

    @Override
    public void onCallback(boolean success) {
        if (success) {
            activity.showToast(activity.getResources().getString(R.string.email_send_suc));
        } else {
            activity.showToast(activity.getResources().getString(R.string.email_send_fail));
        }
        activity.dismissProgressDialog();
        activity.finish();
    }
}
