/*
 * Handles network responses for the home presenter, with the behaviour fixed by actionKind at
 * construction. Kinds 0 and 1 handle user info in two result formats, kinds 2 and 3 react to login
 * and session checks, kinds 4 and 5 report SMS code sending, and kind 6 and any other value report
 * SMS verification. On success it updates the global user, token and cookie on MyApplication,
 * posts EventBus events and calls back into the presenter or its MainView. The response must be of
 * the type each kind casts it to.
 */
package app.ui;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.been.netbeen.EmailUser;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.been.netbeen.UserInfos;
import com.lordalix.hinotes.util.net.BaseObserver;

import org.greenrobot.eventbus.EventBus;

public final class RequestObserver extends BaseObserver {
   public final int actionKind;
   public final NoteHomePresenter owner;


   public RequestObserver(NoteHomePresenter presenter, int kind) {
      this.actionKind = kind;
      this.owner = presenter;
   }

   private final void ignoreError(Throwable error) {
   }

   @Override
   public final void error(Throwable error) {
      BasePresenter presenter;
      // Kind 0 only prints the stack trace, kind 1 does nothing, and kinds 2 and 3 just dismiss
      // the dialog. Any other kind also reports a failed verification using the network_error
      // string.
      switch(this.actionKind) {
      case 0:
         error.printStackTrace();
         return;
      case 1:
         return;
      case 2:
      case 3:
         ((MainView)this.owner.view).dismissProgressDialog();
         return;
      default:
         presenter = this.owner;
         ((MainView)presenter.view).dismissProgressDialog();
         ((MainView)presenter.view).verSmsResult(false, presenter.activity.getString(R.string.network_error));
         return;
      }
   }

   @Override
   public final void onSuccess(Object response) {
      BasePresenter presenter;
      switch(this.actionKind) {
      case 0:
         BaseForeignBeen userBeen = (BaseForeignBeen)response;
         // Success with data builds a UserInfo from the EmailUser id and email, asks the presenter
         // for details, stores the user globally and posts event 7. Success with null data does
         // nothing.
         if(userBeen.isSuccess()) {
            if(userBeen.getData() != null) {
               UserInfo userInfo = new UserInfo();
               userInfo.setEmail(((EmailUser)userBeen.getData()).getEmail());
               userInfo.setPhone(((EmailUser)userBeen.getData()).getEmail());
               userInfo.setId(((EmailUser)userBeen.getData()).getId());
               this.owner.fetchUserDetail(userInfo);
               MyApplication.setUSERINFO(userInfo);
               EventPoster.post(7, EventBus.getDefault());
            }
         } else if(userBeen.getCode().equals("ACCOUNT_NOT_LOGIN")) {
            // Session state is cleared only while the stored cookie is non-empty. Event 5 is
            // posted in both cases.
            if(!MyApplication.getCookie().equals("")) {
               MyApplication.setUSERINFO((UserInfo)null);
               MyApplication.setTOKEN("");
               MyApplication.setCOOKIE("");
               EventBus.getDefault().post(new SimpleEvent(5));
               MyApplication.getInstance().getDeviceManager().clearAllDevice();
               if(((MainView)this.owner.view).getBinder() != null) {
                  ((MainView)this.owner.view).getBinder().clearDevices();
               }
            }

            EventPoster.post(5, EventBus.getDefault());
         }
         break;
      case 1:
         NetResult userResult = (NetResult)response;
         if(userResult.isSuccess()) {
            // Only the first user of a non-empty list is used. Null data or an empty list leaves
            // everything unchanged.
            if(userResult.getData() != null && ((UserInfos)userResult.getData()).getUserInfo() != null && ((UserInfos)userResult.getData()).getUserInfo().size() > 0) {
               this.owner.fetchUserDetail(((UserInfos)userResult.getData()).getUserInfo().get(0));
               MyApplication.setUSERINFO(((UserInfos)userResult.getData()).getUserInfo().get(0));
               EventPoster.post(7, EventBus.getDefault());
            }
         } else if(userResult.getErrorCode() == 1003) {
            MyApplication.clearLogCache();
            EventPoster.post(5, EventBus.getDefault());
         }
         break;
      case 2:
         ONetResult loginResult = (ONetResult)response;
         if(loginResult.isSuccess()) {
            this.owner.loadUserInfo();
         } else {
            ((MainView)this.owner.view).showToast(loginResult.getMsg());
         }
         break;
      case 3:
         NetResult checkResult = (NetResult)response;
         // Error code 9999 counts as success and reloads the user info. Any other failure logs
         // out: it clears the user, token and cookie, posts event 5, and clears devices on the
         // manager and on the binder when one exists.
         if(checkResult.isSuccess() || checkResult.getErrorCode() == 9999) {
            this.owner.loadUserInfo();
         } else {
            MyApplication.setUSERINFO((UserInfo)null);
            MyApplication.setTOKEN("");
            MyApplication.setCOOKIE("");
            EventBus.getDefault().post(new SimpleEvent(5));
            MyApplication.getInstance().getDeviceManager().clearAllDevice();
            if(((MainView)this.owner.view).getBinder() != null) {
               ((MainView)this.owner.view).getBinder().clearDevices();
            }
         }
         break;
      case 4:
         BaseForeignBeen sendBeen = (BaseForeignBeen)response;
         // The dialog is dismissed first and a toast shows only on failure. The view then always
         // receives the result and the message.
         presenter = this.owner;
         ((MainView)presenter.view).dismissProgressDialog();
         if(!sendBeen.isSuccess()) {
            ((MainView)presenter.view).showToast(sendBeen.getMessage());
         }

         ((MainView)presenter.view).sendNoteSmsCodeResult(sendBeen.isSuccess(), sendBeen.getMessage());
         break;
      case 5:
         NetResult sendResult = (NetResult)response;
         presenter = this.owner;
         ((MainView)presenter.view).dismissProgressDialog();
         if(!sendResult.isSuccess()) {
            ((MainView)presenter.view).showToast(sendResult.getMessage());
         }

         ((MainView)presenter.view).sendNoteSmsCodeResult(sendResult.isSuccess(), sendResult.getMessage());
         break;
      case 6:
         // Verification passes the success flag and message straight to verSmsResult. The default
         // branch does the same for the NetResult format.
         BaseForeignBeen verifyBeen = (BaseForeignBeen)response;
         presenter = this.owner;
         ((MainView)presenter.view).dismissProgressDialog();
         verifyBeen.isSuccess();
         ((MainView)presenter.view).verSmsResult(verifyBeen.isSuccess(), verifyBeen.getMessage());
         break;
      default:
         NetResult verifyResult = (NetResult)response;
         presenter = this.owner;
         ((MainView)presenter.view).dismissProgressDialog();
         verifyResult.isSuccess();
         ((MainView)presenter.view).verSmsResult(verifyResult.isSuccess(), verifyResult.getMessage());
      }

   }
}
