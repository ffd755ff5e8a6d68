/*
 * Robolectric tests that walk from settings to the about screen, tap each policy row and open the
 * page each started intent names. They also check the policy dialog on the guide screen, the link
 * on the login screen and the debug toggle on the version row. assertPolicyPage is the shared
 * check; it builds the policy screen from the intent and verifies the title, the loaded URL and
 * that the asset exists. freshPreferences runs before each test and is reused by AccountTest.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.shell.ShellGuiActivity;
import com.lordalix.hinotes.shell.ShellLoginActivity;
import com.lordalix.hinotes.shell.ShellPrivacyPolicyActivity;
import com.lordalix.hinotes.shell.ShellRegardingActivity;
import com.lordalix.hinotes.shell.ShellSettingActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * About shows the version and opens the policy pages; the guide's policy dialog links open the same pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** Opens the policy page an intent asks for and checks it shows the bundled page under the title. */
    static void assertPolicyPage(Intent intent, String title) throws Exception {
        assertEquals(ShellPrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        // Building the page with the intent lets it read its url and title extras, which the next
        // lines compare against.
        Activity page = Robolectric.buildActivity(ShellPrivacyPolicyActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(intent.getStringExtra("url"), url);
        try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>"));
        }
    }

    /** SPUtil keeps the preferences of the first application it saw; each test starts with its own. */
    @Before
    public void freshPreferences() throws Exception {
        // Nulling the cached static makes the next SPUtil call take the current test application's
        // preferences, so no flag leaks between tests.
        Field cached = SPUtil.class.getDeclaredField("mSharedPreferences");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePolicyPages() throws Exception {
        Activity settings = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        // Waits out the one-second click window before the first tap, as the loop below does
        // before each row.
        Thread.sleep(1000);
        Touch.tap(settings.findViewById(R.id.about));
        // getNextStartedActivity removes the intent it returns, so each tap's intent is read once
        // and in order.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(ShellRegardingActivity.class.getName(), open.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(ShellRegardingActivity.class, open).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.versionText)).getText().toString());

        // Rows and titles pair by index; the third row opens the open source licenses page.
        int[] rows = {R.id.serviceAgreement, R.id.privacyPolicy, R.id.map};
        String[] titles = {"User Agreement", "Privacy Policy", "Open source licenses"};
        for (int i = 0; i < rows.length; i++) {
            // The screen drops a click within a second of the last one.
            Thread.sleep(1000);
            Touch.tap(about.findViewById(rows[i]));
            assertPolicyPage(shadowOf(about).getNextStartedActivity(), titles[i]);
        }
    }

    @Test
    @Config(qualifiers = "zh")
    public void inChineseAboutOpensTheChinesePages() throws Exception {
        Activity settings = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        Thread.sleep(1000);
        Touch.tap(settings.findViewById(R.id.about));
        Activity about = Robolectric.buildActivity(ShellRegardingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The council row must be visible before it is tapped below.
        assertEquals(View.VISIBLE, about.findViewById(R.id.council).getVisibility());

        int[] rows = {R.id.serviceAgreement, R.id.privacyPolicy, R.id.council, R.id.children};
        String[] pages = {"user_agreement_zh", "privacy_policy_zh", "personal_information_collection_checklist",
                "childrens_privacy_protection_guidelines"};
        for (int i = 0; i < rows.length; i++) {
            Thread.sleep(1000);
            Touch.tap(about.findViewById(rows[i]));
            Intent page = shadowOf(about).getNextStartedActivity();
            // Each row opens web/<name>.html, e.g. row 0 opens user_agreement_zh.html. The title
            // is checked against the intent's own title extra.
            assertEquals("file:///android_asset/web/" + pages[i] + ".html", page.getStringExtra("url"));
            assertPolicyPage(page, page.getStringExtra("title"));
        }
    }

    /** In English the user agreement is an agreement page of its own, not the privacy policy. */
    @Test
    public void inEnglishTheUserAgreementOpensTheEnglishAgreement() throws Exception {
        String agreement = "file:///android_asset/web/user_agreement_en.html";
        Activity about = Robolectric.buildActivity(ShellRegardingActivity.class).setup().get();
        Touch.tap(about.findViewById(R.id.serviceAgreement));
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(agreement, page.getStringExtra("url"));
        assertPolicyPage(page, "User Agreement");

        // The guide screen is started with the intent runSplash returns. The latest dialog is
        // taken to be the policy dialog, whose text carries PrivacyPolicySpan links.
        Activity gui = Robolectric.buildActivity(ShellGuiActivity.class, StartTest.runSplash()).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_view);
        for (PrivacyPolicySpan link : ((Spanned) content.getText()).getSpans(0, content.length(), PrivacyPolicySpan.class)) {
            // Only the index 0 link, the agreement, is clicked here; both links are covered in
            // policyDialogLinksOpenThePolicyPages.
            if (link.index == 0) {
                link.onClick(content);
                assertEquals(agreement, shadowOf(gui).getNextStartedActivity().getStringExtra("url"));
            }
        }
    }

    @Test
    public void inEnglishTheLoginScreensUserAgreementOpensTheEnglishAgreement() throws Exception {
        Activity login = Robolectric.buildActivity(ShellLoginActivity.class).setup().get();
        TextView content = login.findViewById(R.id.re_ppText);
        PhonePolicyClickSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), PhonePolicyClickSpan.class);
        // Confirms the first span is the agreement link before clicking it.
        assertEquals(0, links[0].index);
        links[0].onClick(content);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals("file:///android_asset/web/user_agreement_en.html", page.getStringExtra("url"));
        assertPolicyPage(page, "User Agreement");
    }

    @Test
    public void nineQuickTapsOnTheVersionToggleDebugOnAndOff() {
        Activity about = Robolectric.buildActivity(ShellRegardingActivity.class).setup().get();
        // No pauses between taps, so all nine count as quick.
        for (int i = 0; i < 9; i++) {
            Touch.tap(about.findViewById(R.id.version));
        }
        // A default of false means true can only come from a stored value; the version text also
        // gains the _debug suffix.
        assertTrue(SPUtil.getBoolean(SPKey.IS_DEBUG, false));
        assertEquals("1.0_debug", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
        // Nine more flip it back.
        for (int i = 0; i < 9; i++) {
            Touch.tap(about.findViewById(R.id.version));
        }
        // Here the default is true, so false proves the flag was stored as false, not just
        // removed.
        assertFalse(SPUtil.getBoolean(SPKey.IS_DEBUG, true));
        assertEquals("1.0", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
    }

    @Test
    public void policyDialogLinksOpenThePolicyPages() throws Exception {
        Activity gui = Robolectric.buildActivity(ShellGuiActivity.class, StartTest.runSplash()).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_view);
        PrivacyPolicySpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), PrivacyPolicySpan.class);
        // Exactly two links: index 0 is the agreement, and the other is the privacy policy.
        assertEquals(2, links.length);
        for (PrivacyPolicySpan link : links) {
            link.onClick(content);
            // Each click's intent is read right after it, matching the title to that link's index.
            assertPolicyPage(shadowOf(gui).getNextStartedActivity(), link.index == 0 ? "User Agreement" : "Privacy Policy");
        }
    }
}
