/*
 * Shows a popup with three switches whose on/off states are kept in a LassoConfig stored as JSON
 * in shared preferences. On construction the saved config is loaded, reflected in the switches and
 * published through the static GraffitiView.LASSO_CONFIG. Each switch tap writes the current
 * switch states back into that same object and saves it.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.github.iielse.switchbutton.SwitchView;
import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.been.LassoConfig;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.GraffitiView;

public class LassoMenu extends BasePopupWindow {

    SwitchView mGraffitiSwitch;
    SwitchView mPictureSwitch;
    SwitchView mTextSwitch;

    private void bindView() {
        mGraffitiSwitch = (SwitchView) getContentView().findViewById(R.id.switch_graffiti);
        mPictureSwitch = (SwitchView) getContentView().findViewById(R.id.switch_picture);
        mTextSwitch = (SwitchView) getContentView().findViewById(R.id.switch_text);
    }

    public LassoMenu(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.popup_lasso_menu);

        setScreen(DimeUtil.getDpSize(activity, 328), -2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // bindView must run before initConfig, because initConfig sets the switches that bindView
        // finds.
        bindView();
        initConfig();

        mGraffitiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
            }
        });

        mPictureSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
            }
        });

        mTextSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
            }
        });
    }

    LassoConfig mConfig;

    private void initConfig() {
        Gson gson = new Gson();
        // When nothing is stored yet, the default is the JSON of a fresh LassoConfig, so the first
        // run parses back that class's default field values.
        mConfig = gson.fromJson(SPUtil.getString(SPKey.LASSO_CONFIG, gson.toJson(new LassoConfig())), LassoConfig.class);
        mGraffitiSwitch.setOpened(mConfig.isGraffiti);
        mPictureSwitch.setOpened(mConfig.isPicture);
        mTextSwitch.setOpened(mConfig.isText);
        // The static field holds the same object that saveConfig later changes, so switch changes
        // reach GraffitiView.LASSO_CONFIG in memory as well as in storage.
        GraffitiView.LASSO_CONFIG = mConfig;
    }

    /**
     * All three switches are read rather than just the tapped one, so the saved JSON always
     * matches the whole panel.
     */
    private void saveConfig() {
        mConfig.isGraffiti = mGraffitiSwitch.isOpened();
        mConfig.isPicture = mPictureSwitch.isOpened();
        mConfig.isText = mTextSwitch.isOpened();
        SPUtil.putString(SPKey.LASSO_CONFIG, new Gson().toJson(mConfig));
    }

    /**
     * Drops below the anchor, shifted right by 8dp on tablets and 22dp otherwise, and raised 5dp.
     */
    public void show(View parent) {
        showAsDropDown(parent,
                DimeUtil.getDpSize(activity, MyApplication.isPad()?8:22),
                -DimeUtil.getDpSize(activity, 5));
    }

}
