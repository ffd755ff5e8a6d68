/*
 * Robolectric tests of the account screens against a HiNoteServer that start() launches for each
 * test. RxJava's io scheduler is replaced by NETWORK, which counts the app's requests in
 * UNDER_WAY. waitFor and settle pump the main looper until answers have landed. next and
 * returnResult step between screens through the intents each one started and the results it set.
 * The other helpers chain these steps into sign-in by phone, e-mail registration and e-mail login.
 * stopServer resets the shared statics so the next test starts signed out.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.server.HiNoteServer;
import com.lordalix.hinotes.shell.ShellEmailLoginActivity;
import com.lordalix.hinotes.shell.ShellEmailRegisterActivity;
import com.lordalix.hinotes.shell.ShellEmailResetPwdActivity;
import com.lordalix.hinotes.shell.ShellForgetPwdActivity;
import com.lordalix.hinotes.shell.ShellLoginActivity;
import com.lordalix.hinotes.shell.ShellSettingActivity;
import com.lordalix.hinotes.shell.ShellUserCenterActivity;
import com.lordalix.hinotes.shell.ShellVerifySmsCodeActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Accounts against the stand-in of the app's servers on loopback: sign-in by phone and SMS code,
 * e-mail register, login and password reset, logout, and the stored session at start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Eleven digits, which the phone screen requires; the ten-digit number in the refusal test is
     * turned away.
     */
    static final String PHONE = "13812345678";
    static final String EMAIL = "ann@mail.example";
    static final String PASSWORD = "abc12345";

    /**
     * A new one per test, stopped in stopServer and replaced inside one test to drop a session.
     */
    HiNoteServer server;

    /** The app's io tasks handed to NETWORK and not yet run to their end. */
    static final AtomicInteger UNDER_WAY = new AtomicInteger();

    /**
     * Runs the app's io work, so that a test can wait until the requests under way have answered:
     * a task counts from its hand-over, so none is missed before its thread starts.
     */
    static final Executor NETWORK = new Executor() {
        // A cached pool gives every task a thread at once, so requests never queue behind each
        // other.
        final ExecutorService threads = Executors.newCachedThreadPool();

        @Override
        public void execute(Runnable task) {
            UNDER_WAY.incrementAndGet();
            threads.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so a request that throws still lowers the count and settle is
                    // not left waiting.
                    UNDER_WAY.decrementAndGet();
                }
            });
        }
    };

    @Before
    public void startServer() throws Exception {
        server = start();
    }

    @After
    public void stopServer() throws Exception {
        // Clearing the io handler puts Schedulers.io() back to RxJava's own scheduler for later
        // test classes.
        server.stop();
        freshBus();
        HiConfig.isForeign = false;
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /** Signed out, domestic build, a fresh server. */
    static HiNoteServer start() throws Exception {
        // Reuses AboutTest's reset of SPUtil's cached preferences.
        new AboutTest().freshPreferences();
        freshBus();
        MyApplication.setUSERINFO(null);
        HiConfig.isForeign = false;
        // From here every Schedulers.io() the app uses runs on NETWORK, so its requests are
        // counted.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(NETWORK));
        return new HiNoteServer().start();
    }

    /** Screens of other tests left open would still hear this test's sign-in events. */
    static void freshBus() throws Exception {
        // EventBus.getDefault creates the instance held in this static when it is null. Clearing
        // it gives the next caller a bus with no subscribers.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until no request is under way, answers and their follow-ups included. */
    static void settle() throws InterruptedException {
        // an answer is posted to the main looper before its task ends
        waitFor(() -> UNDER_WAY.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the requests under way have answered and done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks before sleeping, so a condition that already holds returns at once. Otherwise it
        // tries up to 1000 rounds of 10 ms, about ten seconds, then fails the assert.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs the tasks that network threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void waitForAnswer(BaseActivity screen) throws InterruptedException {
        // The progress dialog stays up while a request is out, so its hiding marks the answer.
        waitFor(() -> !screen.getProgressDialog().isShowing());
    }

    /** Opens the screen the given one started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<? extends Activity> type) {
        // Takes the oldest intent not yet read, so screens must be opened in the order they were
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // T is fixed by the caller's variable, and the cast is unchecked.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of a screen opened for a result back to the one that opened it. */
    static void returnResult(Activity from, Activity to) {
        // to.getIntent() is the intent that opened the screen; receiveResult uses it to find the
        // request code it was started for.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    static UserInfo user() {
        return MyApplication.getUSERINFO();
    }

    /** The account row of the settings screen: the login screen when signed out. */
    static Activity openLogin(Class<? extends Activity> type) {
        Activity settings = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        // Signed out, this row opens the login screen; signed in, it opens the user center, as the
        // logout test shows.
        Touch.tap(settings.findViewById(R.id.account_setting));
        return next(settings, type);
    }

    /** Phone screen: ticks the agreement when asked, types the number and asks for the code. */
    static void askCode(PhoneRegisterActivity login, boolean agree, String phone) throws InterruptedException {
        if (agree) {
            // Tapping toggles the box. In the refusal test, the second call ticks it, so the third
            // call with agree false still has it ticked and gets a code.
            Touch.tap(login.findViewById(R.id.agree));
        }
        login.mPhoneEd.setText(phone);
        Touch.tap(login.findViewById(R.id.next));
        waitForAnswer(login);
    }

    /** Signs in with the phone from the settings, entering the code the server sent. */
    static void signInByPhone(HiNoteServer server, String phone) throws Exception {
        PhoneRegisterActivity login = (PhoneRegisterActivity) openLogin(ShellLoginActivity.class);
        askCode(login, true, phone);
        VerifySmsCodeActivity verify = next(login, ShellVerifySmsCodeActivity.class);
        // Typing the full code is enough to submit it; no button is tapped.
        verify.mSmsCodeEd.setText(server.codeSentTo(phone));
        waitFor(verify::isFinishing);
        // A successful code also closes the phone screen that asked for it.
        assertTrue(login.isFinishing());
        // Zeroing the stored request time lets a second sign-in in the same test, as in the logout
        // test, ask for a code again.
        SPUtil.putLong(SPKey.GET_SMS_TIME, 0L);
    }

    @Test
    public void phoneAndSmsCodeSignInShowsTheUserOnTheMainScreen() throws Exception {
        MainActivity home = MainScreenTest.openMain();
        assertEquals(View.VISIBLE, home.mLoginTipLayout.getVisibility());
        signInByPhone(server, PHONE);
        // The main screen loads the user and creates the owner profile with the default nickname.
        waitFor(() -> user() != null && user().getNickName() != null);
        assertEquals(PHONE, user().getPhone());
        assertEquals("Demo Pad", user().getNickName());
        assertEquals(View.GONE, home.mLoginTipLayout.getVisibility());
    }

    @Test
    public void phoneScreenRefusesWithoutAgreementOrElevenDigitsAndAWrongCode() throws Exception {
        PhoneRegisterActivity login = (PhoneRegisterActivity) openLogin(ShellLoginActivity.class);
        askCode(login, false, PHONE);
        assertEquals(login.getString(R.string.login_psw_failed), MainScreenTest.toastText());
        askCode(login, true, "1381234567");
        assertEquals(login.getString(R.string.phone_wrong), MainScreenTest.toastText());
        // Neither refusal started the verify screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        askCode(login, false, PHONE);
        VerifySmsCodeActivity verify = next(login, ShellVerifySmsCodeActivity.class);
        String code = server.codeSentTo(PHONE);
        // Any code but the sent one will do: 111111 when the server sent 000000, otherwise 000000.
        verify.mSmsCodeEd.setText(code.equals("000000") ? "111111" : "000000");
        waitForAnswer(verify);
        assertEquals(verify.getString(R.string.toast_please_check_input), MainScreenTest.toastText());
        // The box is cleared and no token is stored, so nothing was signed in.
        assertEquals("", verify.mSmsCodeEd.getText().toString());
        assertFalse(verify.isFinishing());
        assertEquals("", MyApplication.getToken());
    }

    @Test
    public void logoutFromTheUserCenterThenTheKnownPhoneSignsInToItsAccount() throws Exception {
        MainActivity home = MainScreenTest.openMain();
        signInByPhone(server, PHONE);
        waitFor(() -> user() != null && user().getNickName() != null);
        // Lets the sign-in's follow-up requests finish, so none answers after the logout.
        settle();
        // Kept to show that the same phone signs back into the same account.
        String id = user().getId();

        Activity settings = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        Touch.tap(settings.findViewById(R.id.account_setting));
        AccountSettingsActivity center = next(settings, ShellUserCenterActivity.class);
        // The logout button opens a confirmation dialog, whose action text confirms it.
        Touch.tap(center.findViewById(R.id.limit_right));
        Touch.tap(((PageActionDialog) ShadowDialog.getLatestDialog()).actionText);
        waitFor(center::isFinishing);
        assertNull(user());
        assertEquals("", MyApplication.getToken());
        assertEquals(View.VISIBLE, home.mLoginTipLayout.getVisibility());

        signInByPhone(server, PHONE);
        waitFor(() -> user() != null);
        assertEquals(id, user().getId());
    }

    @Test
    public void aStoredSessionIsCheckedAtStartAndClearedOnceTheServerNoLongerKnowsIt() throws Exception {
        signInByPhone(server, PHONE);
        // Only the in-memory user is dropped. The stored session stays, so opening the main screen
        // must restore the user from the server.
        MyApplication.setUSERINFO(null);
        MainScreenTest.openMain();
        waitFor(() -> user() != null && PHONE.equals(user().getPhone()));

        // The server restarts without the session: the next start signs the user out.
        server.stop();
        // The new server knows no session, so the check at start fails and clears the user, cookie
        // and token.
        server = new HiNoteServer().start();
        MainActivity home = MainScreenTest.openMain();
        waitFor(() -> user() == null && MyApplication.getCookie().isEmpty());
        assertEquals("", MyApplication.getToken());
        assertEquals(View.VISIBLE, home.mLoginTipLayout.getVisibility());
    }

    /** Foreign build: registers the e-mail from the login screen, which then signs in with it. */
    EmailLoginActivity register(String email) throws Exception {
        // With HiConfig.isForeign set by the caller, the account row opens the e-mail login
        // instead of the phone screen.
        EmailLoginActivity login = (EmailLoginActivity) openLogin(ShellEmailLoginActivity.class);
        Touch.tap(login.findViewById(R.id.email_regisiter));
        EmailRegisterLauncher register = next(login, ShellEmailRegisterActivity.class);
        register.mEmEd.setText(email);
        register.mPwEd.setText(PASSWORD);
        Touch.tap(register.findViewById(R.id.register_btn));
        waitForAnswer(register);
        VerifySmsCodeActivity verify = next(register, ShellVerifySmsCodeActivity.class);
        verify.mSmsCodeEd.setText(server.codeSentTo(email));
        waitFor(verify::isFinishing);
        // The verify result goes to the register screen, which then finishes. Its own result goes
        // to the login screen, which signs in and finishes.
        returnResult(register, verify);
        assertTrue(register.isFinishing());
        returnResult(login, register);
        waitFor(login::isFinishing);
        SPUtil.putLong(SPKey.GET_SMS_TIME, 0L);
        return login;
    }

    /** E-mail login screen: agreement, address and password, then login. */
    static void emailLogin(EmailLoginActivity login, String email, String password) throws InterruptedException {
        // Reads isAgree first because tapping the box toggles it.
        if (!login.isAgree) {
            Touch.tap(login.findViewById(R.id.btn_agree));
        }
        login.mEmEd.setText(email);
        login.mPwEd.setText(password);
        Touch.tap(login.findViewById(R.id.email_login_btn));
        waitForAnswer(login);
    }

    @Test
    public void emailRegisterSignsInAndTheMainScreenShowsTheUser() throws Exception {
        HiConfig.isForeign = true;
        MainScreenTest.openMain();
        register(EMAIL);
        waitFor(() -> user() != null && user().getNickName() != null);
        assertEquals(EMAIL, user().getEmail());
        assertEquals("Demo Pad", user().getNickName());
    }

    @Test
    public void emailRefusesATakenAddressAWrongCodeAndAWrongPassword() throws Exception {
        HiConfig.isForeign = true;
        register(EMAIL);
        // With the cookie emptied, the account row opens the e-mail login again.
        MyApplication.setCOOKIE("");
        EmailLoginActivity login = (EmailLoginActivity) openLogin(ShellEmailLoginActivity.class);
        Touch.tap(login.findViewById(R.id.email_regisiter));
        EmailRegisterLauncher register = next(login, ShellEmailRegisterActivity.class);
        register.mEmEd.setText(EMAIL);
        register.mPwEd.setText(PASSWORD);
        Touch.tap(register.findViewById(R.id.register_btn));
        waitForAnswer(register);
        // Registering an address that is already taken is refused with a toast.
        assertEquals(register.getString(R.string.account_already_exsits), MainScreenTest.toastText());

        // A new address gets as far as the verify screen, where a wrong code keeps it open.
        register.mEmEd.setText("bob@mail.example");
        Touch.tap(register.findViewById(R.id.register_btn));
        waitForAnswer(register);
        VerifySmsCodeActivity verify = next(register, ShellVerifySmsCodeActivity.class);
        verify.mSmsCodeEd.setText(server.codeSentTo("bob@mail.example").equals("000000") ? "111111" : "000000");
        waitForAnswer(verify);
        assertEquals(verify.getString(R.string.reg_hint_verify_code_error), MainScreenTest.toastText());
        assertFalse(verify.isFinishing());

        // One character more than PASSWORD.
        emailLogin(login, EMAIL, "abc123456");
        assertEquals(login.getString(R.string.error_user_name_password), MainScreenTest.toastText());
        assertFalse(login.isFinishing());
        // The failed login stored no cookie.
        assertEquals("", MyApplication.getCookie());
    }

    @Test
    public void forgottenPasswordIsResetByTheEmailedCode() throws Exception {
        HiConfig.isForeign = true;
        register(EMAIL);
        MyApplication.setCOOKIE("");
        EmailLoginActivity login = (EmailLoginActivity) openLogin(ShellEmailLoginActivity.class);
        Touch.tap(login.findViewById(R.id.tv_forget_pwd));
        ForgetPwdActivity forget = next(login, ShellForgetPwdActivity.class);
        forget.mEmEd.setText("bob@mail.example");
        Touch.tap(forget.findViewById(R.id.send_code_btn));
        waitForAnswer(forget);
        // An address with no account is refused before any code is sent.
        assertEquals(forget.getString(R.string.e_mail_disabled), MainScreenTest.toastText());

        forget.mEmEd.setText(EMAIL);
        Touch.tap(forget.findViewById(R.id.send_code_btn));
        waitForAnswer(forget);
        VerifySmsCodeActivity verify = next(forget, ShellVerifySmsCodeActivity.class);
        String code = server.codeSentTo(EMAIL);
        verify.mSmsCodeEd.setText(code.equals("000000") ? "111111" : "000000");
        waitForAnswer(verify);
        assertEquals(verify.getString(R.string.reg_hint_verify_code_error), MainScreenTest.toastText());
        verify.mSmsCodeEd.setText(code);
        waitFor(verify::isFinishing);
        // The verified result makes the forgot-password screen open the reset screen.
        returnResult(forget, verify);

        ResetPasswordActivity reset = next(forget, ShellEmailResetPwdActivity.class);
        reset.mPwd1Ed.setText("xyz98765");
        reset.mPwd2Ed.setText("xyz98765");
        Touch.tap(reset.findViewById(R.id.resetBtn));
        waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.text_modify_pwd_success), MainScreenTest.toastText());
        // The reset result closes the forgot-password screen.
        returnResult(forget, reset);
        assertTrue(forget.isFinishing());

        emailLogin(login, EMAIL, PASSWORD);
        // The old password is refused after the reset, and only the new one signs in.
        assertEquals(login.getString(R.string.error_user_name_password), MainScreenTest.toastText());
        emailLogin(login, EMAIL, "xyz98765");
        assertTrue(login.isFinishing());
        assertFalse(MyApplication.getCookie().isEmpty());
    }
}
