/*
 * Backs the note editing screen: it saves and loads notes and pages through the application's
 * database helper, plays merged voice recordings, and packages notes or pages for sharing as a
 * note file, JPG, PDF or video. Most disk and database work is queued on one SingleThreadExecutor,
 * so tasks run one after another in submission order and off the UI thread. Results and progress
 * go back through context.runOnUiThread to an OnDataCallBack or to the view. mNoteInfo holds the
 * current note and must be set before any method that reads it, such as saveElement,
 * refreshPlayResources, movePageToAnotherNote or sharePartNativeNote. onDestroy stops and releases
 * the player, queues cleanup of the locus cache and may start an in-app review request.
 */
package com.lordalix.hinotes.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.NoteSelectBeen;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.util.ActivityManager;
import com.lordalix.hinotes.util.LogUtil;
import com.lordalix.hinotes.util.ShareUtil;
import com.lordalix.hinotes.util.SingleThreadExecutor;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.DeletePageUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.cache.ZipUtil;
import com.lordalix.hinotes.util.graffiti.ExoPlay;
import com.lordalix.hinotes.util.graffiti.Mp3Util;
import com.lordalix.hinotes.util.graffiti.PdfUtils;
import com.lordalix.hinotes.util.graffiti.VectorUtil;
import com.lordalix.hinotes.view.NoteEditView;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The view and context fields used throughout are inherited from BasePresenter; context is used as
 * the activity for runOnUiThread, getWindow and startActivity.
 */
public class NoteEditPresenter extends BasePresenter<NoteEditView> {
    /**
     * Player created once per presenter and released in onDestroy; getPlay hands it to callers,
     * and refreshPlayResources swaps its data source.
     */
    private ExoPlay mPlay;
    /**
     * Current note; replaced by refreshNoteInfo and getNoteInfoById, and on the UI thread by
     * movePageToAnotherNote when pages are moved into this same note.
     */
    NoteInfo mNoteInfo;
    /**
     * Single worker queue shared by the save, delete, move, read and share tasks, which keeps
     * their writes in submission order; getSingleThreadExecutor lets other code queue behind the
     * same work.
     */
    SingleThreadExecutor mSingleThreadExecutor;

    public NoteEditPresenter(BaseActivity context) {
        super(context);
        // The scale-enabled preference is set to true each time an editor presenter is created.
        SPUtil.putBoolean(SPKey.SCALE_ENABLE,true);
        // Clears the static NOTE_LOCATION, which would otherwise still hold whatever an earlier
        // presenter left in it.
        VectorUtil.NOTE_LOCATION = null;
        // Built on the application instance rather than the activity passed in.
        mPlay = new ExoPlay(MyApplication.getInstance());
        mPlay.setOnProgressListener(new ExoPlay.OnProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Progress ticks are ignored while no view is attached.
                if (view != null) {
                    view.onPlayProgress(progress);
                    // The play position is written into the note data only while the record layout
                    // is shown.
                    if (view.isShowRecordLayout()) {
                        mNoteInfo.getNoteData().setCurrentPlayTime(progress);
                    }
                }
            }
        });
        mPlay.setOnCompletionListener(new ExoPlay.OnCompletionListener() {
            @Override
            public void onCompletion() {
                view.onPlayCompletion();
                // Playback counts as finished when it stopped within 100 position units of the
                // end. For example, with a max of 60000, a position of 59950 (≥ 59900) resets the
                // saved time to 0, while a position of 30000 is stored as 30000.
                if (mPlay.getCurrentPosition() >= mPlay.getMaxPosition() - 100) {
                    if(view.isShowRecordLayout()){
                        mNoteInfo.getNoteData().setCurrentPlayTime(0);
                    }
                } else {
                    if(view.isShowRecordLayout()){
                        mNoteInfo.getNoteData().setCurrentPlayTime(mPlay.getCurrentPosition());
                    }
                }
            }
        });
        mSingleThreadExecutor = new SingleThreadExecutor();
    }

    /**
     * 保存note
     *
     * @param noteInfo
     * @param changeUpdateTime 是否  改变更新时间
     */
    public void saveNote(final NoteInfo noteInfo, final boolean changeUpdateTime) {
        //异步 写数据库
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued on the executor, so it runs after every task submitted earlier. The
                // second argument is false here, whereas savePage's note update passes true.
                MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, changeUpdateTime);
            }
        });
    }
    /**保存note
     *同步方法,更新数据到数据库
     */
    public void saveNoteOnline(NoteInfo noteInfo,boolean changeUpdateTime){
        // Runs on the calling thread and is not ordered against tasks still waiting on the
        // executor, so a queued write can land after it.
        MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, changeUpdateTime);
    }



    /**
     * 保存页面
     *
     * @param elements
     * @param pageInfo
     * @param noteInfo
     * @param bitmap
     */
    public void savePage(final List<Object> elements, final PageInfo pageInfo, final NoteInfo noteInfo, final Bitmap bitmap) {
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Logs the page's current preview path and whether the bitmap is missing.
                LogUtil.e("splitPage_save", pageInfo.getFilePath() + "  " + (bitmap == null));
                //依次 写图片 写页面 更新数据库的note
                CacheUtil.delFiles(pageInfo.getFilePath());
                // Each save gets a fresh preview name, with the old file deleted first. For note 5
                // and page 12 the result is "<preview dir>page_5_12_<millis>.png". The order is:
                // delete the old file, set the new path, write the image, store the page, then
                // update the note. This way the database records the new path only after the file
                // has been written.
                String path = CacheUtil.getCachePreview(context, noteInfo.getId()) + "page_" + noteInfo.getId() + "_" + pageInfo.getId() + "_" + System.currentTimeMillis() + ".png";
                pageInfo.setFilePath(path);
                CacheUtil.saveImgByBitmap(context, pageInfo.getFilePath(), bitmap);
                // Stores the elements together with pageInfo, which now carries the new path.
                MyApplication.getInstance().getDatabaseUtil().savePage(elements, pageInfo, noteInfo);
                //note存储到数据库
                MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, true, true);

            }
        });
    }

    /** 保存页面
     *回调
     * @param elements
     * @param pageInfo
     * @param noteInfo
     * @param bitmap
     * @param onDataCallBack
     */
    public void savePage(final List<Object> elements, final PageInfo pageInfo, final NoteInfo noteInfo, final Bitmap bitmap, final OnDataCallBack onDataCallBack) {
        // Same image and page steps as the other savePage overload, but without the note update;
        // it finishes with a UI-thread callback instead.
        mSingleThreadExecutor.execute(new Runnable() {//异步线程
            @Override
            public void run() { //写图片 写页面 然后回调
                //先写图片
                CacheUtil.delFiles(pageInfo.getFilePath());
                String path = CacheUtil.getCachePreview(context, noteInfo.getId()) + "page_" + noteInfo.getId() + "_" + pageInfo.getId() + "_" + System.currentTimeMillis() + ".png";
                pageInfo.setFilePath(path);

                CacheUtil.saveImgByBitmap(context, pageInfo.getFilePath(), bitmap);

                MyApplication.getInstance().getDatabaseUtil().savePage(elements, pageInfo, noteInfo);

                //主线程回调
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is always null, so callers only learn that the write has
                        // finished.
                        onDataCallBack.onCallBack(null);
                    }
                });
            }
        });
    }

    /**
     * 保存元素
     *1.存到db
     * @param elements
     * @param pageInfo
     */
    public void saveElement(final List<Object> elements, final PageInfo pageInfo) {
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {//写页面

                // Stores the page under the field mNoteInfo, not under a note passed in, so the
                // field must already be set.
                MyApplication.getInstance().getDatabaseUtil().savePage(elements, pageInfo, mNoteInfo);

            }
        });
    }

    public void saveElementOnLine(List<Object> list,PageInfo pageInfo){

        // Same write as saveElement, but synchronous on the calling thread.
        MyApplication.getInstance().getDatabaseUtil().savePage(list, pageInfo, mNoteInfo);

    }

    /**
     * 删除页面
     * 异步
     *
     * @param pageManageBeens
     * @param noteInfo
     * @param onDataCallBack
     */
    public void deletePage(final List<PageManageBeen> pageManageBeens, final NoteInfo noteInfo, final OnDataCallBack onDataCallBack) {
        mSingleThreadExecutor.execute(new Runnable() {//单线程 异步
            @Override
            public void run() {
                try {
                    // For each page, four steps run in order: DeletePageUtil cleanup (given the
                    // note's desc), preview file deletion, removal from the in-memory page list,
                    // and deletion of the page's database data.
                    for (PageManageBeen pageManageBeen : pageManageBeens
                    ) {//清除数据库中的数据

                        DeletePageUtil.deletePage(context, noteInfo.getDesc(), mNoteInfo, pageManageBeen.getPageInfo());
                        File file = new File(CacheUtil.getCachePreview(context, noteInfo.getId()) + "/page_" + noteInfo.getId() + "_" + pageManageBeen.getPageInfo().getId() + ".png");
                        file.delete();//删除缩略图
                        // List.remove(Object) matches with equals, so the PageInfo must be an
                        // equal instance from this note's list, or nothing is removed.
                        noteInfo.getNoteData().getPageInfos().remove(pageManageBeen.getPageInfo());
                        //数据库 数据更新
                        MyApplication.getInstance().getDatabaseUtil().deleteNotePageData(noteInfo, pageManageBeen.getPageInfo());
                    }
                    // Called from inside an executor task, so the note update is queued behind
                    // this task. It runs after this one finishes, possibly after the callback
                    // below has already been posted.
                    saveNote(noteInfo, true);
                } finally {
                    // Placed in finally, so the callback is posted even if a deletion step throws.
                    context.runOnUiThread(new Runnable() {//UI线程
                        @Override
                        public void run() {
                            // The callback is skipped when the activity is already finishing.
                            if (context.isFinishing()) {
                                return;
                            }
                            onDataCallBack.onCallBack(null);
                        }
                    });
                }
            }
        });
    }

    /** 批量删除页面
     *清数据 回调更新视图
     * @param pageManageBeens
     * @param noteInfo
     * @param onDataCallBack
     */
    public void realDeletePage(final List<PageManageBeen> pageManageBeens, final NoteInfo noteInfo, final OnDataCallBack onDataCallBack) {
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (PageManageBeen pageManageBeen : pageManageBeens
                ) {//清除实际的绘制图和缓存

                    // The stored preview file is deleted only when its path is non-null and
                    // non-empty.
                    if (pageManageBeen.getPageInfo().getFilePath() != null && !pageManageBeen.getPageInfo().getFilePath().equals("")) {
                        File file = new File(pageManageBeen.getPageInfo().getFilePath());
                        file.delete();
                    }
                    // Removes the page from the in-memory list first and then deletes its database
                    // data, the same order deletePage uses.
                    noteInfo.getNoteData().getPageInfos().remove(pageManageBeen.getPageInfo());
                    //数据库 数据更新
                    MyApplication.getInstance().getDatabaseUtil().deleteNotePageData(noteInfo, pageManageBeen.getPageInfo());

                }

                // Queued behind this task, as in deletePage.
                saveNote(noteInfo, true);

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Posted only if the loop completes without throwing, because there is no
                        // finally here.
                        onDataCallBack.onCallBack(null);
                    }
                });
            }
        });
    }

    /** 添加页面
     *
     * @param noteInfo
     * @param position
     * @param onDataCallBack
     */
    public void addPage(final NoteInfo noteInfo, final int position, final OnDataCallBack onDataCallBack) {

        // Changes the in-memory model on the caller's thread before the save is queued; position +
        // 1 is passed, so position 2 gives 3.
        noteInfo.getNoteData().addPageInfo(position + 1);

        // The callback fires on the UI thread once the database update has finished.
        saveNote(noteInfo, true, onDataCallBack);
    }


    /** 保存 note
     * 异步 完成后回调
     * @param noteInfo
     * @param changeUpdateTime
     * @param callBack
     */
    public void saveNote(final NoteInfo noteInfo, final boolean changeUpdateTime, final OnDataCallBack callBack) {

        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //数据更新
                MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, changeUpdateTime);
                //数据库数据更新完毕之后回调
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // callBack must be non-null; it receives null.
                        callBack.onCallBack(null);//callBack 回调
                    }
                });
            }
        });
    }

    public ExoPlay getPlay() {
        return mPlay;
    }


    /** 合并录音并设置到播放器
     *
     * @param noteInfo
     */
    public void refreshPlayResources(NoteInfo noteInfo) {

        // Stops any current playback before the source is replaced.
        if (mPlay.isPlaying()) {
            mPlay.stop();
        }
        // The recording files to merge come from the note data.
        List<File> fileList = noteInfo.getNoteData().calculateRecordsArray();//录音文件列表
        //语音合并到本地
        File margeFile = new File(CacheUtil.getRecordPath(context, mNoteInfo.getId()) + "margeWav.mp3");
        // Merging happens on the calling thread, into a fixed file name in mNoteInfo's record
        // directory, so every refresh writes the same file.
        Mp3Util.mergeMp3(margeFile.getAbsolutePath(), fileList);//合并的mp3
        // The player then plays the single merged file.
        mPlay.setDataSources(margeFile.getPath());//设置播放源
    }


    /**
     * Synchronous database lookup on the calling thread.
     */
    public NoteInfo selectNoteById(int id) {
        return MyApplication.getInstance().getDatabaseUtil().selectNoteById(id);
    }

    /**   异步读取页面数据
     *
     * @param pageInfo
     * @param noteInfo
     * @param onDataCallBack
     */
    public void getPageData(final PageInfo pageInfo, final NoteInfo noteInfo, final OnDataCallBack onDataCallBack) {
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reading on the executor means the read follows any write already queued for this
                // page.
                final List<Object> list = MyApplication.getInstance().getDatabaseUtil().getPageData(pageInfo, noteInfo);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDataCallBack.onCallBack(list);
                    }
                });

            }
        });
    }

    public SingleThreadExecutor getSingleThreadExecutor() {
        return mSingleThreadExecutor;
    }

    public List<NoteInfo> selectAllNote() {
        // Synchronous query on the calling thread.
        return MyApplication.getInstance().getDatabaseUtil().getAllNote(2, 1);
    }

    /**
     * 批量移动 页面
     *
     * @param pageManageBeens
     * @param noteSelectBeens
     * @param isDelPage
     * @param onDataCallBack
     */

    public void movePageToAnotherNote(List<PageManageBeen> pageManageBeens, List<NoteSelectBeen> noteSelectBeens, boolean
            isDelPage, OnDataCallBack onDataCallBack) {
        // The page and note lists are gathered on the caller's thread; entries whose PageInfo is
        // null are skipped.
        List<PageInfo> movePage = new ArrayList<>();
        List<NoteInfo> moveNote = new ArrayList<>();
        for (PageManageBeen pageManageBeen : pageManageBeens) {
            if (pageManageBeen.getPageInfo() != null)
                movePage.add(pageManageBeen.getPageInfo());//需要移动的page
        }
        for (NoteSelectBeen noteSelectBeen : noteSelectBeens) {
            moveNote.add(noteSelectBeen.getNoteInfo());//目标note
        }
        //移动页面
        mSingleThreadExecutor.execute(new Runnable() { //数据库操作
            @Override
            public void run() {
                // The source note is whatever mNoteInfo holds when the task starts running.
                NoteInfo fromNoteInfo = mNoteInfo;//初始note
                // Every selected page is copied into every target. For example, 2 pages and 3
                // targets produce 6 copies.
                for (int j = 0; j < moveNote.size(); j++) {
                    final NoteInfo toNoteInfo = moveNote.get(j);//目标note
                    for (int i = 0; i < movePage.size(); i++) {//开始移动
                        PageInfo fromPageInfo = movePage.get(i);//原来的page
                        // Adds a page to the target's in-memory model; its page value and
                        // background color are then taken from the source page.
                        PageInfo newPageInfo = toNoteInfo.getNoteData().addPageInfo(-1);//数据模型添加一个page
                        newPageInfo.setPage(fromPageInfo.getPage());
                        newPageInfo.setPageBgColor(fromPageInfo.getPageBgColor());

                        // The new preview path uses the target note id, the new page id and a
                        // timestamp, matching savePage's naming.
                        newPageInfo.setFilePath(CacheUtil.getCachePreview(context, toNoteInfo.getId()) + "page_" + toNoteInfo.getId() + "_" + newPageInfo.getId() + "_" + System.currentTimeMillis() + ".png");//生成的新的path

                        // The database copy is made first, then the preview file is copied from
                        // the source path to the new path.
                        MyApplication.getInstance().getDatabaseUtil().copyPage(fromNoteInfo, fromPageInfo, toNoteInfo, newPageInfo, isDelPage);//复制一份page

                        CacheUtil.copyFile(fromPageInfo.getFilePath(), newPageInfo.getFilePath());//复制缓存文件
                        // When moving rather than copying, the source page is deleted after it has
                        // been copied.
                        if (isDelPage) {
                            MyApplication.getInstance().getDatabaseUtil().delPage(fromNoteInfo, fromPageInfo);//从原note删除page
                        }
                    }
                    // Each target note is saved once, after all its pages have been added.
                    MyApplication.getInstance().getDatabaseUtil().updateNote(toNoteInfo, false, true);//更新数据库
                    // When pages land in the current note, the UI thread swaps mNoteInfo for the
                    // target object and refreshes the page views.
                    if (toNoteInfo.getId() == fromNoteInfo.getId()) {//如果是当前note需要及时回调刷新
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mNoteInfo = toNoteInfo;
                                view.notifyPageChange();
                                view.refreshNotePageManage();
                            }
                        });

                    }
                    // If the source note has no pages left, the page views are refreshed as well.
                    if (fromNoteInfo.getNoteData().getPageInfos().size() == 0)
                    {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.notifyPageChange();
                                view.refreshNotePageManage();
                            }

                        });
                    }

                }
                // Queued behind this task, so the current note is saved only after the whole move
                // has finished.
                saveNote(mNoteInfo, true);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The caller's callback runs first; the page manager is refreshed again
                        // only for a move.
                        onDataCallBack.onCallBack(null);
                        if (isDelPage) {
                            view.refreshNotePageManage();
                        }
                    }
                });
            }
        });
    }

    /**
     * 分享note
     *
     * @param noteInfo
     * @param isWithPage
     */
    public void shareNote(final NoteInfo noteInfo, final boolean isWithPage) {
        // The progress dialog is shown on the caller's thread before the packing task is queued.
        view.showProgressDialog(context.getString(R.string.packaging_data));
        mSingleThreadExecutor.execute(new Runnable() {//异步方法
            @Override
            public void run() {
                String tempZipPath = null;

                try {
                    // Packs a copy of the note, so the object handed in is not the one that gets
                    // packed.
                    tempZipPath = ShareUtil.packResourcesFile(context, noteInfo.copy(), true, isWithPage);
                } catch (Throwable e) {
                    // On failure, the UI thread closes the dialog, calls share with a null path
                    // and applies the same delete rule as on success. The throwable is then
                    // rethrown.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissProgressDialog();
                            ShareUtil.share(context, (String) null);
                            // The note is deleted from the database when its target id is
                            // non-zero; this runs on the UI thread.
                            if (noteInfo.getNoteData().getTargetId() != 0) {
                                MyApplication.getInstance().getDatabaseUtil().delNote(noteInfo);
                            }
                        }
                    });
                    throw e;
                }
                // Copied into an effectively final local so the inner Runnable can capture it.
                String finalTempZipPath = tempZipPath;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissProgressDialog();
                        ShareUtil.share(context, finalTempZipPath);
                        if (noteInfo.getNoteData().getTargetId() != 0) {
                            MyApplication.getInstance().getDatabaseUtil().delNote(noteInfo);
                        }
                    }
                });
            }
        });
    }


    /**
     * jpg分享
     *
     * @param pageInfos
     * @param isPageSwitch
     */
    public void shareJpg(List<PageInfo> pageInfos, boolean isPageSwitch) {
        // The dialog cannot be dismissed by the user while images are being built.
        view.setProgressCancelable(false);
        view.showProgressDialog(context.getResources().getString(R.string.packaging_data));

        // Runs on a new thread rather than the executor, so it is not ordered against queued
        // saves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getNoteInfo reads mNoteInfo at run time, not when shareJpg was called.
                    ShareUtil.shareJPG(context, getNoteInfo(), pageInfos, isPageSwitch);
                } finally {

                    // Placed in finally, so the dialog is closed and made cancelable again even if
                    // building fails.
                    context.runOnUiThread(new Runnable() {//切换到主线程
                        @Override
                        public void run() {
                            view.dismissProgressDialog();
                            view.setProgressCancelable(true);
                        }
                    });
                }
            }
        }).start();
    }

    /** share PDF file
     *分享pdf
     * @param pageInfos
     * @param isPageSwitch
     */
    public void sharePdf(List<PageInfo> pageInfos, boolean isPageSwitch) {
        // The screen is kept on while the PDF is built. The flag is cleared when sharing starts
        // and when building fails.
        if (context.getWindow() != null)
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        view.showProgressDialog(context.getResources().getString(R.string.packaging_data));
        // The dialog is shown first and then made non-cancelable, the reverse of shareJpg's order.
        view.setProgressCancelable(false);

        mSingleThreadExecutor.execute(new Runnable() {//异步
            @Override
            public void run() {
                String[] tempFilePaths = null;

                try {
                    // Returns the paths of the PDF files that were produced.
                    tempFilePaths = PdfUtils.makePdf(context, getNoteInfo(), pageInfos, isPageSwitch, true);
                } catch (Throwable e) {
                    // On failure, the UI thread ends up closing the dialog, restoring
                    // cancelability, clearing the keep-screen-on flag and showing the
                    // failed-package toast.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String[] failedPaths = null;

                            if (failedPaths != null && failedPaths.length >= 1) {
                                view.dismissProgressDialog();
                                view.setProgressCancelable(true);
                                if (failedPaths.length == 1) {
                                    ShareUtil.share(context, failedPaths[0]);
                                } else {
                                    String zipPath = ZipUtil.compress(new File(CacheUtil.getShareTempPath(context)).getAbsolutePath(),
                                            new File(CacheUtil.getShareTempPath(context) + "pdf").getAbsolutePath(), ".zip");

                                    ShareUtil.share(context, zipPath);
                                }

                                if (context.getWindow() != null)
                                    context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                                return;
                            }
                            view.dismissProgressDialog();
                            view.setProgressCancelable(true);
                            if (context.getWindow() != null)
                                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            view.showToast(context.getResources().getString(R.string.failed_package));

                        }
                    });

                    // Rethrown after the UI work has been posted, so the executor task still ends
                    // with the error.
                    throw e;

                }

                String[] finalTempFilePaths = tempFilePaths;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // One file is shared as-is. Two or more, say 3 PDFs, are compressed from
                        // the share temp directory's "pdf" folder into a .zip, and that zip is
                        // shared. The compression runs on the UI thread.
                        if (finalTempFilePaths != null && finalTempFilePaths.length >= 1) {
                            view.dismissProgressDialog();
                            view.setProgressCancelable(true);
                            if (finalTempFilePaths.length == 1) {
                                ShareUtil.share(context, finalTempFilePaths[0]);
                            } else {
                                String zipPath = ZipUtil.compress(new File(CacheUtil.getShareTempPath(context)).getAbsolutePath(),
                                        new File(CacheUtil.getShareTempPath(context) + "pdf").getAbsolutePath(), ".zip");

                                ShareUtil.share(context, zipPath);
                            }

                            if (context.getWindow() != null)
                                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                            return;
                        }
                        // This is reached when no file was produced.
                        view.dismissProgressDialog();
                        view.setProgressCancelable(true);
                        if (context.getWindow() != null)
                            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        view.showToast(context.getResources().getString(R.string.failed_package));

                    }
                });

            }
        });
    }


    /** share video  file
     *
     * @param path
     */
    public void shareVideo(String path) {
        // A null path or a missing file produces the failure toast instead of a share.
        if (path == null || !new File(path).exists()) {
            view.showToast(context.getString(R.string.create_vedio_fail));
            return;
        }

        // FileProvider builds a content URI; the authority string must match a provider declared
        // in the manifest.
        Uri shareFileUri = FileProvider.getUriForFile(
                context,
                "com.lordalix.hinotes.fileprovider",
                new File(path));
        // A send intent carrying the URI is opened through a chooser with an empty title.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * 部分分享原生
     *
     * @param pageManageBeens
     * @param isWithPage
     */

    public void sharePartNativeNote(List<PageManageBeen> pageManageBeens, boolean isWithPage) {

        // The temporary note is created synchronously on the caller's thread from the current
        // note's desc and id.
        final NoteInfo noteInfo = MyApplication.getInstance().getDatabaseUtil().createTempNote(mNoteInfo.getDesc(), mNoteInfo
                .getId());

        List<NoteSelectBeen> noteSelectBeens = new ArrayList<>();
        noteSelectBeens.add(new NoteSelectBeen(noteInfo));


        // The pages are copied into the temporary note without deleting them from the current one.
        // Then, on the UI thread, shareNote queues the packing on the same executor, so packing
        // runs after the copy.
        movePageToAnotherNote(pageManageBeens, noteSelectBeens, false, new OnDataCallBack() {//数据库写入之后的回调
            @Override
            public void onCallBack(Object result) {
                shareNote(noteInfo, isWithPage);
            }
        });
    }

    /**
     * 从数据库重新读取noteInfo
     */
    public void refreshNoteInfo() {

        // Replaces the field with a fresh object from the database; any other references still
        // point at the old instance.
        mNoteInfo = MyApplication.getInstance().getDatabaseUtil().selectNoteById(mNoteInfo.getId());
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the player is released below.
        if (mPlay.isPlaying()) {//如果在播放时点击返回
            mPlay.stop();
        }
        // The cache deletion is queued, so it runs after any saves already waiting on the
        // executor.
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CacheUtil.delFiles(new File(CacheUtil.getLocusPath(context)));
            }
        });

        // Released right away on the calling thread, while the queued deletion may still be
        // pending.
        mPlay.release();
        // The review request runs before the base class's onDestroy.
        commentOnLine();
        super.onDestroy();
    }

    public NoteInfo getNoteInfo() {
        return mNoteInfo;
    }


    public void getNoteInfoById(int id) {

        // Loads the note synchronously and makes it the current note.
        mNoteInfo = selectNoteById(id);
    }


    //读取在线开关
    public boolean isOpenOnline() {
        // Defaults to false when the preference was never written.
        return SPUtil.getBoolean(SPKey.IS_OPEN_ONLINE, false);
    }


    /**
     * 请求google评价
     */
    public void commentOnLine() {
        // Uses the main activity, so nothing happens if it is gone or finishing.
        MainActivity activity = ActivityManager.getInstance().getMainActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only notes with at least two pages trigger a review request.
        if (mNoteInfo == null || mNoteInfo.getNoteData() == null
                || mNoteInfo.getNoteData().getPageInfos() == null || mNoteInfo.getNoteData().getPageInfos().size() <= 1) {
            return;
        }
        // Uses the Play in-app review API: requestReviewFlow runs asynchronously, the flow is
        // launched only on success, and both failure and completion are ignored.
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
            }
        });
    }
}
