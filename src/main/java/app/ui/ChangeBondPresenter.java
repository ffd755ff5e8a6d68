/*
 * Requests SMS verification codes for rebinding a phone through the network service and routes
 * each reply to the hosting view. Both methods follow the same path: show a progress dialog and
 * subscribe to the request. On success or error they close the dialog and call the matching
 * SmsResultView method with a flag and a message, which is empty when the send succeeded. The view
 * and context come from BasePresenter. The view must implement SmsResultView, because every result
 * is delivered through a cast.
 */
package app.ui;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.VerifyPhone;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;

/**
 * Presenter for changing the bound phone: sends SMS codes to the old and to the new number and
 * reports the results to the SmsResultView. The progress dialog is closed on every path; a
 * failure carries a localized message, which the view shows.
 */
public class ChangeBondPresenter extends BasePresenter {

    public ChangeBondPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * For the old number, any reply that is not a success maps to one generic text; there are no
     * per-code messages here.
     */
    public void sendChangBondOldSms(String phone) {
        view.showProgressDialog(context.getString(R.string.sms_code_sending));
        subscribe(HiNoteNetService.getLordalixAPI().sendOldPhoneSms(new VerifyPhone(phone)),
                new BaseObserver<NetResult>() {
                    @Override
                    public void onSuccess(NetResult netResult) {
                        // The view may be gone by the time the reply arrives; then the result is
                        // dropped, and the dialog is not touched either.
                        if (view == null) {
                            return;
                        }
                        view.dismissProgressDialog();
                        // A reply that is not a success is told apart from a transport error.
                        if (netResult.isSuccess()) {
                            ((SmsResultView) view).sendOldSmsResult(true, "");
                        } else {
                            ((SmsResultView) view).sendOldSmsResult(false, context.getString(R.string.send_sms_fail_tip));
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        if (view == null) {
                            return;
                        }
                        // Failures reported through error get service_error, which differs from
                        // the send-failure text used for a rejected reply.
                        view.dismissProgressDialog();
                        ((SmsResultView) view).sendOldSmsResult(false, context.getString(R.string.service_error));
                    }
                });
    }

    /**
     * Known server error codes get their own text: 1013 the number is taken, 2000 the number is
     * invalid; any other failure falls back to send_sms_fail_tip.
     */
    public void sendChangBondNewSms(String phone) {
        view.showProgressDialog(context.getString(R.string.sms_code_sending));
        subscribe(HiNoteNetService.getLordalixAPI().sendNewPhoneGetSms(new VerifyPhone(phone)),
                new BaseObserver<NetResult>() {
                    @Override
                    public void onSuccess(NetResult netResult) {
                        if (view == null) {
                            return;
                        }
                        // Closed first on every outcome, so the dialog never stays open after the
                        // request has finished.
                        view.dismissProgressDialog();
                        SmsResultView smsView = (SmsResultView) view;
                        if (netResult.isSuccess()) {
                            smsView.sendNewSmsResult(true, "");
                        } else if (netResult.getErrorCode() == 1013) {
                            smsView.sendNewSmsResult(false, context.getString(R.string.phone_is_registered));
                        } else if (netResult.getErrorCode() == 2000) {
                            smsView.sendNewSmsResult(false, context.getString(R.string.avalid_phone_number_tip));
                        } else {
                            smsView.sendNewSmsResult(false, context.getString(R.string.send_sms_fail_tip));
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        if (view == null) {
                            return;
                        }
                        view.dismissProgressDialog();
                        ((SmsResultView) view).sendNewSmsResult(false, context.getString(R.string.service_error));
                    }
                });
    }
}
