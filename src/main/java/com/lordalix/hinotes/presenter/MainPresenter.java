/*
 * Runs the main notebook screen. It keeps notes and folders in the local database, pulls offline
 * handwriting pages from a connected pen over Bluetooth, packs notes for sharing, and makes the
 * account, device-binding, firmware and cloud-drive requests. Database work calls MyApplication's
 * database helper directly. Network calls are registered through addDisposable and report back to
 * the MainView. Pen sync is a chain of asynchronous callbacks: synData starts synPage, which
 * fetches one page, fills missing packets in verifyPackageData, parses the page in importPageData,
 * deletes it from the pen and then calls synPage for the next page. Login state is the token,
 * cookie and user info held by MyApplication, which several methods read and clear.
 */
package com.lordalix.hinotes.presenter;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.BluetoothPackageData;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.DriveProgress;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.OfflineDataBeen;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PenWidthConfig;
import com.lordalix.hinotes.been.ScanDeviceBeen;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.been.netbeen.CheckLogin;
import com.lordalix.hinotes.been.netbeen.EmailUser;
import com.lordalix.hinotes.been.netbeen.HardwareVersion;
import com.lordalix.hinotes.been.netbeen.MacMobile;
import com.lordalix.hinotes.been.netbeen.NetDevice;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.NoteCheckCode;
import com.lordalix.hinotes.been.netbeen.NoteSendCode;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.been.netbeen.OwnerUser;
import com.lordalix.hinotes.been.netbeen.UserInfos;
import com.lordalix.hinotes.dialog.ErrorDialog;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.LogUtil;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.SingleThreadExecutor;
import com.lordalix.hinotes.util.TutorCreator;
import com.lordalix.hinotes.util.bluetooth.BluetoothUtil;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.lordalix.hinotes.util.bluetooth.OTAUtils;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.DeletePageUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.cache.ZipUtil;
import com.lordalix.hinotes.util.graffiti.PathUtil;
import com.lordalix.hinotes.util.graffiti.PdfUtils;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.view.MainView;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends BasePresenter<MainView> {

    /**
     * Log tag. Only shareJPG uses it, when it logs decoded bitmap widths.
     */
    final String TAG = "MainPresenter";

    /**
     * Runs the three sharing jobs (PDF, native package, JPG) off the UI thread. All three clear
     * and refill the same share temp directory, and all three go through this one executor.
     */
    SingleThreadExecutor mSingleThreadExecutor = new SingleThreadExecutor();

    /**
     * Holds the device page numbers whose pen copy was deleted after a successful import. synData
     * replaces it with a fresh list at the start of each run.
     */
    List<Integer> mSynPages;

    /**
     * The first device page index of the current sync run. synPage subtracts it from the page
     * being fetched to turn that page into a 1-based progress position.
     */
    int mCurrentPage = 0;

    /**
     * Builds the tutorial notebook and then the operation notebook, one after the other. The
     * operation download starts only from the tutorial callback or when the tutorial flag is
     * already set, so the two downloads never run at the same time.
     */
    public MainPresenter(BaseActivity context) {
        super(context);
        // The flag is saved only after a download reports non-null data. A failed or interrupted
        // download is therefore retried the next time a presenter is created.
        if (!SPUtil.getBoolean(SPKey.IS_CREATE_TUTOR, false)) {
            TutorCreator tutorCreator = new TutorCreator();
            OnDataCallBack callBack = new OnDataCallBack() {
                @Override
                public void onCallBack(Object data) {
                    // A null result means the tutorial was not created. In that case the flag
                    // stays false and the operation notebook is not attempted in this session.
                    if (data != null) {
                        SPUtil.putBoolean(SPKey.IS_CREATE_TUTOR, true);
                        downloadOperate();
                    }
                }
            };
            // The locale is read from the R.string.language resource. Chinese archives are chosen
            // only when it is exactly "zh" or "zh-r"; every other value falls back to the English
            // archive.
            if (context.getString(R.string.language).equals("zh") || context.getString(R.string.language).equals("zh-r")) {
                //创建中文
                tutorCreator.downLoadZipFile((MainActivity)context,HiConfig.OWNER_URL+"upload/course/tutor_cn.zip", context.getString(R.string.handbook), callBack);
            } else {
                //创建英文
                tutorCreator.downLoadZipFile((MainActivity)context,HiConfig.OWNER_URL+"upload/course/tutor_en.zip", context.getString(R.string.handbook), callBack);
            }
        } else {
            // The tutorial already exists, so the chain skips straight to the operation notebook.
            downloadOperate();
        }
    }

    /**
     * Downloads the operation-guide notebook the same way as the tutorial. It is a no-op once
     * IS_CREATE_OPERATE is set, so calling it repeatedly is harmless.
     */
    public void downloadOperate() {
        if (!SPUtil.getBoolean(SPKey.IS_CREATE_OPERATE, false)) {
            TutorCreator operateCreator = new TutorCreator();
            OnDataCallBack operateCallBack = new OnDataCallBack() {
                @Override
                public void onCallBack(Object data) {
                    // The flag is set only on non-null data, so a failed download leaves it false
                    // and is retried on the next call.
                    if (data != null) {
                        SPUtil.putBoolean(SPKey.IS_CREATE_OPERATE, true);
                    }
                }
            };
            if (context.getString(R.string.language).equals("zh") || context.getString(R.string.language).equals("zh-r")) {
                //创建中文
                operateCreator.downLoadZipFile((MainActivity)context,HiConfig.OWNER_URL+"upload/course/operate_cn.zip", context.getString(R.string.operate_book), operateCallBack);
            } else {
                // 创建英文
                operateCreator.downLoadZipFile((MainActivity)context,HiConfig.OWNER_URL+"upload/course/operate_en.zip",  context.getString(R.string.operate_book), operateCallBack);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An error.txt in the app's external cache directory triggers the error dialog on every
        // start for as long as the file exists. This method does not delete it.
        File file = new File(MyApplication.getInstance().getExternalCacheDir() + "/error.txt");
        if (file.exists()) {
            new ErrorDialog(context).show();
        }
        // The foreign build fetches the user directly when either a token or a cookie is stored.
        // The other build first validates the session through checkLogin, which needs both values.
        if (HiConfig.isForeign) {
            if (!MyApplication.getToken().equals("") || !MyApplication.getCookie().equals("")) {
                getUserInfoOnNet();
            }
        } else {
            checkLogin();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reads notes straight from the database helper. Status and sortType are passed through
     * unchanged; selectAllNote uses status 2, the value delNote assigns to removed items.
     */
    public List<NoteInfo> selectNoteInfoFromDb(int status, int sortType) {
        return MyApplication.getInstance().getDatabaseUtil().getAllNote(status, sortType);
    }

    public void delNote(NoteInfo noteInfo) {
        MyApplication.getInstance().getDatabaseUtil().delNote(noteInfo);
    }

    /**
     * Creates a note with a name that is not already taken. Any background other than
     * page_bg_white is copied to a timestamped PNG cover file; the white background leaves the
     * cover path empty.
     */
    public NoteInfo createNote(int noteBgID, String noteName, int currentDirID) {
        String coverPath = "";
        // The timestamp in the file name keeps repeated calls from overwriting an earlier note's
        // cover.
        if (noteBgID != R.drawable.page_bg_white) {
            coverPath = CacheUtil.drawableToFile(context, noteBgID, "note_cover_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        }
        NoteInfo noteInfo = null;
        // An empty name gets a generated description. A name that already exists gets a
        // description derived from it through getRandomDesc(noteName). Only a free name is used as
        // typed.
        if (noteName.equals("")) {
            String noteDesc = MyApplication.getInstance().getDatabaseUtil().getRandomDesc();
            noteInfo = MyApplication.getInstance().getDatabaseUtil().createNote(noteDesc, coverPath, currentDirID);
        } else {
            if (MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(noteName)) {
                String noteDesc = MyApplication.getInstance().getDatabaseUtil().getRandomDesc(noteName);
                noteInfo = MyApplication.getInstance().getDatabaseUtil().createNote(noteDesc, coverPath, currentDirID);
            } else {
                noteInfo = MyApplication.getInstance().getDatabaseUtil().createNote(noteName, coverPath, currentDirID);
            }
        }
        return noteInfo;
    }

    /**
     * Returns false and shows a toast when the name is taken under parentId, and true once the
     * folder is created. A name that is blank after trimming is replaced by a generated name for
     * that parent.
     */
    public boolean createDir(String desc, int parentId) {
        if (desc.trim().trim().equals("")) {
            desc = MyApplication.getInstance().getDatabaseUtil().getRandomDirName(parentId);
        }
        // This throwaway DirInfo carries only the parent id, so the duplicate-name check looks
        // inside the target folder.
        DirInfo dirInfo = new DirInfo();
        dirInfo.setParentDirId(parentId);
        if (MyApplication.getInstance().getDatabaseUtil().isExitDirName(desc, dirInfo)) {
            view.showToast(context.getString(R.string.name_been_used_tip));
            return false;
        }
        MyApplication.getInstance().getDatabaseUtil().createDir(desc, parentId);
        return true;
    }

    /**
     * Writes a note or folder back to the database. Notes are saved with the flags (false, true);
     * any other NDInfo subtype is ignored without error.
     */
    public void saveNDInfo(NDInfo ndInfo) {
        if (ndInfo instanceof NoteInfo) {
            MyApplication.getInstance().getDatabaseUtil().updateNote((NoteInfo) ndInfo, false, true);
        } else if (ndInfo instanceof DirInfo) {
            MyApplication.getInstance().getDatabaseUtil().updateDirInfo((DirInfo) ndInfo);
        }
    }

    /**
     * Moves every selected item under cutDestinationDirID and saves it, then refreshes the view
     * once at the end. Only folders are checked for name clashes; notes keep their names.
     */
    public void moveNDIntoDir(List<MainNoteBeen> selectList, int cutDestinationDirID) {
        for (MainNoteBeen mainNoteBeen : selectList) {
            if (mainNoteBeen.getNdInfo() instanceof DirInfo) {
                DirInfo dirInfo = (DirInfo) mainNoteBeen.getNdInfo();
                mainNoteBeen.getNdInfo().setParentDirId(cutDestinationDirID);
                // Appends "(1)" until the name is free in the destination. For example "Work"
                // becomes "Work(1)" and, if that is also taken, "Work(1)(1)". The parent id is set
                // first so the check runs against the destination.
                while (MyApplication.getInstance().getDatabaseUtil().isExitDirName(dirInfo.getName(), dirInfo)) {
                    dirInfo.setName(dirInfo.getName() + "(1)");
                }
                saveNDInfo(mainNoteBeen.getNdInfo());
            } else {
                mainNoteBeen.getNdInfo().setParentDirId(cutDestinationDirID);
                saveNDInfo(mainNoteBeen.getNdInfo());
            }
        }
        // The refresh happens once after all items are saved, not once per item.
        view.refreshNote();
    }

    public void recoverInfo(NoteInfo noteInfo) {
        DeletePageUtil.recoverPage(context, noteInfo);
    }

    /**
     * Soft-deletes infoList by setting status 2 and a delete time, and records each item's current
     * parent as its target dir id. The second list is detached from its folder (parent -1) with
     * the old parent also recorded, but its status is not changed.
     */
    public void delNote(List<NDInfo> infoList, List<MainNoteBeen> mainNoteBeens2Copy) {
        int defaultSynNoteId = SPUtil.getInt(SPKey.DEFAULT_SYN_NOTE_ID, -1);
        for (NDInfo info : infoList) {
            // Status 2 is the value selectAllNote later queries for.
            info.setStatus(2);
            info.setDeleteTime(System.currentTimeMillis());
            if (info instanceof DirInfo) {
                ((DirInfo) info).getDirData().setTargetDirId(info.getParentDirId());
            } else if (info instanceof NoteInfo) {
                ((NoteInfo) info).getNoteData().setTargetDirId(info.getParentDirId());
                // The cloud drive is told about deleted notes only when a drive object exists.
                // Folders are never sent to it.
                if (MyApplication.getInstance().getDrive() != null)
                    MyApplication.getInstance().getDrive().deleteNote((NoteInfo) info);
            }
            saveNDInfo(info);
            if (info instanceof NoteInfo) {
                // If the deleted note was the default sync note, the stored id is reset to -1 so
                // nothing points at a removed note.
                if (defaultSynNoteId == ((NoteInfo) info).getId()) {
                    SPUtil.putInt(SPKey.DEFAULT_SYN_NOTE_ID, -1);
                }
            }
        }
        // These items only have their parent set to -1; the previous parent is kept in getDirData
        // or getNoteData as the target dir id.
        for (MainNoteBeen mainNoteBeen : mainNoteBeens2Copy) {
            if (mainNoteBeen.getNdInfo() instanceof DirInfo) {
                DirInfo dirInfo = (DirInfo) mainNoteBeen.getNdInfo();
                dirInfo.getDirData().setTargetDirId(dirInfo.getParentDirId());
                dirInfo.setParentDirId(-1);
                saveNDInfo(dirInfo);
            } else if (mainNoteBeen.getNdInfo() instanceof NoteInfo) {
                NoteInfo noteInfo = (NoteInfo) mainNoteBeen.getNdInfo();
                noteInfo.getNoteData().setTargetDirId(noteInfo.getParentDirId());
                noteInfo.setParentDirId(-1);
                saveNDInfo(noteInfo);
            }
        }
    }

    /**
     * Returns notes with status 2, the value delNote sets, in sort order 1.
     */
    public List<NoteInfo> selectAllNote() {
        return MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 1);
    }

    public NoteInfo getNoteInfoById(int noteId) {
        return MyApplication.getInstance().getDatabaseUtil().selectNoteById(noteId);
    }

    public int getAliveNoteCount() {
        return MyApplication.getInstance().getDatabaseUtil().getAliveNoteCount();
    }

    public boolean isExitDesc(String text) {
        return MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(text);
    }

    public String getKeyName(NoteInfo noteInfo) {
        return MyApplication.getInstance().getDatabaseUtil().getKeyName(noteInfo);
    }

    /**
     * Starts a pen sync. It fixes mCurrentPage as the first device page and calls synPage with
     * overPage = start, which is the number of pages to fetch. Example: start 3, end 7 gives
     * mCurrentPage 5 and fetches pages 5, 6 and 7, with three attempts per page.
     */
    public void synData(int start, int end, NoteInfo noteInfo) {
        mCurrentPage = end - start + 1;
        view.setSynProgressDialogShowEnable(true, true);
        mSynPages = new ArrayList<>();
        synPage(end + 1 - start, start, 3, noteInfo);
    }

    /**
     * Fetches one device page. Each stored packet byte array is wrapped as a BluetoothPackageData
     * and kept only if complete. The page is then imported directly or after repair. A null page
     * is requested again while retries remain and the pen is connected.
     */
    public void synPage(int currentPage, int overPage, int retryCount, NoteInfo noteInfo) {
        // Shows progress as (position, total). With mCurrentPage 5, page 5 with overPage 3 gives
        // (1, 3), page 6 with overPage 2 gives (2, 3), and page 7 with overPage 1 gives (3, 3),
        // because the total stays currentPage + overPage - mCurrentPage.
        view.setSynProgress(currentPage + 1 - mCurrentPage, currentPage + overPage - mCurrentPage);
        Gson gson = new Gson();
        // The pen width falls back to a default PenWidthConfig serialized to JSON when nothing is
        // stored. It is multiplied by 10 before parsing, both here and in verifyPackageData.
        PenWidthConfig penWidthConfig = gson.fromJson(SPUtil.getString(SPKey.PEN_WIDTH_CONFIG, gson.toJson(new PenWidthConfig())), PenWidthConfig.class);
        view.getBinder().getPage(currentPage, 0, new BtCallback(134) {
            @Override
            public void callback(Object data, boolean success) {
                OfflineDataBeen offlineDataBeen = (OfflineDataBeen) data;
                // If the count of complete packets equals the sum the pen reports, the page is
                // imported with no further checks. Otherwise the list is sorted, deduplicated and
                // repaired.
                if (offlineDataBeen != null) {
                    //详细的划线数据
                    List<byte[]> byteList = offlineDataBeen.getData();
                    List<BluetoothPackageData> packageDatas = new ArrayList<>();
                    for (byte[] bytes : byteList) {
                        BluetoothPackageData packageData = new BluetoothPackageData(bytes);
                        if (packageData.isComplete()) {
                            packageDatas.add(packageData);
                        }
                    }

                    //获取的当前页的总包数和实际获取到的包数量相同的话，则直接导入PageInfo
                    if (offlineDataBeen.getSumPackage() == packageDatas.size()) {
                        //导入当前页的数据
                        importPageData(noteInfo, packageDatas, penWidthConfig.getCurrentPenWidth() * 10, HiConfig.DEFAULT_SYN_COLOR, currentPage, overPage);
                    } else {
                        //去掉重复包，排序后，判断是否有包缺失
                        Collections.sort(packageDatas);
                        // Walks backwards and drops a packet whose number equals that of the next
                        // one, for example [1,2,2,3] becomes [1,2,3]. This removes only adjacent
                        // equals, so it relies on the sort placing equal numbers together.
                        // Removing at index i does not shift the lower indices still to be
                        // visited.
                        int lastPackNum = -1;
                        for (int i = packageDatas.size() - 1; i >= 0; i--) {
                            BluetoothPackageData packageData = packageDatas.get(i);
                            if (packageData.getPackageNum() == lastPackNum) {
                                packageDatas.remove(i);
                            }
                            lastPackNum = packageData.getPackageNum();
                        }
                        //补包
                        verifyPackageData(0, offlineDataBeen.getSumPackage(), packageDatas, currentPage, overPage, noteInfo, penWidthConfig.getCurrentPenWidth(), HiConfig.DEFAULT_SYN_COLOR, 0);
                    }
                } else {
                    // retryCount starts at 3, so a page is requested at most four times before the
                    // sync is abandoned with a failure toast.
                    if (retryCount > 0 && (HiBluetoothManager.IS_CONNECT)) {
                        synPage(currentPage, overPage, retryCount - 1, noteInfo);
                    } else {
                        view.showToast(context.getResources().getString(R.string.sync_failed));
                        view.setSynProgressDialogShowEnable(false, true);
                    }
                }
            }
        });
    }

    /**
     * Walks the sorted packet list by position and expects position p to hold packet number p+1. A
     * gap is filled by asking the pen for that packet. Example: sum 5 and numbers [1,2,4,5]; at
     * p=2 packet 3 is requested and inserted, giving [1,2,3,4,5], and the walk imports the page
     * after p=4.
     */
    public void verifyPackageData(int currentPosition, int packageSum, List<BluetoothPackageData> packageDatas, int currentPage, int overPage, NoteInfo noteInfo, float currentPenWidth, int color, int retryCount) {
        if (packageDatas.size() > 0 && currentPosition < packageDatas.size()) {
            LogUtil.e("补包", "当前包数：" + currentPosition + "     当前排序包的包数：" + packageDatas.get(currentPosition).getPackageNum() + "  总包数：" + packageSum);
        }
        // A matching packet advances the walk with the retry count reset to 0. When p+1 reaches
        // packageSum, the page is complete and is imported.
        if (currentPosition < packageDatas.size() && packageDatas.get(currentPosition).getPackageNum() == currentPosition + 1) {
            if (currentPosition + 1 < packageSum) {

                verifyPackageData(currentPosition + 1, packageSum, packageDatas, currentPage, overPage, noteInfo, currentPenWidth, color, 0);
            } else {
                //校验完成，导入当前页的数据
                importPageData(noteInfo, packageDatas, currentPenWidth * 10, color, currentPage, overPage);
            }
        } else {
            // The position has reached packageSum without a match at the last slot, and this is
            // treated as complete.
            if (currentPosition == packageSum) {
                //校验完成，导入当前页的数据
                importPageData(noteInfo, packageDatas, currentPenWidth * 10, color, currentPage, overPage);
            } else {
                if (packageDatas.size() > currentPosition) {
                    // A packet numbered below p+1 at this slot is skipped without a request to the
                    // pen, and the walk moves to the next position.
                    if (currentPosition + 1 > packageDatas.get(currentPosition).getPackageNum()) {

                        verifyPackageData(currentPosition + 1, packageSum, packageDatas, currentPage, overPage, noteInfo, currentPenWidth, color, 0);
                        return;
                    }
                }
                //补包
                view.getBinder().requestReGetPackageData(currentPage, currentPosition + 1, new BtCallback(136) {
                    @Override
                    public void callback(Object data, boolean success) {
                        if (success) {
                            BluetoothPackageData splicePackage = new BluetoothPackageData((byte[]) data);
                            // Inserting at the missing position keeps the list ordered by number,
                            // so the next step compares p+1 against a correctly shifted list.
                            packageDatas.add(currentPosition, splicePackage);
                            view.setSysPacketProgress(packageDatas.size(), packageSum);
                            //补包成功，继续校验下一包数据
                            verifyPackageData(currentPosition + 1, packageSum, packageDatas, currentPage, overPage, noteInfo, currentPenWidth, color, 0);
                        } else {
                            //补包失败
                            if (retryCount < 5 && HiBluetoothManager.IS_CONNECT) {
                                // The same position is tried again with retryCount + 1. Up to six
                                // requests in all are made for one missing packet, and only while
                                // the pen stays connected.
                                verifyPackageData(currentPosition, packageSum, packageDatas, currentPage, overPage, noteInfo, currentPenWidth, color, retryCount + 1);
                            } else {
                                view.showToast(context.getResources().getString(R.string.sync_failed));
                                view.setSynProgressDialogShowEnable(false, true);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Parses a page off the UI thread. Then, on the UI thread, it deletes that page from the pen
     * and moves on to the next page. A failed delete is tried again up to three attempts in all.
     * After a final failure or a disconnect, the parsed note is saved and the run stops with a
     * failure toast.
     */
    public void importPageData(NoteInfo noteInfo, List<BluetoothPackageData> packageDatas, float currentPenWidth, int color, int currentPage, int overPage) {
        LogUtil.e("接收到的逻辑页码", "" + currentPage);
        //导入页操作可能会需要花费很长时间，解析数据应该在子线程进行
        new Thread(new Runnable() {
            @Override
            public void run() {
                long importPageStartTime = System.currentTimeMillis();
                // Builds the page from the packets. The result is only checked for null later, to
                // decide whether the note must be saved when deleting the pen page fails.
                PageInfo pageInfo = BluetoothUtil.importFromBlueData(noteInfo, packageDatas, currentPenWidth, color);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The pen copy is deleted only after parsing, so a failure before this
                        // point leaves the page on the pen for a later sync.
                        view.getBinder().delPage(currentPage, new BtCallback(139) {
                            @Override
                            public void callback(Object data, boolean success) {
                                if (success) {
                                    //同步下一页数据
                                    if (overPage - 1 > 0) {
                                        // The next page starts with three fresh attempts. Its
                                        // number is recorded in mSynPages after the request is
                                        // sent, and overPage - 1 reaching 0 means the run is
                                        // complete.
                                        synPage(currentPage + 1, overPage - 1, 3, noteInfo);
                                        if (mSynPages != null) mSynPages.add(currentPage);
                                    } else {
                                        //读取完毕
                                        view.showToast(context.getResources().getString(R.string.sync_completed));
                                        view.setSynProgressDialogShowEnable(false, true);
                                        clearDeviceCache();
                                        getMemory();
                                    }
                                } else {
                                    //删页码失败，重试3次
                                    if (HiBluetoothManager.IS_CONNECT) {
                                        // Second delete attempt, made only while the pen is
                                        // connected. Its success branch repeats the next-page and
                                        // finish logic exactly.
                                        view.getBinder().delPage(currentPage, new BtCallback(139) {
                                            @Override
                                            public void callback(Object data, boolean success) {
                                                if (success) {
                                                    //同步下一页数据
                                                    if (overPage - 1 > 0) {
                                                        synPage(currentPage + 1, overPage - 1, 3, noteInfo);
                                                        if (mSynPages != null) mSynPages.add(currentPage);
                                                    } else {
                                                        //读取完毕
                                                        view.showToast(context.getResources().getString(R.string.sync_completed));
                                                        view.setSynProgressDialogShowEnable(false, true);
                                                        clearDeviceCache();
                                                        getMemory();
                                                    }
                                                } else {
                                                    //删页码失败，重试3次
                                                    if (HiBluetoothManager.IS_CONNECT) {
                                                        view.getBinder().delPage(currentPage, new BtCallback(139) {
                                                            @Override
                                                            public void callback(Object data, boolean success) {
                                                                if (success) {
                                                                    //同步下一页数据
                                                                    if (overPage - 1 > 0) {
                                                                        synPage(currentPage + 1, overPage - 1, 3, noteInfo);
                                                                        if (mSynPages != null)
                                                                            mSynPages.add(currentPage);
                                                                    } else {
                                                                        //读取完毕
                                                                        view.showToast(context.getResources().getString(R.string.sync_completed));
                                                                        view.setSynProgressDialogShowEnable(false, true);
                                                                        clearDeviceCache();
                                                                        getMemory();
                                                                    }
                                                                } else {
                                                                    //删除失败：保存本页已读数据
                                                                    if (pageInfo != null) {
                                                                        // The page was imported locally but is still on the
                                                                        // pen, so the note is saved to keep the strokes
                                                                        // already read before the run ends.
                                                                        saveNDInfo(noteInfo);
                                                                    }
                                                                    view.showToast(context.getResources().getString(R.string.sync_failed));
                                                                    view.setSynProgressDialogShowEnable(false, true);
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        //保存本页已读数据
                                                        if (pageInfo != null) {
                                                            saveNDInfo(noteInfo);
                                                        }
                                                        view.showToast(context.getResources().getString(R.string.sync_failed));
                                                        view.setSynProgressDialogShowEnable(false, true);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        //保存本页已读数据
                                        if (pageInfo != null) {
                                            saveNDInfo(noteInfo);
                                        }
                                        view.showToast(context.getResources().getString(R.string.sync_failed));
                                        view.setSynProgressDialogShowEnable(false, true);
                                    }
                                }
                            }
                        });
                    }
                };
                // The UI step always starts at least 350 ms after parsing began. For example, a
                // parse taking 120 ms posts the runnable with a 230 ms delay; a parse of 400 ms
                // runs it at once on the UI thread.
                if (System.currentTimeMillis() - importPageStartTime < 350) {
                    context.getWindow().getDecorView().postDelayed(runnable, 350 - (System.currentTimeMillis() - importPageStartTime));
                } else {
                    context.runOnUiThread(runnable);
                }
            }
        }).start();
    }

    /**
     * 清除所有离线数据缓存
     */
    public void clearDeviceCache() {
        // Does nothing when the view or its Bluetooth binder is gone. The result of clearing the
        // cache is ignored.
        if (view == null || view.getBinder() == null) return;
        view.getBinder().clearAllCache(new BtCallback(140) {
            @Override
            public void callback(Object data, boolean success) {

            }
        });
    }

    /**
     * 获取离线数据
     */
    public void getOfflineData(boolean isAutoShow) {
        // Asks the pen for its storage state as {startPage, endPage, count}, updates the memory
        // display and offers a sync when pages are pending. isAutoShow suppresses the "no offline
        // data" toast and enables the low-memory warning.
        view.getBinder().getRom(new BtCallback(143) {
            @Override
            public void callback(Object data, boolean success) {
                if (success) {
                    int[] array = (int[]) data;
                    int startPage = array[0];
                    int endPage = array[1];
                    int count = array[2];
                    // Pending pages are endPage - startPage. For example, 5 and 50 give 45 pages,
                    // and that count is passed to showSynDialog together with the pen's count
                    // value.
                    int offlineDataCount = endPage - startPage;
                    view.getDeviceMemory(startPage, endPage);

                    if (offlineDataCount > 0) {
                        view.showSynDialog(offlineDataCount, count);
                    } else if (!isAutoShow) {
                        view.showToast(context.getString(R.string.can_not_find_offline_data));
                    }
                    // The warning appears only for automatic checks with at least 40 pending pages
                    // and a startPage of 10 or less. In that branch showLowMemoryDialog(10) is the
                    // one that runs.
                    if (isAutoShow && offlineDataCount >= 40) {
                        if (startPage <= 10) {
                            view.showLowMemoryDialog(10);
                        } else {
                            if (startPage == 0) {
                                view.showLowMemoryDialog(0);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Renders each note to PDF in the share temp directory, compresses that directory and hands
     * the archive to the share sheet. The screen is kept on while packaging. If any note renders
     * no file, the job stops and shows a failure toast instead.
     */
    public void sharePdf(final List<NoteInfo> selectList, boolean pdfHaveBg) {
        if (context.getWindow() != null) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        view.showProgressDialog(context.getResources().getString(R.string.packaging_data));
        view.setProgressCancelable(false);
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first ensures the archive holds only this run's PDFs.
                    CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(context)));
                    boolean makeSuccess = true;
                    for (NoteInfo noteInfo : selectList) {
                        String[] path = PdfUtils.makePdf(context, noteInfo, noteInfo.getNoteData().getPageInfos(), pdfHaveBg, false);
                        // A null or empty path array from makePdf counts as failure, and the
                        // remaining notes are not processed.
                        if (path == null || path.length < 1) {
                            makeSuccess = false;
                            break;
                        }
                    }
                    if (makeSuccess) {
                        // The archive is built from the whole temp directory, with "pdf" inside
                        // that directory as the destination name.
                        String zipFile = ZipUtil.compress(new File(CacheUtil.getShareTempPath(context)).getAbsolutePath(), new File(CacheUtil.getShareTempPath(context) + "pdf").getAbsolutePath(), ".zip");
                        ShareUtil.share(context, zipFile);
                    } else {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showToast(context.getResources().getString(R.string.failed_package));
                                view.dismissProgressDialog();
                                if (context.getWindow() != null) {
                                    context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                }
                            }
                        });
                    }
                } finally {
                    // Runs on success and failure alike and restores the cancelable dialog and the
                    // screen-on flag. On failure the dismiss and flag clear also run in the
                    // earlier block, so they happen twice.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setProgressCancelable(true);
                            view.dismissProgressDialog();
                            if (context.getWindow() != null) {
                                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Packs each note in the app's own format, gathers the packages in a batch directory, and
     * compresses that directory into one ".ahns" archive named after the note count before sharing
     * it. Both the temp and batch directories are emptied first.
     */
    public void shareNativeNote(final List<NoteInfo> selectList, boolean nativeHaveBg) {
        view.showProgressDialog(context.getResources().getString(R.string.packaging_data));
        view.setProgressCancelable(false);
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(context)));
                    CacheUtil.delFiles(new File(CacheUtil.getShareBatchPath(context)));
                    String src = "";
                    for (NoteInfo noteInfo : selectList) {
                        // The note is packed from noteInfo.copy(), and the result is then copied
                        // under its own file name into the batch directory.
                        String path = ShareUtil.packResourcesFile(context, noteInfo.copy(), true, nativeHaveBg);
                        src = CacheUtil.getShareBatchPath(context) + new File(path).getName();
                        CacheUtil.copyFile(path, src);
                    }
                    // The archive name is the number of notes followed by a fixed Chinese suffix,
                    // for example "3个文档", and the archive is placed in the share temp directory.
                    String zipFile = ZipUtil.compress(CacheUtil.getShareBatchPath(context), CacheUtil.getShareTempPath(context) + "/" + selectList.size() + "个文档", ".ahns");
                    ShareUtil.share(context, zipFile);
                } finally {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setProgressCancelable(true);
                            view.dismissProgressDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Exports every page of the selected notes as an image and opens a multi-share chooser. Pages
     * with a drawing file become JPGs; pages without one become PNGs of the bare background.
     */
    public void shareJPG(final List<NoteInfo> selectList, boolean jpgHaveBg) {
        view.setProgressCancelable(false);
        view.showProgressDialog(context.getResources().getString(R.string.packaging_data));

        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file;
                    Bitmap bitmap;
                    Intent shareIntent = new Intent();
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(context)));
                    for (NoteInfo noteInfo : selectList) {
                        for (PageInfo pageInfo : noteInfo.getNoteData().getPageInfos()) {
                            // A page with a drawing file is decoded at full size; a file that
                            // cannot be decoded skips the page and adds no image for it.
                            if (pageInfo.getFilePath() != null) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = false;
                                bitmap = BitmapFactory.decodeFile(pageInfo.getFilePath(), options);
                                // File names combine note id, page id and the current time, so
                                // pages of the same note do not collide.
                                if (bitmap == null) continue;
                                Log.e(TAG, "图片宽：" + bitmap.getWidth());
                                String mFilePath = CacheUtil.getShareTempPath(context) + noteInfo.getId()
                                        + "_" + pageInfo.getId() + "_" + System.currentTimeMillis() + ".jpg";
                                // With background, the drawing is merged with the page colour and
                                // background resource. Without it, the drawing is drawn onto a
                                // white canvas first, so transparent areas become white, since
                                // JPEG stores no alpha.
                                if (jpgHaveBg){
                                    bitmap = PathUtil.margetPageAndContent(context, bitmap, pageInfo.getPageBgColor(), pageInfo.takePageResources());
                                }else{
                                    // The white canvas matches the drawing's size, so the exported
                                    // image keeps the original dimensions.
                                    Bitmap backBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(backBitmap);
                                    canvas.drawColor(Color.WHITE);
                                    canvas.drawBitmap(bitmap,0,0,new Paint());
                                    bitmap = backBitmap;
                                }
                                CacheUtil.saveImgByBitmapToJpg(context, mFilePath, bitmap);
                                file = new File(mFilePath);
                                imageUris.add(ShareUtil.getImageContentUri(context, file));
                                continue;
                            }

                            // Pages without a drawing file export only their background: the
                            // page's own resource when jpgHaveBg is set, otherwise the plain white
                            // page.
                            Resources res = context.getResources();
                            bitmap = jpgHaveBg
                                    ? BitmapFactory.decodeResource(res, pageInfo.takePageResources(), new BitmapFactory.Options())
                                    : BitmapFactory.decodeResource(res, R.drawable.page_bg_white, new BitmapFactory.Options());
                            String mFilePath = CacheUtil.getShareTempPath(context) + noteInfo.getId() + "_" + pageInfo.getId() + "_" + System.currentTimeMillis() + ".png";
                            CacheUtil.saveImgByBitmap(context, mFilePath, bitmap);
                            file = new File(mFilePath);
                            imageUris.add(ShareUtil.getImageContentUri(context, file));
                        }
                    }
                    // All images are shared with type image/png, including the JPG pages. Read and
                    // write URI grants are added so the receiving app can open the content URIs.
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("image/png");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    context.startActivity(Intent.createChooser(shareIntent, "Share"));
                } finally {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setProgressCancelable(true);
                            view.dismissProgressDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the signed-in user from whichever backend the build uses, stores it in
     * MyApplication, and posts SimpleEvent(7). A "not logged in" answer instead posts
     * SimpleEvent(5), and on the foreign build it also clears the session.
     */
    public void getUserInfoOnNet() {
        if (HiConfig.isForeign) {
            addDisposable(HiNoteNetService.getForeignApi().getUserInfo(),
                    new BaseObserver<BaseForeignBeen<EmailUser>>() {
                        @Override
                        public void onSuccess(BaseForeignBeen<EmailUser> result) {
                            if (result.isSuccess()) {
                                if (result.getData() != null) {
                                    // The foreign account is copied into a UserInfo, and the
                                    // nickname lookup is started before the object is stored.
                                    // getNickName stores it again when it finishes.
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setEmail(result.getData().getEmail());
                                    userInfo.setPhone(result.getData().getEmail());
                                    userInfo.setId(result.getData().getId());
                                    getNickName(userInfo);
                                    MyApplication.setUSERINFO(userInfo);
                                    EventBus.getDefault().post(new SimpleEvent(7));
                                }
                            } else if (result.getCode().equals("ACCOUNT_NOT_LOGIN")) {
                                // The session, bound devices and pen connection are cleared only
                                // when a cookie is stored. SimpleEvent(5) is posted here and again
                                // just below, so listeners can receive it twice.
                                if (!MyApplication.getCookie().equals("")){
                                    MyApplication.setUSERINFO(null);
                                    MyApplication.setTOKEN("");
                                    MyApplication.setCOOKIE("");
                                    EventBus.getDefault().post(new SimpleEvent(5));
                                    MyApplication.getInstance().getDeviceManager().clearAllDevice();
                                    if (view.getBinder() != null) {
                                        view.getBinder().disconnect();
                                    }
                                }
                                // Posted for every ACCOUNT_NOT_LOGIN answer, even when no cookie
                                // was stored.
                                EventBus.getDefault().post(new SimpleEvent(5));
                            }
                        }

                        @Override
                        public void error(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        } else {
            addDisposable(HiNoteNetService.getLordalixAPI().getUserInfo(),
                    new BaseObserver<NetResult<UserInfos>>() {

                        @Override
                        public void onSuccess(NetResult<UserInfos> result) {
                            if (result.isSuccess()) {
                                if (result.getData() != null && result.getData().getUserInfo() != null
                                        && result.getData().getUserInfo().size() > 0) {
                                    getNickName(result.getData().getUserInfo().get(0));
                                    MyApplication.setUSERINFO(result.getData().getUserInfo().get(0));
                                    EventBus.getDefault().post(new SimpleEvent(7));
                                }
                            } else if (result.getErrorCode() == 1003) {
                                // Error code 1003 clears the cached login through MyApplication
                                // and posts SimpleEvent(5).
                                MyApplication.clearLogCache();
                                EventBus.getDefault().post(new SimpleEvent(5));
                            }
                        }

                        @Override
                        public void error(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Fetches the nickname with the token and user id sent as multipart form fields. On success it
     * stores the user, posts SimpleEvent(7) and loads the bound devices. Codes 1 or 3005 make it
     * write a default profile instead.
     */
    public void getNickName(UserInfo userInfo) {
        final String token = MyApplication.getToken();
        final RequestBody rToken = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        final RequestBody rH_u = RequestBody.create(MediaType.parse("multipart/form-data"),
                userInfo.getId() + "");
        addDisposable(HiNoteNetService.getOwnerApi().getUser(rH_u, rToken),
                new BaseObserver<ONetResult<OwnerUser>>() {

                    @Override
                    public void onSuccess(ONetResult<OwnerUser> result) {
                        if (result.isSuccess()) {
                            userInfo.setNickName(result.getData().getNickname());
                            MyApplication.setUSERINFO(userInfo);
                            EventBus.getDefault().post(new SimpleEvent(7));
                            // The same form bodies are reused for the device list, so that request
                            // carries this token and user id.
                            getDeviceList(userInfo, rToken, rH_u);
                        } else if (result.getCode() == 1
                                || result.getCode() == 3005) {
                            // setDefUserInfo calls getUserInfoOnNet on success, which leads back
                            // here to read the new nickname.
                            setDefUserInfo(userInfo, token);
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Replaces the device manager's server-side device list with the response, then stores the
     * user and posts SimpleEvent(7). Failures are only logged.
     */
    public void getDeviceList(final UserInfo userInfo, final RequestBody rToken, RequestBody rH_u) {
        addDisposable(HiNoteNetService.getOwnerApi().getDevice(rH_u, rToken),
                new BaseObserver<ONetResult<List<NetDevice>>>() {

                    @Override
                    public void onSuccess(ONetResult<List<NetDevice>> result) {
                        if (result.isSuccess()) {
                            int onNetCount = result.getData().size();
                            MyApplication.getInstance().getDeviceManager().refreshNetDevice(result.getData());
                            MyApplication.setUSERINFO(userInfo);
                            EventBus.getDefault().post(new SimpleEvent(7));
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Writes a profile with a fixed default nickname and the user's phone as multipart fields. On
     * success it starts getUserInfoOnNet again to reload the profile; on failure it shows the
     * server message.
     */
    public void setDefUserInfo(final UserInfo userInfo, final String token) {
        final RequestBody rToken = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        final RequestBody rH_u = RequestBody.create(MediaType.parse("multipart/form-data"),
                userInfo.getId() + "");
        final RequestBody rPhone = RequestBody.create(MediaType.parse("multipart/form-data"),
                userInfo.getPhone());
        final RequestBody rNickname = RequestBody.create(MediaType.parse("multipart/form-data"),
                "Lordalix Note");
        addDisposable(HiNoteNetService.getOwnerApi().setUserInfo(rToken, rH_u, rPhone, rNickname), new BaseObserver<ONetResult>() {

            @Override
            public void onSuccess(ONetResult result) {
                if (result.isSuccess()) {
                    // This restarts the whole fetch chain: user info, then nickname, then the
                    // device list.
                    getUserInfoOnNet();
                } else {
                    view.showToast(result.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {
                view.dismissProgressDialog();
            }
        });
    }

    /**
     * Binds a pen's MAC address and password to the signed-in account. It returns without calling
     * dataCallBack when no token or user is present. Otherwise the callback receives the server
     * result, or null on a network error.
     */
    public void uploadDevice(final BlueDeviceBeen deviceBeen, final OnDataCallBack dataCallBack) {
        String token = MyApplication.getToken();
        if (token.equals("")) {
            return;
        }
        final UserInfo userInfo = MyApplication.getUSERINFO();
        if (userInfo == null) return;
        RequestBody rToken = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody rH_u = RequestBody.create(MediaType.parse("multipart/form-data"),
                userInfo.getId() + "");
        // A missing password is stored back into the device object as an empty string before the
        // request body is built.
        if (deviceBeen.getPassWord() == null) {
            deviceBeen.setPassWord("");
        }
        RequestBody rDev_pass = RequestBody.create(MediaType.parse("multipart/form-data"),
                deviceBeen.getPassWord());
        RequestBody rDev_mac = RequestBody.create(MediaType.parse("multipart/form-data"),
                deviceBeen.getAddress());
        addDisposable(HiNoteNetService.getOwnerApi().uploadDevice(rH_u, rToken, rDev_pass,
                rDev_mac), new BaseObserver<ONetResult>() {
            @Override
            public void onSuccess(ONetResult result) {
                // The caller gets the raw result first, whether or not it succeeded; a successful
                // bind then refreshes the device list.
                dataCallBack.onCallBack(result);
                if (result.isSuccess()) {
                    //上传成功，拉取设备列表
                    String token = MyApplication.getToken();
                    RequestBody rToken = RequestBody.create(MediaType.parse("multipart/form-data"), token);
                    RequestBody rH_u = RequestBody.create(MediaType.parse("multipart/form-data"),
                            userInfo.getId() + "");
                    getDeviceList(MyApplication.getUSERINFO(), rToken, rH_u);
                }
            }

            @Override
            public void error(Throwable e) {
                view.showToast(context.getString(R.string.service_error));
                dataCallBack.onCallBack(null);
            }
        });
    }

    /**
     * Looks up which account a pen MAC is bound to and reacts according to action. 0 registers the
     * device when it belongs to the current user, 1 starts SMS verification, 2 handles an unbind
     * request, and 3 or 4 reset an unbound pen's password. Nothing is sent when no token is
     * stored.
     */
    public void getMacMobile(final String macAddress, final int action) {
        String token = MyApplication.getToken();
        if (token.equals("")) {
            return;
        }
        RequestBody rToken = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody rMacAddress = RequestBody.create(MediaType.parse("multipart/form-data"),
                macAddress);
        addDisposable(HiNoteNetService.getOwnerApi().getMacMobile(rToken, rMacAddress),
                new BaseObserver<ONetResult<MacMobile>>() {
                    @Override
                    public void onSuccess(ONetResult<MacMobile> result) {
                        switch (action) {
                            // Action 0 with no binding only closes the progress dialog, and only
                            // if a device is currently connected.
                            case 0:
                                if (result.getData() == null) {
                                    if (view.getBinder() != null && view.getBinder().getCurrentConnectDevice() != null) {
                                        view.dismissProgressDialog();
                                    }
                                } else if (MyApplication.getUSERINFO() != null && result.getData().getMobile() != null && result.getData().getMobile().equals(MyApplication.getUSERINFO().getPhone())) {
                                    // The device is added only when its bound number equals the
                                    // stored user's phone. The false flag is passed to NetDevice
                                    // as given.
                                    NetDevice netDevice = new NetDevice(macAddress, false);
                                    MyApplication.getInstance().getDeviceManager().addDevice(netDevice);
                                }
                                break;
                            // Action 1 opens the verification dialog for the bound number in mode
                            // 1, and only when the lookup succeeded with data.
                            case 1:
                                if (result.isSuccess() && result.getData() != null) {
                                    view.showVerSmsDialog(result.getData().getMobile(), 1);
                                }
                                break;
                            // Action 2 decides whether the current user may unbind. It shows "no
                            // account bound", asks for SMS verification in mode 2 when the numbers
                            // match, or shows the masked number of the other account.
                            case 2:
                                if (result.isSuccess()) {
                                    if (result.getData() == null || result.getData().getMobile() == null) {
                                        view.showMessageDialog(context.getString(R.string.tip), context.getString(R.string.no_account_bound));
                                    } else if (MyApplication.getUSERINFO() == null || MyApplication.getUSERINFO().getPhone() == null) {
                                        // Without a logged-in phone, the owner is shown the same
                                        // way as a mismatch. Non-foreign numbers shorter than 11
                                        // characters are treated as no binding.
                                        String mobile = result.getData().getMobile();
                                        if (mobile == null || (!HiConfig.isForeign && mobile.length() < 11)){
                                            //该数字账号不完整或不存在
                                            view.showMessageDialog(context.getString(R.string.tip), context.getString(R.string.no_account_bound));
                                        }else{
                                            if(HiConfig.isForeign){
                                                view.showMessageDialog(context.getString(R.string.tip), String.format(context.getString(R.string.login_other_account_to_unbin), mobile));
                                            }else{
                                                // Masking keeps the first three and last four
                                                // characters, for example "12345678901" becomes
                                                // "123****8901". The foreign build shows the value
                                                // unmasked.
                                                mobile = mobile.substring(0,3)+"****"+mobile.substring(mobile.length()-4,mobile.length());
                                                view.showMessageDialog(context.getString(R.string.tip), String.format(context.getString(R.string.login_other_account_to_unbin), mobile));
                                            }
                                        }
                                    } else if (result.getData().getMobile().equals(MyApplication.getUSERINFO().getPhone())) {
                                        // Only the owner's own account reaches SMS verification;
                                        // the number passes through unmasked because it is theirs.
                                        view.showVerSmsDialog(result.getData().getMobile(), 2);
                                    } else {
                                        String mobile = result.getData().getMobile();
                                        if (mobile == null || (!HiConfig.isForeign && mobile.length() < 11)){
                                            //该数字账号不完整或不存在
                                            view.showMessageDialog(context.getString(R.string.tip), context.getString(R.string.no_account_bound));
                                        }else{
                                            if(HiConfig.isForeign){
                                                view.showMessageDialog(context.getString(R.string.tip), String.format(context.getString(R.string.login_other_account_to_unbin), mobile));
                                            }else{
                                                mobile = mobile.substring(0,3)+"****"+mobile.substring(mobile.length()-4,mobile.length());
                                                view.showMessageDialog(context.getString(R.string.tip), String.format(context.getString(R.string.login_other_account_to_unbin), mobile));
                                            }
                                        }
                                    }
                                } else {
                                    // A failed lookup shows the "no account bound" message only
                                    // for code 2008; other codes are silent.
                                    if (result.getCode() == 2008) {
                                        view.showMessageDialog(context.getString(R.string.tip), context.getString(R.string.no_account_bound));
                                    }
                                }
                                break;
                            // Actions 3 and 4 act only when the pen has no bound account, and they
                            // reset its password to a fixed string.
                            case 3:
                            case 4:
                                if (result.getData() == null || result.getData().getMobile() == null) {
                                    if (view.getBinder() != null) {
                                        //重置设备密码
                                        view.getBinder().setPwd("######", new BtCallback(146) {
                                            @Override
                                            public void callback(Object data, boolean success) {
                                                if (action == 3) {
                                                    LogUtil.e("重置密码结果：", success + "");
                                                    if (success) {
                                                        // Only action 3 follows a successful reset by
                                                        // setting mode 1 and then disconnecting when that
                                                        // succeeds. Action 4 only logs the reset result.
                                                        view.getBinder().setMode(1, new BtCallback(132) {
                                                            @Override
                                                            public void callback(Object data, boolean success) {
                                                                LogUtil.e("设置模式结果：", success + "");
                                                                if (success) view.getBinder().disconnect();
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    LogUtil.e("孤儿设备", "密码重置结果：" + success);
                                                }
                                            }
                                        });
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        // Actions 3 and 4 run without a toast on network errors; the others show
                        // the service error.
                        if (action != 3 && action != 4) {
                            view.showToast(context.getString(R.string.service_error));
                        }
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Same MAC lookup, but the result goes to the caller unchanged, or null after a network error.
     * With no token it returns without calling back.
     */
    public void getMacMobile(final String macAddress, final OnDataCallBack dataCallBack) {
        String token = MyApplication.getToken();
        if (token.equals("")) {
            return;
        }
        RequestBody rToken = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody rMacAddress = RequestBody.create(MediaType.parse("multipart/form-data"),
                macAddress);
        addDisposable(HiNoteNetService.getOwnerApi().getMacMobile(rToken, rMacAddress),
                new BaseObserver<ONetResult<MacMobile>>() {
                    @Override
                    public void onSuccess(ONetResult<MacMobile> result) {
                        dataCallBack.onCallBack(result);
                    }

                    @Override
                    public void error(Throwable e) {
                        e.printStackTrace();
                        view.showToast(context.getString(R.string.service_error));
                        dataCallBack.onCallBack(null);
                    }
                });
    }

    /**
     * Removes the binding between the account and a pen MAC. On success the view is told and the
     * device is marked not to auto-connect. A server failure puts the message on the progress
     * dialog, which is dismissed right after.
     */
    public void unBondPhoneMac(final String macAddress) {
        if (MyApplication.getToken().equals("")) return;
        view.showProgressDialog(context.getString(R.string.unbinding));
        RequestBody rToken = RequestBody.create(MediaType.parse("multipart/form-data"), MyApplication.getToken());
        RequestBody rMac = RequestBody.create(MediaType.parse("multipart/form-data"), macAddress);
        addDisposable(HiNoteNetService.getOwnerApi().delMac(rToken, rMac), new BaseObserver<ONetResult>() {
            @Override
            public void onSuccess(ONetResult result) {
                if (result.isSuccess()) {
                    view.unBondMacResult(true, result.getMsg());
                    // Turning off auto-connect keeps the app from reconnecting to a pen that is no
                    // longer bound.
                    MyApplication.getInstance().getDeviceManager().setDisAutoConnect(macAddress);
                } else {
                    view.showProgressDialog(result.getMsg());
                }
                view.dismissProgressDialog();
            }

            @Override
            public void error(Throwable e) {
                view.showToast(context.getString(R.string.service_error));
                view.dismissProgressDialog();
            }
        });
    }

    /**
     * Validates the stored session. Both cookie and token must be non-empty to ask the server.
     * Without them, the bound devices are cleared and the pen is disconnected.
     */
    public void checkLogin() {
        if (!MyApplication.getCookie().equals("") && !MyApplication.getToken().equals("")) {
            addDisposable(HiNoteNetService.getLordalixAPI().checkLoginStatus(),
                    new BaseObserver<NetResult<CheckLogin>>() {

                        @Override
                        public void onSuccess(NetResult<CheckLogin> result) {
                            // Any failure except code 9999 logs the user out completely. Success,
                            // or code 9999, continues to getUserInfoOnNet.
                            if (!result.isSuccess() && result.getErrorCode() != 9999) {
                                MyApplication.setUSERINFO(null);
                                MyApplication.setTOKEN("");
                                MyApplication.setCOOKIE("");
                                EventBus.getDefault().post(new SimpleEvent(5));
                                MyApplication.getInstance().getDeviceManager().clearAllDevice();
                                if (view.getBinder() != null) {
                                    view.getBinder().disconnect();
                                }
                            } else {
                                //请求用户信息并刷新界面
                                getUserInfoOnNet();
                            }
                        }

                        @Override
                        public void error(Throwable e) {
                            view.dismissProgressDialog();
                        }
                    });
        } else {
            // No saved credentials means no account devices, so they are cleared and the pen is
            // disconnected.
            MyApplication.getInstance().getDeviceManager().clearAllDevice();
            if (view.getBinder() != null) {
                view.getBinder().disconnect();
            }
        }
    }

    /**
     * Compares the pen's firmware with the server's. It shows the update dialog when the pen is
     * older; when showTip is set it also confirms that the firmware is current. Strings shorter
     * than six characters are ignored.
     */
    public void checkHardwareVersion(final String hardwareVersion, final boolean showTip) {
        if (hardwareVersion.length() < 6) return;
        // Only the last six characters are parsed as the version, for example "ABC100203" gives
        // 100203. Integer.parseInt throws NumberFormatException if those characters are not
        // decimal digits.
        final int vi = Integer.parseInt(hardwareVersion.substring(hardwareVersion.length() - 6, hardwareVersion.length()));
        addDisposable(HiNoteNetService.getOwnerApi().getHardwareVersion(),
                new BaseObserver<NetResult<HardwareVersion>>() {
                    @Override
                    public void onSuccess(NetResult<HardwareVersion> result) {
                        // A null data payload is treated as "no newer version". The progress
                        // dialog is dismissed in every outcome.
                        if (result.getData() != null && vi < result.getData().getVersion()) {
                            view.showUpdateHardwareDialog(showTip, vi + "", result.getData().getVersion() + "", result.getData().getPatch());
                        } else {
                            if (showTip)
                                view.showMessageDialog(context.getString(R.string.update), context.getString(R.string.already_last_version));
                        }
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void error(Throwable e) {
                        view.dismissProgressDialog();
                    }
                });
    }

    /**
     * Downloads the firmware file with Glide. Once it is ready, it disconnects the pen, turns off
     * automatic reconnection and starts the OTA connection one second later.
     */
    public void updateHardware(String url, final OTAUtils.OnUpdateHardwareStateChangListener onUpdateHardwareStateChangListener) {
        view.showProgressDialog("");
        RequestListener<File> requestListener = new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissProgressDialog();
                    }
                });
                // Returning true tells Glide the failure is handled, so the target is not
                // notified.
                return true;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissProgressDialog();
                        // The OTA needs the address of the pen connected right now. Without a
                        // binder, a connected device or a Bluetooth adapter, the update silently
                        // stops after the download.
                        BlueDeviceBeen deviceBeen = view.getBinder() != null ? view.getBinder().getCurrentConnectDevice() : null;
                        if (deviceBeen == null) return;
                        if (view.getBinder() == null || view.getBinder().getBluetoothAdapter() == null) {
                            return;
                        }
                        BluetoothDevice device = view.getBinder().getBluetoothAdapter().getRemoteDevice(deviceBeen.getAddress());
                        final OTAUtils otaUtils = new OTAUtils(context, device, resource.getAbsolutePath());
                        // Disconnecting and clearing IS_AUTO_CONNECT leaves the pen free for the
                        // OTA link and keeps the normal manager from reconnecting to it.
                        view.getBinder().disconnect();
                        HiBluetoothManager.IS_AUTO_CONNECT = false;
                        // The 1000 ms delay gives the disconnect time to finish before OTAUtils
                        // connects to the same device.
                        context.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                otaUtils.connect(onUpdateHardwareStateChangListener);
                            }
                        }, 1000);
                    }
                });
                return false;
            }
        };
        // submit() starts the download without binding it to a view; the listener above gets the
        // result.
        Glide.with(context).download(url).listener(requestListener).submit();
    }

    /**
     * Reads the pen's storage after a sync and updates the display. Exactly startPage 10 shows
     * showLowMemoryDialog(10), and exactly 1 shows showLowMemoryDialog(0). Failed reads are
     * ignored.
     */
    public void getMemory() {
        view.getBinder().getRom(new BtCallback(143) {
            @Override
            public void callback(Object data, boolean success) {
                if (!success) return;
                int[] array = (int[]) data;
                int startPage = array[0];
                int endPage = array[1];
                view.getDeviceMemory(startPage, endPage);
                if (startPage == 10) {
                    view.showLowMemoryDialog(10);
                } else if (startPage == 1) {
                    view.showLowMemoryDialog(0);
                }
            }
        });
    }

    /**
     * Same storage read as getMemory, but it only updates the display and never shows a dialog.
     */
    public void getMemoryWithoutShowLowMemory() {
        view.getBinder().getRom(new BtCallback(143) {
            @Override
            public void callback(Object data, boolean success) {
                if (!success) return;
                int[] array = (int[]) data;
                int startPage = array[0];
                int endPage = array[1];
                view.getDeviceMemory(startPage, endPage);
            }
        });
    }

    /**
     * Turns scanned text into a ScanDeviceBeen by trying, in order, JSON, "Device Name:" and "MAC
     * Address:" lines, and finally the raw text as a MAC. A MAC that does not match six hex pairs
     * is blanked at the end, so a non-null result can still carry an empty MAC.
     */
    public ScanDeviceBeen decodeScanCodeToDevice(String code) {
        ScanDeviceBeen scanDeviceBeen = null;
        code = code.trim();
        Gson gson = new Gson();
        try {
            // A JsonSyntaxException only falls through to the next format. Any other throwable
            // returns the current value at once.
            scanDeviceBeen = gson.fromJson(code, ScanDeviceBeen.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            // Here scanDeviceBeen is still null, so an unexpected parse error returns null.
            return scanDeviceBeen;
        }

        try {
            if (scanDeviceBeen == null) {
                ScanDeviceBeen scanDeviceBeen1 = new ScanDeviceBeen();
                // Each line is split at its first colon only, so a value like "AA:BB:CC:DD:EE:FF"
                // stays whole.
                String[] scanString = code.split("\n");
                for (String scanLine : scanString) {
                    String[] lineArray = scanLine.split(":", 2);
                    if (lineArray != null && lineArray.length > 1) {
                        if (lineArray[0].equals("Device Name")) {
                            scanDeviceBeen1.setDevice_Name(lineArray[1]);
                        }
                        if (lineArray[0].equals("MAC Address")) {
                            // Dashes become colons and spaces are trimmed, so "AA-BB-CC-DD-EE-FF"
                            // is stored as "AA:BB:CC:DD:EE:FF".
                            scanDeviceBeen1.setMAC_Address(lineArray[1].replace("-", ":").trim());
                        }
                    }
                }
                // The line format counts only when both the name and the MAC lines were found.
                if (scanDeviceBeen1.getDevice_Name() != null && scanDeviceBeen1.getMAC_Address() != null) {
                    scanDeviceBeen = scanDeviceBeen1;
                }
            }
        } catch (Throwable throwable) {
            return scanDeviceBeen;
        }

        try {
            if (scanDeviceBeen == null) {
                // Each colon-separated part is test-parsed as hex, and the first failure ends the
                // loop. The result is then built from the whole code whatever the loop found.
                String[] strings = code.split(":");
                for (String triplet : strings) {
                    try {
                        Integer.decode("0x" + triplet);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                // The raw code becomes the MAC with an empty name; the final check below decides
                // whether the MAC is kept.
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
                // Accepts two hex digits followed by five more pairs, each after a slash,
                // whitespace, colon or dash. "AA:BB:CC:DD:EE:FF" passes; "hello" gets an empty
                // MAC.
                if (code.matches("^([0-9a-fA-F]{2})(([/\\s:-][0-9a-fA-F]{2}){5})$")) {
                    scanDeviceBeen.setMAC_Address(code);
                } else {
                    scanDeviceBeen.setMAC_Address("");
                }
            } else {
                // Results from the earlier formats are checked with the same pattern, and a
                // non-matching MAC is blanked instead of rejecting the whole result.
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



    /**
     * Requests a verification code tied to the pen MAC: by e-mail on the foreign build, by SMS
     * otherwise. A failure shows the server message as a toast. The outcome goes to
     * sendNoteSmsCodeResult, while a network error is reported through verSmsResult.
     */
    public void senSmsCode(String mac) {
        view.showProgressDialog(context.getString(R.string.sms_code_sending));
        if(HiConfig.isForeign){
            addDisposable(HiNoteNetService.getForeignApi().sendSimpleEmailCode(mac),
                    new BaseObserver<BaseForeignBeen>() {
                        @Override
                        public void onSuccess(BaseForeignBeen data) {
                            view.dismissProgressDialog();
                            if (!data.isSuccess()) {
                                view.showToast(data.getMessage());
                            }
                            // The view is told the outcome even after the failure toast, so it can
                            // reset its countdown or input state.
                            view.sendNoteSmsCodeResult(data.isSuccess(), data.getMessage());
                        }

                        @Override
                        public void error(Throwable e) {
                            view.dismissProgressDialog();
                            view.verSmsResult(false,context.getString(R.string.service_error));
                        }
                    });
        }else{
            // The non-foreign request carries the MAC in a NoteSendCode body instead of as a bare
            // parameter.
            NoteSendCode noteSendCode = new NoteSendCode(mac);
            addDisposable(HiNoteNetService.getLordalixAPI().noteSendCode(noteSendCode),
                    new BaseObserver<NetResult>() {
                        @Override
                        public void onSuccess(NetResult data) {
                            view.dismissProgressDialog();
                            if (!data.isSuccess()) {
                                view.showToast(data.getMessage());
                            }
                            view.sendNoteSmsCodeResult(data.isSuccess(), data.getMessage());
                        }

                        @Override
                        public void error(Throwable e) {
                            view.dismissProgressDialog();
                            view.verSmsResult(false, context.getString(R.string.service_error));
                        }
                    });
        }

    }

    /**
     * Submits the received code for the pen MAC to the matching backend. Success or failure, with
     * the server message, goes to verSmsResult; a network error reports false with the service
     * error text.
     */
    public void verSmsCode(String mac, String code) {
        view.showProgressDialog(context.getString(R.string.verifying));
        if(HiConfig.isForeign){
            addDisposable(HiNoteNetService.getForeignApi().verifySimpleEmailCode(mac, code),
                    new BaseObserver<BaseForeignBeen>() {
                        @Override
                        public void onSuccess(BaseForeignBeen data) {
                            view.dismissProgressDialog();
                            if (data.isSuccess()) {
                            }
                            // The empty success branch does nothing extra; the view handles both
                            // outcomes.
                            view.verSmsResult(data.isSuccess(), data.getMessage());
                        }

                        @Override
                        public void error(Throwable e) {
                            view.dismissProgressDialog();
                            view.verSmsResult(false,context.getString(R.string.service_error));
                        }
                    });
        }else{
            NoteCheckCode noteCheckCode = new NoteCheckCode(mac,code);
            addDisposable(HiNoteNetService.getLordalixAPI().noteCheckCode(noteCheckCode),
                    new BaseObserver<NetResult>() {
                        @Override
                        public void onSuccess(NetResult data) {
                            view.dismissProgressDialog();
                            if (data.isSuccess()) {
                            }
                            view.verSmsResult(data.isSuccess(), data.getMessage());
                        }

                        @Override
                        public void error(Throwable e) {
                            view.dismissProgressDialog();
                            view.verSmsResult(false,context.getString(R.string.service_error));
                        }
                    });
        }

    }

    /**
     * Uploads local data to the cloud drive when one is signed in. Otherwise it shows a toast and
     * sends null progress so the view can close its progress display.
     */
    public void uploadDrive() {
        if (MyApplication.getInstance().getDrive() == null || !MyApplication.getInstance().getDrive().isLogin()) {
            view.showToast(context.getString(R.string.unlogin));
            // Null progress is the signal that no transfer is running.
            view.onDriveProgress(null);
        } else {
            MyApplication.getInstance().getDrive().uploadToDrive(new OnDataCallBack() {
                @Override
                public void onCallBack(Object data) {
                    if (MyApplication.getInstance().getDrive() != null) {
                        HiUMEvent.event("icloud", MyApplication.getInstance().getDrive().getDriveName() + " 上传");
                    }
                    // Progress callbacks are moved to the UI thread, and only DriveProgress values
                    // reach the view. Each callback also logs an analytics event with the drive
                    // name.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null && data != null && data instanceof DriveProgress) {
                                DriveProgress driveProgress = (DriveProgress) data;
                                view.onDriveProgress(driveProgress);
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Same as uploadDrive but downloads cloud data to the device, with the same login check,
     * null-progress signal and analytics event per callback.
     */
    public void downloadDrive() {
        if (MyApplication.getInstance().getDrive() == null || !MyApplication.getInstance().getDrive().isLogin()) {
            view.showToast(context.getString(R.string.unlogin));
            view.onDriveProgress(null);
        } else {
            MyApplication.getInstance().getDrive().downloadToLocal(new OnDataCallBack() {
                @Override
                public void onCallBack(Object data) {
                    if (MyApplication.getInstance().getDrive() != null) {
                        HiUMEvent.event("icloud", MyApplication.getInstance().getDrive().getDriveName() + " 下载");
                    }
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null && data != null && data instanceof DriveProgress) {
                                DriveProgress driveProgress = (DriveProgress) data;
                                view.onDriveProgress(driveProgress);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Saves a note with its online flag set to isOnline, where saveNDInfo always passes true.
     */
    public void saveNoteOnline(NoteInfo noteInfo, boolean isOnline) {
        MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, isOnline);
    }
}
