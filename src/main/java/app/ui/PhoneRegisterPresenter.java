/*
 * Holds no state of its own. It shows the sending dialog through the inherited view, then passes
 * the request and an ActionObserver carrying the phone and purpose to subscribe.
 */
package app.ui;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.netbeen.RequestSmsCodeBeen;
import com.lordalix.hinotes.util.net.HiNoteNetService;

/**
 * Presenter of the phone registration screen: asks the server to send a registration SMS code.
 */
public class PhoneRegisterPresenter extends BasePresenter2 {
    public PhoneRegisterPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Sends a "register" code to the phone. On success ActionObserver (step 1) calls
     * RegisterView.getMsmSuccess(phone, "register"); either way the progress dialog is closed.
     */
    public void getSmsCode(String phone) {
        // Shown before the request is made, so the dialog covers the whole round trip.
        view.showProgressDialog(activity.getString(R.string.sms_code_sending));
        subscribe(HiNoteNetService.getLordalixAPI().sendPhoneVerificationCode(new RequestSmsCodeBeen(phone, "register")),
                new ActionObserver(this, phone, "register", 1));
    }
}
