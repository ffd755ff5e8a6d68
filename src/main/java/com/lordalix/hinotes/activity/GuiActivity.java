/*
 * Shows a three-page first-run guide in a ViewPager, with dot indicators for the first two pages
 * and a start button on the last. bindView builds the pages, positions the action layout once the
 * window has a height, wires the page and button listeners, shows the policy dialog if the user
 * has not agreed, and asks GuiPresenter to init when no tutor note has been created. Pressing
 * start clears SPKey.IS_FIRST_START, opens MainActivity, reports the UI language outside debug
 * builds and closes the guide. onConfigurationChanged refreshes the pages and repeats the margin
 * calculation.
 */
package com.lordalix.hinotes.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.adapter.GuiAdapter;
import com.lordalix.hinotes.been.GuiBeen;
import com.lordalix.hinotes.dialog.PolicyDialog;
import com.lordalix.hinotes.presenter.GuiPresenter;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.view.GuiView;

import java.util.ArrayList;
import java.util.List;

public class GuiActivity extends BaseActivity<GuiPresenter> implements GuiView {

    ViewPager mViewPage;
    FrameLayout mActionLayout;
    TextView mStartNowBtn;
    ImageView mIndicator1;
    ImageView mIndicator2;
    ImageView mIndicator3;
    LinearLayout mIndicatorLayout;

    /**
     * Holds the three GuiBeen pages; onConfigurationChanged calls notifyDataSetChanged on it, so
     * it has to be set in bindView before any configuration change arrives.
     */
    GuiAdapter mAdapter;

    private void bindView() {
        mViewPage = findViewById(R.id.gui_viewpage);
        mActionLayout = findViewById(R.id.action_layout);
        mStartNowBtn = findViewById(R.id.start_now);
        mIndicator1 = findViewById(R.id.indicator_1);
        mIndicator2 = findViewById(R.id.indicator_2);
        mIndicator3 = findViewById(R.id.indicator_3);
        mIndicatorLayout = findViewById(R.id.indicator_layout);


        // Pages appear in list order, so index 2 in onPageSelected is the third entry.
        List<GuiBeen> beenList = new ArrayList<>();
        GuiBeen been1 = new GuiBeen(getResources().getString(R.string.handwrite),
                getResources().getString(R.string.reproduce_handwriting),
                R.drawable.icon_gui_1);
        beenList.add(been1);

        GuiBeen been2 = new GuiBeen(getResources().getString(R.string.marks_freely),
                getResources().getString(R.string.switch_pens),
                R.drawable.icon_gui_2);
        beenList.add(been2);

        GuiBeen been3 = new GuiBeen(getResources().getString(R.string.play_back_the_audio),
                getResources().getString(R.string.play_syn),
                R.drawable.icon_gui_3);
        beenList.add(been3);
        mAdapter = new GuiAdapter(this, beenList);
        mViewPage.setAdapter(mAdapter);

        // Posted to the decor view so it runs after layout, when getHeight returns the window
        // height rather than 0. The margin is 43% of the height left over beyond 385 dp: with a
        // 2000 px window and 385 dp converting to 1010 px, 0.43 × 990 = 425.7, truncated to 425
        // px.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mActionLayout.getLayoutParams();
                params.bottomMargin = (int) (0.43f *
                        (getWindow().getDecorView().getHeight() - DimeUtil.getDpSize(context, 385)));
                mActionLayout.setLayoutParams(params);
            }
        });


        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages 0 and 1 highlight their own dot and hide the start button; page 2 hides
                // the whole indicator row and shows the button instead, so no branch sets the
                // third dot to bg_indicator_true.
                if (i == 0) {
                    mIndicatorLayout.setVisibility(View.VISIBLE);
                    mIndicator1.setBackgroundResource(R.drawable.bg_indicator_true);
                    mIndicator2.setBackgroundResource(R.drawable.bg_indicator_false);
                    mIndicator3.setBackgroundResource(R.drawable.bg_indicator_false);
                    mStartNowBtn.setVisibility(View.GONE);
                } else if (i == 1) {
                    mIndicatorLayout.setVisibility(View.VISIBLE);
                    mIndicator1.setBackgroundResource(R.drawable.bg_indicator_false);
                    mIndicator2.setBackgroundResource(R.drawable.bg_indicator_true);
                    mIndicator3.setBackgroundResource(R.drawable.bg_indicator_false);
                    mStartNowBtn.setVisibility(View.GONE);
                } else if (i == 2) {
                    mIndicatorLayout.setVisibility(View.GONE);
                    mStartNowBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mStartNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears SPKey.IS_FIRST_START before leaving, then opens MainActivity; the
                // language event is skipped when HiConfig.isDebug is true.
                SPUtil.putBoolean(SPKey.IS_FIRST_START, false);
                MainActivity.startMainActivity(context);
                if (!HiConfig.isDebug) {
                    uploadLanguage();
                }
                finish();
            }
        });

        // The policy dialog appears each time this screen is built until SPKey.IS_AGREE_POLICY is
        // true; nothing in this class sets that flag.
        if (!SPUtil.getBoolean(SPKey.IS_AGREE_POLICY, false)) {
            PolicyDialog dialog = new PolicyDialog(this);
            dialog.show();
        }
        // presenter.init is posted rather than called directly, so it runs after the current
        // onCreate work finishes; it is skipped once SPKey.IS_CREATE_TUTOR is true.
        if (!SPUtil.getBoolean(SPKey.IS_CREATE_TUTOR,false)){
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    presenter.init();
                }
            });

        }

        // Enables the start button and makes it fully opaque straight away; because onInitFinish
        // is also a GuiView callback, a later call just repeats the same two settings.
        onInitFinish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gui);
        bindView();
    }

    @Override
    public GuiPresenter initPresenter() {
        return new GuiPresenter(this);
    }


    /**
     * Maps the code in the R.string.language resource to a Chinese language name and sends it as
     * the "Language" event; a code with no matching case sends an empty string.
     */
    private void uploadLanguage() {
        String language = "";
        switch (getString(R.string.language)) {
            case "zh":
                language = "简体中文";
                break;
            case "zh-r":
                language = "繁体中文";
                break;
            case "en":
                language = "英语";
                break;
            case "ko":
                language = "韩语";
                break;
            case "ja":
                language = "日本语";
                break;
            case "fr":
                language = "法语";
                break;
            case "de":
                language = "德语";
                break;
            case "it":
                language = "意大利语";
                break;
            case "es":
                language = "西班牙语";
                break;
            case "pt":
                language = "葡萄牙语";
                break;
            case "ru":
                language = "俄罗斯语";
                break;
            case "tr":
                language = "土耳其语";
                break;
            case "pl":
                language = "波兰语";
                break;
            case "in":
                language = "印度尼西亚语";
                break;
            case "th":
                language = "泰语";
                break;
        }
        HiUMEvent.event("Language", language);
    }

    public static void startGuiActivity(Context context) {
        context.startActivity(new Intent(context, GuiActivity.class));
    }

    @Override
    public void onInitFinish() {
        mStartNowBtn.setEnabled(true);
        mStartNowBtn.setAlpha(1f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Asks the pager to refresh its pages for the new configuration, and recomputes the bottom
        // margin because the window height can change, for example on rotation; the Runnable
        // repeats the calculation from bindView.
        mAdapter.notifyDataSetChanged();
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mActionLayout.getLayoutParams();
                params.bottomMargin = (int) (0.43f *
                        (getWindow().getDecorView().getHeight() - DimeUtil.getDpSize(context, 385)));
                mActionLayout.setLayoutParams(params);
            }
        });

    }
}
