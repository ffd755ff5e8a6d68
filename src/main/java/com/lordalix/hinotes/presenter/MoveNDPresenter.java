/*
 * Presenter for MoveNDView whose only operation looks up a directory record by id through the
 * application-wide database utility.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.MyApplication;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.view.MoveNDView;

public class MoveNDPresenter extends BasePresenter<MoveNDView> {

    public MoveNDPresenter(BaseActivity context) {
        super(context);
    }

    public DirInfo getDirInfoById(int id) {
        return MyApplication.getInstance().getDatabaseUtil().getDirInfoById(id);
    }
}
