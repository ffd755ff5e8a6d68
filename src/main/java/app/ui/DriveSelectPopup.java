/*
 * Builds a small popup for picking a cloud drive. The constructor inflates the layout, fixes the
 * size in dp, caches the icon, card and label views, and wires click handlers on three rows.
 * showAtAnchor opens the popup beside an anchor view and dims the window behind it. It then fills
 * the icon and label from the application's current drive and colors the card by that drive's
 * login state.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;

public class DriveSelectPopup extends ActivityPopupWindow {
    public final ImageView driveIcon;
    public final CardView driveCard;
    public final TextView driveLabel;
    /**
     * Not assigned anywhere in this class, so it stays null unless set from outside.
     */
    public ActionListener callback;

    public DriveSelectPopup(BaseActivity activity) {
        super(activity);
        setContentLayout(R.layout.popup_select_cloud_drive);
        setSizeDp(180.0f, 160.0f);
        setOnDismissListener(new CloseHandler(this, 4));

        ImageView icon = (ImageView) getContentView().findViewById(R.id.drive_icon);
        this.driveIcon = icon;
        this.driveCard = getContentView().findViewById(R.id.drive_card);
        this.driveLabel = (TextView) getContentView().findViewById(R.id.drive_name);

        // Both rows use the same listener class and are told apart by the second argument: 0 for
        // the line row and 1 for the delete row.
        getContentView().findViewById(R.id.line).setOnClickListener(new DriveSelectClickListener(this, 0));
        getContentView().findViewById(R.id.delete_layout).setOnClickListener(new DriveSelectClickListener(this, 1));
        getContentView().findViewById(R.id.drive_manage).setOnClickListener(new ClickHandler(3, this, activity));
    }

    public final void showAtAnchor(View view) {
        // The x offset places the popup's right edge 28 dp to the right of the anchor's left edge.
        // For example, at density 1 with a 180 px width the offset is -180 + 28 = -152 px.
        int width = -getWidth();
        showAsDropDown(view, width + DensityUtil.dpToPx(28), 0);
        // Dims the activity window to half alpha while the popup shows.
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 0.5f;
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.activity.getWindow().setAttributes(attributes);
        if (MyApplication.getInstance().getDrive() != null) {
            String string = MyApplication.getInstance().getDrive().getDriveName();
            // Any name other than the three known ones leaves -1. That value matches no case
            // below, so the icon and label keep whatever they showed before.
            int driveIndex = -1;
            switch (string) {
                case "google":
                    driveIndex = 0;
                    break;
                case "huawei":
                    driveIndex = 1;
                    break;
                case "baidu":
                    driveIndex = 2;
                    break;
                default:
                    break;
            }
            switch (driveIndex) {
                case 0:
                    this.driveIcon.setImageResource(R.mipmap.google_drive_icon);
                    this.driveLabel.setText("GoogleDrive");
                    break;
                case 1:
                    this.driveIcon.setImageResource(R.mipmap.icon_huawei_cloud);
                    this.driveLabel.setText(this.activity.getString(R.string.pad_huawei_cloud));
                    break;
                case 2:
                    this.driveIcon.setImageResource(R.mipmap.icon_baidu_cloud);
                    this.driveLabel.setText(this.activity.getString(R.string.baidu_cloud));
                    break;
            }
            // The card is green when the current drive reports a login and red when it does not.
            if (MyApplication.getInstance().getDrive().isLogin()) {
                this.driveCard.setCardBackgroundColor(Color.parseColor("#1FC81B"));
            } else {
                this.driveCard.setCardBackgroundColor(Color.RED);
            }
        } else {
            // With no drive set, only the card color changes; the icon and label are left as they
            // were.
            this.driveCard.setCardBackgroundColor(Color.RED);
        }
    }
}
