/*
 * Exercises the user center over a local HiNoteServer that is started before each test and stopped
 * after it. signInByPhone opens the main screen, signs in and waits until the user and its
 * nickname are loaded and the sign-in's requests have settled. openUserCenter taps the account row
 * in settings and, through AccountTest.next, returns the user center screen. The tests then drive
 * the screens in order and pass each child screen's result back to its parent with returnResult.
 * They check both the text shown and what the server keeps.
 */
package app.ui;

import static app.ui.AccountTest.next;
import static app.ui.AccountTest.returnResult;
import static app.ui.AccountTest.user;
import static app.ui.AccountTest.waitFor;
import static app.ui.AccountTest.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.server.HiNoteServer;
import com.lordalix.hinotes.shell.ShellChangeBondActivity;
import com.lordalix.hinotes.shell.ShellSettingActivity;
import com.lordalix.hinotes.shell.ShellUpdateNickNameActivity;
import com.lordalix.hinotes.shell.ShellUserCenterActivity;
import com.lordalix.hinotes.shell.ShellVerifyChangBondSmsCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user center, signed in by phone against the stand-in of the app's servers: profile,
 * nickname, change of the bound phone, deletion of the account.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    HiNoteServer server;

    @Before
    public void signIn() throws Exception {
        server = AccountTest.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        AccountTest.freshBus();
    }

    /**
     * Signs in with the main screen open, which loads the user and its profile, and waits, as a
     * person would, until the sign-in's own requests (profile, pens) have answered.
     */
    void signInByPhone(String phone) throws Exception {
        MainScreenTest.openMain();
        AccountTest.signInByPhone(server, phone);
        waitFor(() -> user() != null && user().getNickName() != null);
        AccountTest.settle();
    }

    /** The account row of the settings screen: the user center when signed in. */
    static AccountSettingsActivity openUserCenter() {
        Activity settings = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        Touch.tap(settings.findViewById(R.id.account_setting));
        return next(settings, ShellUserCenterActivity.class);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String wrong(String code) {
        // Gives a six-digit code that differs from the real one: 111111 when the real code is
        // 000000, and 000000 otherwise.
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void userCenterShowsTheProfileAndKeepsTheNewNickname() throws Exception {
        signInByPhone(AccountTest.PHONE);
        AccountSettingsActivity center = openUserCenter();
        // The phone is shown masked: the first three and last four digits are kept, and the four
        // between them become stars.
        assertEquals("138****5678", text(center, R.id.phone));
        assertEquals("Demo Pad", text(center, R.id.user_name));

        // Tapping this row opens the nickname editor, as the next call asserts.
        Touch.tap(center.findViewById(R.id.account_logout));
        NicknameEditor editor = next(center, ShellUpdateNickNameActivity.class);
        editor.mNickNameEd.setText("Ann");
        Touch.tap(editor.findViewById(R.id.ok_text));
        waitFor(editor::isFinishing);
        // Hands the editor's result back to the user center, after which the center shows the new
        // name.
        returnResult(center, editor);
        assertEquals("Ann", text(center, R.id.user_name));

        // The server keeps it: the next start loads it again.
        MyApplication.setUSERINFO(null);
        MainScreenTest.openMain();
        waitFor(() -> user() != null && "Ann".equals(user().getNickName()));
    }

    @Test
    public void boundPhoneChangesAfterBothCodesAndRefusesTakenOrInvalidNumbersAndWrongCodes() throws Exception {
        // Another account holds 13900000000.
        AccountTest.signInByPhone(server, "13900000000");
        // Empties the first account's cookie and token, so the next sign-in starts without its
        // session.
        MyApplication.setCOOKIE("");
        MyApplication.setTOKEN("");
        signInByPhone(AccountTest.PHONE);
        AccountSettingsActivity center = openUserCenter();
        Touch.tap(center.findViewById(R.id.modify_border_btn));
        ChangeBondPhoneActivity change = next(center, ShellChangeBondActivity.class);
        Touch.tap(change.findViewById(R.id.should_next_btn));
        // The first step sends a code to the current phone, and waitForAnswer waits for that
        // request's reply.
        waitForAnswer(change);

        PhoneBindRequest old = next(change, ShellVerifyChangBondSmsCodeActivity.class);
        String code = server.codeSentTo(AccountTest.PHONE);
        old.mSmsCodeEd.setText(wrong(code));
        // No button is tapped: entering the code text starts the check, and waitForAnswer waits
        // for its reply.
        waitForAnswer(old);
        assertEquals(old.getString(R.string.sms_code_invalid), MainScreenTest.toastText());
        assertFalse(old.isFinishing());
        old.mSmsCodeEd.setText(code);
        waitFor(old::isFinishing);
        returnResult(change, old);

        // The first number belongs to the other account, and the second begins with 2. Each is
        // refused with the toast at the same index in refusals.
        String[] numbers = {"13900000000", "23900000000"};
        int[] refusals = {R.string.phone_is_registered, R.string.avalid_phone_number_tip};
        for (int i = 0; i < numbers.length; i++) {
            change.mPhoneEd.setText(numbers[i]);
            Touch.tap(change.findViewById(R.id.should_next_btn));
            waitForAnswer(change);
            assertEquals(change.getString(refusals[i]), MainScreenTest.toastText());
        }
        change.mPhoneEd.setText("13712345678");
        Touch.tap(change.findViewById(R.id.should_next_btn));
        waitForAnswer(change);
        PhoneBindRequest fresh = next(change, ShellVerifyChangBondSmsCodeActivity.class);
        code = server.codeSentTo("13712345678");
        fresh.mSmsCodeEd.setText(wrong(code));
        waitForAnswer(fresh);
        assertEquals(fresh.getString(R.string.sms_code_invalid), MainScreenTest.toastText());
        fresh.mSmsCodeEd.setText(code);
        waitFor(fresh::isFinishing);
        returnResult(change, fresh);
        // Once the new phone's code is accepted, the change screen finishes as well.
        assertTrue(change.isFinishing());

        // The main screen reloads the user, and the user center shows the new phone.
        waitFor(() -> "137****5678".equals(text(center, R.id.phone)));
        assertEquals("13712345678", user().getPhone());
    }

    @Test
    public void deletedAccountSignsOutAndIsGoneFromTheServer() throws Exception {
        signInByPhone(AccountTest.PHONE);
        String id = user().getId();
        AccountSettingsActivity center = openUserCenter();
        Touch.tap(center.findViewById(R.id.change_btn));
        // The confirmation can be put off: its Cancel closes it and the account stays.
        PageActionDialog confirm = (PageActionDialog) ShadowDialog.getLatestDialog();
        // The put-off path: the dialog closes and the user id stays the same. The second dialog's
        // actionText is the one that deletes.
        Touch.tap(confirm.confirmText);
        assertFalse(confirm.isShowing());
        assertEquals(id, user().getId());
        Touch.tap(center.findViewById(R.id.change_btn));
        Touch.tap(((PageActionDialog) ShadowDialog.getLatestDialog()).actionText);
        // Deletion runs asynchronously, and the center finishing marks its completion.
        waitFor(center::isFinishing);
        assertNull(user());
        assertEquals("", MyApplication.getToken());

        // Signing in with the phone again makes a new account.
        signInByPhone(AccountTest.PHONE);
        // The server gives the same phone a new id, so the old account is gone.
        assertNotEquals(id, user().getId());
    }
}
