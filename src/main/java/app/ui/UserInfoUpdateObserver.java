/*
 * Handles the response to a user-info update made through a NoteHomePresenter, then chains the
 * next request on that same presenter. A successful result stores the returned nickname and
 * requests the device. Result code 1 or 3005 re-submits the user info built from the constructor
 * values, and any other result is ignored.
 */
package app.ui;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.been.netbeen.OwnerUser;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public final class UserInfoUpdateObserver extends BaseObserver {
    public final UserInfo userInfo;
    /**
     * Phone and deviceType go unchanged into the getDevice call, while nickname is used only on
     * the re-submit path.
     */
    public final RequestBody phone;
    public final RequestBody deviceType;
    public final String nickname;
    public final NoteHomePresenter presenter;

    public UserInfoUpdateObserver(NoteHomePresenter presenter, UserInfo userInfo, RequestBody phone, RequestBody deviceType, String nickname) {
        this.presenter = presenter;
        this.userInfo = userInfo;
        this.phone = phone;
        this.deviceType = deviceType;
        this.nickname = nickname;
    }

    @Override
    public void error(Throwable e) {
        // Failures are only printed; no event is posted and no retry is made.
        e.printStackTrace();
    }

    @Override
    public void onSuccess(Object o) {
        // The cast assumes the subscribed call emits an ONetResult; any other type throws
        // ClassCastException.
        ONetResult oNetResult = (ONetResult) o;
        if (oNetResult.isSuccess()) {
            userInfo.setNickName(((OwnerUser) oNetResult.getData()).getNickname());
            // The user is stored before event 7 is posted, so code reacting to that event can read
            // the new nickname.
            MyApplication.setUSERINFO(userInfo);
            EventPoster.post(7, EventBus.getDefault());
            presenter.subscribe(
                    HiNoteNetService.getOwnerApi().getDevice(deviceType, phone)
                    , new RequestResultObserver(userInfo, 3));
        } else if (oNetResult.getCode() == 1 || oNetResult.getCode() == 3005) {
            // Each field is sent as a multipart/form-data body, and the device name is a fixed
            // string.
            RequestBody nickname = RequestBody.create(MediaType.parse("multipart/form-data"), this.nickname);
            RequestBody unionId = RequestBody.create(MediaType.parse("multipart/form-data"), userInfo.getId() + "");
            RequestBody mobile = RequestBody.create(MediaType.parse("multipart/form-data"), userInfo.getPhone());
            RequestBody deviceName = RequestBody.create(MediaType.parse("multipart/form-data"), "Demo Pad");

            presenter.subscribe(
                    HiNoteNetService.getOwnerApi().setUserInfo(nickname, unionId, mobile, deviceName)
                    , new RequestObserver(presenter, 2));
        }
    }
}
