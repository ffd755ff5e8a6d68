/*
 * Shows the launch screen, sizing its image from the window height once layout has run, then after
 * a 2.5 second wait on a background thread opens the guide on first start or the main screen
 * otherwise and closes itself. Destroying the activity interrupts that thread, which then returns
 * without navigating.
 */
package com.lordalix.hinotes.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.presenter.LauncherPresenter;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.view.LauncherView;

/**
 * Note:启动页
 */
public class LauncherActivity extends BaseActivity<LauncherPresenter> implements LauncherView {
    ImageView mContentImg;
    LinearLayout mContentLayout;
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        initView();
    }

    private void initView() {
        mContentImg = findViewById(R.id.content_img);
        mContentLayout = findViewById(R.id.content_layout);
        //启动页使用窗口分辨率计算比例
        NATIVE_H = WindowUtil.WINDOW_HEIGHT;
        NATIVE_W = WindowUtil.WINDOW_WIDTH;
        // Any language resource other than "zh" or "zh-r" swaps in the English launch image.
        if (!(getString(R.string.language).equals("zh") || getString(R.string.language).equals("zh-r"))) {
            mContentImg.setImageResource(R.drawable.bg_launch_en);
        }
        //按窗口高度限定图片尺寸，宽高比 0.567
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mContentLayout.getLocationOnScreen(location);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentImg.getLayoutParams();
                // Sizes follow the window height, e.g. 2000 px gives an image 1056 px tall and 598
                // px wide, a 236 px top margin and an 80 px bottom margin.
                layoutParams.height = (int) (WindowUtil.WINDOW_HEIGHT * 0.528f);
                layoutParams.width = (int) (layoutParams.height * 0.567F);
                layoutParams.topMargin = (int) (WindowUtil.WINDOW_HEIGHT * 0.118F);
                layoutParams.bottomMargin = (int) (WindowUtil.WINDOW_HEIGHT * 0.04F);
                mContentImg.setLayoutParams(layoutParams);
            }
        });
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.currentThread().sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // IS_FIRST_START defaults to true, so when the key has never been stored
                        // the guide is shown.
                        if (SPUtil.getBoolean(SPKey.IS_FIRST_START, true)) {
                            GuiActivity.startGuiActivity(context);
                        } else {
                            MainActivity.startMainActivity(context);
                        }
                        finish();
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public LauncherPresenter initPresenter() {
        return new LauncherPresenter(LauncherActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thread != null)
            thread.interrupt();
    }
}
