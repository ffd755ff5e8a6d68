/*
 * Three-page intro screen. onCreate inflates the layout and binds its views. It builds three
 * GuiBeen pages from string and drawable resources into a NotePagerAdapter and posts
 * LayoutRunnable work to the decor view's queue. It shows a PolicyDialog while the agree-policy
 * flag is unset, posts one more task while the tutorial-created flag is unset, and then enables
 * the start button. A configuration change refreshes the adapter and posts another LayoutRunnable.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.GuiBeen;
import com.lordalix.hinotes.shell.ShellGuiActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class GuiActivity extends BaseActivity<BaseWrapper> implements LoadingMvpView {

    public static final int START_PAGE = 0;
    ViewPager mViewPage;
    NotePagerAdapter mAdapter;
    FrameLayout mActionLayout;
    TextView mStartNowBtn;
    ImageView mIndicator1, mIndicator2, mIndicator3;
    LinearLayout mIndicatorLayout;


    /**
     * Starts ShellGuiActivity, not GuiActivity itself.
     */
    public static void startGuiActivity(Context context) {
        Intent intent = new Intent(context, ShellGuiActivity.class);
        context.startActivity(intent);
    }


    @Override
    public BaseWrapper initPresenter() {
        return new BaseWrapper(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mAdapter.notifyDataSetChanged();
        // Posting defers LayoutRunnable mode 2 until after this callback returns, so it runs after
        // the adapter refresh above.
        getWindow().getDecorView().post(new LayoutRunnable(this, 2));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_note_gui);
        mViewPage = findViewById(R.id.view_page);
        mActionLayout = findViewById(R.id.action_layout);
        mStartNowBtn = findViewById(R.id.start_now_btn);
        mIndicator1 = findViewById(R.id.indicator_1);
        mIndicator2 = findViewById(R.id.indicator_2);
        mIndicator3 = findViewById(R.id.indicator_3);
        mIndicatorLayout = findViewById(R.id.indicator_layout);
        List<GuiBeen> data = new ArrayList<>();
        data.add(
                new GuiBeen(getResources().getString(R.string.app_hinotes_desc_title_001),
                        getResources().getString(R.string.app_hinotes_desc_001), R.drawable.pic_desc_1));
        data.add(
                new GuiBeen(getResources().getString(R.string.app_hinotes_desc_title_002),
                        getResources().getString(R.string.app_hinotes_desc_002), R.drawable.pic_desc_2));
        data.add(
                new GuiBeen(getResources().getString(R.string.app_hinotes_desc_title_003),
                        getResources().getString(R.string.app_hinotes_desc_003), R.drawable.pic_desc_3));
        NotePagerAdapter adapter = new NotePagerAdapter();
        // The fields are assigned directly instead of through a constructor, and both are set
        // before setAdapter lets the pager query pages.
        adapter.host = this;
        // The cast succeeds only because data was created as an ArrayList just above.
        adapter.items = (ArrayList) data;
        mAdapter = adapter;
        mViewPage.setAdapter(adapter);
        // Posting on the decor view delays mode 0 until after onCreate returns; a view that is not
        // yet attached keeps the task until it is attached.
        getWindow().getDecorView().post(new LayoutRunnable(this, 0));
        mViewPage.addOnPageChangeListener(new GuiPageListener(this, 0));
        mStartNowBtn.setOnClickListener(new ClickActionListener(this, 2));
        // The default is false, so on a first launch with no stored flag the dialog is always
        // shown.
        if (!SPUtil.getBoolean(SPKey.IS_AGREE_POLICY, false)) {
            //用户协议
            final PolicyDialog mDialog = new PolicyDialog(this);
            mDialog.show();
        }
        if (!SPUtil.getBoolean(SPKey.IS_CREATE_TUTOR, false)) {
            // Mode 1 runs only while the tutorial-created flag is missing or false.
            getWindow().getDecorView().post(new LayoutRunnable(this, 1));
        }

        // Called unconditionally at the end, so the start button is enabled whether or not the
        // dialog or tutorial task appeared.
        onInitFinish();
    }


    @Override
    public void onInitFinish() {
        mStartNowBtn.setEnabled(true);
        mStartNowBtn.setAlpha(1f);
    }
}
