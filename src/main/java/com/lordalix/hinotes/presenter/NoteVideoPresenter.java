/*
 * Loads the content of one note page on a background executor and delivers it to the caller on the
 * UI thread, for the video screen.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.MyApplication;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.SingleThreadExecutor;
import com.lordalix.hinotes.view.NoteVideoView;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

import java.util.List;

public class NoteVideoPresenter extends BasePresenter<NoteVideoView> {
    public NoteVideoPresenter(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * The page and note are passed straight to the database utility's page loader; the resulting
     * object list reaches the callback through runOnUiThread.
     */
    public void getPageData(PageInfo pageInfo, NoteInfo noteInfo, OnDataCallBack onDataCallBack){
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

    /**
     * This presenter's own single-thread executor, which runs each page load it receives on that
     * one thread.
     */
    SingleThreadExecutor mSingleThreadExecutor =new SingleThreadExecutor();
}
