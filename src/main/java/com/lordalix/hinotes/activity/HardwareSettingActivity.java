/*
 * Shows two switches for the online and auto-connect hardware options, which take their starting
 * state from HardwareSettingPresenter and write back to it on each click, plus a cancel button
 * that closes the screen. The static launcher starts a shell activity for pad or phone rather than
 * this class directly.
 */
package com.lordalix.hinotes.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.ui.BaseActivity;

import com.github.iielse.switchbutton.SwitchView;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.presenter.HardwareSettingPresenter;
import com.lordalix.hinotes.shell.ShellHardwareSettingActivity;
import com.lordalix.hinotes.shell.ShellPadHardwareSettingActivity;

public class HardwareSettingActivity extends BaseActivity<HardwareSettingPresenter> {


    SwitchView mOpenOnlineSwitch;
    SwitchView mOpenAutoCnnSwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_setting);
        initView();
    }

    private void initView() {
        setStatusColor(Color.parseColor("#F5F5F6"),true);
        mOpenOnlineSwitch = findViewById(R.id.switch_is_open);
        mOpenAutoCnnSwitch = findViewById(R.id.switch_is_open_auto_cnn);
        // Switch states are read from the presenter before the click listeners are attached, and
        // setting them in code does not go through a click listener, so nothing is written back
        // here.
        mOpenOnlineSwitch.setOpened(presenter.isOpenOnline());
        mOpenAutoCnnSwitch.setOpened(presenter.isOpenAutoCnn());

        mOpenOnlineSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever isOpened() reports when the click is handled, so the saved value
                // follows the switch's own state.
                presenter.setOpenOnline(mOpenOnlineSwitch.isOpened());
            }
        });
        mOpenAutoCnnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setAutoCnn(mOpenAutoCnnSwitch.isOpened());
            }
        });


        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public HardwareSettingPresenter initPresenter() {
        return new HardwareSettingPresenter(this);
    }

    public static void startHardwareSettingActivity(Context context){
        // isPad() selects ShellPadHardwareSettingActivity, otherwise ShellHardwareSettingActivity
        // is started.
        if (isPad()){
            context.startActivity(new Intent(context, ShellPadHardwareSettingActivity.class));
        }else {
            context.startActivity(new Intent(context, ShellHardwareSettingActivity.class));
        }

    }
}
