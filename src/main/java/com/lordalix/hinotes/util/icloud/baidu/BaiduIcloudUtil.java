/*
 * Runs every Baidu drive job, including login token exchange, refresh, delete, upload and
 * download, as a Runnable on one ActionState executor, so the jobs never overlap and the blocking
 * Retrofit calls stay off the UI thread. Each job first lists the app folder through
 * queryAllNoteFilesOnCurThread, which replaces driveNoteFiles; match and infoFile then search that
 * snapshot. Any exception ends the job early and sets isNetworkError. Upload and download report
 * per-note progress directly from the worker thread, and post their final code through
 * EventPoster. Those two jobs keep their callback in mOnDataCallBack while running, so that
 * driveLogout can report -1 to it.
 */
package com.lordalix.hinotes.util.icloud.baidu;

import android.content.Intent;

import com.baidu.oauth.sdk.auth.BdOauth;
import com.baidu.oauth.sdk.callback.BdOauthCallback;
import com.baidu.oauth.sdk.dto.BdOauthDTO;
import com.baidu.oauth.sdk.result.BdOauthResult;
import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.DriveFile;
import com.lordalix.hinotes.been.DriveProgress;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.netbeen.BaiduCreateUploadTaskBeen;
import com.lordalix.hinotes.been.netbeen.BaiduFileInfoBeen;
import com.lordalix.hinotes.been.netbeen.BaiduFileListBeen;
import com.lordalix.hinotes.been.netbeen.BaiduItemUploadBeen;
import com.lordalix.hinotes.been.netbeen.BaiduLogin;
import com.lordalix.hinotes.been.netbeen.BaiduMergetFileBeen;
import com.lordalix.hinotes.been.netbeen.BaiduRefreshToken;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.JacksonUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.icloud.DriveItf;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ui.ActionState;
import app.ui.BaseActivity;
import app.ui.DriveSettingsActivity;
import app.ui.EventPoster;
import app.ui.LogUtil;
import app.ui.ResultCallback4;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Baidu Netdisk drive: the notes are kept as .ahn files, with the folder list as dir.txt, in the
 * app folder /apps/LordalixNote. Sign-in is Baidu OAuth: its authorization code is exchanged for
 * an access and a refresh token, kept in SPKey.BAIDU_AC_TOKEN and BAIDU_REFRESH_TOKEN. Baidu keeps
 * a file's local times in seconds, so notes and files are paired by create time truncated to whole
 * seconds. Results reach the callback as 1 for success and -1 for failure.
 */
public class BaiduIcloudUtil implements DriveItf {
    private static final String TAG = "LordalixBaiduDrive";
    private static final String APP_DIR = "/apps/LordalixNote";
    /** Files are uploaded in blocks of this size, as the upload API asks. */
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;
    /** The app's key and secret at the OAuth host; redirect "oob" as for apps without a web page. */
    private static final String CLIENT_ID = System.getProperty("hinotes.baidu.client.id", "lordalix-note");
    private static final String CLIENT_SECRET = System.getProperty("hinotes.baidu.client.secret", "lordalix-note-secret");
    private static final String REDIRECT_URI = "oob";

    /**
     * Source of the three Retrofit APIs used below: the OAuth host (getBaiduDriveApi), the file
     * manager host (getBaiduPanApi) and the block upload host (getBaiduPcsApi).
     */
    private final BaiduIcloudService service = new BaiduIcloudService();
    /**
     * Single-threaded job queue; isWorking reports it as busy until every submitted job has run.
     */
    private final ActionState singleThreadExecutor = new ActionState();
    private BaseActivity activity;
    /**
     * Always replaced as a whole rather than changed in place, so a caller holding an earlier list
     * keeps a stable snapshot.
     */
    private List<DriveFile> driveNoteFiles = new ArrayList<>();
    /**
     * Set by any failed job and cleared only by a successful login.
     */
    private boolean isNetworkError = false;
    /**
     * Starts at 0, so the first refreshToken call after process start refreshes whenever a refresh
     * token is stored.
     */
    private long loginTime;
    /** Set while an upload or download runs, so that driveLogout can report -1 to that job. */
    private ResultCallback4 mOnDataCallBack;

    @Override
    public String getDriveName() {
        return "baidu";
    }

    @Override
    public void setActivity(BaseActivity argActivity) {
        this.activity = argActivity;
    }

    @Override
    public boolean isLogin() {
        // Only checks that an access token is stored; an expired token still counts as signed in.
        return !SPUtil.getString(SPKey.BAIDU_AC_TOKEN, "").isEmpty();
    }

    @Override
    public boolean isWorking() {
        return !singleThreadExecutor.isIdle();
    }

    @Override
    public boolean isNetworkError() {
        return isNetworkError;
    }

    @Override
    public List<DriveFile> getDriveNoteFiles() {
        return driveNoteFiles;
    }

    /**
     * Asks Baidu OAuth for an authorization code, then trades it for the tokens on the drive's
     * thread; the settings screen is redrawn once signed in.
     */
    @Override
    public void driveLogin() {
        BdOauthDTO dto = new BdOauthDTO();
        dto.state = String.valueOf(System.currentTimeMillis());
        new BdOauth(activity).oauth(dto, new BdOauthCallback() {
            @Override
            public void onSuccess(final BdOauthResult result) {
                singleThreadExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The exchange blocks this worker thread; the file list is fetched
                            // straight afterwards so that driveNoteFiles is ready when the
                            // settings screen redraws.
                            BaiduLogin login = service.getBaiduDriveApi()
                                    .login("authorization_code", result.getCode(), CLIENT_ID, CLIENT_SECRET, REDIRECT_URI)
                                    .blockingFirst();
                            saveTokens(login.getAccess_token(), login.getRefresh_token());
                            queryAllNoteFilesOnCurThread();
                            isNetworkError = false;
                        } catch (Exception e) {
                            isNetworkError = true;
                            LogUtil.d(TAG, "login failed " + e);
                            toast(R.string.login_fail);
                        }
                        // Runs after both success and failure, so the screen shows whichever state
                        // resulted.
                        refreshSettings();
                    }
                });
            }

            @Override
            public void onFailure(BdOauthResult result) {
                toast(R.string.login_fail);
            }
        });
    }

    @Override
    public void driveLogout() {
        // Clears both tokens and the cached file list at once. A job already running on the
        // executor is not stopped; its callback only receives -1 here.
        SPUtil.remove(SPKey.BAIDU_AC_TOKEN);
        SPUtil.remove(SPKey.BAIDU_REFRESH_TOKEN);
        driveNoteFiles = new ArrayList<>();
        if (mOnDataCallBack != null) {
            EventPoster.postResult(-1, mOnDataCallBack);
        }
    }

    /** Trades the refresh token for new tokens once the access token is a day old. */
    @Override
    public void refreshToken() {
        final String refresh = SPUtil.getString(SPKey.BAIDU_REFRESH_TOKEN, "");
        // Refreshes only when more than 24 * 3600 * 1000 = 86,400,000 ms have passed since the
        // tokens were last saved by this process.
        if (refresh.isEmpty() || System.currentTimeMillis() - loginTime < 24 * 3600 * 1000L) {
            return;
        }
        singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    BaiduRefreshToken token = service.getBaiduDriveApi()
                            .refreshToken("refresh_token", refresh, CLIENT_ID, CLIENT_SECRET).blockingFirst();
                    saveTokens(token.getAccess_token(), token.getRefresh_token());
                } catch (Exception e) {
                    isNetworkError = true;
                    LogUtil.d(TAG, "refresh failed " + e);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Baidu OAuth answers through its callback.
    }

    @Override
    public void deleteNote(final NoteInfo noteInfo) {
        if (!isLogin()) {
            return;
        }
        singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is reloaded first so that the match reflects the drive now, and
                    // reloaded again after the delete so the cache drops the removed file.
                    queryAllNoteFilesOnCurThread();
                    DriveFile file = match(noteInfo);
                    if (file != null) {
                        delete(file);
                        queryAllNoteFilesOnCurThread();
                    }
                } catch (Exception e) {
                    isNetworkError = true;
                    LogUtil.d(TAG, "delete failed " + e);
                }
            }
        });
    }

    /**
     * Replaces drive copies older than their note, uploads notes the drive lacks, then replaces
     * dir.txt.
     */
    @Override
    public void uploadToDrive(final ResultCallback4 resultCallback) {
        // Stored before the job is queued, so a logout while the job waits in the queue can
        // already reach this callback.
        mOnDataCallBack = resultCallback;
        singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                try {
                    queryAllNoteFilesOnCurThread();
                    List<NoteInfo> allNote = MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 1);
                    List<NoteInfo> toUpload = new ArrayList<>();
                    List<DriveFile> toReplace = new ArrayList<>();
                    // Taken from the listing made before any upload, so it names the dir.txt that
                    // existed at the start.
                    DriveFile infoFile = infoFile();
                    for (NoteInfo note : allNote) {
                        DriveFile file = match(note);
                        // toUpload and toReplace are parallel lists with the same index; a null in
                        // toReplace means the drive has no copy of that note yet.
                        if (file == null || file.getUpdateTime() < note.getUpdateTime()) {
                            toUpload.add(note);
                            toReplace.add(file);
                        }
                    }
                    for (int i = 0; i < toUpload.size(); i++) {
                        NoteInfo note = toUpload.get(i);
                        // Called on the worker thread, with i + 1 counting from 1.
                        resultCallback.onCallBack(new DriveProgress(toUpload.size(), i + 1, note));
                        if (toReplace.get(i) != null) {
                            // The outdated drive copy is deleted before the new pack is uploaded,
                            // so the drive keeps one file per note.
                            delete(toReplace.get(i));
                        }
                        String zipPath = ShareUtil.packResourcesFile(MyApplication.getInstance(), note.copy(), true, true);
                        // The note's create time is passed along so that sameNote can pair the
                        // file with this note on later listings.
                        upload(new java.io.File(zipPath), note.getCreateTime(), note.getUpdateTime());
                        LogUtil.d(TAG, "上传了本地的------" + note.getDesc());
                    }
                    // The temp folder is emptied before dir.txt is written, which also removes the
                    // pack files made in the loop.
                    CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
                    java.io.File infoPath = new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance()) + "dir.txt");
                    List<DirInfo> dirInfoList = MyApplication.getInstance().getDatabaseUtil().getDirInfoByStatue(1);
                    CacheUtil.saveStringToFile(infoPath.getAbsolutePath(), JacksonUtil.obj2json(dirInfoList));
                    if (infoFile != null) {
                        delete(infoFile);
                    }
                    long now = System.currentTimeMillis();
                    // dir.txt takes the current time for both times; it is found by its .txt
                    // suffix, not by time.
                    upload(infoPath, now, now);
                    queryAllNoteFilesOnCurThread();
                    code = 1;
                } catch (Exception e) {
                    isNetworkError = true;
                    LogUtil.d(TAG, "upload failed " + e);
                }
                // Cleared before posting. The code stays -1 unless every step succeeded, and an
                // exception skips the notes still left.
                mOnDataCallBack = null;
                EventPoster.postResult(code, resultCallback);
            }
        });
    }

    /**
     * Brings in drive copies newer than their note, imports notes only the drive has, then applies
     * dir.txt.
     */
    @Override
    public void downloadToLocal(final ResultCallback4 resultCallback) {
        mOnDataCallBack = resultCallback;
        singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                try {
                    queryAllNoteFilesOnCurThread();
                    List<NoteInfo> allNote = MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 1);
                    List<DriveFile> toDownload = new ArrayList<>();
                    List<NoteInfo> toReplace = new ArrayList<>();
                    DriveFile infoFile = infoFile();
                    for (DriveFile file : driveNoteFiles) {
                        if (file.getFileName().endsWith(".txt")) {
                            continue;
                        }
                        NoteInfo local = null;
                        for (NoteInfo note : allNote) {
                            // Same pairing rule as match, but searching the local notes for a
                            // drive file.
                            if (sameNote(file, note)) {
                                local = note;
                                break;
                            }
                        }
                        // Downloads drive files with no local note, or newer than their local
                        // note; a local note newer than its file is left as it is.
                        if (local == null || file.getUpdateTime() > local.getUpdateTime()) {
                            toDownload.add(file);
                            toReplace.add(local);
                        }
                    }
                    for (int i = 0; i < toDownload.size(); i++) {
                        NoteInfo local = toReplace.get(i);
                        // For a note the device does not have yet, the progress carries a null
                        // note.
                        resultCallback.onCallBack(new DriveProgress(toDownload.size(), i + 1, local));
                        // The share temp folder is emptied before each download, so temp.ahn holds
                        // just this note.
                        CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
                        String temp = CacheUtil.getShareTempPath(MyApplication.getInstance()) + "temp.ahn";
                        download(toDownload.get(i), temp);
                        // An existing note is passed in as local, so the import replaces it. A
                        // newly imported note is then given status 1 and saved.
                        NoteInfo imported = ShareUtil.importNote(MyApplication.getInstance(), temp, local, false);
                        if (local == null && imported != null) {
                            imported.setStatus(1);
                            MyApplication.getInstance().getDatabaseUtil().updateNote(imported, false, false);
                        }
                        LogUtil.d(TAG, "下载了云端的------" + toDownload.get(i).getFileName());
                    }
                    CacheUtil.delFiles(new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance())));
                    if (infoFile != null) {
                        java.io.File infoPath = new java.io.File(CacheUtil.getShareTempPath(MyApplication.getInstance()) + "dir.txt");
                        download(infoFile, infoPath.getAbsolutePath());
                        // fileToString gives null when nothing was saved, and json2list turns that
                        // into an empty list, so updateDirTb always gets a list.
                        List<DirInfo> dirInfos = JacksonUtil.json2list(CacheUtil.fileToString(infoPath.getAbsolutePath()), DirInfo.class);
                        if (dirInfos != null) {
                            MyApplication.getInstance().getDatabaseUtil().updateDirTb(dirInfos);
                        }
                        // Runs findOrphanNote on every note once the folder table has been
                        // replaced from dir.txt.
                        for (NoteInfo note : MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 1)) {
                            MyApplication.getInstance().getDatabaseUtil().findOrphanNote(note);
                        }
                    }
                    queryAllNoteFilesOnCurThread();
                    code = 1;
                } catch (Exception e) {
                    isNetworkError = true;
                    LogUtil.d(TAG, "download failed " + e);
                }
                mOnDataCallBack = null;
                EventPoster.postResult(code, resultCallback);
            }
        });
    }

    private DriveFile match(NoteInfo note) {
        for (DriveFile file : driveNoteFiles) {
            if (sameNote(file, note)) {
                return file;
            }
        }
        return null;
    }

    /** Baidu keeps whole seconds, so a note and its file share the create time truncated to them. */
    private static boolean sameNote(DriveFile file, NoteInfo note) {
        // Baidu times are whole seconds, so the note's millisecond create time is cut to seconds
        // before comparing. For example, a note created at 1234567 ms matches a file whose create
        // time is 1234000.
        return file.getCreateTime() == note.getCreateTime() / 1000 * 1000;
    }

    /** The drive's dir.txt (the last one listed), or null. */
    private DriveFile infoFile() {
        // When the folder holds more than one .txt file, the last one listed wins.
        DriveFile infoFile = null;
        for (DriveFile file : driveNoteFiles) {
            if (file.getFileName().endsWith(".txt")) {
                infoFile = file;
            }
        }
        return infoFile;
    }

    private String token() {
        return SPUtil.getString(SPKey.BAIDU_AC_TOKEN, "");
    }

    private void saveTokens(String accessToken, String refreshToken) {
        SPUtil.putString(SPKey.BAIDU_AC_TOKEN, accessToken);
        SPUtil.putString(SPKey.BAIDU_REFRESH_TOKEN, refreshToken);
        loginTime = System.currentTimeMillis();
    }

    /** Lists the app folder, creating it when the drive has none; keeps its .ahn and .txt files. */
    private void queryAllNoteFilesOnCurThread() throws IOException {
        BaiduFileListBeen list = service.getBaiduPanApi().getFileList("list", token(), APP_DIR).blockingFirst();
        // -9 is the answer this code treats as a missing app folder: it creates the folder and
        // lists it again. Any other nonzero errno fails at check.
        if (list.getErrno() == -9) {
            check(service.getBaiduPanApi().createFileDir("create", token(), text(APP_DIR), text("1"), text("0"))
                    .blockingFirst().getErrno(), "create folder");
            list = service.getBaiduPanApi().getFileList("list", token(), APP_DIR).blockingFirst();
        }
        check(list.getErrno(), "list");
        List<DriveFile> files = new ArrayList<>();
        for (BaiduFileListBeen.FileItem item : list.getList()) {
            String name = item.getServer_filename();
            // Subfolders and files with other suffixes are dropped, so they are never matched,
            // downloaded or deleted.
            if (item.getIsdir() == 0 && (name.endsWith(".ahn") || name.endsWith(".txt"))) {
                files.add(new DriveFile(item));
            }
        }
        driveNoteFiles = files;
        // Listeners are told the list changed each time it is reloaded, including on the worker
        // thread during jobs.
        EventPoster.postEvent(6, EventBus.getDefault());
    }

    /** Precreate with the blocks' md5 list, one upload per block asked for, then create. */
    private void upload(java.io.File file, long createTime, long updateTime) throws Exception {
        // The whole pack is read into memory and split there, so memory use grows with the note's
        // size.
        byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
        List<byte[]> blocks = new ArrayList<>();
        List<String> md5s = new ArrayList<>();
        // The blocks.isEmpty() test makes an empty file still send one empty block. For example, a
        // 9 MB file splits into blocks of 4, 4 and 1 MB.
        for (int start = 0; start < data.length || blocks.isEmpty(); start += BLOCK_SIZE) {
            byte[] block = Arrays.copyOfRange(data, start, Math.min(data.length, start + BLOCK_SIZE));
            blocks.add(block);
            // BigInteger drops leading zero bytes, so %032x pads the hex MD5 back to its full 32
            // characters.
            md5s.add(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(block))));
        }
        String path = APP_DIR + "/" + file.getName();
        String blockList = new Gson().toJson(md5s);
        // Baidu takes times in seconds, so the millisecond values are divided by 1000 here, which
        // sameNote relies on when matching.
        String ctime = String.valueOf(createTime / 1000);
        String mtime = String.valueOf(updateTime / 1000);
        BaiduCreateUploadTaskBeen task = service.getBaiduPanApi().createUploadTask("precreate", token(), text(path),
                text(String.valueOf(data.length)), text("0"), text(blockList), text("1"), text("3"), text(ctime), text(mtime))
                .blockingFirst();
        check(task.getErrno(), "precreate");
        // The block list from precreate gives the block indices the server still wants, so only
        // those blocks are sent.
        for (Integer seq : task.getBlock_list()) {
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), blocks.get(seq)));
            BaiduItemUploadBeen item = service.getBaiduPcsApi().uploadItem("upload", token(), "tmpfile", path,
                    task.getUploadid(), seq, part).blockingFirst();
            // An upload reply without an md5 is treated as a failed block and aborts the whole
            // upload.
            if (item.getMd5() == null) {
                throw new IOException("upload block " + seq + ": " + item.getError_msg());
            }
        }
        // Create must repeat the precreate's path, size and block list, together with its upload
        // id, so that the blocks join into one file.
        BaiduMergetFileBeen merged = service.getBaiduPanApi().mergeFile("create", token(), text(path),
                text(String.valueOf(data.length)), text("0"), text(blockList), text(task.getUploadid()), text("3"),
                text(ctime), text(mtime)).blockingFirst();
        check(merged.getErrno(), "create");
    }

    /** Fetches the file's download link, then the content through it. */
    private void download(DriveFile file, String savePath) throws IOException {
        BaiduFileInfoBeen info = service.getBaiduPanApi()
                .getFileInfo("filemetas", token(), "[" + file.getId() + "]", 1).blockingFirst();
        check(info.getErrno(), "filemetas");
        // The download link needs the access token appended before it can be fetched.
        String link = info.getList().get(0).getDlink() + "&access_token=" + token();
        Response response = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("download " + response.code());
            }
            // copyFile consumes and closes the body stream; a false result becomes an exception so
            // that the job aborts.
            if (!CacheUtil.copyFile(response.body().byteStream(), savePath)) {
                throw new IOException("cannot write " + savePath);
            }
        } finally {
            // The response is closed in every case to release the connection.
            response.close();
        }
    }

    private void delete(DriveFile file) throws IOException {
        // Deletes by path, app folder plus file name, sent as a one-element JSON array.
        Object reply = service.getBaiduPanApi().deleteFile("filemanager", token(), "delete", text("0"),
                text(new Gson().toJson(Collections.singletonList(APP_DIR + "/" + file.getFileName())))).blockingFirst();
        // The reply is read as a map, and its errno number is checked like the other calls.
        check(((Number) ((java.util.Map<?, ?>) reply).get("errno")).intValue(), "delete");
    }

    /**
     * Turns any nonzero errno into an IOException naming the step, which ends the running job in
     * its catch.
     */
    private static void check(int errno, String what) throws IOException {
        if (errno != 0) {
            throw new IOException(what + " errno " + errno);
        }
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private void toast(final int message) {
        // Without an activity the message is dropped; otherwise it is shown on the UI thread,
        // because jobs call this from the worker thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showToast(activity.getString(message));
                }
            });
        }
    }

    private void refreshSettings() {
        // Only the settings screen is redrawn; any other activity is ignored.
        if (activity instanceof DriveSettingsActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((DriveSettingsActivity) activity).initState();
                }
            });
        }
    }
}
