/*
 * Shows the tutorial screen in a window sized for the device: a fixed dialog-sized box on tablets,
 * or a near-full-screen sheet on phones. Views are bound and their close handlers set before the
 * window is sized.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.shell.ShellTutorActivity;

public class TutorActivity extends BaseActivity {

    SwipeDismissLayout mSlideTopLayout;
    RecyclerView mTutorRcy;
    ImageAdapter mAdapter;

    public static void startTutorActivity(Context context) {
        // Launches ShellTutorActivity rather than this class directly.
        context.startActivity(new Intent(context, ShellTutorActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor);
        // Must follow setContentView, since bindView looks up views from that layout.
        bindView();
        if (BaseActivity.isPad()) {
            this.initWindowBaseOnDp(523, 701);
            mSlideTopLayout.setBackgroundResource(R.drawable.bg_dialog_content);
        } else {
            // The height leaves 42 dp of the screen uncovered.
            this.initWindow((int) Checks.screenWidth, (int) Checks.screenHeight - DensityUtil.dp2px(42));
            this.setBottomOutStyle();
        }
    }

    public void bindView() {
        mSlideTopLayout = (SwipeDismissLayout) findViewById(R.id.slide_top_layout);
        mTutorRcy = (RecyclerView) findViewById(R.id.rcy_tutor_detail);
        mSlideTopLayout.setOnDismissListener(() -> TutorActivity.this.finish());
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        // Posted work runs after onCreate returns, so this bottom-out style is applied on tablets
        // as well.
        getWindow().getDecorView().post(this::setBottomOutStyle);
        // The tutorial pages (the language's seven pictures) are listed once the window is laid out.
        getWindow().getDecorView().post(new DelayedAction2(this, 10));
    }

    @Override
    public BasePresenter2 initPresenter() {
        return null;
    }
}
