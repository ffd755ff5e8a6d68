/*
 * Eraser options popup whose three switches are stored together as one EraserConfig JSON string in
 * preferences and mirrored into EraserUtil's static settings. initConfig loads the stored config,
 * or a default EraserConfig when none is saved, sets the switches and pushes the values into
 * EraserUtil. Creating the menu therefore applies the saved eraser settings. Each switch click
 * then updates EraserUtil and the matching config field and rewrites the whole config. The
 * clear-all button forwards to the listener from setOnClearListener and closes the popup.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.view.WindowManager;

import com.github.iielse.switchbutton.SwitchView;
import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.been.EraserConfig;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.graffiti.EraserUtil;

public class EraserMenu extends BasePopupWindow {
    SwitchView mAllPenSwitch;
    SwitchView mOnlyMarkerSwitch;
    SwitchView mAutoCancelSwitch;
    EraserConfig mConfig;
    View.OnClickListener onClearListener;

    private void bindView(){
        mAllPenSwitch=getContentView().findViewById(R.id.switch_all_pen);
        mOnlyMarkerSwitch=getContentView().findViewById(R.id.switch_only_marker);
        mAutoCancelSwitch=getContentView().findViewById(R.id.switch_auto_cancel);
        getContentView().findViewById(R.id.clear_all_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClearListener!=null){
                    onClearListener.onClick(view);
                }
                // The popup closes whether or not a clear listener is set.
                dismiss();
            }
        });
    }

    public EraserMenu(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.popup_eraser_menu);
        setScreen(DimeUtil.getDpSize(activity,280),WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        bindView();
        // bindView has to run before this because initConfig reads the switch fields.
        initConfig();
        mAllPenSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isOpen=mAllPenSwitch.isOpened();
                // Open maps to delete type 1 and closed to 2, the same mapping initConfig applies
                // when loading.
                if (isOpen){
                    EraserUtil.setDeleteType(1);
                }else {
                    EraserUtil.setDeleteType(2);
                }
                mConfig.isOnePen=isOpen;
                saveConfig();

            }
        });
        mOnlyMarkerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isOpen=mOnlyMarkerSwitch.isOpened();
                // Uses the same open-to-1, closed-to-2 mapping as initConfig for the clear mode.
                if (isOpen){
                    EraserUtil.setClearMode(1);
                }else {
                    EraserUtil.setClearMode(2);
                }
                mConfig.isOnlyMarker=isOpen;
                saveConfig();
            }
        });
        mAutoCancelSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isOpen=mAutoCancelSwitch.isOpened();
                mConfig.isAutoCancel=isOpen;
                // Unlike the other two options, auto-cancel reaches EraserUtil as a plain boolean
                // field rather than through a setter.
                EraserUtil.isAutoToCancel=mConfig.isAutoCancel;
                saveConfig();
            }
        });
    }


    public void show(View view) {
        showAsDropDown(view,-DimeUtil.getDpSize(activity,38),-DimeUtil.getDpSize(activity,5));
    }

    private void initConfig() {
        Gson gson=new Gson();
        // The fallback is a serialized new EraserConfig, so the first run parses the defaults
        // instead of an absent value.
        mConfig=gson.fromJson(SPUtil.getString(SPKey.ERASER_CONFIG,gson.toJson(new EraserConfig())),EraserConfig.class);
        mAllPenSwitch.toggleSwitch(mConfig.isOnePen);
        mAutoCancelSwitch.toggleSwitch(mConfig.isAutoCancel);
        mOnlyMarkerSwitch.toggleSwitch(mConfig.isOnlyMarker);
        if (mConfig.isOnePen){
            EraserUtil.setDeleteType(1);
        }else {
            EraserUtil.setDeleteType(2);
        }
        if (mConfig.isOnlyMarker){
            EraserUtil.setClearMode(1);
        }else {
            EraserUtil.setClearMode(2);
        }
        EraserUtil.isAutoToCancel=mConfig.isAutoCancel;
    }

    private void saveConfig(){
        Gson gson=new Gson();
        SPUtil.putString(SPKey.ERASER_CONFIG,gson.toJson(mConfig));
    }

    public void setOnClearListener(View.OnClickListener onClearListener) {
        this.onClearListener = onClearListener;
    }
}
