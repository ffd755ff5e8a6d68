/*
 * Loads page content and splits one note page into two, all on a shared single-thread executor. A
 * split re-saves the current page with the first bitmap and content, inserts a new page right
 * after it with the second, and then saves the note.
 */
package com.lordalix.hinotes.presenter;

import android.graphics.Bitmap;

import com.lordalix.hinotes.MyApplication;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.LogUtil;
import com.lordalix.hinotes.util.SingleThreadExecutor;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.view.SplitView;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

import java.util.List;

public class SplitPresenter extends BasePresenter<SplitView> {
    public SplitPresenter(BaseActivity mContext) {
        super(mContext);
    }
    /**
     * Loads one page's content in the background and delivers the resulting list to the callback
     * on the UI thread.
     */
    public void getPageData(PageInfo pageInfo,NoteInfo noteInfo,OnDataCallBack onDataCallBack){
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<Object> data=MyApplication.getInstance().getDatabaseUtil().getPageData(pageInfo,noteInfo);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDataCallBack.onCallBack(data);
                    }
                });
            }
        });
    }

    public void splitPage(NoteInfo noteInfo,PageInfo currentPageInfo,Bitmap firstBitmap,Bitmap lastBitmap,List<Object> firstContent,List<Object> lastContent ,OnDataCallBack callBack){
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Finds the current page's position in the note's page list by id, and stays at -1
                // if the page is not there.
                int currentIndex=-1;
                for (int i=0;i<noteInfo.getNoteData().getPageInfos().size();i++){
                    if (noteInfo.getNoteData().getPageInfos().get(i).getId()==currentPageInfo.getId()){
                        currentIndex=i;
                        break;
                    }
                }
                // When the page is not found, false is reported straight from the worker thread
                // and nothing is changed.
                if (currentIndex==-1){
                    callBack.onCallBack(false);
                    return;
                }

                // The old preview image is deleted and a new name is built as
                // page_<noteId>_<pageId>_<millis>.png, so the rewritten file never reuses the old
                // path.
                CacheUtil.delFiles(currentPageInfo.getFilePath());
                currentPageInfo.setFilePath(CacheUtil.getCachePreview(context, noteInfo.getId()) + "page_" + noteInfo.getId() + "_" + currentPageInfo.getId() + "_" + System.currentTimeMillis() + ".png");
                CacheUtil.saveImgByBitmap(context, currentPageInfo.getFilePath(), firstBitmap);

                // The new page is inserted right after the current one; with the current page at
                // index 2 it lands at 3. It copies the page number and background colour.
                PageInfo pageInfo=noteInfo.getNoteData().addPageInfo(currentIndex+1);
                pageInfo.setPage(currentPageInfo.getPage());
                pageInfo.setPageBgColor(currentPageInfo.getPageBgColor());
                pageInfo.setFilePath(CacheUtil.getCachePreview(context, noteInfo.getId()) + "page_" + noteInfo.getId() + "_" + pageInfo.getId() + "_" + System.currentTimeMillis() + ".png");
                LogUtil.e("splitPage",currentPageInfo.getFilePath()+"\n"+pageInfo.getFilePath());
                CacheUtil.saveImgByBitmap(context, pageInfo.getFilePath(), lastBitmap);

                // Both pages' content is saved before the note itself is updated, so the stored
                // note includes the inserted page.
                MyApplication.getInstance().getDatabaseUtil().savePage(firstContent,currentPageInfo,noteInfo);
                MyApplication.getInstance().getDatabaseUtil().savePage(lastContent,pageInfo,noteInfo);
                MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo,false,true);

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCallBack(true);
                    }
                });
            }
        });

    }
    /**
     * Shared by both methods, so a split and any page loads submitted to this presenter all go
     * through the same executor.
     */
    SingleThreadExecutor mSingleThreadExecutor =new SingleThreadExecutor();
}
