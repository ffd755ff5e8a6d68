/*
 * Keeps notes in sync between the local database and one LordalixNote folder on a cloud drive,
 * using the drive SDK after an account sign-in. driveLogin starts the sign-in activity, and
 * onActivityResult stores the token and calls init, which builds the credential and queues
 * checkLordalixAppDirExist to find or create the folder and list its files. All drive work is
 * submitted to the shared ActionState queue, whose idle state backs isWorking. uploadToDrive and
 * downloadToLocal pair local notes with the files in driveNoteFiles by creation time and copy
 * whichever side has the later update time, then sync the .txt directory file. The shared state is
 * accessToken, mCredential, mLordalixAppDir, driveNoteFiles and isNetworkError, and every sync run
 * ends by listing the folder again.
 */
package com.lordalix.hinotes.util.icloud;

import com.huawei.hmf.tasks.Task;
import app.ui.BaseActivity;
import app.ui.ActionState;
import app.ui.ResultCallback4;
import app.ui.LogUtil;
import androidx.appcompat.app.AppCompatDelegate;
import app.ui.EventPoster;

import android.content.Intent;

import com.huawei.cloud.base.auth.DriveCredential;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.services.AbstractClientRequest;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.About;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.feature.service.AuthService;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.DriveFile;
import com.lordalix.hinotes.been.DriveProgress;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.JacksonUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Syncs notes with one folder on the drive named LordalixNote. Each note is one file there, and one
 * .txt file holds the directory list. Results reach the callback as 1 for success, -1 for failure
 * and -2 for no free space.
 */
public class HuaweiIcloudUtil implements DriveItf {
    /**
     * Request code passed to startActivityForResult in driveLogin and checked in onActivityResult;
     * results that carry any other code are ignored there.
     */
    public static final int REQUEST_SIGN_IN_LOGIN = 20230210;
    private static final String TAG = "LordalixHuaweiDrive";
    private static final Map<String, String> MIME_TYPE_MAP = new HashMap();
    /**
     * Set only from a successful sign-in in onActivityResult and set to "" by driveLogout; isLogin
     * treats both null and empty as logged out.
     */
    private String accessToken;
    BaseActivity activity;
    /**
     * Latest listing of the files in the app folder, rebuilt by queryAllNoteFilesOnCurThread; it
     * is null until the first listing succeeds.
     */
    private List<DriveFile> driveNoteFiles;

    /**
     * Set when a drive call throws IOException and cleared at the end of each successful listing;
     * read through isNetworkError().
     */
    boolean isNetworkError = false;
    /**
     * Keeps driveLogin from starting a second sign-in activity until onActivityResult sees the
     * matching request code and resets it.
     */
    boolean isLogining = false;
    /**
     * Time in milliseconds of the last init that returned 0; refreshToken measures the session's
     * age from it.
     */
    long loginTime;
    /**
     * Built by init from the union id and token; buildDrive reads it for each request, and
     * driveLogout sets it to null.
     */
    private DriveCredential mCredential;
    /**
     * The LordalixNote folder on the drive, set by checkLordalixAppDirExist or
     * createLordalixAppDirOnCurThread; listings and uploads use its id as the parent, so it must
     * be set before they run.
     */
    private File mLordalixAppDir;
    /**
     * Callback of the sync now running; driveLogout posts -1 to it, and it is cleared when an
     * upload or download finishes.
     */
    ResultCallback4 mOnDataCallBack;
    /**
     * Queue that every drive task in this class is submitted to; isWorking reports true while it
     * is not idle.
     */
    ActionState singleThreadExecutor = new ActionState();

    static {
        // Keys carry the dot because mimeType cuts the name at its last dot; both note package
        // extensions, .ahn and .ahns, are sent as zip.
        MIME_TYPE_MAP.put(".doc", "application/msword");
        MIME_TYPE_MAP.put(".jpg", "image/jpeg");
        MIME_TYPE_MAP.put(".mp3", "audio/x-mpeg");
        MIME_TYPE_MAP.put(".mp4", "video/mp4");
        MIME_TYPE_MAP.put(".pdf", "application/pdf");
        MIME_TYPE_MAP.put(".png", "image/png");
        MIME_TYPE_MAP.put(".txt", "text/plain");
        MIME_TYPE_MAP.put(".ahn", "application/zip");
        MIME_TYPE_MAP.put(".ahns", "application/zip");
    }

    /**
     * Runs on the queue: lists the folder again, then deletes the first drive file whose creation
     * time equals the note's, so notes are matched by creation time and not by name. If nothing
     * matches, nothing is deleted, and an IOException only sets isNetworkError.
     */
    @Override
    public void deleteNote(final NoteInfo noteInfo) {
        this.singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Listing first makes the delete use the drive ids as they are now, not the
                    // ids from an older listing.
                    HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                    if (HuaweiIcloudUtil.this.driveNoteFiles != null) {
                        Iterator it = HuaweiIcloudUtil.this.driveNoteFiles.iterator();
                        while (it.hasNext()) {
                            DriveFile driveFile = (DriveFile) it.next();
                            if (driveFile.getCreateTime() == noteInfo.getCreateTime()) {
                                // The return stops after one delete, so only the first matching
                                // file is removed.
                                HuaweiIcloudUtil.this.buildDrive().files().delete(driveFile.getId()).execute();
                                return;
                            }
                        }
                    }
                } catch (IOException e) {
                    HuaweiIcloudUtil.this.isNetworkError = true;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for the three drive scopes plus the base account scope, with an access token and an id
     * token, and starts the sign-in activity; the answer returns through onActivityResult with
     * REQUEST_SIGN_IN_LOGIN. Calls made while a sign-in is pending do nothing.
     */
    @Override
    public void driveLogin() {
        if (!this.isLogining) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new Scope("https://www.huawei.com/auth/drive"));
            arrayList.add(new Scope("https://www.huawei.com/auth/drive.file"));
            arrayList.add(new Scope("https://www.huawei.com/auth/drive.appdata"));
            arrayList.add(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE);
            AuthService service = HuaweiIdAuthManager.getService(this.activity, new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAccessToken().setIdToken().setScopeList(arrayList).createParams());
            this.activity.startActivityForResult(service.getSignInIntent(), REQUEST_SIGN_IN_LOGIN);
            // Set only after the activity has started, and stays true until onActivityResult
            // receives this request code.
            this.isLogining = true;
        }
    }

    /**
     * A new client is built on every call from the current credential, so each request uses the
     * token that init stored last; after driveLogout the credential is null.
     */
    public Drive buildDrive() {
        return new Drive.Builder(this.mCredential, this.activity).build();
    }

    /**
     * Logged in means the token is non-empty; driveLogout makes this false by setting the token to
     * "".
     */
    @Override
    public boolean isLogin() {
        return !StringUtils.isNullOrEmpty(this.accessToken);
    }

    /**
     * Returns 900150001 and leaves the credential unchanged when the union id or the token is null
     * or empty. Otherwise it builds the credential with accessMethod as the refresh hook, queues
     * the folder check and returns 0, which onActivityResult treats as success.
     */
    public int init(String str, String str2, DriveCredential.AccessMethod accessMethod) {
        if (StringUtils.isNullOrEmpty(str) || StringUtils.isNullOrEmpty(str2)) {
            return 900150001;
        }
        this.mCredential = new DriveCredential.Builder(str, accessMethod).build().setAccessToken(str2);
        checkLordalixAppDirExist();
        return 0;
    }

    @Override
    public void setActivity(BaseActivity baseActivity) {
        // The activity serves as the context for each drive client and is used to start sign-in
        // and show toasts, so it has to be set before driveLogin or any drive call.
        this.activity = baseActivity;
    }

    @Override
    public boolean isWorking() {
        return !this.singleThreadExecutor.isIdle();
    }

    /**
     * Queues a search for a folder named LordalixNote in the root. If it is found it becomes
     * mLordalixAppDir and a listing is queued; if not, the folder is created on this same thread.
     * Without a token the task only logs, and any exception is logged and not passed on.
     */
    public void checkLordalixAppDirExist() {
        this.singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (HuaweiIcloudUtil.this.accessToken == null) {
                        LogUtil.d("LordalixHuaweiDrive", "please click 'Login'.");
                        return;
                    }
                    Drive buildDrive = HuaweiIcloudUtil.this.buildDrive();
                    LogUtil.d("MediaHttpInterceptor", "查询文件夹");
                    FileList fileList = null;
                    Drive.Files.List list = buildDrive.files().list();
                    FileList fileList2;
                    // Pages of 10 results sorted by name are read until a page has a match, a page
                    // comes back null, or no next cursor is left.
                    while (true) {
                        fileList2 = (FileList) list.setQueryParam("fileName = 'LordalixNote' and mimeType = 'application/vnd.huawei-apps.folder' and 'root' in parentFolder").setPageSize(Integer.valueOf(10)).setOrderBy("fileName").setFields("category,nextCursor,files(id,fileName,size)").setContainers("").execute();
                        if (fileList2 == null) {
                            break;
                        } else if (fileList2.getFiles().size() > 0) {
                            break;
                        } else if (StringUtils.isNullOrEmpty(fileList2.getNextCursor())) {
                            break;
                        } else {
                            list.setCursor(fileList2.getNextCursor());
                        }
                    }
                    fileList = fileList2;
                    // Example: the first page is empty but has a cursor, so the loop moves on; if
                    // the last page is empty too, fileList holds that empty page and the folder
                    // counts as missing.
                    if (fileList == null || fileList.getFiles().size() <= 0) {
                        HuaweiIcloudUtil.this.mLordalixAppDir = null;
                    } else {
                        HuaweiIcloudUtil.this.mLordalixAppDir = (File) fileList.getFiles().get(0);
                        // queryAllNoteFiles only submits another task, so the listing runs after
                        // this task has ended.
                        HuaweiIcloudUtil.this.queryAllNoteFiles();
                    }
                    if (HuaweiIcloudUtil.this.mLordalixAppDir == null) {
                        HuaweiIcloudUtil.this.createLordalixAppDirOnCurThread();
                    }
                } catch (Exception e) {
                    LogUtil.d("LordalixHuaweiDrive", "query error " + e.toString());
                }
            }
        });
    }

    /**
     * Creates the LordalixNote folder with no parent set, stores it, then queues a listing. It
     * runs on the calling thread, and checkLordalixAppDirExist calls it from inside its queued
     * task. An IOException is only printed and leaves mLordalixAppDir as it was.
     */
    public void createLordalixAppDirOnCurThread() {
        try {
            Drive buildDrive = buildDrive();
            HashMap hashMap = new HashMap();
            hashMap.put("appProperties", "property");
            this.mLordalixAppDir = (File) buildDrive.files().create(new File().setFileName("LordalixNote").setMimeType("application/vnd.huawei-apps.folder").setAppSettings(hashMap)).execute();
            queryAllNoteFiles();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String mimeType(java.io.File file) {
        if (file != null && file.exists() && file.getName().contains(".")) {
            String name = file.getName();
            String substring = name.substring(name.lastIndexOf("."));
            if (MIME_TYPE_MAP.keySet().contains(substring)) {
                return MIME_TYPE_MAP.get(substring);
            }
        }
        return "*/*";
    }

    /**
     * Queues a task that brings drive notes into the local database. It lists the drive, loads the
     * local notes with getAllNote(2, 1), keeps the .txt file aside as the directory file, drops
     * drive files that match a local note by creation time and treats the rest as new notes.
     * Matched notes are downloaded only when the drive copy has the later update time, new notes
     * are then imported, and dir.txt is applied last. It posts 1 when done, or -1 after any
     * failure.
     */
    @Override
    public void downloadToLocal(ResultCallback4 resultCallback4) {
        this.mOnDataCallBack = resultCallback4;
        this.singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                        List<NoteInfo> allNote = MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 1);
                        // A copy, so removals leave driveNoteFiles whole for the loops below that
                        // walk it again.
                        ArrayList<DriveFile> arrayList = new ArrayList<DriveFile>(HuaweiIcloudUtil.this.driveNoteFiles);
                        // Walking backward keeps removal by index from shifting entries not yet
                        // visited; if several names end in .txt, driveFile ends up as the one with
                        // the lowest index.
                        int size = HuaweiIcloudUtil.this.driveNoteFiles.size() - 1;
                        DriveFile driveFile = null;
                        while (size >= 0) {
                            DriveFile driveFile2 = arrayList.get(size);
                            if (driveFile2.getFileName().endsWith(".txt")) {
                                arrayList.remove(size);
                                driveFile = driveFile2;
                            } else {
                                Iterator it = allNote.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        if (driveFile2.getCreateTime() == ((NoteInfo) it.next()).getCreateTime()) {
                                            arrayList.remove(driveFile2);
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            size--;
                        }
                        // Worked example: the drive holds a.ahn (matches a local note and is
                        // newer), b.ahn (no local match) and dir.txt; arrayList ends as [b.ahn],
                        // so size2 starts at 1, the loop adds 1 for a.ahn, and the progress total
                        // is 2.
                        int size2 = arrayList.size();
                        for (NoteInfo noteInfo : allNote) {
                            Iterator it2 = HuaweiIcloudUtil.this.driveNoteFiles.iterator();
                            while (true) {
                                if (it2.hasNext()) {
                                    DriveFile driveFile3 = (DriveFile) it2.next();
                                    if (driveFile3.getCreateTime() == noteInfo.getCreateTime()) {
                                        if (driveFile3.getUpdateTime() > noteInfo.getUpdateTime()) {
                                            size2++;
                                        }
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        // For each local note, only the first drive file with the same creation
                        // time is considered; it is downloaded only if its update time is later,
                        // and the local note is passed to importNote.
                        Iterator it3 = allNote.iterator();
                        int i = 0;
                        while (it3.hasNext()) {
                            NoteInfo noteInfo2 = (NoteInfo) it3.next();
                            Iterator it4 = HuaweiIcloudUtil.this.driveNoteFiles.iterator();
                            while (true) {
                                if (it4.hasNext()) {
                                    DriveFile driveFile4 = (DriveFile) it4.next();
                                    if (driveFile4.getCreateTime() == noteInfo2.getCreateTime()) {
                                        if (driveFile4.getUpdateTime() > noteInfo2.getUpdateTime()) {
                                            i++;
                                            resultCallback4.onCallBack(new DriveProgress(size2, i, noteInfo2));
                                            Drive.Files.Get executeMedia = HuaweiIcloudUtil.this.buildDrive().files().get(driveFile4.getId());
                                            // A range from byte 0 to size-1 asks for the whole
                                            // file.
                                            executeMedia.getMediaHttpDownloader().setContentRange(0, driveFile4.getSize() - 1);
                                            // The temp folder is emptied before each download, so
                                            // temp.ahn holds only the current file.
                                            CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
                                            String str = CacheUtil.getShareTempPath(MyApplication.getInstance()) + "temp.ahn";
                                            try (FileOutputStream out = new FileOutputStream(new java.io.File(str))) {
                                                executeMedia.executeContentAndDownloadTo(out);
                                            }
                                            ShareUtil.importNote(MyApplication.getInstance(), str, noteInfo2, false);
                                            LogUtil.d("LordalixHuaweiDrive", "更新了云端的**到本地------" + driveFile4.getFileName());
                                        }
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        // Files left in arrayList have no local note with the same creation time;
                        // each one is imported with no target note, then given status 1 and saved.
                        for (DriveFile driveFile5 : arrayList) {
                            i++;
                            resultCallback4.onCallBack(new DriveProgress(size2, i, null));
                            Drive.Files.Get executeMedia2 = HuaweiIcloudUtil.this.buildDrive().files().get(driveFile5.getId());
                            executeMedia2.getMediaHttpDownloader().setContentRange(0, driveFile5.getSize() - 1);
                            CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
                            String str2 = CacheUtil.getShareTempPath(MyApplication.getInstance()) + "temp.ahn";
                            try (FileOutputStream out = new FileOutputStream(new java.io.File(str2))) {
                                executeMedia2.executeContentAndDownloadTo(out);
                            }
                            // importNote can return null; the status update is then skipped and
                            // the loop goes on to the next file.
                            NoteInfo importNote = ShareUtil.importNote(MyApplication.getInstance(), str2, null, false);
                            if (importNote != null) {
                                importNote.setStatus(1);
                                MyApplication.getInstance().getDatabaseUtil().updateNote(importNote, false, false);
                                LogUtil.d("LordalixHuaweiDrive", "下载了云端的------" + driveFile5.getFileName());
                            }
                        }
                        CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
                        // The directory file is applied after all notes: its JSON list of DirInfo
                        // goes to updateDirTb, then findOrphanNote runs on each note, loaded
                        // again. With no .txt file on the drive, the directory table is not
                        // touched.
                        if (driveFile != null) {
                            Drive.Files.Get executeMedia3 = HuaweiIcloudUtil.this.buildDrive().files().get(driveFile.getId());
                            executeMedia3.getMediaHttpDownloader().setContentRange(0, driveFile.getSize() - 1);
                            CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
                            java.io.File file = new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance()) + "dir.txt");
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                executeMedia3.executeContentAndDownloadTo(out);
                            }
                            List json2list = JacksonUtil.json2list(CacheUtil.fileToString(file.getAbsolutePath()), DirInfo.class);
                            if (json2list != null) {
                                MyApplication.getInstance().getDatabaseUtil().updateDirTb(json2list);
                            }
                            for (NoteInfo note : MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 1)) {
                                MyApplication.getInstance().getDatabaseUtil().findOrphanNote(note);
                            }
                        }
                        // Listing again makes driveNoteFiles match the drive after the downloads.
                        HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                        HuaweiIcloudUtil.this.mOnDataCallBack = null;
                        EventPoster.postResult(1, resultCallback4);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        HuaweiIcloudUtil.this.isNetworkError = true;
                        try {
                            HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            HuaweiIcloudUtil.this.isNetworkError = true;
                        }
                        HuaweiIcloudUtil.this.mOnDataCallBack = null;
                        EventPoster.postResult(-1, resultCallback4);
                    } catch (IOException e3) {
                        e3.printStackTrace();
                        HuaweiIcloudUtil.this.isNetworkError = true;
                        try {
                            HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                            HuaweiIcloudUtil.this.isNetworkError = true;
                        }
                        HuaweiIcloudUtil.this.mOnDataCallBack = null;
                        EventPoster.postResult(-1, resultCallback4);
                    }
                } catch (Throwable th) {
                    try {
                        HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                        HuaweiIcloudUtil.this.isNetworkError = true;
                    }
                    HuaweiIcloudUtil.this.mOnDataCallBack = null;
                    EventPoster.postResult(-1, resultCallback4);
                    throw th;
                }
            }
        });
    }

    @Override
    public String getDriveName() {
        return "huawei";
    }

    /**
     * Hands out the shared list itself, which each listing replaces with a new one; null before
     * the first listing.
     */
    @Override
    public List<DriveFile> getDriveNoteFiles() {
        return this.driveNoteFiles;
    }

    /**
     * Queued form of queryAllNoteFilesOnCurThread; a failure only sets isNetworkError.
     */
    public void queryAllNoteFiles() {
        this.singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                } catch (IOException e) {
                    e.printStackTrace();
                    HuaweiIcloudUtil.this.isNetworkError = true;
                }
            }
        });
    }

    /**
     * Lists every file that is not a folder in the app folder, replaces driveNoteFiles with
     * DriveFile wrappers, posts event 6 on the default EventBus and clears isNetworkError. Without
     * a token it only logs. An IOException reaches the caller.
     */
    public void queryAllNoteFilesOnCurThread() throws IOException {
        if (this.accessToken == null) {
            LogUtil.d("LordalixHuaweiDrive", "please click 'Login'.");
            return;
        }
        // Needs mLordalixAppDir to be set already. Only files directly inside that folder count, and
        // subfolders are left out.
        String str = "mimeType != 'application/vnd.huawei-apps.folder' and '" + this.mLordalixAppDir.getId() + "' in parentFolder";
        Drive.Files.List list = buildDrive().files().list();
        // Pages are gathered in a local list, so a failure on any page leaves driveNoteFiles as it
        // was.
        List files = new ArrayList();
        FileList fileList2;
        while (true) {
            // Every page is read, following the cursor until there is none.
            fileList2 = (FileList) list.setQueryParam(str).setPageSize(Integer.valueOf(1000)).setOrderBy("fileName").setFields("category,nextCursor,files(id,fileName,size,createdTime,editedTime)").setContainers("").execute();
            if (fileList2 == null) {
                break;
            }
            if (fileList2.getFiles() != null) {
                files.addAll(fileList2.getFiles());
            }
            if (StringUtils.isNullOrEmpty(fileList2.getNextCursor())) {
                break;
            }
            list.setCursor(fileList2.getNextCursor());
        }
        this.driveNoteFiles = new ArrayList();
        Iterator it = files.iterator();
        while (it.hasNext()) {
            this.driveNoteFiles.add(new DriveFile((File) it.next()));
        }
        EventPoster.postEvent(6, EventBus.getDefault());
        this.isNetworkError = false;
    }

    /**
     * Queues a task that pushes local notes to the drive. It checks the storage quota first and
     * posts -2 when no space is left. Otherwise local notes with no drive file of the same
     * creation time are created, matched notes whose drive copy is older are updated in place, and
     * the status-1 directory rows are written to dir.txt and uploaded. It posts 1 when done, or -1
     * after any exception.
     */
    @Override
    public void uploadToDrive(ResultCallback4 resultCallback4) {
        this.mOnDataCallBack = resultCallback4;
        this.singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    About.StorageQuota storageQuota = (About.StorageQuota) HuaweiIcloudUtil.this.buildDrive().about().get().set("fields", "*").execute().get("storageQuota");
                    Long usedSpace = (Long) storageQuota.get("usedSpace");
                    // Free space is userCapacity minus usedSpace; for example, a capacity of 100
                    // with 100 used gives 0 and goes to the -2 path.
                    if ((Long) storageQuota.get("userCapacity") - usedSpace > 0) {
                        HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                        List allNote = MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 1);
                        // After this loop arrayList holds only the local notes with no drive file
                        // of the same creation time; walking backward keeps the removals from
                        // disturbing later indexes.
                        ArrayList<NoteInfo> arrayList = new ArrayList<NoteInfo>(allNote);
                        for (int size = arrayList.size() - 1; size >= 0; size--) {
                            NoteInfo noteInfo = arrayList.get(size);
                            Iterator it = HuaweiIcloudUtil.this.driveNoteFiles.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                } else if (((DriveFile) it.next()).getCreateTime() == noteInfo.getCreateTime()) {
                                    arrayList.remove(noteInfo);
                                    break;
                                }
                            }
                        }
                        // Walking the listing backward picks the .txt file with the highest index
                        // as the directory file; null means the drive has none yet.
                        int size2 = HuaweiIcloudUtil.this.driveNoteFiles.size() - 1;
                        DriveFile file = null;
                        while (true) {
                            if (size2 < 0) {
                                break;
                            }
                            DriveFile file2 = HuaweiIcloudUtil.this.driveNoteFiles.get(size2);
                            if (file2.getFileName().endsWith(".txt")) {
                                file = file2;
                                break;
                            }
                            size2--;
                        }
                        // The total is new notes plus matched notes whose local update time is
                        // later than the drive's, the reverse of the comparison used in
                        // downloadToLocal.
                        int size3 = arrayList.size();
                        Iterator it2 = allNote.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            NoteInfo noteInfo2 = (NoteInfo) it2.next();
                            Iterator it3 = HuaweiIcloudUtil.this.driveNoteFiles.iterator();
                            while (true) {
                                if (it3.hasNext()) {
                                    DriveFile file3 = (DriveFile) it3.next();
                                    if (file3.getCreateTime() == noteInfo2.getCreateTime()) {
                                        if (file3.getUpdateTime() < noteInfo2.getUpdateTime()) {
                                            size3++;
                                        }
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        Iterator it4 = allNote.iterator();
                        int i = 0;
                        while (it4.hasNext()) {
                            NoteInfo noteInfo3 = (NoteInfo) it4.next();
                            Iterator it5 = HuaweiIcloudUtil.this.driveNoteFiles.iterator();
                            while (true) {
                                if (it5.hasNext()) {
                                    DriveFile file4 = (DriveFile) it5.next();
                                    if (file4.getCreateTime() == noteInfo3.getCreateTime()) {
                                        if (file4.getUpdateTime() < noteInfo3.getUpdateTime()) {
                                            i++;
                                            resultCallback4.onCallBack(new DriveProgress(size3, i, noteInfo3));
                                            // Each note is packed into a file from a copy of the
                                            // note; the packed file's name becomes the drive file
                                            // name, and the note's creation and update times
                                            // become the file's created and edited times.
                                            String packResourcesFile = ShareUtil.packResourcesFile(MyApplication.getInstance(), noteInfo3.copy(), true, true);
                                            java.io.File file5 = new java.io.File(packResourcesFile);
                                            // No content type is given here; the MIME type goes on
                                            // the file metadata instead.
                                            FileContent fileContent = new FileContent((String) null, file5);
                                            File file6 = (File) new File().setFileName(file5.getName()).setMimeType(HuaweiIcloudUtil.this.mimeType(file5)).setCreatedTime(new DateTime(noteInfo3.getCreateTime())).setEditedTime(new DateTime(noteInfo3.getUpdateTime())).setParentFolder(Collections.singletonList(HuaweiIcloudUtil.this.mLordalixAppDir.getId()));
                                            AbstractClientRequest update = HuaweiIcloudUtil.this.buildDrive().files().update(file4.getId(), file6, fileContent);
                                            update.getMediaHttpUploader().setDirectUploadEnabled(false);
                                            // A null result counts as a failure; the thrown
                                            // Exception reaches the general Exception branch,
                                            // which posts -1.
                                            if (((File) update.execute()) == null) {
                                                throw new Exception("update fail");
                                            }
                                            LogUtil.d("LordalixHuaweiDrive", "更新了本地的**到云端------" + noteInfo3.getDesc());
                                        }
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        // Notes with no drive file are created in the app folder, with the MIME
                        // type on both the metadata and the content.
                        for (NoteInfo noteInfo4 : arrayList) {
                            i++;
                            resultCallback4.onCallBack(new DriveProgress(size3, i, noteInfo4));
                            Drive buildDrive = HuaweiIcloudUtil.this.buildDrive();
                            java.io.File file7 = new java.io.File(ShareUtil.packResourcesFile(MyApplication.getInstance(), noteInfo4.copy(), true, true));
                            String mimeType = HuaweiIcloudUtil.this.mimeType(file7);
                            if (((File) buildDrive.files().create(new File().setFileName(file7.getName()).setMimeType(mimeType).setCreatedTime(new DateTime(noteInfo4.getCreateTime())).setEditedTime(new DateTime(noteInfo4.getUpdateTime())).setParentFolder(Collections.singletonList(HuaweiIcloudUtil.this.mLordalixAppDir.getId())), new FileContent(mimeType, file7)).setFields("*").execute()) == null) {
                                throw new Exception("update fail");
                            }
                            LogUtil.d("LordalixHuaweiDrive", "上传了本地的------" + noteInfo4.getDesc());
                        }
                        // The temp folder is cleared, then dir.txt is written with the status-1
                        // DirInfo rows as JSON; downloadToLocal reads the same file back with
                        // json2list.
                        CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
                        java.io.File file8 = new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance()) + "dir.txt");
                        List dirInfoByStatue = MyApplication.getInstance().getDatabaseUtil().getDirInfoByStatue(1);
                        CacheUtil.saveStringToFile(file8.getAbsolutePath(), JacksonUtil.obj2json(dirInfoByStatue));
                        // If the drive has no .txt file, a new dir.txt is created without times;
                        // otherwise the existing file is updated with the current time as both
                        // created and edited time.
                        if (file == null) {
                            Drive buildDrive2 = HuaweiIcloudUtil.this.buildDrive();
                            String mimeType2 = HuaweiIcloudUtil.this.mimeType(file8);
                            if (((File) buildDrive2.files().create(new File().setFileName(file8.getName()).setMimeType(mimeType2).setParentFolder(Collections.singletonList(HuaweiIcloudUtil.this.mLordalixAppDir.getId())), new FileContent(mimeType2, file8)).setFields("*").execute()) == null) {
                                throw new Exception("update fail");
                            }
                        } else {
                            FileContent fileContent2 = new FileContent((String) null, file8);
                            File file9 = (File) new File().setFileName(file8.getName()).setMimeType(HuaweiIcloudUtil.this.mimeType(file8)).setCreatedTime(new DateTime(System.currentTimeMillis())).setEditedTime(new DateTime(System.currentTimeMillis())).setParentFolder(Collections.singletonList(HuaweiIcloudUtil.this.mLordalixAppDir.getId()));
                            AbstractClientRequest update2 = HuaweiIcloudUtil.this.buildDrive().files().update(file.getId(), file9, fileContent2);
                            update2.getMediaHttpUploader().setDirectUploadEnabled(false);
                            if (((File) update2.execute()) == null) {
                                throw new Exception("update fail");
                            }
                        }
                        // Listing again puts the files just created into driveNoteFiles.
                        HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                        HuaweiIcloudUtil.this.mOnDataCallBack = null;
                        EventPoster.postResult(1, resultCallback4);
                        return;
                    }
                    // No free space left on the drive
                    try {
                        // Even with no space left, the listing is refreshed before -2 is posted.
                        HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                    } catch (IOException e6) {
                        HuaweiIcloudUtil.this.isNetworkError = true;
                        e6.printStackTrace();
                    }
                    HuaweiIcloudUtil.this.mOnDataCallBack = null;
                    EventPoster.postResult(-2, resultCallback4);
                } catch (IOException e) {
                    HuaweiIcloudUtil.this.isNetworkError = true;
                    e.printStackTrace();
                    try {
                        HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        HuaweiIcloudUtil.this.isNetworkError = true;
                    }
                    HuaweiIcloudUtil.this.mOnDataCallBack = null;
                    EventPoster.postResult(-1, resultCallback4);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    try {
                        HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                        HuaweiIcloudUtil.this.isNetworkError = true;
                    }
                    HuaweiIcloudUtil.this.mOnDataCallBack = null;
                    EventPoster.postResult(-1, resultCallback4);
                } catch (Throwable th) {
                    try {
                        HuaweiIcloudUtil.this.queryAllNoteFilesOnCurThread();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                        HuaweiIcloudUtil.this.isNetworkError = true;
                    }
                    HuaweiIcloudUtil.this.mOnDataCallBack = null;
                    EventPoster.postResult(-1, resultCallback4);
                    throw th;
                }
            }
        });
    }

    /**
     * Handles only the sign-in request code and resets isLogining first, so a new sign-in can
     * start. On success it stores the token and calls init with refreshAT; a return of 0 records
     * loginTime. Every failure, including both non-zero init codes, shows the login_fail toast.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (i != REQUEST_SIGN_IN_LOGIN) {
            return;
        }
        this.isLogining = false;
        Task<AuthHuaweiId> parseAuthResultFromIntent = HuaweiIdAuthManager.parseAuthResultFromIntent(intent);
        if (parseAuthResultFromIntent.isSuccessful()) {
            AuthHuaweiId authHuaweiId = parseAuthResultFromIntent.getResult();
            this.accessToken = authHuaweiId.getAccessToken();
            // refreshAT returns the stored accessToken field, so the credential's refresh hook
            // gives back the last token stored and does not request a new one.
            int init = init(authHuaweiId.getUnionId(), this.accessToken, this.refreshAT);
            if (init == 0) {
                this.loginTime = System.currentTimeMillis();
            } else {
                if (900150003 == init) {
                    this.activity.showToast(this.activity.getString(R.string.login_fail));
                } else {
                    this.activity.showToast(this.activity.getString(R.string.login_fail));
                }
            }
        } else {
            this.activity.showToast(this.activity.getString(R.string.login_fail));
        }
    }

    /**
     * Starts a new sign-in when logged in and more than 1,800,000 ms (30 minutes) have passed
     * since loginTime; for example, a call 31 minutes after login calls driveLogin, which does
     * nothing if a sign-in is already pending.
     */
    @Override
    public void refreshToken() {
        if (System.currentTimeMillis() - this.loginTime > 1800000 && isLogin()) {
            driveLogin();
        }
    }

    /**
     * Clears the token and credential, so isLogin turns false and later clients are built with a
     * null credential. A sync in progress gets -1 posted to its callback, but its queued task is
     * not cancelled here.
     */
    @Override
    public void driveLogout() {
        this.accessToken = "";
        this.mCredential = null;
        ResultCallback4 resultCallback4 = this.mOnDataCallBack;
        if (resultCallback4 != null) {
            EventPoster.postResult(-1, resultCallback4);
        }
    }

    @Override
    public boolean isNetworkError() {
        return this.isNetworkError;
    }

    /**
     * Refresh hook handed to DriveCredential in init; as an instance field it is set at
     * construction, before any call to init can read it.
     */
    private DriveCredential.AccessMethod refreshAT = new DriveCredential.AccessMethod() {
        @Override
        public String refreshToken() {
            return HuaweiIcloudUtil.this.accessToken;
        }
    };
}
