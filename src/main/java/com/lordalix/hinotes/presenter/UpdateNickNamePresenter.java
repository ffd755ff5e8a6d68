/*
 * Sends a nickname change for the logged-in user to the server, showing a progress dialog while
 * the request is pending. On success it updates the local user, stores it application-wide, tells
 * the view and posts an event; on failure it reports the server message or a generic service
 * error.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.view.UpdateNickNameView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class UpdateNickNamePresenter extends BasePresenter<UpdateNickNameView> {
    public UpdateNickNamePresenter(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * Builds four multipart form fields: the token, the user id as text, the phone number as the
     * user name, and the new nickname as the description.
     */
    public void setDefUserInfo(UserInfo userInfo, String nickName){
        String token = MyApplication.getToken();
        RequestBody _token = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), userInfo.getId() + "");
        RequestBody userName= RequestBody.create(MediaType.parse("multipart/form-data"), userInfo.getPhone());
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), nickName);
        view.showProgressDialog(context.getString( R.string.updating_info));
        addDisposable(HiNoteNetService.getOwnerApi().setUserInfo(_token,userId,userName,description),new BaseObserver<ONetResult>(){
            @Override
            public void onSuccess(ONetResult result) {
                view.dismissProgressDialog();
                // The local user keeps the old nickname unless the server reports success. Only
                // then is it updated, stored globally and announced with SimpleEvent(7).
                if (result.isSuccess()){
                    userInfo.setNickName(nickName);
                    MyApplication.setUSERINFO(userInfo);
                    view.setUserInfoResult(true,null);
                    EventBus.getDefault().post(new SimpleEvent(7));
                } else {
                    // A refused update passes the server message to the view result and also shows
                    // it as a toast.
                    view.setUserInfoResult(false,result.getMsg());
                    view.showToast(result.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {
                view.setUserInfoResult(false,context.getString(R.string.service_error));
                view.dismissProgressDialog();
            }
        });
    }
}
