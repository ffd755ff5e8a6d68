/*
 * Routes the outcome of one network request to a UI presenter, choosing the behavior by the step
 * number fixed at construction. Steps 0 and 1 handle a request for a registration code by email or
 * by phone, step 2 passes a device response to a callback and on success chains a getDevice
 * request, and every other step applies a nickname change. Both onSuccess and error cast target,
 * value1 and value2 according to step, so the constructor's arguments must match the step or a
 * ClassCastException follows.
 */
package app.ui;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public final class ActionObserver extends BaseObserver {
    /**
     * Chooses the branch in both onSuccess and error: 0, 1 and 2 have their own cases and any
     * other value falls to the nickname default.
     */
    public final int step;
    public final BasePresenter2 target;
    /**
     * Its type depends on step: a String passed on as the first argument in steps 0 and 1, a
     * DeviceCallback in step 2, and the new nickname in the default branch.
     */
    public final Object value1;
    /**
     * A String in steps 0 and 1, the UserInfo whose id is sent in step 2, and the UserInfo that
     * receives the nickname in the default branch.
     */
    public final Object value2;

    /**
     * Step 0 expects an EmailRegisterPresenter and two Strings, step 1 a PhoneRegisterPresenter
     * and two Strings, and step 2 a NoteHomePresenter, a DeviceCallback and a UserInfo. Any other
     * step takes the nickname branches.
     */
    public ActionObserver(BasePresenter2 basePresenter2, Object obj, Object obj2, int i) {
        this.step = i;
        this.target = basePresenter2;
        this.value1 = obj;
        this.value2 = obj2;
    }

    @Override // com.lordalix.hinotes.util.net.BaseObserver
    public final void onSuccess(Object obj) {
        switch (this.step) {
            case 0:
                BaseForeignBeen baseForeignBeen = (BaseForeignBeen) obj;
                EmailRegisterPresenter registerPresenter = (EmailRegisterPresenter) this.target;
                if (baseForeignBeen.isSuccess()) {
                    // The request time is stored under GET_SMS_TIME before the verification screen
                    // opens, tagged "registerEmail" as its mode.
                    SPUtil.putLong(SPKey.GET_SMS_TIME, System.currentTimeMillis());
                    SmsCodeNavigator.startVerifySmsCodeActivity(registerPresenter.activity, (String) this.value1, (String) this.value2, "registerEmail");
                } else if (baseForeignBeen.getCode().equals("ACCOUNT_ALREADY_EXIST")) {
                    registerPresenter.view.showToast(registerPresenter.activity.getString(R.string.account_already_registered));
                } else {
                    registerPresenter.view.showToast(baseForeignBeen.getMessage());
                }
                // Reached after every branch above, so the progress dialog closes whatever the
                // result.
                registerPresenter.view.dismissProgressDialog();
                return;
            case 1:
                NetResult netResult = (NetResult) obj;
                PhoneRegisterPresenter actionCallback = (PhoneRegisterPresenter) this.target;
                if (netResult.isSuccess()) {
                    ((RegisterView) actionCallback.view).getMsmSuccess((String) this.value1, (String) this.value2);
                } else {
                    actionCallback.view.showToast(actionCallback.activity.getString(R.string.getting_security_code_failed));
                }
                actionCallback.view.dismissProgressDialog();
                return;
            case 2:
                ONetResult oNetResult = (ONetResult) obj;
                UserInfo userInfo = (UserInfo) this.value2;
                ((DeviceCallback) this.value1).onCallBack(oNetResult);
                if (oNetResult.isSuccess()) {
                    String token = MyApplication.getToken();
                    RequestBody requestBodyCreate = RequestBody.create(MediaType.parse("multipart/form-data"), token);
                    // Both parts go as multipart/form-data bodies; the id becomes text by
                    // concatenation, e.g. id 42 is sent as "42".
                    RequestBody requestBodyCreate2 = RequestBody.create(MediaType.parse("multipart/form-data"), "" + userInfo.getId());
                    NoteHomePresenter noteHomePresenter = (NoteHomePresenter) this.target;
                    UserInfo currentUser = MyApplication.getUSERINFO();
                    // The chained request is subscribed through the presenter, and its result goes
                    // to a RequestResultObserver built with the application's current user and
                    // code 3.
                    noteHomePresenter.subscribe(HiNoteNetService.getOwnerApi().getDevice(requestBodyCreate2, requestBodyCreate), new RequestResultObserver(currentUser, 3));
                }
                return;
            default:
                ONetResult oNetResult2 = (ONetResult) obj;
                String str3 = (String) this.value1;
                UserInfo userInfo2 = (UserInfo) this.value2;
                NicknameTarget nicknameTarget = (NicknameTarget) this.target;
                ((UserInfoView) nicknameTarget.view).dismissProgressDialog();
                if (oNetResult2.isSuccess()) {
                    // On success the passed UserInfo takes the new nickname and becomes the
                    // application's user, and only then is event code 7 posted on the default
                    // EventBus.
                    userInfo2.setNickName(str3);
                    MyApplication.setUSERINFO(userInfo2);
                    ((UserInfoView) nicknameTarget.view).setUserInfoResult(true, null);
                    EventPoster.postEvent(7, org.greenrobot.eventbus.EventBus.getDefault());
                    return;
                }
                ((UserInfoView) nicknameTarget.view).setUserInfoResult(false, oNetResult2.getMsg());
                ((UserInfoView) nicknameTarget.view).showToast(oNetResult2.getMsg());
                return;
        }
    }

    @Override // com.lordalix.hinotes.util.net.BaseObserver
    public final void error(Throwable th) {
        // Every step reports the timed-out string; the Throwable itself is never read.
        switch (this.step) {
            case 0:
                EmailRegisterPresenter registerPresenter = (EmailRegisterPresenter) this.target;
                registerPresenter.view.showToast(registerPresenter.activity.getString(R.string.network_connection_timed_out));
                registerPresenter.view.dismissProgressDialog();
                return;
            case 1:
                PhoneRegisterPresenter actionCallback = (PhoneRegisterPresenter) this.target;
                actionCallback.view.showToast(actionCallback.activity.getString(R.string.network_connection_timed_out));
                actionCallback.view.dismissProgressDialog();
                return;
            // Step 2 only shows a toast here, with no dialog to dismiss.
            case 2:
                NoteHomePresenter noteHomePresenter = (NoteHomePresenter) this.target;
                noteHomePresenter.view.showToast(noteHomePresenter.activity.getString(R.string.network_connection_timed_out));
                return;
            default:
                NicknameTarget nicknameTarget = (NicknameTarget) this.target;
                ((UserInfoView) nicknameTarget.view).setUserInfoResult(false, nicknameTarget.activity.getString(R.string.network_connection_timed_out));
                ((UserInfoView) nicknameTarget.view).dismissProgressDialog();
                return;
        }
    }

    /**
     * Fixes step 3, which falls to the default branch; nickName becomes value1 and userInfo
     * value2, matching the casts there.
     */
    public ActionObserver(NicknameTarget nicknameTarget, UserInfo userInfo, String nickName) {
        this.step = 3;
        this.target = nicknameTarget;
        this.value2 = userInfo;
        this.value1 = nickName;
    }
}
