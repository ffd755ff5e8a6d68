/*
 * Popup window with a progress seek bar and an operation area, sized, laid out and wired up
 * entirely in its constructor.
 */
package app.ui;

import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;

public class SeekBarPopupWindow extends ActivityPopupWindow {

    public final ProgressSeekBar seekBar;
    public final FrameLayout operationArea;

    public SeekBarPopupWindow(BaseActivity activity) {
        super(activity);
        // 370dp wide on a pad and full width otherwise; the height is always 100dp.
        setSizePx(MyApplication.isPad()
                ? DensityUtil.dpToPx(370)
                : ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(100));
        setContentLayout(R.layout.layout_pen_up_window);
        setOutsideTouchable(false);
        // Focus is turned off only above Android 10; older versions keep the default focusability.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            setFocusable(false);
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);

        // These lookups must follow setContentLayout so getContentView returns the inflated
        // layout.
        seekBar = getContentView().findViewById(R.id.seek_bar_view);
        operationArea = getContentView().findViewById(R.id.operation_area);
        seekBar.setMix(0.5f);
        seekBar.setOnProgressListener(new SeekBarProgressListener(12));
        getContentView().setOnClickListener(new ClickActionListener(this, 20));
    }

}
