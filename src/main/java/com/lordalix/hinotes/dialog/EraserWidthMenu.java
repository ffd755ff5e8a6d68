/*
 * Popup for choosing an eraser width from three presets. Each preset is an EraserWidthPreView
 * holding its width as a fraction, and one BaseballProgressView slider edits the selected preset
 * in percent. Tapping a preset moves the slider to that preset's width. Moving the slider writes
 * progress/100 into the selected preset, updates the number label and notifies the outer listener.
 * After either action, saveConfig copies the selection and all three widths from the views into
 * EraserWidthConfig and stores it as JSON. getCurrentWidth reads the selected width back from that
 * config.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.been.EraserWidthConfig;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.BaseballProgressView;
import com.lordalix.hinotes.widget.EraserWidthPreView;

public class EraserWidthMenu extends BasePopupWindow implements View.OnClickListener {
    BaseballProgressView mEraserProgressView;
    /**
     * Widths are kept as fractions, so 0.1 corresponds to 10 on the slider. currentSelect is 0, 1
     * or 2 for the three presets.
     */
    EraserWidthConfig mConfig;

    EraserWidthPreView mEwp1;
    EraserWidthPreView mEwp2;
    EraserWidthPreView mEwp3;

    TextView mEWidthText;

    /**
     * Called with the clamped width as a fraction, after the new value has been saved.
     */
    BaseballProgressView.OnProgressListener onProgressListener;

    private void bindView(){
        mEraserProgressView=getContentView().findViewById(R.id.e_progress);
        mEwp1=getContentView().findViewById(R.id.ewp_1);
        mEwp2=getContentView().findViewById(R.id.ewp_2);
        mEwp3=getContentView().findViewById(R.id.ewp_3);
        mEWidthText=getContentView().findViewById(R.id.e_width_text);
        getContentView().findViewById(R.id.ewp_1).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.ewp_2).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.ewp_3).setOnClickListener(this::onClick);
    }


    public EraserWidthMenu(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.popup_eraser_width);
        setScreen(DimeUtil.getDpSize(activity,280),WindowManager.LayoutParams.WRAP_CONTENT);
        bindView();
        // Besides setMix(10), the listener below raises any reported progress under 10 to 10.
        mEraserProgressView.setMix(10);
        mEraserProgressView.setOnProgressListener(new BaseballProgressView.OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                // For example, a slider value of 4 becomes 10, so the preset gets 0.1 and the
                // label shows "10". A value of 35.6 gives the preset 0.356 and the label "35".
                if (progress<10){
                    progress=10;
                }
                if (mEwp1.isSelect()){
                    mEwp1.setProgress(progress/100f);
                }else if (mEwp2.isSelect()){
                    mEwp2.setProgress(progress/100f);
                }else if (mEwp3.isSelect()){
                    mEwp3.setProgress(progress/100f);
                }
                mEWidthText.setText((int)progress+"");
                // saveConfig reads widths from the preset views, so it has to follow the
                // setProgress call above to store the new value.
                saveConfig();
                if (onProgressListener!=null){
                    onProgressListener.onProgress(progress/100f);
                }

            }
        });

        initConfig();
    }

    private void initConfig() {
        Gson gson=new Gson();
        mConfig=gson.fromJson(SPUtil.getString(SPKey.ERASER_WIDTH_CONFIG,gson.toJson(new EraserWidthConfig())),EraserWidthConfig.class);
        // A stored currentSelect outside 0 to 2 selects nothing here and leaves the slider where
        // it is.
        switch (mConfig.currentSelect){
            case 0:
                mEwp1.setSelect(true);
                mEwp2.setSelect(false);
                mEwp3.setSelect(false);
                // The stored fraction times 100 gives slider units, so 0.25 becomes 25.
                mEraserProgressView.setProgress(mConfig.eWidth1*100);
                break;
            case 1:
                mEwp1.setSelect(false);
                mEwp2.setSelect(true);
                mEwp3.setSelect(false);
                mEraserProgressView.setProgress(mConfig.eWidth2*100);
                break;
            case 2:
                mEwp1.setSelect(false);
                mEwp2.setSelect(false);
                mEwp3.setSelect(true);
                mEraserProgressView.setProgress(mConfig.eWidth3*100);
                break;
        }
        mEwp1.setProgress(mConfig.eWidth1);
        mEwp2.setProgress(mConfig.eWidth2);
        mEwp3.setProgress(mConfig.eWidth3);

    }

    /**
     * Rebuilds the whole config from the views every time, so the views hold the real state and
     * mConfig is their last saved copy.
     */
    private void saveConfig(){
        if (mEwp1.isSelect()){
            mConfig.currentSelect=0;
        }else if (mEwp2.isSelect()){
            mConfig.currentSelect=1;
        }else if (mEwp3.isSelect()){
            mConfig.currentSelect=2;
        }
        mConfig.eWidth1= mEwp1.getProgress();
        mConfig.eWidth2=mEwp2.getProgress();
        mConfig.eWidth3=mEwp3.getProgress();

        Gson gson=new Gson();
        SPUtil.putString(SPKey.ERASER_WIDTH_CONFIG,gson.toJson(mConfig));
    }

    /**
     * Reads mConfig, which is current because every slider move and preset tap calls saveConfig
     * first. Returns 0.1 when no preset view is selected.
     */
    public float getCurrentWidth(){
        if (mEwp1.isSelect()){
            return mConfig.eWidth1;
        }else if (mEwp2.isSelect()){
            return mConfig.eWidth2;
        }else if (mEwp3.isSelect()){
            return mConfig.eWidth3;
        }
        return 0.1f;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ewp_1:
                mEwp1.setSelect(true);
                mEwp2.setSelect(false);
                mEwp3.setSelect(false);
                mEraserProgressView.setProgress(mConfig.eWidth1*100);
                break;
            case R.id.ewp_2:
                mEwp1.setSelect(false);
                mEwp2.setSelect(true);
                mEwp3.setSelect(false);
                mEraserProgressView.setProgress(mConfig.eWidth2*100);
                break;
            case R.id.ewp_3:
                mEwp1.setSelect(false);
                mEwp2.setSelect(false);
                mEwp3.setSelect(true);
                mEraserProgressView.setProgress(mConfig.eWidth3*100);
                break;
        }
        saveConfig();
    }

    public void setOnProgressListener(BaseballProgressView.OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void show(View view) {
        // With the 280dp width set in the constructor, a 238dp shift left puts the popup's right
        // edge 42dp to the right of the anchor's left edge.
        showAsDropDown(view, -DimeUtil.getDpSize(activity, 238), -DimeUtil.getDpSize(activity,3));
    }

}
