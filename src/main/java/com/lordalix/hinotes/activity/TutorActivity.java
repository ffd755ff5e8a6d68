/*
 * Shows the tutorial as a vertical list of images. Tablets call initWindowBaseOnDp with 523 by 701
 * on a rounded gray background. Phones call initWindow with the full window width and the window
 * height minus DimeUtil.getDpSize(this, 42), plus the bottom-out style. The images are chosen
 * after layout from the language string resource.
 */
package com.lordalix.hinotes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.adapter.TutorAdapter;
import com.lordalix.hinotes.presenter.BasePresenter;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.SlideTopLayout;

import java.util.ArrayList;
import java.util.List;

public class TutorActivity extends BaseActivity {
    SlideTopLayout mSlideTopLayout;
    RecyclerView mTutorRcy;
    TutorAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor);
        bindView();
        if (isPad()){
            initWindowBaseOnDp(523,701);
            mSlideTopLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        }else {
            // The width and height come from WindowUtil's stored values, cast from float to int.
            initWindow((int) WindowUtil.WINDOW_WIDTH,(int) WindowUtil.WINDOW_HEIGHT - DimeUtil.getDpSize(this,42));
            setBottomOutStyle();
        }
    }

    public static void startTutorActivity(Context context){
        context.startActivity(new Intent(context,TutorActivity.class));
    }

    public void bindView(){
        mSlideTopLayout = findViewById(R.id.slide_layout);
        mTutorRcy = findViewById(R.id.tutor_rcy);
        // Sliding the top layout away and pressing cancel both end the activity.
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is filled in a later UI message, after bindView and the window setup in
        // onCreate have run.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                List<Integer> res = new ArrayList<>();

                // The values "zh" and "zh-r" pick the seven Chinese tutorial images. Any other
                // language value picks the seven English ones, both in order 1 to 7.
                if (getResources().getString(R.string.language).equals("zh") || getResources().getString(R.string.language).equals("zh-r")){
                    res.add(R.drawable.bg_tutorial_1);
                    res.add(R.drawable.bg_tutorial_2);
                    res.add(R.drawable.bg_tutorial_3);
                    res.add(R.drawable.bg_tutorial_4);
                    res.add(R.drawable.bg_tutorial_5);
                    res.add(R.drawable.bg_tutorial_6);
                    res.add(R.drawable.bg_tutorial_7);
                }else {

                    res.add(R.drawable.bg_tutorial_en_1);
                    res.add(R.drawable.bg_tutorial_en_2);
                    res.add(R.drawable.bg_tutorial_en_3);
                    res.add(R.drawable.bg_tutorial_en_4);
                    res.add(R.drawable.bg_tutorial_en_5);
                    res.add(R.drawable.bg_tutorial_en_6);
                    res.add(R.drawable.bg_tutorial_en_7);
                }


                // The adapter receives the drawable ids in display order, one row per id, stacked
                // vertically by the LinearLayoutManager.
                mAdapter = new TutorAdapter(context,res);
                mTutorRcy.setLayoutManager(new LinearLayoutManager(context));
                mTutorRcy.setAdapter(mAdapter);

            }
        });
    }

    @Nullable
    @Override
    public BasePresenter initPresenter() {
        // This screen has no presenter, so BaseActivity receives null here.
        return null;
    }
}
