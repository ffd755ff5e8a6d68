/*
 * Maps drawing-tablet hardware keys to app actions. configureTablet scans the input devices,
 * matches their names against a fixed list of known tablet name fragments, and stores a per-model
 * key layout in the shared deviceConfig.device. handleMenuAction then asks that layout to turn a
 * key code into an action index and runs the action that fits the current dialog, popup or
 * activity. configureTablet must run first: while device is null every key resolves to -1 and
 * nothing is handled.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.view.InputDevice;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;

import java.util.ArrayList;

public abstract class TabletHelper {

    /**
     * Shared mutable holder: names holds the match fragments and device the layout chosen by
     * configureTablet, read on every handleMenuAction call.
     */
    public static final ActionCallback deviceConfig = new ActionCallback(18, false);

    static {
        // List order is match order: configureTablet tries these fragments in sequence and stops
        // at the first one contained in a device name.
        deviceConfig.names = new ArrayList();
        deviceConfig.names.add("LORDALIX Lordalix Tablet_Q630M");
        deviceConfig.names.add("LORDALIX Lordalix Tablet_G930L");
        deviceConfig.names.add("LORDALIX Lordalix Tablet_H641P");
        deviceConfig.names.add("LORDALIX Lordalix Tablet_RTE-100");
        deviceConfig.names.add("LORDALIX Lordalix Tablet_RTS-300");
        deviceConfig.names.add("LORDALIX Lordalix Tablet Pad");
        deviceConfig.names.add("LORDALIX Lordalix Tablet_HS64");
        deviceConfig.names.add("LORDALIX Lordalix Tablet_H580X");
        deviceConfig.names.add("LORDALIX Lordalix Tablet_HS611");
        deviceConfig.names.add("LORDALIX Lordalix Tablet_H610X");
        deviceConfig.names.add("GAOMON Gaomon Tablet_S630");
        deviceConfig.names.add("GAOMON Gaomon Tablet_ S830");
        deviceConfig.names.add("GAOMON Gaomon Tablet_M1230");
        deviceConfig.names.add("GAOMON Gaomon Tablet_M10KPRO");
        deviceConfig.names.add("GAOMON GAOMON Tablet_WH851");
        deviceConfig.names.add("GAOMON Gaomon Tablet_M8");
        deviceConfig.names.add("WH851-203");
    }

    /**
     * Picks the hot key layout of the first connected input device whose name matches a known tablet.
     */
    public static void configureTablet(BaseActivity activity) {
        // Device ids come from the InputManager at call time, so devices attached later are not
        // seen until this runs again.
        InputManager inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
        for (int deviceId : inputManager.getInputDeviceIds()) {
            InputDevice device = inputManager.getInputDevice(deviceId);
            // Ids whose device can no longer be looked up, and devices reporting no name, are
            // skipped.
            if (device == null)
                continue;
            String deviceName = device.getName();
            if (deviceName == null)
                continue;
            LogUtil.log("deviceName", deviceName);
            for (String name : deviceConfig.names) {
                // Matching is by substring, so a longer device name that contains a fragment still
                // matches it.
                if (deviceName.contains(name)) {
                    // Arrow cases never fall through; every listed fragment has its own case, so
                    // default is reached only if a name is added to the list without a case.
                    switch (name) {
                        case "LORDALIX Lordalix Tablet_Q630M" -> deviceConfig.device = new DeviceCallback(20, false);
                        case "LORDALIX Lordalix Tablet_G930L" -> deviceConfig.device = new DeviceCallback(16, false);
                        case "LORDALIX Lordalix Tablet_H641P" -> deviceConfig.device = new ArrayProvider(18);
                        case "LORDALIX Lordalix Tablet_RTE-100" -> deviceConfig.device = new ArrayProvider(21);
                        case "LORDALIX Lordalix Tablet_RTS-300" -> deviceConfig.device = new DeviceCallback(21, false);
                        case "LORDALIX Lordalix Tablet Pad" -> deviceConfig.device = new ArrayProvider(20);
                        case "LORDALIX Lordalix Tablet_HS64" -> deviceConfig.device = new ArrayProvider(19);
                        case "LORDALIX Lordalix Tablet_H580X" -> deviceConfig.device = new ArrayProvider(17);
                        case "LORDALIX Lordalix Tablet_HS611" -> deviceConfig.device = new DeviceCallback(18, false);
                        case "LORDALIX Lordalix Tablet_H610X" -> deviceConfig.device = new DeviceCallback(17, false);
                        case "GAOMON Gaomon Tablet_S630" -> deviceConfig.device = new ArrayProvider(22);
                        case "GAOMON Gaomon Tablet_ S830" -> deviceConfig.device = new DeviceCallback(22, false);
                        case "GAOMON Gaomon Tablet_M1230" -> deviceConfig.device = new DeviceCallback(19, false);
                        case "WH851-203" -> {
                            // The four fragments handled by TabletConfig get their layout index
                            // passed in and enabled switched off before the config is published.
                            TabletConfig config = new TabletConfig(3);
                            config.enabled = false;
                            deviceConfig.device = config;
                        }
                        case "GAOMON Gaomon Tablet_M8" -> {
                            TabletConfig config = new TabletConfig(1);
                            config.enabled = false;
                            deviceConfig.device = config;
                        }
                        case "GAOMON Gaomon Tablet_M10KPRO" -> {
                            TabletConfig config = new TabletConfig(0);
                            config.enabled = false;
                            deviceConfig.device = config;
                        }
                        case "GAOMON GAOMON Tablet_WH851" -> {
                            TabletConfig config = new TabletConfig(2);
                            config.enabled = false;
                            deviceConfig.device = config;
                        }
                        default -> deviceConfig.device = null;
                    }
                    // The analytics event is sent only when a layout was set.
                    if (deviceConfig.device != null) {
                        Analytics.logEvent("hot_key_device", deviceConfig.device.getName());
                    }
                    // Returns at the first matching device, so later devices are not examined;
                    // with no match, device keeps its previous value.
                    return;
                }
            }
        }
    }

    /**
     * Returns true when the key triggered an action; the index comes from
     * deviceConfig.device.resolveIndex, or is -1 without a layout, which matches no case.
     */
    public static boolean handleMenuAction(int keyCode, Object context) {
        if (context instanceof ProgressDialog progress) {
            // Dialogs owned by a MainActivity route index 2 to a cover picker's image click and 4
            // to folder creation, each only for that dialog subtype; any other index goes on to
            // the general dialog switch below.
            if (progress.activity != null && progress.activity instanceof MainActivity) {
                switch (deviceConfig.device != null ? deviceConfig.device.resolveIndex(progress.activity, keyCode) : -1) {
                    case 2 -> {
                        if (context instanceof CoverPickerDialog) {
                            CoverPickerDialog dialog = (CoverPickerDialog) context;
                            if (dialog.pageBinder != null)
                                dialog.pageBinder.onClick(dialog.getDecorView2().findViewById(R.id.img));
                            // True is returned even when pageBinder is null and no click happens.
                            return true;
                        }
                    }
                    case 4 -> {
                        if (context instanceof CreateDirDialog) {
                            ((MainActivity) ((CreateDirDialog) context).activity).createDir();
                            return true;
                        }
                    }
                }
            }
            // The index is resolved again here; 1 dismisses the dialog but returns false.
            switch (deviceConfig.device != null ? deviceConfig.device.resolveIndex(progress.activity, keyCode) : -1) {
                case 1 -> {
                    progress.dismiss();
                    return false;
                }
            }
        } else if (context instanceof BaseActivity) {
            // Indices 2 to 6 cast the context to MainActivity and 7–11, 15, 16, 19, 20 and 22–25
            // to NoteEditActivity2, so an index for the wrong screen throws ClassCastException; 1,
            // 12–14, 17, 18 and 21 work from any BaseActivity.
            switch (deviceConfig.device != null ? deviceConfig.device.resolveIndex((BaseActivity) context, keyCode) : -1) {
                case 1 -> {
                    ((BaseActivity) context).onBackPressed();
                    return true;
                }
                case 2 -> {
                    ((MainActivity) context).showCreateNoteMenu();
                    return true;
                }
                case 3 -> {
                    ((MainActivity) context).pickPdfFileToImp();
                    return true;
                }
                case 4 -> {
                    ((MainActivity) context).showCreateDirMenu();
                    return true;
                }
                case 5 -> {
                    SearchActivity.startSearchActivity(((MainActivity) context), ((MainActivity) context).findViewById(R.id.search));
                    return true;
                }
                case 6 -> {
                    // Opens the user center when user info is present, otherwise the login screen.
                    if (MyApplication.getUSERINFO() != null) {
                        AccountSettingsActivity.startUserCenterActivity(((MainActivity) context));
                    } else {
                        PhoneRegisterActivity.startLoginActivity(((MainActivity) context));
                    }
                    return true;
                }
                case 7 -> {
                    ((NoteEditActivity2) context).onClick(((NoteEditActivity2) context).findViewById(R.id.btn_pen));
                    return true;
                }
                case 8 -> {
                    ((NoteEditActivity2) context).onClick(((NoteEditActivity2) context).findViewById(R.id.btn_eraser));
                    return true;
                }
                case 9 -> {
                    ((NoteEditActivity2) context).onClick(((NoteEditActivity2) context).findViewById(R.id.btn_hand));
                    return true;
                }
                case 10 -> {
                    ((NoteEditActivity2) context).onClick(((NoteEditActivity2) context).findViewById(R.id.btn_select));
                    return true;
                }
                case 11 -> {
                    ((NoteEditActivity2) context).onClick(((NoteEditActivity2) context).findViewById(R.id.btn_pointer));
                    return true;
                }
                case 12 -> {
                    // Starts a home-category launcher intent from the dispatcher's last item,
                    // moving the app to the home screen.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    MultiRoleDispatcher.getInstance().getLastItem().startActivity(intent);
                    // new Handler() binds to the calling thread's Looper, so this path needs a
                    // thread that has one, such as the main thread; the task runs 500 ms later.
                    new Handler().postDelayed(new BackgroundTask2(2), 500);
                    return true;
                }
                case 13 -> {
                    PageSettingActivity.startSettingPageActivityForResult((BaseActivity) context);
                    return true;
                }
                case 14 -> {
                    RecycleBinActivity.startRcyActivity((Context) context);
                    return true;
                }
                case 15 -> {
                    ((NoteEditActivity2) context).onClick(((NoteEditActivity2) context).findViewById(R.id.btn_media));
                    return true;
                }
                case 16 -> {
                    ((NoteEditActivity2) context).onClick(((NoteEditActivity2) context).findViewById(R.id.btn_add_img));
                    return true;
                }
                case 17 -> {
                    FeedbackActivity.startFeedbackActivity((Context) context);
                    return true;
                }
                case 18 -> {
                    TutorActivity.startTutorActivity((Context) context);
                    return true;
                }
                case 19 -> {
                    ((NoteEditActivity2) context).onClick(((NoteEditActivity2) context).findViewById(R.id.show));
                    return true;
                }
                case 20 -> {
                    ((NoteEditActivity2) context).showPageBgSelectDialog();
                    return true;
                }
                case 21 -> {
                    AboutActivity2.startSettingActivity((Context) context);
                    return true;
                }
                case 22 -> {
                    ((NoteEditActivity2) context).onClick(((NoteEditActivity2) context).findViewById(R.id.btn_bf));
                    return true;
                }
                case 23 -> {
                    ((NoteEditActivity2) context).onClick(((NoteEditActivity2) context).findViewById(R.id.btn_annotation));
                    return true;
                }
                case 24 -> {
                    ((NoteEditActivity2) context).getActionPreView().showMenu();
                    return true;
                }
                case 25 -> {
                    ((NoteEditActivity2) context).onClick(((NoteEditActivity2) context).findViewById(R.id.btn_clear_paga));
                    return true;
                }
            }
        } else if (context instanceof ActivityPopupWindow) {
            ((ActivityPopupWindow) context).dismiss();
        }
        // Popup windows are dismissed on any key without resolving an index, and, as with
        // unmatched indices, false is returned.
        return false;
    }
}
