/*
 * Shows two preference switches and a back control. The switches' opened state is read from SPUtil
 * when the screen is created, each switch gets a SettingsClickListener with its own index, and the
 * back control opens the hardware setting screen for pad or phone.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.github.iielse.switchbutton.SwitchView;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.shell.ShellHardwareSettingActivity;
import com.lordalix.hinotes.shell.ShellPadHardwareSettingActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public class SettingsActivity extends BaseActivity<SettingsPresenter> {

    SwitchView mOpenOnlineSwitch;
    SwitchView mOpenAutoCnnSwitch;

    public static void startHardwareSettingActivity(Context context) {
        // isPad picks the pad variant of the hardware setting activity, otherwise the phone one.
        Intent intent = new Intent(context, isPad() ? ShellPadHardwareSettingActivity.class:ShellHardwareSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public SettingsPresenter initPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492900+1);
        setStatusColor(Color.parseColor("#F5F5F6"),true);

        // Valid only after setContentView, since findViewById searches the layout just set.
        mOpenOnlineSwitch = findViewById(2131297186+1);
        mOpenAutoCnnSwitch = findViewById(2131297187+1);

        // Missing keys leave the online switch closed and the auto CNN switch opened.
        mOpenOnlineSwitch.setOpened(SPUtil.getBoolean(SPKey.IS_OPEN_ONLINE, false));
        mOpenAutoCnnSwitch.setOpened(SPUtil.getBoolean(SPKey.IS_OPEN_AUTO_CNN, true));

        // Each click flips the switch, and its listener writes the new state at once, so the
        // stored value follows what is shown.
        mOpenOnlineSwitch.setOnClickListener(new SettingsClickListener(this, 0));
        mOpenAutoCnnSwitch.setOnClickListener(new SettingsClickListener(this, 1));

        // Back launches the hardware setting screen; this activity is not finished here.
        findViewById(R.id.module_back).setOnClickListener(v -> {
            startHardwareSettingActivity(SettingsActivity.this);
        });
    }
}
