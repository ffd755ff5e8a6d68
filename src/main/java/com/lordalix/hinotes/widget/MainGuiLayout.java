/*
 * First-run guide overlay with three pages, driven by the next button. Each tap advances count and
 * swaps the image, the message and the progress card's horizontal position. The third tap, or the
 * close button, calls close. close passes how long the guide stayed open to HiUMEvent, then
 * replaces this view with a DriveGuiLayout in the same parent and passes on the activity, so the
 * two guides run in sequence.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.lordalix.hinotes.R;
import app.ui.MainActivity;
import com.lordalix.hinotes.util.HiUMEvent;

public class MainGuiLayout extends FrameLayout implements View.OnClickListener {

    ImageView mShowImage;
    TextView mMsgText;
    TextView mBottomText;
    CardView mProgressCard;

    MainActivity activity;

    /**
     * Set when the view is built; close measures the display time from it.
     */
    long beginTime = 0;

    /**
     * Number of taps on the next button so far: 1 and 2 select the second and third pages, and 3
     * closes the guide.
     */
    int count = 0;

    public MainGuiLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public MainGuiLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainGuiLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        beginTime = System.currentTimeMillis();
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_gui, this, true);
        mShowImage = findViewById(R.id.show_layout);
        mMsgText = findViewById(R.id.msg_text);
        mProgressCard = findViewById(R.id.progress_card);
        mBottomText = findViewById(R.id.next_btn);

        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        // Clicks on the overlay itself also reach onClick but match neither case, so they are
        // swallowed.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                close();
                break;
            case R.id.next_btn:
                // Step through the guide pages; the third tap ends it
                count ++;
                // The cast to this class's LayoutParams type, FrameLayout.LayoutParams, assumes
                // the card sits directly inside a FrameLayout in the inflated layout.
                LayoutParams layoutParams = (LayoutParams)mProgressCard.getLayoutParams();
                switch (count){
                    case 1:
                        mShowImage.setImageResource(R.drawable.icon_main_gui_2);
                        mMsgText.setText(getContext().getString(R.string.scan_code_tip2));
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        mProgressCard.setLayoutParams(layoutParams);
                        break;
                    case 2:
                        mShowImage.setImageResource(R.drawable.icon_main_gui_3);
                        mMsgText.setText(getContext().getString(R.string.cnn_tip));
                        layoutParams.gravity = Gravity.RIGHT;
                        mProgressCard.setLayoutParams(layoutParams);
                        // Only the last page relabels the button, because the next tap closes the
                        // guide.
                        mBottomText.setText(R.string.yes);
                        break;
                    case 3:
                        close();
                        break;
                }
                break;
        }
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void close(){
        ViewGroup viewGroup = (ViewGroup) getParent();
        // Elapsed time is in whole seconds by integer division, so 5.9s is passed as 5 with the
        // suffix and fails the check below, while 6s passes it.
        HiUMEvent.event(HiUMEvent.KEY_CNN_GUI_TIME,(System.currentTimeMillis() - beginTime) / 1000 + "秒");
        if ((System.currentTimeMillis() - beginTime) / 1000 > 5){
            HiUMEvent.event(HiUMEvent.KEY_TUTOR_5S);
        }
        // Replace this guide with the drive guide in the same parent
        if (viewGroup != null){
            viewGroup.removeView(this);
            // DriveGuiLayout.close uses activity without a check, so setActivity must have
            // supplied one before this point.
            DriveGuiLayout driveGuiLayout = new DriveGuiLayout(getContext());
            driveGuiLayout.setActivity(activity);
            viewGroup.addView(driveGuiLayout);
            // addView without params gives the child its parent's default params. The cast expects
            // FrameLayout.LayoutParams, so the parent must supply that type; both sizes are then
            // set to fill it.
            LayoutParams l = (LayoutParams)driveGuiLayout.getLayoutParams();
            l.width = LayoutParams.MATCH_PARENT;
            l.height = LayoutParams.MATCH_PARENT;

            driveGuiLayout.setLayoutParams(l);
        }
    }
}
