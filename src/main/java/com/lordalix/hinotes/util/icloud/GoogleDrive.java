/*
 * Synchronises notes between the local note database and files in the user's Google Drive, behind
 * the DriveItf interface. setActivity creates the authorization and Credential Manager clients.
 * driveLogin or refreshToken then request the drive.file scope, and a granted token builds a Drive
 * client. A follow-up job on the io thread finds or creates the app folder and caches the note
 * listing in driveNoteFiles. Upload, download and delete set isWorking and queue a task on the
 * single io thread, where the worker methods pair local notes with Drive files by create time,
 * compare update times and clear isWorking in finally. driveLogout revokes access or resets the
 * session state directly.
 */
package com.lordalix.hinotes.util.icloud;

import app.ui.GoogleDriveTask;
import app.ui.DriveSettingsActivity;
import app.ui.TaskRunnable2;
import app.ui.MultiTargetCallback;
import app.ui.BaseActivity;
import app.ui.RevokeCallback;
import app.ui.DriveTask;
import app.ui.ResultCallback4;
import app.ui.LogUtil;
import app.ui.CollectionFactory;
import app.ui.EventPoster;
import app.ui.DirectExecutor;

import android.accounts.Account;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.ClearTokenRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.RevokeAccessRequest;
import com.google.android.gms.common.api.Scope;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.DriveFile;
import com.lordalix.hinotes.been.DriveProgress;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.JacksonUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Several fields are volatile because they are written from io-thread jobs and main-thread
 * listeners and read by callers on other threads.
 */
public class GoogleDrive implements DriveItf {


    private static final String TAG = "GoogleDrive2025";

    /** Request code for {@link AuthorizationClient} resolution intent. */
    private static final int AUTH_REQUEST_CODE = 54551;

    /** Executor for background Drive calls. */
    private final Executor io = Executors.newSingleThreadExecutor();

    /** Main-thread handler for UI callbacks. */
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Every client, listener and resource lookup goes through this activity, so several entry
     * points return early while it is null.
     */
    private Activity activity;

    /** Google authorization (Drive scopes). */
    private AuthorizationClient authClient;

    /** Google Sign-In identity (via Credential Manager). */
    private CredentialManager credentialManager;

    /** Access token for REST calls. */
    private volatile String accessToken;

    /** Constructed Drive client. */
    private volatile Drive drive;
    /** Cached note files listing. */
    private List<DriveFile> driveNoteFiles = new ArrayList<>();

    /**
     * Filled only by requestAccessToken; driveLogout needs it, together with mUserAccount, to
     * revoke access, and otherwise just resets local state.
     */
    private List<Scope> mScopes;
    /** Flags. */
    private volatile boolean isWorking = false;
    /**
     * Set by onAuthorizationSuccess and cleared by resetLoginState; isLogin also needs a non-empty
     * token, and refreshToken does nothing while this is true.
     */
    private volatile boolean isLoggedIn = false;
    /**
     * Cleared when an operation starts and after each complete listing, and set through
     * isNetworkLike when an operation fails.
     */
    private volatile boolean isNetworkError = false;

    /** Display name of the signed-in Drive user, resolved best-effort. */
    private volatile String driveDisplayName = null;

    /**
     * Matched by exact name when searching for the folder, and used as the name when creating it.
     */
    private static final String DRIVE_ROOT_FOLDER_NAME = "LordalixNote";

    /**
     * Null until checkLordalixAppDirExist finds or creates the folder, and reset on logout;
     * uploadFile reads its id as the parent, so it must be set before any upload.
     */
    private DriveFile mLordalixAppDir;

    /**
     * Taken from the authorization result only when that result carries a sign-in account;
     * refreshToken and the revoke branch of driveLogout both depend on it.
     */
    private Account mUserAccount;
    // Hold a temporary pending intent from AuthorizationClient resolution
    private volatile PendingIntent pendingAuthResolution;


    /**
     * Callback of the running upload or download; resetLoginState posts -1 to it if one is still
     * registered, and both workers clear it in their finally blocks.
     */
    private ResultCallback4 mOnDataCallBack;


    /**
     * Every request from the returned client carries the given token as a Bearer header, with
     * 30-second connect and read timeouts; the token is fixed when the client is built, so a new
     * token needs a new client.
     */
    private Drive buildDriveService(String accessToken) {
        NetHttpTransport http = new NetHttpTransport.Builder().build();
        GsonFactory json = GsonFactory.getDefaultInstance();
        HttpRequestInitializer init = new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest httpRequest) throws IOException {
                httpRequest.getHeaders().setAuthorization("Bearer " + accessToken);
                httpRequest.setConnectTimeout(30_000);
                httpRequest.setReadTimeout(30_000);
            }
        };
        // The root URL comes from HiConfig instead of the library default, and the application
        // name is the package name.
        return new Drive.Builder(http, json, init)
                .setRootUrl(HiConfig.GOOGLE_DRIVE_URL)
                .setApplicationName(activity.getPackageName())
                .build();
    }

    /**
     * Takes the first listed, not explicitly trashed file named LordalixNote as the app folder, and
     * creates one only when none matches. Pages are read until the folder is found.
     */
    private void checkLordalixAppDirExist() throws IOException {
        String pageToken = null;

        // Paging stops at the last page or as soon as a match was cached; break only leaves the
        // inner loop, so the while condition is what ends the search.
        do {
            // 查询所有可访问的文件夹（Google Drive 根目录或共享目录下）
            FileList result = drive.files().list()
                    .setPageToken(pageToken)
                    .setFields("nextPageToken, files(id,name,createdTime,modifiedTime,size,explicitlyTrashed)")
                    .execute();

            for (File file : result.getFiles()) {
                if (file.getName().equals(DRIVE_ROOT_FOLDER_NAME) && !file.getExplicitlyTrashed()) {
                    mLordalixAppDir = new DriveFile();
                    mLordalixAppDir.setId(file.getId());
                    mLordalixAppDir.setFileName(file.getName());
                    break;
                }
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null && mLordalixAppDir == null);
        // Reached only after every page was read without a match, so a new folder is created with
        // no parent, which Drive places at the root of My Drive.
        if (mLordalixAppDir == null) {
            createAppDir();
        }
    }

    /**
     * The clear runs asynchronously on the io executor and its outcome is only logged, so logout
     * never waits for it.
     */
    private void clearGoogleCredentials() {
        if (activity == null || credentialManager == null) return;
        ClearCredentialStateRequest request = new ClearCredentialStateRequest();
        credentialManager.clearCredentialStateAsync(
                request,
                null, // CancellationSignal
                io,    // Executor
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void result) {
                        Log.d(TAG, "凭证状态已成功清除");
                    }

                    @Override
                    public void onError(ClearCredentialException e) {
                        Log.e(TAG, "清除凭证状态失败: " + e.getMessage());
                    }
                });
    }

    /**
     * Creates a folder by giving it the Drive folder mime type, asks back only for the id, and
     * caches that id under the fixed name.
     */
    private void createAppDir() throws IOException {
        File folderMetadata = new File();
        folderMetadata.setName(DRIVE_ROOT_FOLDER_NAME);
        folderMetadata.setMimeType("application/vnd.google-apps.folder");

        File createdFolder = drive.files().create(folderMetadata)
                .setFields("id")
                .execute();

        mLordalixAppDir = new DriveFile();
        mLordalixAppDir.setId(createdFolder.getId());
        mLordalixAppDir.setFileName(DRIVE_ROOT_FOLDER_NAME);
        System.out.println("Folder ID: " + createdFolder.getId());
    }

    /**
     * Drive's delete call removes the file permanently rather than moving it to the trash.
     */
    private void deleteFile(String fileId) throws IOException {
        drive.files().delete(fileId).execute();
    }

    /**
     * Streams the file content into savePath, replacing any existing file there;
     * try-with-resources closes the stream even when the download throws.
     */
    private void downloadFile(String fileId, String savePath) throws IOException {
        try (FileOutputStream outputStream = new FileOutputStream(savePath)) { // 本地文件
            drive.files().get(fileId).executeMediaAndDownloadTo(outputStream);
        }
    }

    /**
     * Each client is created once per instance from the current activity, so a later setActivity
     * keeps the clients built from the first one.
     */
    private void ensureClients() {
        if (activity == null) return;
        if (authClient == null) {
            authClient = Identity.getAuthorizationClient(activity);
        }
        if (credentialManager == null) {
            credentialManager = CredentialManager.create(activity);
        }
    }

    /**
     * Backslash-escapes single quotes; for example it's becomes it\'s.
     */
    private static String escape(String s) {
        return s.replace("'", "\\'");
    }

    /**
     * Needs a non-null activity to read the string resource.
     */
    private String getServerClientIdOrEmpty() {
        return activity.getString(R.string.server_client_id);
    }

    /**
     * Any IOException counts as a network failure; other throwables count only if their lowercased
     * message has one of the keywords. For example, a RuntimeException saying "Read Timeout"
     * counts, while "Bad request" or a null message does not.
     */
    private static boolean isNetworkLike(Throwable t) {
        String msg = t != null && t.getMessage() != null ? t.getMessage().toLowerCase() : "";
        return t instanceof IOException
                || msg.contains("ssl")
                || msg.contains("timeout")
                || msg.contains("unreachable")
                || msg.contains("network")
                || msg.contains("unable to resolve host");
    }

    /**
     * Deletes the first cached Drive file whose create time equals the note's and drops it from
     * the cache. The break right after the removal stops iteration, so the changed list is never
     * walked again. A failed delete is only logged and leaves the entry cached, and isWorking is
     * always cleared.
     */
    public void deleteNoteWorker(NoteInfo noteInfo) {
        try {
            for (DriveFile noteFile : driveNoteFiles) {
                if (noteInfo.getCreateTime() == noteFile.getCreateTime()) {
                    try {
                        deleteFile(noteFile.getId());
                        driveNoteFiles.remove(noteFile);
                    } catch (IOException e) {
                        Log.e(TAG, "deleteNote failed-1", e);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            isNetworkError = isNetworkLike(e);
            Log.e(TAG, "deleteNote failed", e);
        } finally {
            isWorking = false;
        }
    }

    public static void notifyDownloadFailed(ResultCallback4 cb) {
        EventPoster.postResult(-1, cb);
    }

    public static void notifyDownloadSucceeded(ResultCallback4 cb) {
        EventPoster.postResult(1, cb);
    }

    /**
     * Refreshes the listing, imports Drive notes that are newer than their local match, then
     * imports Drive notes that have no local match, and finally applies the folder info file. back
     * receives progress before each file, and a result code of 1 or 0 is posted on the main
     * thread.
     */
    public void downloadToLocalWorker(ResultCallback4 back) {
        boolean succeeded = false;
        try {
            queryAllNoteFilesOnCurThread();
            List<NoteInfo> localAllNote = MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 1);

            // Starts as a copy of the listing; the backward pass removes notes that already exist
            // locally and the .txt info file, which leaves only the notes to import as new.
            List<DriveFile> netNotDown = new ArrayList<>(driveNoteFiles);
            DriveFile infoFile = null;
            for (int i = driveNoteFiles.size() - 1; i >= 0; i--) {
                DriveFile noteFile = netNotDown.get(i);
                // The listing keeps only .ahn and .txt files, so anything that does not end in
                // .txt here is a note file.
                if (!noteFile.getFileName().endsWith(".txt")) {
                    InnerLoop:
                    for (NoteInfo localNote : localAllNote) {
                        if (noteFile.getCreateTime() == localNote.getCreateTime()) {
                            netNotDown.remove(noteFile);
                            break InnerLoop;
                        }
                    }
                } else {
                    // If several .txt files are listed, the backward pass sees the lowest index
                    // last, so the first listed one is kept.
                    infoFile = noteFile;
                    netNotDown.remove(i);
                }
            }
            // The total is the new notes plus the local notes whose Drive copy is newer; for
            // example, 3 new and 2 stale give 5, and curCount then runs from 1 to 5 across the two
            // loops below.
            int allCount = netNotDown.size();
            for (NoteInfo localNote : localAllNote) {
                for (DriveFile driveFile : driveNoteFiles) {
                    if (driveFile.getCreateTime() == localNote.getCreateTime()) {
                        if (driveFile.getUpdateTime() > localNote.getUpdateTime()) {
                            allCount += 1;
                        }
                        break;
                    }
                }
            }

            int curCount = 0;
            for (NoteInfo localNote : localAllNote) {
                for (DriveFile driveFile : driveNoteFiles) {
                    if (driveFile.getCreateTime() == localNote.getCreateTime()) {
                        if (driveFile.getUpdateTime() > localNote.getUpdateTime()) {
                            curCount += 1;
                            back.onCallBack(new DriveProgress(allCount, curCount, localNote));
                            // The temp directory is emptied before each download so temp.ahn
                            // starts fresh; this loop passes the matching local note to
                            // importNote, while the loop below passes null.
                            CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
                            String saveFilePath = CacheUtil.getShareTempPath(MyApplication.getInstance()) + "temp.ahn";
                            downloadFile(driveFile.getId(), saveFilePath);
                            ShareUtil.importNote(MyApplication.getInstance(), saveFilePath, localNote, false);

                            LogUtil.log(TAG, "更新了云端的**到本地------" + driveFile.getFileName());
                        }
                        break;
                    }
                }
            }
            for (DriveFile driveFile : netNotDown) {
                curCount += 1;
                back.onCallBack(new DriveProgress(allCount, curCount, null));

                CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
                String saveFilePath = CacheUtil.getShareTempPath(MyApplication.getInstance()) + "temp.ahn";
                downloadFile(driveFile.getId(), saveFilePath);

                // A note returned by importNote is given status 1 and saved; a null result skips
                // the save.
                NoteInfo noteInfo = ShareUtil.importNote(MyApplication.getInstance(), saveFilePath, null, false);
                if (noteInfo != null) {
                    noteInfo.setStatus(1);
                    MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, false);
                    LogUtil.log(TAG, "下载了云端的------" + driveFile.getFileName());
                }
            }
            CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
            // Runs only when a .txt file was listed; its JSON is parsed into DirInfo entries for
            // updateDirTb, then every note is passed to findOrphanNote.
            if (infoFile != null) {
                CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
                java.io.File infoPath = new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance()) + "dir.txt");
                downloadFile(infoFile.getId(), infoPath.getAbsolutePath());
                String json = CacheUtil.fileToString(infoPath.getAbsolutePath());
                List<DirInfo> dirInfos = JacksonUtil.json2list(json, DirInfo.class);
                if (dirInfos != null) {
                    MyApplication.getInstance().getDatabaseUtil().updateDirTb(dirInfos);
                }

                List<NoteInfo> allNotes = MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 1);
                for (NoteInfo noteInfo : allNotes) {
                    MyApplication.getInstance().getDatabaseUtil().findOrphanNote(noteInfo);
                }
            }

            // Listing again makes the cache reflect Drive after the sync.
            queryAllNoteFilesOnCurThread();
            succeeded = true;
        } catch (IOException e) {
            isNetworkError = isNetworkLike(e);
            Log.e(TAG, "downloadToLocal failed", e);
        } finally {
            try {
                if (!succeeded) {
                    // Refresh the cached listing after a failed sync
                    try {
                        queryAllNoteFilesOnCurThread();
                    } catch (IOException e1) {
                        Log.e(TAG, "downloadToLocal failed-2", e1);
                    }
                }
            } finally {
                // Posted on the main thread whatever the outcome; clearing mOnDataCallBack stops a
                // later logout from reporting to this finished sync.
                main.post(new GoogleDriveTask(succeeded ? 1 : 0, back));
                mOnDataCallBack = null;
                isWorking = false;
            }
        }
    }

    public static void logClearTokenFailure(Exception e) {
        Log.e(TAG, "clearToken failed", e);
    }

    /**
     * Asks Google Play services to drop the cached token, but resets local state right away
     * without waiting for that request to finish.
     */
    private void handleLogoutToken(Void ignored) {
        if (!TextUtils.isEmpty(accessToken)) {
            ClearTokenRequest clear = ClearTokenRequest.builder().setToken(accessToken).build();
            authClient.clearToken(clear)
                    .addOnSuccessListener(activity, new CollectionFactory(12))
                    .addOnFailureListener(activity, new CollectionFactory(13));
        }
        resetLoginState();
    }

    /**
     * Login state is left as it was; only the flags and the log change.
     */
    private void driveLogoutRevokeFailed(Exception e) {
        isWorking = false;
        isNetworkError = isNetworkLike(e);
        Log.e(TAG, "revokeAccess failed", e);
    }

    /**
     * Runs on io after authorization. It resolves the app folder once, refreshes the listing and
     * reads the user's display name. Any failure is logged and leaves the earlier values, but
     * isWorking is always cleared.
     */
    private void checkAfterAuthorization() {
        try {
            if (mLordalixAppDir == null) {
                checkLordalixAppDirExist();
            }
            queryAllNoteFilesOnCurThread();
            // Asks only for user.displayName; a response without a user leaves the name null.
            About about = drive.about().get().setFields("user(displayName)").execute();
            driveDisplayName = about != null && about.getUser() != null
                    ? about.getUser().getDisplayName()
                    : null;
        } catch (Exception e) {
            isNetworkError = isNetworkLike(e);
            Log.e(TAG, "checkAfterAuthorization failed", e);
        } finally {
            isWorking = false;
        }
    }

    /**
     * logTag is the reason string that was passed to requestAccessToken.
     */
    public void requestAccessTokenFailed(String logTag, Exception e) {
        isWorking = false;
        isNetworkError = isNetworkLike(e);
        Log.e(TAG, "authorize failed (" + logTag + "): " + e.getMessage(), e);
    }

    /**
     * A cancelled upload sends -2 whatever its outcome; otherwise the failure helper sends -1 and
     * the success helper sends 1.
     */
    public static void notifyUploadFailed(ResultCallback4 cb, boolean wasCancelled) {
        int code = wasCancelled ? -2 : -1;
        cb.onCallBack(new DriveProgress(code));
    }

    public static void notifyUploadSucceeded(ResultCallback4 cb, boolean wasCancelled) {
        int code = wasCancelled ? -2 : 1;
        cb.onCallBack(new DriveProgress(code));
    }

    /**
     * A local note whose Drive file has the same create time and an older update time is repacked,
     * its Drive file is deleted and a new one is uploaded. A note with no matching Drive file is
     * uploaded as new. The folder table is then written as dir.txt and replaces the old info file,
     * and code 3 or 2 is posted on the main thread.
     */
    public void uploadToDriveWorker(ResultCallback4 back) {
        isWorking = true;
        boolean succeeded = false;
        try {
            // Listing first means pairing uses the current Drive state; the folder is resolved
            // before any uploadFile call needs its id.
            queryAllNoteFilesOnCurThread();
            if (mLordalixAppDir == null) {
                checkLordalixAppDirExist();
            }
            List<NoteInfo> allNote = MyApplication.getInstance().getDatabaseUtil()
                    .getAllNote(2, 1);

            List<NoteInfo> localNotUpload = new ArrayList<>(allNote);
            // Walking backward keeps the indices not yet visited valid while matched notes are
            // removed.
            for (int i = localNotUpload.size() - 1; i >= 0; i--) {
                NoteInfo localNote = localNotUpload.get(i);
                InnerLoop:
                for (DriveFile driveNote : driveNoteFiles) {
                    if (driveNote.getCreateTime() == localNote.getCreateTime()) {
                        localNotUpload.remove(localNote);
                        break InnerLoop;
                    }
                }
            }

            DriveFile infoFile = null;
            // Takes the last listed .txt file as the info file to replace.
            for (int i = driveNoteFiles.size() - 1; i >= 0; i--) {
                if (driveNoteFiles.get(i).getFileName().endsWith(".txt")) {
                    infoFile = driveNoteFiles.get(i);
                    break;
                }
            }

            // For example, 4 notes not on Drive and 1 note newer than its Drive copy give 5.
            int allCount = localNotUpload.size();
            for (NoteInfo localNote : allNote) {
                for (DriveFile driveFile : driveNoteFiles) {
                    if (driveFile.getCreateTime() == localNote.getCreateTime()) {
                        if (driveFile.getUpdateTime() < localNote.getUpdateTime()) {
                            allCount += 1;
                        }
                        break;
                    }
                }
            }

            int curCount = 0;
            for (NoteInfo localNote : allNote) {
                for (DriveFile driveFile : driveNoteFiles) {
                    if (driveFile.getCreateTime() == localNote.getCreateTime()) {
                        if (driveFile.getUpdateTime() < localNote.getUpdateTime()) {
                            curCount += 1;
                            back.onCallBack(new DriveProgress(allCount, curCount, localNote));
                            // Steps run as pack, delete the old file, upload the new one; if
                            // packing throws, the Drive copy is still untouched.
                            String zipPath = ShareUtil.packResourcesFile(MyApplication.getInstance(), localNote.copy(), true, true);
                            deleteFile(driveFile.getId());
                            uploadFile(zipPath, localNote);
                            LogUtil.log(TAG, "更新了本地的**到云端------" + localNote.getDesc());
                        }
                        break;
                    }
                }
            }

            for (NoteInfo localNote : localNotUpload) {
                curCount += 1;
                back.onCallBack(new DriveProgress(allCount, curCount, localNote));
                String zipPath = ShareUtil.packResourcesFile(MyApplication.getInstance(), localNote.copy(), true, true);
                uploadFile(zipPath, localNote);
                LogUtil.log(TAG, "上传了本地的------" + localNote.getDesc());
            }

            // The temp directory is emptied before dir.txt is written from getDirInfoByStatue(1)
            // serialised to JSON.
            CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
            java.io.File infoPath = new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance()) + "dir.txt");
            List<DirInfo> dirInfoList = MyApplication.getInstance().getDatabaseUtil()
                    .getDirInfoByStatue(1);
            CacheUtil.saveStringToFile(infoPath.getAbsolutePath(), JacksonUtil.obj2json(dirInfoList));

            // The old info file is deleted first so that only the new upload remains; a null note
            // means no note times are set on this file.
            if (infoFile != null) {
                deleteFile(infoFile.getId());
            }
            uploadFile(infoPath.getAbsolutePath(), null);
            queryAllNoteFilesOnCurThread();
            succeeded = true;
        } catch (Exception e) {
            isNetworkError = isNetworkLike(e);
            Log.e(TAG, "uploadToDrive failed", e);
        } finally {
            try {
                if (!succeeded) {
                    // Refresh the cached listing after a failed sync
                    try {
                        queryAllNoteFilesOnCurThread();
                    } catch (IOException e1) {
                        Log.e(TAG, "uploadToDrive failed-2", e1);
                    }
                }
            } finally {
                main.post(new GoogleDriveTask(succeeded ? 3 : 2, back));
                mOnDataCallBack = null;
                isWorking = false;
            }
        }
    }

    /**
     * Shows the consent UI; the reply arrives in onActivityResult under AUTH_REQUEST_CODE when the
     * activity passes it on, and a failed launch clears isWorking.
     */
    private void launchAuthResolution(PendingIntent pendingIntent) {
        try {
            activity.startIntentSenderForResult(
                    pendingIntent.getIntentSender(), AUTH_REQUEST_CODE, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            isWorking = false;
            Log.e(TAG, "startIntentSenderForResult failed", e);
        }
    }

    /**
     * The token is stored and the client is built, then the folder check and listing are queued on
     * io; the settings screen is refreshed at once, before that io job finishes.
     */
    private void onAuthorizationSuccess(AuthorizationResult result) {
        accessToken = result.getAccessToken();
        isLoggedIn = true;
        // The account is replaced only when the result carries one, so a later result without an
        // account keeps the earlier one.
        if (result.toGoogleSignInAccount() != null) {
            mUserAccount = result.toGoogleSignInAccount().getAccount();
        }
        drive = buildDriveService(accessToken);
        io.execute(this::checkAfterAuthorization);
        if (activity instanceof DriveSettingsActivity) {
            ((DriveSettingsActivity) activity).initState();
        }
    }

    /**
     * Blocking, complete listing of the user's drive space. The cache is replaced at the first
     * page and filled across all pages with non-trashed .ahn and .txt files, whatever folder holds
     * them.
     */
    private void queryAllNoteFilesOnCurThread() throws IOException {
        String pageToken = null;

        do {
            FileList result = drive.files().list()
                    .setSpaces("drive")
                    .setPageToken(pageToken)
                    .setFields("nextPageToken, files(id,name,createdTime,modifiedTime,size,trashed)") // 根据需要调整字段
                    .execute();

            for (File file : result.getFiles()) {
                System.out.printf("Found file: %s (%s)\n", file.getName(), file.getId());
            }
            // The list is replaced rather than cleared, so a caller still holding the old list
            // from getDriveNoteFiles keeps it; if a later page fails, the cache holds only the
            // pages read so far.
            if (pageToken == null) driveNoteFiles = new ArrayList<>();
            for (File file : result.getFiles()) {
                if (file.getName() != null && (file.getName().endsWith(".ahn") || file.getName().endsWith(".txt"))) {
                    if (!file.getTrashed()) {
                        DriveFile driveFile = new DriveFile(file);
                        driveNoteFiles.add(driveFile);
                    }
                }
            }

            pageToken = result.getNextPageToken();
        } while (pageToken != null);
        // The event is posted and the error flag cleared only after every page was read.
        EventPoster.postEvent(6, EventBus.getDefault());
        isNetworkError = false;
    }

    /**
     * A token goes to onAuthorizationSuccess. A pending intent is stored and launched only when
     * launchResolution is true; otherwise isWorking is just cleared. A result with neither is
     * logged, and a failed call goes to MultiTargetCallback with logTag.
     */
    private void requestAccessToken(boolean launchResolution, String logTag) {
        if (activity == null || authClient == null) return;

        isWorking = true;
        isNetworkError = false;
        List<Scope> iss = new ArrayList<>();
        Scope scope = new Scope("https://www.googleapis.com/auth/drive.file");
        iss.add(scope);
        // Kept so that driveLogout can later revoke exactly these scopes.
        mScopes = iss;
        AuthorizationRequest requestAuth = AuthorizationRequest.builder()
                .setRequestedScopes(mScopes).build();

        authClient.authorize(requestAuth)
                .addOnSuccessListener(activity, result -> {
                    if (!TextUtils.isEmpty(result.getAccessToken())) {
                        onAuthorizationSuccess(result);
                    } else if (result.getPendingIntent() != null) {
                        pendingAuthResolution = result.getPendingIntent();
                        if (launchResolution) {
                            launchAuthResolution(pendingAuthResolution);
                        } else {
                            isWorking = false;
                        }
                    } else {
                        isWorking = false;
                        Log.w(TAG, "authorize: empty result (no token, no resolution), reason=" + logTag);
                    }
                })
                .addOnFailureListener(activity, new MultiTargetCallback(6, this, logTag));
    }

    /**
     * driveNoteFiles is not cleared here, but getDriveNoteFiles returns an empty list while drive
     * is null.
     */
    public void resetLoginState() {
        accessToken = null;
        drive = null;
        isLoggedIn = false;
        isWorking = false;
        driveDisplayName = null;
        mUserAccount = null;
        mLordalixAppDir = null;
        // A sync that is still registered receives -1.
        if (mOnDataCallBack != null) {
            EventPoster.postResult(-1, mOnDataCallBack);
        }
        clearGoogleCredentials();
        // The revoke ends after the settings screen drew its rows, so they are drawn again.
        if (activity instanceof DriveSettingsActivity) {
            ((DriveSettingsActivity) activity).initState();
        }
    }

    /**
     * Best-effort: silently asks Credential Manager for a Google ID credential and
     * takes its display name when none is known yet.
     */
    private void tryFetchGoogleIdentitySilently() {
        ensureClients();
        if (activity == null || credentialManager == null) return;

        GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.Builder(getServerClientIdOrEmpty())
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        credentialManager.getCredentialAsync(
                activity,
                request,
                null,
                new DirectExecutor(),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        try {
                            if (result.getCredential() instanceof GoogleIdTokenCredential) {
                                GoogleIdTokenCredential g = GoogleIdTokenCredential.createFrom(result.getCredential().getData());
                                // A name already set, for example by the Drive about call, is
                                // kept.
                                if (driveDisplayName == null) {
                                    driveDisplayName = g.getDisplayName();
                                }
                            }
                        } catch (Throwable t) {
                            Objects.requireNonNull(t.getMessage());
                            Log.e(TAG, t.getMessage());
                        }
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        String m = e.getMessage();
                        Objects.requireNonNull(m);
                        Log.d(TAG, m);
                    }
                });
    }


    public static void ignoreVoidResult(Void aVoid) {
        // No-op.
    }

    /**
     * Does nothing while there is no Drive client or when the note is null; otherwise it marks the
     * instance busy and queues the task on io.
     */
    @Override
    public void deleteNote(NoteInfo noteInfo) {
        if (drive == null || noteInfo == null) return;
        isWorking = true;
        isNetworkError = false;
        io.execute(new TaskRunnable2(18, this, noteInfo));
    }

    /**
     * Reports false at once when there is no client or activity. Otherwise back is registered so a
     * logout can report failure, and the task queues on the single io thread behind any earlier
     * Drive work.
     */
    @Override
    public void downloadToLocal(ResultCallback4 back) {
        if (drive == null || activity == null) {
            if (back != null) back.onCallBack(false);
            return;
        }
        isWorking = true;
        isNetworkError = false;
        mOnDataCallBack = back;
        io.execute(new DriveTask(this, back, 1));
    }

    @Override
    public void driveLogin() {
        // Ignored while another operation runs; this path may show the consent UI.
        if (isWorking()) return;
        ensureClients();
        if (activity != null && credentialManager != null) {
            requestAccessToken(true, "driveLogin");
        }
    }

    /**
     * Without scopes or an account, for example when this instance never completed authorization,
     * only local state is reset. Otherwise access is revoked for the same scopes and account, with
     * a RevokeCallback registered for both outcomes.
     */
    @Override
    public void driveLogout() {
        if (isWorking()) return;
        ensureClients();

        if (authClient == null || mScopes == null || mUserAccount == null) {
            resetLoginState();
        } else {
            isWorking = true;
            isNetworkError = false;
            RevokeAccessRequest revokeAccessRequest = RevokeAccessRequest.builder().setScopes(mScopes).setAccount(mUserAccount).build();
            authClient.revokeAccess(revokeAccessRequest)
                    .addOnSuccessListener(activity, new RevokeCallback(this))
                    .addOnFailureListener(activity, new RevokeCallback(this));
        }
    }

    @Override
    public String getDriveName() {
        return "google";
    }

    /**
     * Returns the live cached list, not a copy, and an empty list while signed out.
     */
    @Override
    public List<DriveFile> getDriveNoteFiles() {
        if (drive == null) return Collections.emptyList();
        return driveNoteFiles;
    }

    @Override
    public boolean isLogin() {
        return isLoggedIn && !TextUtils.isEmpty(accessToken);
    }

    @Override
    public boolean isNetworkError() {
        return isNetworkError;
    }

    @Override
    public boolean isWorking() {
        return isWorking;
    }

    /**
     * Handles only AUTH_REQUEST_CODE; resultCode is not read, and the outcome is judged by whether
     * the result holds a token.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AUTH_REQUEST_CODE && authClient != null) {
            try {
                AuthorizationResult result = authClient.getAuthorizationResultFromIntent(data);
                if (!TextUtils.isEmpty(result.getAccessToken())) {
                    onAuthorizationSuccess(result);
                } else {
                    isWorking = false;
                    Log.w(TAG, "Authorization resolution returned without token.");
                }
            } catch (Exception e) {
                isWorking = false;
                isNetworkError = isNetworkLike(e);
                Log.e(TAG, "getAuthorizationResultFromIntent failed", e);
            }
        }
    }

    /**
     * Silent re-authorization: it runs only when idle, not logged in and with a known account, and
     * never shows UI because launchResolution is false.
     */
    @Override
    public void refreshToken() {
        if (isWorking() || isLoggedIn || mUserAccount == null) return;
        ensureClients();
        if (activity != null) {
            requestAccessToken(false, "refreshToken");
        }
    }

    /**
     * Clients are created at once; any created earlier are kept.
     */
    @Override
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        ensureClients();
    }

    /**
     * Same guards and queueing as downloadToLocal, with a task code of 0 instead of 1.
     */
    @Override
    public void uploadToDrive(ResultCallback4 back) {
        if (drive == null || activity == null) {
            if (back != null) back.onCallBack(false);
            return;
        }
        mOnDataCallBack = back;
        isWorking = true;
        isNetworkError = false;
        io.execute(new DriveTask(this, back, 0));
    }

    /**
     * The Drive file takes the local file name and lives in the app folder, so mLordalixAppDir must
     * already be resolved. Note times are copied onto the file so that later syncs can pair it by
     * create time.
     */
    private void uploadFile(String zipFile, NoteInfo note) throws IOException {
        File filemetaData = new File();
        java.io.File uploadFile = new java.io.File(zipFile);

        filemetaData.setName(uploadFile.getName());
        filemetaData.setParents(Collections.singletonList(mLordalixAppDir.getId()));
        if (note != null) {
            filemetaData.setCreatedTime(new DateTime(note.getCreateTime()));
            filemetaData.setModifiedTime(new DateTime(note.getUpdateTime()));
        }
        com.google.api.client.http.FileContent mediaContent = new FileContent("*/*", uploadFile);

        File uploadedFile = drive.files().create(filemetaData, mediaContent)
                .setFields("id, parents")
                .execute();
        // A null response is turned into an IOException so the caller's catch and failure result
        // run.
        if (uploadedFile == null) {
            throw new IOException("upload fail");
        }
        String id = uploadedFile.getId();
        if (HiConfig.isDebug) {
            Log.e("LogUtil", "File ID: " + id);
        }
    }
}
