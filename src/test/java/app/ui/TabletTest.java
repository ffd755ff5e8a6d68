package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.shell.ShellPadLoginActivity;
import com.lordalix.hinotes.shell.ShellPadSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tablets: a pad start opens the pad screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TabletTest {

    static Intent opened(Activity from, Class<? extends Activity> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started == null ? "nothing" : started.getComponent().getClassName());
        return started;
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void padStartOpensPadSettingsAndLogin() throws Exception {
        MyApplication.setUSERINFO(null);
        MainActivity home = MainScreenTest.openMain();
        home.findViewById(R.id.main_setting_btn).performClick();
        Activity settings = Robolectric.buildActivity(ShellPadSettingActivity.class,
                opened(home, ShellPadSettingActivity.class)).setup().get();
        // The settings screen drops a click within a second of the last one.
        Thread.sleep(1000);
        settings.findViewById(R.id.account_setting).performClick();
        Robolectric.buildActivity(ShellPadLoginActivity.class, opened(settings, ShellPadLoginActivity.class)).setup();
    }
}
