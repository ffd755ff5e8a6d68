/*
 * A base fragment that pairs itself with a presenter and sends its DialogHost calls to the hosting
 * activity. The lifecycle drives the presenter in this order: onCreate calls presenter.onStart,
 * then onCreateView attaches this fragment as the view, then onDetach detaches it, and onDestroy
 * calls presenter.onDestroy. addToContainer and removeSelf add or remove the fragment through the
 * host's support fragment manager. Both do nothing once the host reports it is past saving
 * instance state. The static filterNotes prunes a note list by the filters held on a
 * NoteSelectActivity.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards DialogHost calls to the host activity and drives the presenter through the lifecycle.
 * Only the BaseActivity constructor sets host and presenter. When the system recreates the
 * fragment through the no-arg constructor, both stay null and every forwarded call does nothing.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements DialogHost {
    public BaseActivity host;

    public BasePresenter presenter;

    public abstract BasePresenter createPresenter();

    public BaseFragment(BaseActivity activity) {
        host = activity;
        // createPresenter runs inside the superclass constructor, before a subclass's own field
        // initializers and constructor body. An implementation therefore cannot rely on subclass
        // fields that those set.
        presenter = createPresenter();
    }

    public BaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The framework calls onCreate before onCreateView, so presenter.onStart runs before the
        // presenter has a view attached.
        if (presenter != null) {
            presenter.attachView(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public final void onDetach() {
        // The view is detached before super.onDetach so the presenter drops its reference while
        // the fragment is still attached.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDetach();
    }

    /**
     * Removes entries from dataList in place, and only when activity is a NoteSelectActivity.
     * Items that are not NoteInfo, and notes with no page infos, are always kept. With orientation
     * -1, a note is removed when its index-0 page number and the activity's mPage differ in sign.
     * For example, mPage 2 with a note page of -1 removes the note, while mPage -1 with a note
     * page of 0 also removes it. With orientation 1, only notes whose page is negative go. With
     * any other orientation there is no page-based removal.
     */
    public static void filterNotes(Activity activity, List<NDInfo> dataList) {
        List<NDInfo> largerInfoList = new ArrayList<NDInfo>();
        for (NDInfo item : dataList){
            if (activity instanceof NoteSelectActivity && item instanceof NoteInfo){
                int orientation = ((NoteSelectActivity) activity).mFilterPageOrientation;
                int page = ((NoteSelectActivity) activity).mPage;
                int pagesizetype = ((NoteSelectActivity) activity).mFilterPageSizeType;
                NoteInfo noteInfo = (NoteInfo) item;
                if (noteInfo.getNoteData() != null && noteInfo
                    .getNoteData().getPageInfos() != null && !noteInfo.getNoteData().getPageInfos()
                    .isEmpty()) {
                    PageInfo firstPageInfo = EventPoster.getPageInfo(noteInfo, 0);
                    int npage = firstPageInfo.getPage();
                    if (orientation == -1) {
                        if (page < 0) {
                            if (npage >= 0) {
                                largerInfoList.add(item);
                            }
                        } else if (npage < 0) {
                            largerInfoList.add(item);
                        }
                    } else if (orientation == 1) {
                        if (npage < 0) {
                            largerInfoList.add(item);
                        }
                    }
                    // This check is independent of orientation. When pagesizetype is positive, any
                    // note with a different pagesizetype is removed too. The same item may be
                    // collected twice here.
                    if (pagesizetype > 0 && noteInfo.getPagesizetype() != pagesizetype) {
                        largerInfoList.add(item);
                    }
                }
            }
        }
        // Collecting matches first and removing them afterwards avoids the
        // ConcurrentModificationException that removing inside the for-each loop would raise.
        // removeAll drops every element equal to a collected one.
        dataList.removeAll(largerInfoList);
    }

    @Override
    public final void finish() {
        if (host != null) {
            host.finish();
        }
    }

    @Override
    public final void showProgressDialog() {
        if (host != null) {
            host.showProgressDialog();
        }
    }

    @Override
    public final void showProgressDialog(String msg) {
        if (host != null) {
            host.showProgressDialog(msg);
        }
    }

    @Override
    public final void setProgressCancelable(boolean flag) {
        if (host != null) {
            host.setProgressCancelable(flag);
        }
    }

    @Override
    public final void dismissProgressDialog() {
        if (host != null) {
            host.dismissProgressDialog();
        }
    }

    @Override
    public final void showToast(String string) {
        if (host != null) {
            host.showToast(string);
        }
    }

    @Override
    public final void showMessageDialog(String title, String desc) {
        if (host != null) {
            host.showMessageDialog(title, desc);
        }
    }

    public final void removeSelf() {
        // Nothing happens after the host has saved state or once the fragment manager is
        // destroyed.
        if (host != null && !host.isAfterOnSaveInstance()) {
            FragmentManager fragmentManager = host.getSupportFragmentManager();
            if (!fragmentManager.isDestroyed()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this);
                transaction.commit();
            }
        }
    }

    /**
     * replace removes any fragments already in that container before adding this one, with no tag.
     * The zero-id check is reached only after the host and fragment manager checks pass. Otherwise
     * the call simply returns without throwing.
     */
    public final void addToContainer(int containerViewId) {
        if (host != null && !host.isAfterOnSaveInstance()) {
            FragmentManager fragmentManager = host.getSupportFragmentManager();
            if (!fragmentManager.isDestroyed()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (containerViewId == 0) {
                    throw new IllegalArgumentException("Must use non-zero containerViewId");
                } else {
                    transaction.replace(containerViewId, this, (String) null);
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public final void showLowMemoryDialog(int type) {
        if (host != null) {
            host.showLowMemoryDialog(type);
        }
    }
}
