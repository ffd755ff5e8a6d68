/*
 * Shows a drop-down popup for the app's current cloud drive, with upload, download and
 * drive-settings buttons. The constructor wires the buttons. `show` anchors the popup, dims the
 * activity window, and fills the drive icon, name and login dot from MyApplication's current
 * drive. Upload and download go to the listener as positions 0 and 1, while the settings button
 * opens DriveSettingActivity itself. The dismiss listener restores the window alpha, so every way
 * of closing the popup undoes the dimming.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.DriveSettingActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

public class DriveDialog extends BasePopupWindow {
    ImageView mDriveImg;
    TextView mDriveNameText;
    CardView mDriveStateImg;
    /**
     * Gets position 0 for upload and 1 for download, with the other two arguments always null.
     * While unset, those two buttons do nothing.
     */
    OnItemClickListener onItemClickListener;
    public DriveDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_drive);
        setScreenBaseOnMM(180,160);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts back the full opacity that show lowered to 0.5.
                setBgAlpha(1.0f);
            }
        });
        mDriveImg=getContentView().findViewById(R.id.drive_img);
        mDriveStateImg=getContentView().findViewById(R.id.state_img);
        mDriveNameText=getContentView().findViewById(R.id.drive_name_text);
        getContentView().findViewById(R.id.upload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null)onItemClickListener.onItemClick(0,null,null);
            }
        });
        getContentView().findViewById(R.id.download_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null)onItemClickListener.onItemClick(1,null,null);
            }
        });
        getContentView().findViewById(R.id.drive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DriveSettingActivity.startDriveSettingActivity(activity);
                // Dismissing right after launching the activity also restores the window alpha
                // through the dismiss listener.
                dismiss();
            }
        });
    }

    public void show(View view) {
        int width=getWidth();
        // An x offset of DimeUtil.getDpSize(28) minus the popup width puts the popup's right edge
        // that far to the right of the anchor's left edge. For example, width 300 and offset 56
        // give xoff -244.
        showAsDropDown(view,-width+ DimeUtil.getDpSize(28),0);
        setBgAlpha(0.5f);
        if (MyApplication.getInstance().getDrive()!=null){
            // An unrecognised drive name leaves the icon and name as they were, and only the state
            // colour changes.
            switch (MyApplication.getInstance().getDrive().getDriveName()){
                case "huawei":
                    mDriveImg.setImageResource(R.drawable.icon_drive_huawei);
                    mDriveNameText.setText(activity.getString(R.string.huawei_cloud));
                    break;
                case "google":
                    mDriveImg.setImageResource(R.drawable.icon_drive_google);
                    mDriveNameText.setText("GoogleDrive");
                    break;
                case "baidu":
                    mDriveImg.setImageResource(R.drawable.icon_drive_baidu);
                    mDriveNameText.setText(activity.getString(R.string.baidu_cloud));
                    break;
            }
            if (MyApplication.getInstance().getDrive().isLogin()){
                mDriveStateImg.setCardBackgroundColor(Color.parseColor("#1FC81B"));
            }else {
                mDriveStateImg.setCardBackgroundColor(Color.RED);
            }
        }else {
            mDriveStateImg.setCardBackgroundColor(Color.RED);
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Sets the alpha of the whole activity window rather than the popup, which is what makes the
     * background look dimmed.
     */
    public void setBgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
