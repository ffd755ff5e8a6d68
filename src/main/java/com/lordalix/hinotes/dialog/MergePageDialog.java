/*
 * Previews several note pages merged into one and, on confirmation, saves the merge. The
 * constructor sorts the given pages and uses the first one's page info and background. After
 * layout the dialog loads each page's elements one at a time through the activity's presenter and
 * sets the combined list on the preview. Confirming renders the preview to a bitmap on a worker
 * thread, deletes every page but the first, and saves the combined elements and bitmap into that
 * first page. It then refreshes the page manager dialog and the activity, which must be a
 * NoteEditActivity for the casts to hold.
 */
package com.lordalix.hinotes.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.NoteEditActivity;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.presenter.NoteEditPresenter;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.graffiti.PathUtil;
import com.lordalix.hinotes.widget.NoteViewPageLayout;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MergePageDialog extends BaseDialog implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    PageManageDialog mPageManageDialog;
    List<PageManageBeen> mPageManages;
    List<PageManageBeen> tempPageManages;
    NoteInfo mNoteInfo;

    TextView mLeftText;
    TextView mRightText;
    NoteViewPageLayout mNoteViewPageLayout;

    /**
     * pageManages must hold at least one page, since initView reads element 0. The sort reorders
     * the caller's own list, because mPageManages is that same object.
     */
    public MergePageDialog(BaseActivity context, NoteInfo noteInfo, List<PageManageBeen> pageManages, PageManageDialog pageManageDialog) {
        super(context);
        setContentView(R.layout.dialog_merge);
        if (BaseActivity.isPad()) {
            setScreenBaseOnMM(423, 378);
        } else {
            setScreenBaseOnMM(259, 429);
        }

        mNoteInfo = noteInfo;
        mPageManages = pageManages;
        Collections.sort(mPageManages);
        mPageManageDialog = pageManageDialog;

        initView();
    }

    private void initView() {
        mLeftText = findViewById(R.id.left_text);
        mRightText = findViewById(R.id.right_text);
        mNoteViewPageLayout = findViewById(R.id.note_viwe_page_layout);
        mNoteViewPageLayout.initView(null);
        // When the dialog closes, the preview's graffiti view gets its onDismiss call.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mNoteViewPageLayout.getNotePageLayout().getGraffitiView().onDismiss();
            }
        });
        // The first page after sorting supplies the page info, and the background bitmap sized to
        // the window on which all merged elements are drawn.
        mNoteViewPageLayout.getNotePageLayout().setPageInfo(mPageManages.get(0).getPageInfo());
        // Loading starts in a posted runnable, after the content view has been laid out.
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                Bitmap pageBm = PathUtil.getPageBm(activity, WindowUtil.WINDOW_WIDTH, WindowUtil.WINDOW_HEIGHT, mPageManages.get(0).getPageInfo().takePageResources());
                mNoteViewPageLayout.getNotePageLayout().getGraffitiView().setPageBm(pageBm);
                refreshTempPageManage();
                if (tempPageManages.size() > 0) {
                    getPagesData();
                }
            }
        });
        mLeftText.setOnClickListener(this);
        mRightText.setOnClickListener(this);
    }

    /***
     * 刷新数据
     */
    private void refreshTempPageManage() {
        // A fresh copy is built each time because getPagesData and mergePage both use it up by
        // removing from the front, while mPageManages stays whole.
        tempPageManages = new ArrayList();
        for (PageManageBeen pageManageBeen : mPageManages) {
            tempPageManages.add(pageManageBeen);
        }
    }

    public TextView getCancelText() {
        return mLeftText;
    }

    public TextView getOkText() {
        return mRightText;
    }

    /**
     * Holds the elements of all pages, appended in sorted page order as each page's data arrives.
     * It is never cleared, so it holds exactly one pass over the pages.
     */
    List<Object> mElements = new ArrayList<>();

    /**
     * 获取数据
     */
    private void getPagesData() {
        ((NoteEditActivity)activity).getPresenter().getPageData(tempPageManages.get(0).getPageInfo(), mNoteInfo, new OnDataCallBack() {
            @Override
            public void onCallBack(Object object) {
                // Requests run one after another. Each callback appends that page's elements,
                // drops the head of tempPageManages and asks for the next page. With three pages
                // there are three requests, and the preview gets its data only after the last one
                // returns.
                List<Object> elements = (List<Object>) object;
                for (Object element :
                        elements) {
                    mElements.add(element);
                }
                tempPageManages.remove(0);

                if (tempPageManages.size() > 0) {
                    getPagesData();
                } else {
                    mNoteViewPageLayout.getNotePageLayout().setData(new PageData(mElements), null, new OnDataCallBack() {
                        @Override
                        public void onCallBack(Object object) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text:
                dismiss();
                break;
            case R.id.right_text:
                // The copy is rebuilt here because loading has already emptied it.
                refreshTempPageManage(); // 刷新数据
                mergePage();// 处理成一页
                break;
        }
    }

    /***
     * 合并页
     */
    public void mergePage() {
        // The progress dialog stays non-cancelable until the final save callback restores it.
        activity.getProgressDialog().setCancelable(false);
        activity.getProgressDialog().showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 生成合并后页面的位图
                final Bitmap bitmap = mNoteViewPageLayout.outputBitmap();
                // The bitmap is rendered off the main thread, and every step after it is posted
                // back to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first sorted page is the one kept; removing it leaves only the pages
                        // to delete.
                        final PageManageBeen pageManageBeen = tempPageManages.get(0);
                        tempPageManages.remove(0);

                        // 删除剩下多余的页(因为只保留其中的一页)
                        ((NoteEditPresenter) ((NoteEditActivity) activity).getPresenter()).realDeletePage(tempPageManages, mNoteInfo, new OnDataCallBack() {
                            @Override
                            public void onCallBack(Object object) {

                                // 把用户合并后生成的新页(笔记页上的数据)存入到存储中
                                ((NoteEditPresenter) ((NoteEditActivity) activity).getPresenter()).savePage(
                                        mNoteViewPageLayout.getNotePageLayout().getGraffitiView().getElements(),
                                        pageManageBeen.getPageInfo(),
                                        mNoteInfo,
                                        bitmap,
                                        new OnDataCallBack() {
                                            @Override
                                            public void onCallBack(Object object) {
                                                // After saving, the kept page's locus paths are
                                                // cleared and its position reset to -1, when both
                                                // the locus util and its path list exist.
                                                if (pageManageBeen.getPageInfo().takeLocusUtil() != null
                                                        && pageManageBeen.getPageInfo().takeLocusUtil().getLocusPaths() != null) {
                                                    pageManageBeen.getPageInfo().takeLocusUtil().getLocusPaths().clear();
                                                    pageManageBeen.getPageInfo().takeLocusUtil().setCurrentLocusPosition(-1);
                                                }
                                                activity.getProgressDialog().setCancelable(true);// 恢复progressDialog可取消
                                                activity.getProgressDialog().dismissProgress();
                                                // The page manager is refreshed with the presenter's
                                                // current note info.
                                                mPageManageDialog.refreshData(((NoteEditActivity) activity).getPresenter().getNoteInfo());
                                                // 通知页面发生变化
                                                ((NoteEditActivity) activity).notifyPageChange();
                                                dismiss(); // 退出dialog
                                            }
                                        });
                            }
                        });
                    }
                });
            }
        }).start();
    }

}
