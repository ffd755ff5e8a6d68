/*
 * Turns a finished code entry into a server request. The kind chosen at construction decides how
 * owner is cast, and the owner's type, phone number and the build flag decide which call is made.
 * A progress dialog is shown first, and an observer is handed to the owner's presenter to receive
 * the reply.
 */
package app.ui;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.been.netbeen.Login;
import com.lordalix.hinotes.been.netbeen.Register;
import com.lordalix.hinotes.been.netbeen.VerifyCode;
import com.lordalix.hinotes.been.netbeen.VerifyNewCode;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.widget.itf.OnInputListener;

/**
 * Sends the finished code of a code-entry screen. Kind 0: owner is a PhoneBindRequest (old or new
 * phone check); kind 1: owner is a VerifySmsCodeActivity (register, login, e-mail register or
 * password reset).
 */
public final class VerifyInputListener extends OnInputListener {
    public final Object owner;
    public final int kind;

    public VerifyInputListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onInputFinished(String code) {
        // Only kind 0 takes the phone-binding path; every other kind, not only 1, casts owner to
        // VerifySmsCodeActivity.
        switch (this.kind) {
            case 0: {
                PhoneBindRequest activity = (PhoneBindRequest) this.owner;
                ThemedDialog presenter = activity.presenter;
                // A type that matches neither constant shows no dialog and sends nothing.
                if (activity.type == ChangeBondPhoneActivity.VERIFY_TYPE_OLD_PHONE) {
                    activity.showProgressDialog(activity.getString(R.string.verifying));
                    // Each request passes its own number to its observer, 0 for the old phone and
                    // 1 for the new one.
                    presenter.subscribe(HiNoteNetService.getLordalixAPI().verifyOldPhoneCode(new VerifyCode(code)),
                            new SmsCodeObserver(presenter, 0));
                } else if (activity.type == ChangeBondPhoneActivity.VERIFY_TYPE_NEW_PHONE) {
                    activity.showProgressDialog(activity.getString(R.string.verifying));
                    presenter.subscribe(HiNoteNetService.getLordalixAPI().verifyNewPhoneCode(new VerifyNewCode(activity.phoneNum, code)),
                            new SmsCodeObserver(presenter, 1));
                }
                return;
            }
            default: {
                VerifySmsCodeActivity activity = (VerifySmsCodeActivity) this.owner;
                LayoutAdapter presenter = activity.presenter;
                String phone = activity.phoneNum;
                // type is compared with equals, so it must not be null here.
                String type = activity.type;
                // In foreign builds only "forgetPwd" and "registerEmail" act on the code.
                if (HiConfig.isForeign) {
                    // In a foreign build, any other type does nothing, not even show a dialog.
                    if (type.equals("forgetPwd")) {
                        activity.showProgressDialog(activity.getString(R.string.verifying));
                        presenter.subscribe(HiNoteNetService.getForeignApi().verifyForgetPwdCode(phone, code),
                                new ResultObserver(presenter, 6));
                    } else if (type.equals("registerEmail")) {
                        activity.showProgressDialog(activity.getString(R.string.registering));
                        presenter.subscribe(HiNoteNetService.getForeignApi().register("app_note", phone, activity.pwd, code),
                                new ResultObserver(presenter, 5));
                    }
                } else {
                    // The dialog is shown before the branch, so both register and login display
                    // the logging-in text; any type other than "register" is sent as a login.
                    activity.showProgressDialog(activity.getString(R.string.logingin));
                    if (type.equals("register")) {
                        presenter.subscribe(HiNoteNetService.getLordalixAPI().register(new Register(phone, code)),
                                new ResultObserver(presenter, 0));
                    } else {
                        presenter.subscribe(HiNoteNetService.getLordalixAPI().login(new Login(phone, code)),
                                new ResultObserver(presenter, 1));
                    }
                }
                return;
            }
        }
    }
}
