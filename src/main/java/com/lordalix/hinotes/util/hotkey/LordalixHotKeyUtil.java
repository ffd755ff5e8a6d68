/*
 * Turns raw key codes into app actions and runs them on the UI object that received the key. The
 * shared static hotkeyTransform does the mapping. initHotKeyListener offers it each attached input
 * device name, and onKeyDow asks it for an action code before calling into the dialog, activity or
 * popup window it was given. home leaves the app for the launcher, then closes every tracked
 * activity after a delay.
 */
package com.lordalix.hinotes.util.hotkey;

import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.view.InputDevice;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.FeedbackActivity;
import com.lordalix.hinotes.activity.LoginActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.activity.NoteEditActivity;
import com.lordalix.hinotes.activity.RcyActivity;
import com.lordalix.hinotes.activity.SearchActivity;
import com.lordalix.hinotes.activity.SettingActivity;
import com.lordalix.hinotes.activity.SettingPageActivity;
import com.lordalix.hinotes.activity.TutorActivity;
import com.lordalix.hinotes.activity.UserCenterActivity;
import com.lordalix.hinotes.dialog.BaseDialog;
import com.lordalix.hinotes.dialog.BasePopupWindow;
import com.lordalix.hinotes.dialog.CreateDirDialog;
import com.lordalix.hinotes.dialog.CreateNoteMenu;
import com.lordalix.hinotes.util.ActivityManager;
import com.lordalix.hinotes.util.LogUtil;

public class LordalixHotKeyUtil {
    /**
     * Action codes compared against hotkeyTransform.transformCode results. All 25 values are
     * distinct, and each has a case in the activity branch of onKeyDow; any other code falls
     * through to return false.
     */
    public static final int KEY_BACK=1;
    public static final int KEY_CREATE_NOTE_MENU=2;
    public static final int KEY_PDF_IMP=3;
    public static final int KEY_CREATE_DIR_MENU=4;
    public static final int KEY_SEARCH=5;
    public static final int KEY_USER_CENTER=6;
    public static final int KEY_PEN=7;
    public static final int KEY_ERASER=8;
    public static final int KEY_LASSO=9;
    public static final int KEY_TEXT=10;
    public static final int KEY_PHOTO=11;
    public static final int KEY_HOME=12;
    public static final int KEY_PAGE_SELECT=13;
    public static final int KEY_RCY=14;
    public static final int KEY_NEXT_PAGE=15;
    public static final int KEY_PAGE_MANAGE=16;
    public static final int KEY_FEEDBACK=17;
    public static final int KEY_TUTOR=18;
    public static final int KEY_PREVIOUS=19;
    public static final int KEY_CHANGE_PAGE=20;
    public static final int KEY_SETTING=21;
    public static final int KEY_RECORD=22;
    public static final int KEY_COLOR_PICKER=23;
    public static final int KEY_EDIT_ACTION=24;
    public static final int KEY_NEXT=25;
    /**
     * One instance serves initHotKeyListener and every onKeyDow call. It is public and non-final,
     * so reassigning it changes the mapping for all callers at once.
     */
    public static HotkeyTransform hotkeyTransform=new HotkeyTransform();

    /**
     * Reads every input device id from the system InputManager, logs each readable name and offers
     * it to hotkeyTransform.isAdapter. It returns at the first accepted name, so later devices go
     * unchecked. Nothing is returned, so any effect of a match is left to hotkeyTransform.
     */
    public static void initHotKeyListener(BaseActivity activity) {
        InputManager im = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
        int[] inputDeviceIds = im.getInputDeviceIds();
        for (int id : inputDeviceIds) {
            InputDevice device = im.getInputDevice(id);
            // A device id with no InputDevice, or a device without a name, is skipped rather than
            // passed to isAdapter.
            if (device != null) {
                String deviceName = device.getName();
                if (deviceName != null) {
                    LogUtil.e("deviceName",deviceName);
                    if(hotkeyTransform.isAdapter(deviceName)){
                        return;
                    }
                }
            }
        }
    }
    /**
     * Tests the receiver as BaseDialog, then BaseActivity, then BasePopupWindow. It returns true
     * only when a dialog shortcut or an activity action ran. A dialog closed by KEY_BACK, a popup
     * closed by any key, an unmatched code or another receiver type all yield false.
     */
    public static boolean onKeyDow(Object object,int keyCode ){
        if(object instanceof BaseDialog){
            BaseDialog dialog= (BaseDialog) object;
            // Dialog shortcuts apply only when the host is a MainActivity; any other host, null
            // included, goes straight to the back-key check.
            if(dialog.getActivity()!=null && dialog.getActivity() instanceof MainActivity){
                switch (hotkeyTransform.transformCode(dialog.getActivity(),keyCode)){
                    // For example, a key mapped to KEY_CREATE_NOTE_MENU calls ok() only if this
                    // dialog is a CreateNoteMenu; on a CreateDirDialog it breaks out instead.
                    case KEY_CREATE_NOTE_MENU:
                        if(object instanceof CreateNoteMenu){
                            ((CreateNoteMenu) object).ok();
                            return true;
                        }else {
                            // break leaves only the switch, so control continues to the KEY_BACK
                            // check below.
                            break;
                        }
                    case KEY_CREATE_DIR_MENU:
                        if (object instanceof CreateDirDialog){
                            // createDir runs on the host activity, which the check above already
                            // proved is a MainActivity.
                            MainActivity activity=(MainActivity) ((CreateDirDialog) object).getActivity();
                            activity.createDir();
                            return true;
                        }else {
                            break;
                        }

                }
            }
            // transformCode is asked a second time with the same host and key. The dialog is
            // dismissed on KEY_BACK, but the method still returns false.
            if(hotkeyTransform.transformCode(dialog.getActivity(),keyCode)==KEY_BACK){
                dialog.dismiss();
            }
        }
        else if(object instanceof BaseActivity){
            BaseActivity activity= (BaseActivity) object;
            // Most cases below cast to MainActivity or NoteEditActivity without an instanceof
            // check, so each code must only arrive while the matching activity receives keys.
            // KEY_PEN reaching a MainActivity would throw ClassCastException.
            switch (hotkeyTransform.transformCode(activity,keyCode)){
                case KEY_BACK:
                   activity.onBackPressed();
                    return true;
                case KEY_CREATE_NOTE_MENU:
                    MainActivity activity1= (MainActivity) object;
                    activity1.showCreateNoteMenu();
                    return true;
                case KEY_CREATE_DIR_MENU:
                    MainActivity activity2= (MainActivity) object;
                    activity2.showCreateDirMenu();
                    return true;
                case KEY_PDF_IMP:
                    MainActivity activity3= (MainActivity) object;
                    activity3.pickPdfFileToImp();
                    return true;
                case KEY_USER_CENTER:
                    // A non-null user info opens the user center; null sends the user to login
                    // instead.
                    if(MyApplication.getUSERINFO()!=null){
                        UserCenterActivity.startUserCenterActivity(((MainActivity) object));
                    }else {
                        LoginActivity.startLoginActivity(((MainActivity) object));
                    }
                    return true;
                case KEY_SEARCH:
                    MainActivity activity4= (MainActivity) object;
                    SearchActivity.startSearchActivity(activity4,activity4.findViewById(R.id.search_btn));
                    return true;
                case KEY_RCY:
                    // These four launches cast only to Context, so they need no particular
                    // activity subclass.
                    RcyActivity.startRcyActivity((Context) object);
                    return true;
                case KEY_TUTOR:
                    TutorActivity.startTutorActivity((Context) object);
                    return true;
                case KEY_FEEDBACK:
                    FeedbackActivity.startFeedbackActivity((Context) object);
                    return true;
                case KEY_SETTING:
                    SettingActivity.startSettingActivity((Context) object);
                    return true;
                case KEY_PEN:
                    NoteEditActivity activity5= (NoteEditActivity) object;
                    // Tool keys call the editor's own onClick with the matching view, so a key
                    // follows the same handling as a click on that view. A view missing from the
                    // layout reaches onClick as null.
                    activity5.onClick(activity5.findViewById(R.id.btn_pen));
                    return true;
                case KEY_ERASER:
                    NoteEditActivity activity6= (NoteEditActivity) object;
                    activity6.onClick(activity6.findViewById(R.id.btn_eraser));
                    return true;
                case KEY_LASSO:
                    NoteEditActivity activity7= (NoteEditActivity) object;
                    activity7.onClick(activity7.findViewById(R.id.btn_lasso));
                    return true;
                case KEY_TEXT:
                    NoteEditActivity activity8= (NoteEditActivity) object;
                    activity8.onClick(activity8.findViewById(R.id.btn_text));
                    return true;
                case KEY_PHOTO:
                    NoteEditActivity activity9= (NoteEditActivity) object;
                    activity9.onClick(activity9.findViewById(R.id.btn_photo));
                    return true;
                case KEY_EDIT_ACTION:
                    NoteEditActivity activity10= (NoteEditActivity) object;
                    // Unlike the other editor keys, this one opens the action preview menu
                    // directly instead of going through onClick.
                    activity10.getActionPreView().showMenu();
                    return true;
                case KEY_RECORD:
                    NoteEditActivity activity11= (NoteEditActivity) object;
                    activity11.onClick(activity11.findViewById(R.id.record_btn));
                    return true;
                case KEY_NEXT:
                    NoteEditActivity activity12= (NoteEditActivity) object;
                    activity12.onClick(activity12.findViewById(R.id.next_btn));
                    return true;
                case KEY_PREVIOUS:
                    NoteEditActivity activity13= (NoteEditActivity) object;
                    activity13.onClick(activity13.findViewById(R.id.previous_btn));
                    return true;
                case KEY_PAGE_MANAGE:
                    NoteEditActivity activity14= (NoteEditActivity) object;
                    activity14.onClick(activity14.findViewById(R.id.btn_page_manage));
                    return true;
                case KEY_PAGE_SELECT:
                    BaseActivity activity15= (BaseActivity) object;
                    SettingPageActivity.startSettingPageActivityForResult(activity15);
                    return true;
                case KEY_COLOR_PICKER:
                    NoteEditActivity activity16= (NoteEditActivity) object;
                    activity16.onClick(activity16.findViewById(R.id.btn_color_picker));
                    return true;
                case KEY_NEXT_PAGE:
                    NoteEditActivity activity17= (NoteEditActivity) object;
                    activity17.onClick(activity17.findViewById(R.id.next_page_btn));
                    return true;
                case KEY_HOME:
                    // home() ignores the receiver and works from ActivityManager's current
                    // activity.
                    home();
                    return true;
                case KEY_CHANGE_PAGE:
                    NoteEditActivity activity18= (NoteEditActivity) object;
                    activity18.showPageBgSelectDialog();
                    return true;
            }
        }else if(object instanceof BasePopupWindow){
            ((BasePopupWindow) object).dismiss();
        }
        return false;
    }
    /**
     * Starts the launcher with an ACTION_MAIN/CATEGORY_HOME intent, with FLAG_ACTIVITY_NEW_TASK
     * placing it in its own task. 500 ms later it finishes every activity ActivityManager tracks.
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread.
     */
    public static void home() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityManager.getInstance().getCurrentActivity().startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               ActivityManager.getInstance().finishAllActivity();
            }
        },500);
    }

}
