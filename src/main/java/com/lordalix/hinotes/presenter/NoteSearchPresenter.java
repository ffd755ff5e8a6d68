/*
 * Runs a keyword search over notes and folders off the UI thread and returns the matches through a
 * callback on the UI thread.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.MyApplication;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.util.SingleThreadExecutor;
import com.lordalix.hinotes.view.NoteSearchView;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

import java.util.List;

public class NoteSearchPresenter extends BasePresenter<NoteSearchView> {

    public NoteSearchPresenter(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * The database query runs on this presenter's executor; the callback is then posted to the
     * activity's UI thread so it can touch views.
     */
    public void searchNoteByDesc(String keyWorld,OnDataCallBack onDataCallBack){
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<NDInfo> data=MyApplication.getInstance().getDatabaseUtil().searchNDByKey(keyWorld);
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
     * One executor per presenter, so searches started in quick succession are handled by the
     * single executor's thread rather than in parallel.
     */
    SingleThreadExecutor mSingleThreadExecutor =new SingleThreadExecutor();
}
