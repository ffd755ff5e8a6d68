/*
 * Drives the phone and pad settings screens, checking each row's click by the activity intent it
 * starts and then building that activity from the intent. Row clicks are dropped within a second
 * of the last one, so every tap is preceded by a one-second sleep. Beyond navigation, it checks
 * that the default-page choice agrees across the settings row, the page screen and stored
 * preferences. It also checks that every template's name survives the resource-code-name round
 * trip, and that feedback under ten characters is refused.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.been.PageBeen;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.shell.ShellDriveSettingActivity;
import com.lordalix.hinotes.shell.ShellFeedbackActivity;
import com.lordalix.hinotes.shell.ShellLoginActivity;
import com.lordalix.hinotes.shell.ShellPadHuaweiDriveSettingActivity;
import com.lordalix.hinotes.shell.ShellPadLoginActivity;
import com.lordalix.hinotes.shell.ShellPadRcyActivity;
import com.lordalix.hinotes.shell.ShellPadRegardingActivity;
import com.lordalix.hinotes.shell.ShellPadSettingActivity;
import com.lordalix.hinotes.shell.ShellPadSettingPageActivity;
import com.lordalix.hinotes.shell.ShellRcyActivity;
import com.lordalix.hinotes.shell.ShellRegardingActivity;
import com.lordalix.hinotes.shell.ShellSettingActivity;
import com.lordalix.hinotes.shell.ShellSettingPageActivity;
import com.lordalix.hinotes.shell.ShellTutorActivity;
import com.lordalix.hinotes.shell.ShellUserCenterActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen opens the screen of each row it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        // Signed out, the account row must open the login; the user info is static application
        // state, so it is cleared first and again at the end.
        MyApplication.setUSERINFO(null);
        Activity settings = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        // rows and screens are parallel arrays: the click on rows[i] must start screens[i].
        int[] rows = {R.id.account_setting, R.id.default_page, R.id.drive_settings, R.id.recycle_bin_layout,
                R.id.newbie_tutorial, R.id.feedback, R.id.about};
        Class<?>[] screens = {ShellLoginActivity.class, ShellSettingPageActivity.class, ShellDriveSettingActivity.class,
                ShellRcyActivity.class, ShellTutorActivity.class, ShellFeedbackActivity.class, ShellRegardingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // The screen drops a click within a second (of System.currentTimeMillis) of the last one.
            Thread.sleep(1000);
            Touch.tap(settings.findViewById(rows[i]));
            Intent started = shadowOf(settings).getNextStartedActivity();
            // When no intent was started, the value compared is "row i", so the failure names the
            // row instead of throwing on null.
            assertEquals(screens[i].getName(), started == null ? "row " + i : started.getComponent().getClassName());
            // Building the started screen from its intent checks that it can be created with what
            // the row passed.
            Robolectric.buildActivity((Class<? extends Activity>) screens[i], started).setup();
        }

        // Signed in, the account row opens the user center instead of the login.
        UserInfo user = new UserInfo();
        // Any non-null user counts as signed in here; only the nickname is set.
        user.setNickName("Ann");
        MyApplication.setUSERINFO(user);
        Thread.sleep(1000);
        Touch.tap(settings.findViewById(R.id.account_setting));
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ShellUserCenterActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(ShellUserCenterActivity.class, started).setup();
        MyApplication.setUSERINFO(null);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onAPadEachRowOpensItsPadScreen() throws Exception {
        // The test's configuration is a landscape 1280 × 800 dp screen of smallest width 800 dp;
        // the pad settings screen is built directly, and its five rows must open the pad screens.
        Activity settings = Robolectric.buildActivity(ShellPadSettingActivity.class).setup().get();
        int[] rows = {R.id.account_setting, R.id.default_page, R.id.drive_settings, R.id.recycle_bin_layout, R.id.about};
        Class<?>[] screens = {ShellPadLoginActivity.class, ShellPadSettingPageActivity.class,
                ShellPadHuaweiDriveSettingActivity.class, ShellPadRcyActivity.class, ShellPadRegardingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Thread.sleep(1000);
            Touch.tap(settings.findViewById(rows[i]));
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), started == null ? "row " + i : started.getComponent().getClassName());
            Robolectric.buildActivity((Class<? extends Activity>) screens[i], started).setup();
        }
    }

    @Test
    public void chosenDefaultPageIsKeptAndShown() throws Exception {
        AboutActivity2 settings = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        Thread.sleep(1000);
        Touch.tap(settings.findViewById(R.id.default_page));
        Intent open = shadowOf(settings).getNextStartedActivity();
        PageSettingActivity pages = Robolectric.buildActivity(ShellSettingPageActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = pages.findViewById(R.id.pageRecycler);
        // Template position 1 is chosen in the grid, then pick3 and cbSave, after which the page
        // screen finishes with a result.
        Touch.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_template));
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(pages.findViewById(R.id.pick3));
        Touch.tap(pages.findViewById(R.id.cbSave));
        assertTrue(pages.isFinishing());

        // The page screen's result code and intent are handed to settings with receiveResult, and
        // the row must then name the chosen template.
        shadowOf(settings).receiveResult(open, shadowOf(pages).getResultCode(), shadowOf(pages).getResultIntent());
        assertEquals(pages.getString(R.string.TNE_0013), ((TextView) settings.findViewById(R.id.default_page_name)).getText().toString());

        // Both screens opened again show what was stored.
        AboutActivity2 again = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        // The stored code is read with 2 as the value when nothing is stored, and a fresh settings
        // screen must show its name.
        String stored = PageInfo.takeNameByCode(SPUtil.getInt(SPKey.DEFAULT_PAGE, 2));
        assertEquals(stored, ((TextView) again.findViewById(R.id.default_page_name)).getText().toString());
        PageSettingActivity pagesAgain = Robolectric.buildActivity(ShellSettingPageActivity.class).setup().get();
        // A fresh page screen also reads the stored choice: pick3 selected, pick1 not.
        assertTrue(pagesAgain.mPick3.isSelect());
        assertFalse(pagesAgain.mPick1.isSelect());
    }

    /**
     * A template reads the same on the page screen and, once saved, in the settings row (the row
     * names the stored code through PageInfo's table).
     */
    @Test
    public void eachTemplateHasOneNameOnThePageScreenAndInSettings() {
        PageSettingActivity pages = Robolectric.buildActivity(ShellSettingPageActivity.class).setup().get();
        // The page screen offers 20 templates; for each one, resource to code to name must give
        // back the name the screen shows.
        assertEquals(20, pages.mAdapter.pages.size());
        for (PageBeen page : pages.mAdapter.pages) {
            assertEquals(page.getName(), PageInfo.takeNameByCode(PageInfo.takeCodeByRes(page.getRes())));
        }
    }

    @Test
    public void feedbackShorterThanTenCharactersIsRefused() throws Exception {
        Activity settings = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        Thread.sleep(1000);
        Touch.tap(settings.findViewById(R.id.feedback));
        FeedbackActivity feedback = Robolectric.buildActivity(ShellFeedbackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.ed_content)).setText("pen fails");
        // "pen fails" has 9 characters, one short of ten, so submitting shows the content error
        // toast and no progress dialog.
        Touch.tap(feedback.findViewById(R.id.tv_commit));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content);
        assertEquals(feedback.getString(R.string.v5_feedback_content_error), toast.getText().toString());
        assertFalse(feedback.getProgressDialog().isShowing());
    }
}
