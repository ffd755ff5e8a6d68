/*
 * A base fragment paired with a presenter of type T, built by initPresenter in the activity-taking
 * constructor. Lifecycle calls are forwarded in order: onCreate calls presenter.onCreate,
 * onCreateView attaches this view, onDetach detaches it, and onDestroy destroys the presenter.
 * BaseView UI requests are passed to the owning activity and dropped when it is null. replace and
 * remove commit transactions only while state is not saved. filterLandscapePageData trims a note
 * list by page orientation.
 */
package com.lordalix.hinotes.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.NoteSelectActivity;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.presenter.BasePresenter;
import com.lordalix.hinotes.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public abstract  class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {
    /**
     * Uses the runtime subclass's simple name, so each subclass gets its own tag.
     */
    public final String TAG=getClass().getSimpleName();
    T presenter;
    BaseActivity activity;

    /**
     * This constructor leaves activity and presenter null, so every presenter hook and activity
     * delegation then does nothing. The framework uses it when it recreates fragments.
     */
    public BaseFragment(){

    }
    public BaseFragment(BaseActivity activity){
        this.activity=activity;
        // initPresenter runs inside the superclass constructor, before the subclass's own field
        // initializers have run.
        presenter=initPresenter();
    }
    public T getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if(presenter!=null) {
            presenter.onCreate();
        }
    }
    public abstract T initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(presenter!=null) {
            presenter.attachView(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        // The view is detached before super.onDetach so the presenter stops referencing this
        // fragment first.
        if(presenter!=null) {
            presenter.detachView();
        }
       super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showToast(String msg) {
        if(activity!=null){
            activity.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog() {
        if(activity!=null){
            activity.showProgressDialog();
        }
    }

    @Override
    public void showProgressDialog(String hint) {
        if(activity!=null){
            activity.showProgressDialog(hint);
        }
    }

    @Override
    public void dismissProgressDialog() {
        if(activity!=null){
            activity.dismissProgressDialog();
        }
    }

    @Override
    public void finish() {
        if(activity!=null){
            activity.finish();
        }
    }

    @Override
    public void setProgressCancelable(boolean cancelable) {
        if(activity!=null){
            activity.setProgressCancelable(cancelable);
        }
    }

    @Override
    public void showMessageDialog(String title, String content) {
        if(activity!=null){
            activity.showMessageDialog(title,content);
        }
    }

    @Override
    public void showLowMemoryDialog(int level) {
        if(activity!=null){
            activity.showLowMemoryDialog(level);
        }
    }

    public void replace(int containerViewId){
        if(activity==null){
            return;
        }
        // Both the activity's flag and FragmentManager.isStateSaved are checked, because
        // committing after state is saved throws IllegalStateException. In either case the replace
        // is silently dropped.
        if(activity.isAfterOnSaveInstance()){
            return;
        }
        FragmentManager fm=activity.getSupportFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        FragmentTransaction ft=fm.beginTransaction();
        ft.replace(containerViewId,this);
        // commit() is asynchronous, so the fragment is not yet in the container when this returns.
        ft.commit();
    }

    /**
     * 按笔记本方向筛选，移除首页方向不符合的笔记
     * @param list
     */
    public void filterLandscapePageData(Activity activity,List<NDInfo> list) {
        // Items are collected first and removed after the loop, because removing inside the
        // for-each would throw ConcurrentModificationException.
        List<NDInfo> filterInfo = new ArrayList<>();
        for (NDInfo covers : list) {
            // Only NoteInfo items are examined, and only when the activity is a
            // NoteSelectActivity; otherwise nothing is removed.
            if(!(activity instanceof NoteSelectActivity&&covers instanceof NoteInfo)){
                continue;
            }
            NoteSelectActivity noteSelectActivity = (NoteSelectActivity) activity;
            int bookOrienn=noteSelectActivity.mFilterPageOrientation;//过滤的笔记本方向
            int noteOrienn=noteSelectActivity.mPage;//笔记本方向
            NoteInfo noteInfo=(NoteInfo)covers;
            // Notes with no page data are never removed.
            if(noteInfo.getNoteData()==null
                    ||noteInfo.getNoteData().getPageInfos()==null
                    ||noteInfo.getNoteData().getPageInfos().isEmpty()){//无页面信息
                continue;
            }
            // A note's orientation is the page value of its first page. Negative and non-negative
            // values count as the two opposite orientations.
            int coverOritn=((PageInfo)noteInfo.getNoteData().getPageInfos().get(0)).getPage();
            // With filter -1, notes are removed when the sign of their cover differs from the sign
            // of mPage: mPage -1 with cover 0 is removed, and mPage 2 with cover -1 is removed.
            // With filter 1, negative covers are removed. Any other filter value removes nothing.
            switch (bookOrienn){
                case -1:
                    if(noteOrienn<0){
                        if(coverOritn>=0){
                            filterInfo.add(covers);
                        }
                    }else{
                        if (coverOritn<0){
                            filterInfo.add(covers);
                        }
                    }
                    break;
                case 1:
                    if(coverOritn<0){
                        filterInfo.add(covers);
                    }
                    break;
            }


        }
        // removeAll drops every list element equal to a collected one, including repeats.
        list.removeAll(filterInfo);
    }
    public void remove(){
        if(activity==null){
            return;
        }
        if(activity.isAfterOnSaveInstance()){
            return;
        }
        // This uses the same guards as replace, so a remove requested after state is saved is
        // dropped rather than committed.
        FragmentManager fm=activity.getSupportFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        FragmentTransaction ft=fm.beginTransaction();
        ft.remove(this);
        ft.commit();
    }
}
