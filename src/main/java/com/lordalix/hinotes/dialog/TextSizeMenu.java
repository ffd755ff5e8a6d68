/*
 * A popup holding a text-size seek bar, shown at the bottom-left of the activity's decor view. It
 * is 100 dp high, 370 dp wide on pads and full width elsewhere. Tapping anywhere on its content
 * dismisses it. show() sets the bar's starting position and shifts the bar's frame so it sits
 * under the given text view. Progress reaches callers only through setOnProgressListener.
 */
package com.lordalix.hinotes.dialog;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.TextSizeSeekView;

public class TextSizeMenu  extends BasePopupWindow {
    TextSizeSeekView mTextSizeSeekView;
    FrameLayout mSeekLayout;

    public TextSizeMenu(BaseActivity activity) {
        super(activity);
        // On a pad the width is a fixed 370 dp; otherwise the MATCH_PARENT constant is passed as a
        // float so the width follows the parent.
        setScreen(MyApplication.isPad()?DimeUtil.getDpSize(activity,370): (float) WindowManager.LayoutParams.MATCH_PARENT, DimeUtil.getDpSize(activity,100));
        setContentView(R.layout.popup_text_size);
        setOutsideTouchable(false);
        // Focus is turned off only above API 29; older versions leave the popup's focusability as
        // it was.
        if(Build.VERSION.SDK_INT>29){
            setFocusable(false);
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        initView();
    }




    private void initView(){
        mTextSizeSeekView=(TextSizeSeekView)getContentView().findViewById(R.id.ts_seek);
        mSeekLayout= (FrameLayout) getContentView().findViewById(R.id.seek_layout);
        mTextSizeSeekView.setMix(0.5f);
        // This no-op listener keeps the view's listener non-null until a caller replaces it
        // through setOnProgressListener.
        mTextSizeSeekView.setOnProgressListener(new TextSizeSeekView.OnProgressListener() {
            @Override
            public void onProgress(float progress) {

            }
        });

        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public void setOnProgressListener(TextSizeSeekView.OnProgressListener onProgressListener){
        mTextSizeSeekView.setOnProgressListener(onProgressListener);
    }
    public void show(TextView view,int progress){

        // The bar gets half the incoming value by integer division, so 30 gives 15 and 31 also
        // gives 15.
        mTextSizeSeekView.setProgress(progress/2);
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) mSeekLayout.getLayoutParams();
        // With d = getDpSize(activity,201), the margin is view left minus d plus half the view
        // width. For example, left 300, width 100 and d 201 give 300 − 201 + 50 = 149.
        lp.leftMargin=view.getLeft()-DimeUtil.getDpSize(activity,201)+ view.getWidth()/2;
        mSeekLayout.setLayoutParams(lp);
        // Showing is skipped while the activity is finishing, so the popup is never attached to a
        // window that is going away.
        if(!activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
    }
}
