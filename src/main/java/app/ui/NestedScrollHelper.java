package app.ui;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollHelper{

    /**
     * Implementation chosen by SDK level: the scroll view based one from API 35 on, a fallback below.
     */
    public final ScrollFeedbackImpl scrollStrategy;

    public NestedScrollHelper(NestedScrollView scrollView) {
        // Decided once here; the field is final, so the strategy never changes afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            scrollStrategy = new ScrollFeedbackAdapter(scrollView);
        } else {
            scrollStrategy = new ProfileResultHandler(9);
        }

    }

}
