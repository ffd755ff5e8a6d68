/*
 * Hosts one note page for editing: it inflates a NoteEditLayout2 page layout, wires its
 * GraffitiView to the owning NoteEditActivity2, and handles showing, hiding, exporting and saving
 * that page. setPageInfo binds a PageInfo and its LocusHistory to the view, then queues rendering
 * and a background load that is given a result callback. Saves go through the FutureTracker only
 * when it is idle, through the presenter's worker, or on the calling thread, and element lists are
 * read under a lock on the GraffitiView's element list. initView must run before the other
 * methods, since most of them dereference mNotePageLayout.
 */
package com.lordalix.hinotes.widget;

import app.ui.BackgroundTask;
import app.ui.DragCallback;
import app.ui.ClickActionListener;
import app.ui.FutureTracker;
import app.ui.LocusHistory;
import app.ui.NoteEditActivity2;
import app.ui.NoteEditPresenter;
import app.ui.NotePath;
import app.ui.NoteAddPageTask;
import app.ui.NoteViewState;
import app.ui.PageRenderTask;
import app.ui.PageRenderer;
import app.ui.RecordProgressListener;
import app.ui.ResultCallback4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PhotoBeen;

import java.io.File;
import java.util.ArrayList;

/**
 * @desc 写笔记Layout
 */
public class NoteEditLayout extends FrameLayout {
  private final String TAG = getClass().getSimpleName();
  /**
   * True between onShow and onHide; saveElement and saveElementOnCurrentThread do nothing while it
   * is false.
   */
  boolean isShow = false;
  /**
   * Set on ACTION_DOWN and cleared on ACTION_UP by onInterceptTouchEvent; element saves are
   * skipped while it is true.
   */
  boolean isTouch = false;
  boolean notifyRefreshEnable = true;
  NoteEditLayout2 mNotePageLayout;
  PageInfo pageInfo;
  NoteEditActivity2 activity;
  /**
   * Runs the page switch tasks from onShow and saveData; it is shut down when the view leaves the
   * window.
   */
  FutureTracker mSingleThreadExecutor;

  public NoteEditLayout(Context context) {
    super(context);
    // The context must be a NoteEditActivity2, or the cast throws ClassCastException.
    initView((NoteEditActivity2) context);
  }

  /**
   * Unlike the Context constructor, this one does not call initView, so whoever inflates the
   * layout must call it before using the layout.
   */
  public NoteEditLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public NoteEditActivity2 getActivity() {
    return activity;
  }

  public NoteEditActivity2 getNoteEditActivity() {
    return activity;
  }

  public NoteEditLayout2 getNotePageLayout() {
    return mNotePageLayout;
  }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

  public void initView(NoteEditActivity2 noteEditActivity) {
    mSingleThreadExecutor = new FutureTracker();
    activity = noteEditActivity;
    // Inflates the canvas layout directly into this FrameLayout, then looks up the page layout it
    // contains.
    LayoutInflater.from(getContext()).inflate(R.layout.activity_canvas,this,true);
    mNotePageLayout = findViewById(R.id.notepage_layout_toolbar);
    mNotePageLayout.getAddPhotoBtn().setOnClickListener(new ClickActionListener(this,12));
    // With no activity, the graffiti view gets no activity, note info or edit-enable listener.
    if(activity!=null){
      mNotePageLayout.getGraffitiView().setActivity(activity);
      mNotePageLayout.setNoteInfo(activity.getNoteInfo());
      mNotePageLayout.getGraffitiView().setEditEnableListener(new DragCallback(this,22));
    }
  }

  public boolean isNotifyRefreshEnable() {
    return notifyRefreshEnable;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // pageInfo is null until setPageInfo runs; clearing the caches and dropping canvasView stops
    // the page's history from holding the detached view.
    if(null != pageInfo){
      LocusHistory locusHistory = pageInfo.takeLocusUtil();
      locusHistory.clearCaches();
      locusHistory.canvasView = null;
    }
    mSingleThreadExecutor.shutdown();
  }


  public void onHide() {
    isShow = false;
    // The zoom popup is dismissed only while the page is touchable.
    if(mNotePageLayout.getGraffitiView().pageTouchable){
      mNotePageLayout.getGraffitiView().dismissPageZoomPopup();
    }
      // Saves when a lasso selection is active or when the page has no image file on disk yet, so
      // pageInfo must be set. saveData is asynchronous and is skipped when the tracker is busy, so
      // commitPendingEdits below can run before the save.
      if(mNotePageLayout.getGraffitiView().isLassoActive() || (pageInfo.getFilePath()==null || !new File(pageInfo.getFilePath()).exists())){
        saveData();
      }
    mNotePageLayout.getGraffitiView().commitPendingEdits();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()){
      case MotionEvent.ACTION_DOWN:
        isTouch = true;
        break;
      case MotionEvent.ACTION_UP:
        isTouch = false;
        break;
    }
    // Only records the press state; the interception decision is left to FrameLayout.
    return super.onInterceptTouchEvent(ev);
  }

  public void onShow() {
    isShow = true;
    // Clears the modified flag so changes count from this show onward, then runs the page switch
    // task with argument 0, where saveData passes 1.
    mNotePageLayout.getLocusUtil().modified = false;
    mSingleThreadExecutor.submit(new PageSwitchTask(this,0));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  /**
   * @desc 输出图片
   */
  public Bitmap outputBitmap() {
    if(mNotePageLayout.getLocusUtil()!=null) mNotePageLayout.getLocusUtil().modified = false;
    // Returns null before the graffiti view has a nonzero canvas size.
    if(mNotePageLayout.getGraffitiView().canvasWidth == 0 || mNotePageLayout.getGraffitiView().canvasHeight == 0) return null;
    // The current page rect and show mode are saved here and restored after drawing, so the export
    // leaves the on-screen view as it was.
    PageRect temp = mNotePageLayout.getGraffitiView().getPageRect().copy();
    int oldMode = mNotePageLayout.getGraffitiView().getShowMode();
    // Show mode 0 and a recomputed page rect lay the page out in its default position for the
    // export.
    mNotePageLayout.getGraffitiView().setShowMode(0);
    mNotePageLayout.getGraffitiView().computePageRect();
    mNotePageLayout.getGraffitiView().vectorUtil.setPage(null);
    if (mNotePageLayout.isPhotoEditEnable()) {
      mNotePageLayout.mergeImages();
    }
    // Lasso flags on paths and photos are cleared so selection marks are not drawn. They are not
    // restored afterwards, so exporting drops any selection, and paths are flagged to rebuild
    // under the new transform.
    synchronized (mNotePageLayout.getGraffitiView().getElements()) {
      for (Object element : mNotePageLayout.getGraffitiView().getElements()) {
        if (element instanceof NotePath) {
          ((NotePath) element).getPathItf().setReCreatePathEnable(true);
          ((NotePath) element).setLasso(false);
        }else if (element instanceof PhotoBeen) {
          ((PhotoBeen) element).setLasso(false);
        }
      }
    }
    mNotePageLayout.getGraffitiView().pageHidden = true;
    mNotePageLayout.getGraffitiView().rebuildCachedPicture();
    // Draws the whole view into an ARGB_8888 bitmap the size of the view before cropping.
    Bitmap bitmap = Bitmap.createBitmap(mNotePageLayout.getGraffitiView().getWidth(), mNotePageLayout.getGraffitiView().getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    System.currentTimeMillis();
    mNotePageLayout.getGraffitiView().drawSurface(canvas);
    // The page rect must lie inside the view, or createBitmap throws. A 1080 by 1920 view with the
    // page at left 40, top 100, width 1000 and height 1414 yields a 1000 by 1414 bitmap taken from
    // offset (40, 100).
    Bitmap outputBitmap = Bitmap.createBitmap(bitmap, (int) mNotePageLayout.getGraffitiView().getPageRect().left, (int) mNotePageLayout.getGraffitiView().getPageRect().top, (int) mNotePageLayout.getGraffitiView().getPageRect().width(), (int) mNotePageLayout.getGraffitiView().getPageRect().height());

    // Restores the offset and the three scales from the saved rect before reinstating it, so the
    // config matches the rect again.
    mNotePageLayout.getGraffitiView().getConfig().mDistanceX = temp.left;
    mNotePageLayout.getGraffitiView().getConfig().mDistanceY = temp.top;
    mNotePageLayout.getGraffitiView().getConfig().mScale = temp.getScale();
    mNotePageLayout.getGraffitiView().getConfig().mWidthScale = temp.getWidthScale();
    mNotePageLayout.getGraffitiView().getConfig().mHeightScale = temp.getHeightRatio();
    mNotePageLayout.getGraffitiView().setPageRect(temp);
    mNotePageLayout.getGraffitiView().vectorUtil.setPage(null);

    // Paths are flagged again to rebuild for the restored transform.
    synchronized (mNotePageLayout.getGraffitiView().getElements()) {
      for (Object element : mNotePageLayout.getGraffitiView().getElements()) {
        if (element instanceof NotePath) {
          ((NotePath) element).getPathItf().setReCreatePathEnable(true);

        }
      }
    }
    // Leaves hidden mode and rebuilds the cached picture with the original show mode.
    mNotePageLayout.getGraffitiView().pageHidden = false;
    mNotePageLayout.getGraffitiView().setShowMode(oldMode);
    mNotePageLayout.getGraffitiView().rebuildCachedPicture();
    return outputBitmap;
  }

  /**
   * @desc 页面还原
   */
  public boolean reductionPage() {

    // A width of 0 means the view has not been laid out, so nothing is restored.
    if(mNotePageLayout.getGraffitiView().getWidth() == 0) {
      return false;
    }
    boolean pageChange = false;
    // With no saved location, the page rect is recomputed to its default and true is returned.
    // Otherwise the saved offsets and scales go into the config, the saved rect is applied, and
    // false is returned.
    if(NoteViewState.currentLocation == null){
      mNotePageLayout.getGraffitiView().computePageRect();
      mNotePageLayout.getGraffitiView().vectorUtil.setPage(null);
      pageChange = true;
    }else{
      mNotePageLayout.getGraffitiView().getConfig().mDistanceX = NoteViewState.currentLocation.getDistancesX();
      mNotePageLayout.getGraffitiView().getConfig().mDistanceY = NoteViewState.currentLocation.getDistancesY();
      mNotePageLayout.getGraffitiView().getConfig().mScale = NoteViewState.currentLocation.getScale();
      mNotePageLayout.getGraffitiView().getConfig().mWidthScale = NoteViewState.currentLocation.getWidthScale();
      mNotePageLayout.getGraffitiView().getConfig().mHeightScale = NoteViewState.currentLocation.getHeightScale();
      mNotePageLayout.getGraffitiView().vectorUtil.setPage(null);
      mNotePageLayout.getGraffitiView().setPageRect(NoteViewState.currentLocation.newPageRect());
    }

    // Both branches change the transform, so every path is flagged to rebuild its geometry.
    synchronized (mNotePageLayout.getGraffitiView().getElements()) {
      for (Object element : mNotePageLayout.getGraffitiView().getElements()) {
        if (element instanceof NotePath) {
          ((NotePath) element).getPathItf().setReCreatePathEnable(true);
        }
      }
    }
    return pageChange;
  }


  /**保存自身
   * @desc saveData
   */
  public void saveData() {
    // A save requested while the tracker is busy is dropped, not queued.
    if(mSingleThreadExecutor.isIdle()){
      mSingleThreadExecutor.submit(new PageSwitchTask(this,1));
    }
  }
  /**保存自身  在当前线程保存
   * @desc saveData
   */
  public void saveDataOnCurrentThread() {
    if(mSingleThreadExecutor.isIdle()){
      // outputBitmap locks the same element list again. Java monitors are reentrant, so this does
      // not deadlock, and holding the lock keeps the elements fixed between export and save.
      synchronized (mNotePageLayout.getGraffitiView().getElements()) {
        getNoteEditActivity().savePage(mNotePageLayout.getGraffitiView().getElements(), pageInfo, outputBitmap());
      }
    }
  }

  /**
   * @desc 仅只保存page上的数据
   */
  public void saveElement(){
    // Skips while the user is pressing the view or while the page is hidden.
    if(isTouch){return;}
   if(isShow){
     // Saves only after 5 s without changes. With lastChangeTime at 10000 ms and the clock at
     // 14000 ms the gap is 4000, so nothing is saved; at 15000 it saves.
     if(System.currentTimeMillis() - mNotePageLayout.getLocusUtil().lastChangeTime >= 5000 ){
       ArrayList data = null;
       synchronized (mNotePageLayout.getGraffitiView().getElements()){
         // The copy is taken under the lock so the worker task gets a snapshot that later edits
         // cannot change.
         data = PageRenderer.copyElements(mNotePageLayout.getGraffitiView().getElements());
       }
       NoteEditPresenter presenter = getNoteEditActivity().getPresenter();
       presenter.worker.submit(new NoteAddPageTask(presenter, data, pageInfo, 3));
     }
   }
  }
  /**
   * @desc 仅只保存page上的数据
   */
  public void saveElementOnCurrentThread(){
    if(isTouch){return;}
    if(isShow){
      if(System.currentTimeMillis() - mNotePageLayout.getLocusUtil().lastChangeTime >= 5000 ){
        ArrayList data = null;
        synchronized (mNotePageLayout.getGraffitiView().getElements()){
          data = PageRenderer.copyElements(mNotePageLayout.getGraffitiView().getElements());
        }
        // Writes the snapshot through the database on the calling thread instead of the
        // presenter's worker.
        MyApplication.getInstance().getDatabaseUtil().savePage(data,pageInfo,getNoteEditActivity().getPresenter().noteInfo);
      }
    }
  }

  public void setActivity(NoteEditActivity2 activity) {
    this.activity = activity;
  }

  public void setNotifyRefreshEnable(boolean notifyRefreshEnable) {
    this.notifyRefreshEnable = notifyRefreshEnable;
  }

  public void setOnRecordProgressChangeListener(RecordProgressListener listener) {
    mNotePageLayout.getGraffitiView().setOnRecordProgressChangeListener(listener);
  }

  /**
   * @desc 设置页面背景图
   */
  public void setPageBm(Bitmap bitmap) {
    NoteEditLayout2 noteEditLayout2 = mNotePageLayout;
    GraffitiView graffitiView = noteEditLayout2.getGraffitiView();
    // The bitmap is assigned at once, while the update runs later from the view's message queue.
    graffitiView.pageBitmap = bitmap;
    graffitiView.post(new PageBitmapUpdater(this,graffitiView));
  }

  /**
   * @desc 设置页面
   */
  public void setPageInfo(PageInfo pageInfo) {
    this.pageInfo = pageInfo;
    mNotePageLayout.setPageInfo(pageInfo);
    // A page gets its LocusHistory on first use. An existing one is rebound to the current
    // graffiti view, with its caches cleared when there is no view.
    if (pageInfo.takeLocusUtil() == null) {
      pageInfo.makeLocusUtil(new LocusHistory(mNotePageLayout.mGraffitiView));
    } else {
      LocusHistory LocusHistory = pageInfo.takeLocusUtil();
      GraffitiView graffitiView = mNotePageLayout.mGraffitiView;
      if(graffitiView == null){
        LocusHistory.clearCaches();
      }
      LocusHistory.canvasView = graffitiView;
    }
    // activity must be set here, or this throws NullPointerException.
    pageInfo.takeLocusUtil().listener = activity.getOnLocusChangeListener();
    mNotePageLayout.setLocusUtil(pageInfo.takeLocusUtil());
    GraffitiView graffitiView = mNotePageLayout.getGraffitiView();
    // Rendering is posted to the view's message queue, so it runs after this method returns.
    graffitiView.post(new PageRenderTask(graffitiView,9));
    // The saved page image is shown right away only when no view location is stored and the file
    // exists.
    if(NoteViewState.currentLocation == null && pageInfo.getFilePath()!=null && new File(pageInfo.getFilePath()).exists()){
      mNotePageLayout.getGraffitiView().setNativeBitmap(BitmapFactory.decodeFile(pageInfo.getFilePath()));
      mNotePageLayout.getGraffitiView().refreshPendingTasks();
    }
        NoteEditPresenter mPresenter = getNoteEditActivity().getPresenter();
        NoteInfo noteInfo = getNoteEditActivity().getNoteInfo();
        // Given to the background load as its callback; when its onCallBack runs, it clears the
        // view's elements and sets the received list as page data.
        CanvasRecoveryCallback recoveryCallback = new CanvasRecoveryCallback(NoteEditLayout.this);
        mPresenter.worker.submit(new BackgroundTask(2, mPresenter, pageInfo, noteInfo, recoveryCallback));

  }

  /**
   * @desc 设置页面
   */
  public void setPageInfo(PageInfo pageInfo, ResultCallback4 callback) {
    // Same steps as the one-argument setPageInfo, except that the render task gets argument 10 and
    // the background load gets the caller's callback instead of a CanvasRecoveryCallback.
    this.pageInfo = pageInfo;
    mNotePageLayout.setPageInfo(pageInfo);
    if (pageInfo.takeLocusUtil() == null) {
      pageInfo.makeLocusUtil(new LocusHistory(mNotePageLayout.mGraffitiView));
    } else {
      LocusHistory LocusHistory = pageInfo.takeLocusUtil();
      GraffitiView graffitiView = mNotePageLayout.mGraffitiView;
      if(graffitiView == null){
        LocusHistory.clearCaches();
      }
      LocusHistory.canvasView = graffitiView;
    }
    pageInfo.takeLocusUtil().listener = activity.getOnLocusChangeListener();
    mNotePageLayout.setLocusUtil(pageInfo.takeLocusUtil());
    GraffitiView graffitiView = mNotePageLayout.getGraffitiView();
    graffitiView.post(new PageRenderTask(graffitiView,10));
    if(NoteViewState.currentLocation == null && pageInfo.getFilePath()!=null && new File(pageInfo.getFilePath()).exists()){
      mNotePageLayout.getGraffitiView().setNativeBitmap(BitmapFactory.decodeFile(pageInfo.getFilePath()));
      mNotePageLayout.getGraffitiView().refreshPendingTasks();
    }

    NoteEditPresenter mPresenter = getNoteEditActivity().getPresenter();
    NoteInfo noteInfo = getNoteEditActivity().getNoteInfo();
    mPresenter.worker.submit(new BackgroundTask(2, mPresenter, pageInfo, noteInfo, callback));
  }

}
