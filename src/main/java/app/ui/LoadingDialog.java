/*
 * Small popup that shows a loading spinner layout, sized 60 by 42 dp, over the given activity.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.R;

public class LoadingDialog extends ActivityPopupWindow {

    public LoadingDialog(BaseActivity activity) {
        super(activity);
        // With a null or finishing activity the constructor stops here, so no content layout or
        // size is set.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        setContentLayout(R.layout.view_loading_dailog);
        setSizeDp(60, 42);
    }

    public final View getSpinnerView() {
        if (getContentView() == null) {
            return null;
        }
        return getContentView().findViewById(R.id.spin_kit);
    }
}
