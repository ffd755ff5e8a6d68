/*
 * Presenter behind the main notes screen. It drives the Bluetooth pen through the view's binder:
 * it reads the pen's stored page range, pulls each page's packets, re-requests missing ones and
 * hands complete pages to a background import thread. It also calls the web APIs for user, login,
 * MAC and hardware-version checks, parses scanned pen codes, and creates and updates notes in the
 * local database. Most methods cast view to MainView, and results go to callback or observer
 * objects built with this presenter.
 */
package app.ui;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BluetoothPackageData;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PenWidthConfig;
import com.lordalix.hinotes.been.ScanDeviceBeen;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.util.TutorCreator;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.net.HiNoteNetService;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NoteHomePresenter extends BasePresenter2 {
    public ArrayList packageList;
    /**
     * Offset subtracted from page indices in the sync progress display; the local startPage in
     * refreshDeviceInfo does not change it.
     */
    public int startPage = 0;
    public final FutureTracker serviceConnection = new FutureTracker();

    public NoteHomePresenter(BaseActivity activity) {
        super(activity);

        // The tutorial note is fetched only until IS_CREATE_TUTOR is set; once it is, construction
        // goes straight to downloadOperateTutor.
        if (!SPUtil.getBoolean(SPKey.IS_CREATE_TUTOR, false)) {
            TutorCreator tutorCreator = new TutorCreator();
            DriveTransferCallback downloadCallback = new DriveTransferCallback(this, 0);

            // Chinese locales get the Chinese tutorial, all others the English one
            if (this.activity.getString(R.string.language).equals("zh") || this.activity.getString(R.string.language).equals("zh-r")) {
                String url = Utils.appendTwo(new StringBuilder(), HiConfig.OWNER_URL, "upload/course/tutor_cn.zip");
                tutorCreator.downLoadZipFile((MainActivity) this.activity, url, this.activity.getString(R.string.tutor_note), downloadCallback);
            } else {
                String url = Utils.appendTwo(new StringBuilder(), HiConfig.OWNER_URL, "upload/course/tutor_en.zip");
                tutorCreator.downLoadZipFile((MainActivity) this.activity, url, this.activity.getString(R.string.tutor_note), downloadCallback);
            }
        } else {
            downloadOperateTutor();
        }
    }

    /**
     * Shows progress as (index + 1 - startPage) of (index + total - startPage), e.g. startPage 0,
     * index 4 and total 3 give 5 of 7, then asks the pen for the data at index;
     * PenWidthSendCallback carries the width config and page details on to the packet step.
     */
    public final void startPackageSync(int index, int total, int pageIndex, NoteInfo info) {
        ((MainView) view).setSynProgress(index + 1 - startPage, index + total - startPage);
        Gson gson = new Gson();
        // The stored pen-width JSON defaults to a serialized fresh PenWidthConfig, so an unset
        // preference still parses to the default widths.
        PenWidthConfig config = gson.fromJson(SPUtil.getString(SPKey.PEN_WIDTH_CONFIG, gson.toJson(new PenWidthConfig())), PenWidthConfig.class);

        PenWidthSendCallback widthCallback = new PenWidthSendCallback(NoteHomePresenter.this, index, total, info, config, pageIndex);
        ((MainView) view).getBinder().getPageData(index, widthCallback);
    }

    /**
     * Asks the pen for its offline page range (start, end, capacity) and hands it to the view.
     * Waiting pages are offered for sync; with autoShow false an empty pen is reported, and with
     * autoShow true a nearly full pen (40 or more pages waiting, starting at page 10 or below)
     * gets the low memory warning.
     */
    public final void refreshDeviceInfo(boolean autoShow) {
        if (view == null || ((MainView) view).getBinder() == null) {
            return;
        }
        ((MainView) view).getBinder().getRom(new BtCallback(143) {
            @Override
            public void callback(Object result, boolean isSuccess) {
                // Failures, results that are not an int[] and a view detached before the reply are
                // all ignored.
                if (!isSuccess || !(result instanceof int[]) || view == null) {
                    return;
                }
                int[] array = (int[]) result;
                // This local shadows the startPage field, which stays unchanged.
                int startPage = array[0];
                int endPage = array[1];
                int count = array[2];
                int offlineDataCount = endPage - startPage;
                ((MainView) view).getDeviceMemory(startPage, endPage);
                // Example: start 5 and end 50 give 45 waiting pages, so the sync dialog shows, and
                // with autoShow the low memory warning follows because 45 >= 40 and 5 <= 10.
                if (offlineDataCount > 0) {
                    ((MainView) view).showSynDialog(offlineDataCount, count);
                } else if (!autoShow) {
                    view.showToast(activity.getString(R.string.can_not_find_offline_data));
                }
                if (autoShow && offlineDataCount >= 40 && startPage <= 10) {
                    view.showLowMemoryDialog(10);
                }
            }
        });
    }

    /**
     * Needs a non-null view and binder, because it calls getRom without the checks
     * refreshDeviceInfo makes; BluetoothCallbackHandler handles the reply.
     */
    public final void fetchDeviceInfo() {
        BluetoothCallbackHandler callback = new BluetoothCallbackHandler(NoteHomePresenter.this, 0);
        ((MainView) view).getBinder().getRom(callback);
    }

    public final void downloadOperateTutor() {
        // Runs only until IS_CREATE_OPERATE is set, and uses the same zh / zh-r language test as
        // the constructor.
        if (!SPUtil.getBoolean(SPKey.IS_CREATE_OPERATE, false)) {
            TutorCreator tutorCreator = new TutorCreator();

            DeviceCallback syncCallback = new DeviceCallback(25, false);
            if (activity.getString(R.string.language).equals("zh") || activity.getString(R.string.language).equals("zh-r")) {
                String url = Utils.appendTwo(new StringBuilder(), HiConfig.OWNER_URL, "upload/course/operate_cn.zip");
                tutorCreator.downLoadZipFile((MainActivity) activity, url, activity.getString(R.string.operate_note), syncCallback);
            } else {
                String url = Utils.appendTwo(new StringBuilder(), HiConfig.OWNER_URL, "upload/course/operate_en.zip");
                tutorCreator.downLoadZipFile((MainActivity) activity, url, activity.getString(R.string.operate_note), syncCallback);
            }
        }
    }

    public final void clearDevices() {
        if (view != null && ((MainView) view).getBinder() != null) {
            ((MainView) view).getBinder().clearRequest(new BtResetCallback(140, 1));
        }
    }

    /**
     * Packets are numbered from 1, so slot currentIndex must hold packet currentIndex + 1. A match
     * recurses to the next slot with requestCount reset; a gap or a short list asks the pen to
     * resend that packet through PacketSendCallback, which carries the retry state. Once all total
     * packets are confirmed, the page is imported with density * 10 as its scale. Example: total 3
     * with packets [1, 2, 4] passes slots 0 and 1 and then requests packet 3.
     */
    public final void sendPackageSequentially(int currentIndex, int total, ArrayList list, int pageIndex, int width, NoteInfo info, float density, int retryCount, int requestCount) {
        // Logs only when currentIndex lies inside the list, so get() cannot go out of range.
        if (list.size() > 0 && currentIndex < list.size()) {
            LogUtil.d("补包", StringBuilderUtil.buildWithInt(currentIndex, "当前包数：", "     当前排序包的包数：")
                    .append(((BluetoothPackageData) list.get(currentIndex)).getPackageNum()).append("  总包数：")
                    .append(total).toString());
        }

        if (currentIndex < list.size() && ((BluetoothPackageData) list.get(currentIndex)).getPackageNum() == currentIndex + 1) {
            int nextIndex = currentIndex + 1;
            if (nextIndex < total) {
                sendPackageSequentially(nextIndex, total, list, pageIndex, width, info, density, retryCount, 0);
            } else {
                startImportThread(info, list, density * 10.0f, retryCount, pageIndex, width);
            }
        } else {
            // This branch sees currentIndex == total only when the first call already starts
            // there, e.g. total 0 with an empty list, which imports without any resend.
            if (currentIndex != total) {
                PacketSendCallback callback = new PacketSendCallback(this, list, currentIndex, total, pageIndex, width, info, density, retryCount, requestCount);
                ((MainView) view).getBinder().reGetPackageData(pageIndex, currentIndex + 1, callback);
            } else {
                startImportThread(info, list, 10.0f * density, retryCount, pageIndex, width);
            }
        }
    }

    /**
     * Runs BluetoothImportTask on a new thread so the import stays off the calling thread; the
     * point size comes from HiBluetoothManager.POINT_SIZE.
     */
    public final void startImportThread(NoteInfo info, ArrayList data, float scale, int retryCount, int pageIndex, int width) {
        String logMessage = "导入成功接收到的逻辑页码:" + pageIndex;
        LogUtil.d("debugble", logMessage);

        int pointSize = HiBluetoothManager.POINT_SIZE;
        BluetoothImportTask importTask = new BluetoothImportTask(NoteHomePresenter.this, pointSize, info, data, scale, retryCount, pageIndex, width);
        new Thread(importTask).start();
    }

    public final void queryMacMobile(int retryCount, String macAddress) {
        // No request is sent without a login token; the token and the MAC go out as multipart form
        // parts, and the observer gets retryCount and the MAC.
        String cookie = MyApplication.getToken();
        if (cookie.equals("")) {
            return;
        }
        RequestBody cookieBody = RequestBody.create(MediaType.parse("multipart/form-data"), cookie);
        RequestBody macBody = RequestBody.create(MediaType.parse("multipart/form-data"), macAddress);

        subscribe(HiNoteNetService.getOwnerApi().getMacMobile(cookieBody, macBody), new MobileCheckObserver(NoteHomePresenter.this, retryCount, macAddress));
    }

    /**
     * Sends even when the token is empty; the user id goes out as its decimal string, and the
     * observer receives both bodies and the token.
     */
    public final void fetchUserDetail(UserInfo userInfo) {
        String cookie = MyApplication.getToken();

        RequestBody cookieBody = RequestBody.create(MediaType.parse("multipart/form-data"), cookie);
        RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), "" + userInfo.getId());

        subscribe(HiNoteNetService.getOwnerApi().getUser(idBody, cookieBody), new UserInfoUpdateObserver(NoteHomePresenter.this, userInfo, cookieBody, idBody, cookie));
    }

    public final void loadUserInfo() {
        // isForeign selects both the API and the RequestObserver mode: 0 for foreign, 1
        // otherwise.
        if (HiConfig.isForeign) {
            subscribe(HiNoteNetService.getForeignApi().getUserInfo(), new RequestObserver(NoteHomePresenter.this, 0));
        } else {
            subscribe(HiNoteNetService.getLordalixAPI().getUserInfo(), new RequestObserver(NoteHomePresenter.this, 1));
        }
    }

    /**
     * Reads a pen's code: JSON {"Device_Name", "MAC_Address"}, "Device Name:" / "MAC Address:"
     * lines, or a bare MAC address. A MAC address that is not six hex pairs is given as "".
     */
    public ScanDeviceBeen decodeScanCodeToDevice(String code) {
        ScanDeviceBeen scanDeviceBeen = null;
        code = code.trim();
        Gson gson = new Gson();
        try {
            // First stage, JSON: a syntax error falls through to the next stage with a null bean,
            // and any other Throwable returns null at once.
            scanDeviceBeen = gson.fromJson(code, ScanDeviceBeen.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            return scanDeviceBeen;
        }

        try {
            if (scanDeviceBeen == null) {
                ScanDeviceBeen scanDeviceBeen1 = new ScanDeviceBeen();
                String[] scanString = code.split("\n");
                for (String scanLine : scanString) {
                    // A limit of 2 keeps the colons inside the value, so "MAC Address:
                    // AA:BB:CC:DD:EE:FF" keeps the whole address; dashes in it become colons, and
                    // the Device Name value is not trimmed.
                    String[] lineArray = scanLine.split(":", 2);
                    if (lineArray != null && lineArray.length > 1) {
                        if (lineArray[0].equals("Device Name")) {
                            scanDeviceBeen1.setDevice_Name(lineArray[1]);
                        }
                        if (lineArray[0].equals("MAC Address")) {
                            scanDeviceBeen1.setMAC_Address(lineArray[1].replace("-", ":").trim());
                        }
                    }
                }
                // Both lines are needed; if either is missing the bean stays null and the next
                // stage runs.
                if (scanDeviceBeen1.getDevice_Name() != null && scanDeviceBeen1.getMAC_Address() != null) {
                    scanDeviceBeen = scanDeviceBeen1;
                }
            }
        } catch (Throwable throwable) {
            return scanDeviceBeen;
        }

        try {
            if (scanDeviceBeen == null) {
                // Third stage: the parts between colons are tried as hex and the loop stops at the
                // first that fails, but the bean below is built either way, with an empty name and
                // the whole code as its MAC.
                String[] strings = code.split(":");
                for (String triplet : strings) {
                    try {
                        Integer.decode("0x" + triplet);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                scanDeviceBeen = new ScanDeviceBeen();
                scanDeviceBeen.setDevice_Name("");
                scanDeviceBeen.setMAC_Address(code);
            }
        } catch (Throwable throwable) {
            return scanDeviceBeen;
        }
        try {
            if (scanDeviceBeen == null) {
                scanDeviceBeen = new ScanDeviceBeen();
                scanDeviceBeen.setDevice_Name("");
                // The pattern takes six hex pairs joined by '/', whitespace, ':' or '-', e.g.
                // AA:BB:CC:DD:EE:FF or AA-BB-CC-DD-EE-FF, and mixed separators pass too;
                // AABBCCDDEEFF fails.
                if (code.matches("^([0-9a-fA-F]{2})(([/\\s:-][0-9a-fA-F]{2}){5})$")) {
                    scanDeviceBeen.setMAC_Address(code);
                } else {
                    scanDeviceBeen.setMAC_Address("");
                }
            } else {
                if (scanDeviceBeen.getMAC_Address() != null) {
                    if (!scanDeviceBeen.getMAC_Address().matches("^([0-9a-fA-F]{2})(([/\\s:-][0-9a-fA-F]{2}){5})$")) {
                        scanDeviceBeen.setMAC_Address("");
                    }
                }
            }
        } catch (Throwable throwable) {
        }
        return scanDeviceBeen;
    }

    public final void checkHardwareVersion(String version, boolean forced) {
        // The last six characters are read as a decimal version, e.g. HW-123456 gives 123456;
        // shorter strings are ignored, and non-digits in those six characters throw
        // NumberFormatException.
        if (version.length() < 6) {
            return;
        }

        int versionCode = Integer.parseInt(version.substring(version.length() - 6, version.length()));
        subscribe(HiNoteNetService.getOwnerApi().getHardwareVersion(), new HardwareUpdateObserver(NoteHomePresenter.this, versionCode, forced));
    }

    public final void setSyncEnabled(boolean enabled) {
        // Reads the pen's page range first; SyncStateCallback receives the reply together with the
        // enabled flag.
        SyncStateCallback callback = new SyncStateCallback(NoteHomePresenter.this, enabled);
        ((MainView) view).getBinder().getRom(callback);
    }

    public static void updateDatabaseInfo(NDInfo info) {
        // Dispatches on the runtime type: notes and directories each go to their own update call,
        // while null or any other NDInfo type is ignored.
        if (info instanceof NoteInfo) {
            MyApplication.getInstance().getDatabaseUtil().updateNote((NoteInfo) info, false, true);
        } else if (info instanceof DirInfo) {
            MyApplication.getInstance().getDatabaseUtil().updateDirInfo((DirInfo) info);
        }
    }

    public final NoteInfo createNote2(int coverResId, int type, String title) {
        String coverPath = "";
        // the default cover resource is not written to a file
        if (coverResId != R.drawable.page_blank) {
            // Other covers are copied to a cache file named with the current time in milliseconds,
            // and the note stores that file's absolute path.
            coverPath = CacheUtil.drawableToFile(activity, coverResId, "note_cover_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        }

        int orientation = SPUtil.getInt(SPKey.DEFAULT_PAGE_SIZE, 1);

        // An empty title gets a random description, a title already in use gets one from
        // getRandomDesc(title), and any other title is used as given.
        if (title.equals("")) {
            String randomDesc = MyApplication.getInstance().getDatabaseUtil().getRandomDesc();
            return MyApplication.getInstance().getDatabaseUtil().createNote(randomDesc, coverPath, type, orientation);
        }

        boolean exists = MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(title);
        if (exists) {
            String randomDesc = MyApplication.getInstance().getDatabaseUtil().getRandomDesc(title);
            return MyApplication.getInstance().getDatabaseUtil().createNote(randomDesc, coverPath, type, orientation);
        }

        return MyApplication.getInstance().getDatabaseUtil().createNote(title, coverPath, type, orientation);
    }

    @Override
    public final void onStart() {
        // ErrorDialog opens whenever error.txt exists in the external cache dir at start.
        File errorFile = new File(MyApplication.getInstance().getExternalCacheDir() + "/error.txt");
        if (errorFile.exists()) {
            new ErrorDialog(activity).show();
        }

        // Foreign builds load user info if either the token or the cookie is set. Other builds
        // need both: if either is missing, saved devices are cleared and the pen is disconnected;
        // with both set, the login status is checked with observer mode 3.
        if (HiConfig.isForeign) {
            if (!MyApplication.getToken().equals("") || !MyApplication.getCookie().equals("")) {
                loadUserInfo();
            }
        } else if (MyApplication.getCookie().equals("") || MyApplication.getToken().equals("")) {
            MyApplication.getInstance().getDeviceManager().clearAllDevice();
            if (((MainView) view).getBinder() != null) {
                ((MainView) view).getBinder().disconnect();
            }
        } else {
            subscribe(HiNoteNetService.getLordalixAPI().checkLoginStatus(), new RequestObserver(NoteHomePresenter.this, 3));
        }
    }
}
