/*
 * Searches notes by keyword on a background executor and returns the list of matching notes to the
 * caller on the UI thread.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.MyApplication;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.SingleThreadExecutor;
import com.lordalix.hinotes.view.SearchView;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchView> {

    public SearchPresenter(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * The query runs on the executor thread and the callback is posted through runOnUiThread, so
     * the caller may update views directly.
     */
    public void searchNoteByDesc(String keyWorld,OnDataCallBack onDataCallBack){
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<NoteInfo> data=MyApplication.getInstance().getDatabaseUtil().searchNoteByKey(keyWorld);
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
     * The presenter's own single-thread executor, which handles the searches this presenter
     * submits.
     */
    SingleThreadExecutor mSingleThreadExecutor =new SingleThreadExecutor();
}
