/*
 * Wraps one note page: it inflates a layout holding a NotePageLayout, binds a PageInfo and its
 * LocusUtil to that layout's graffiti view, and loads the page's elements through the activity's
 * presenter. On show it restores the viewport and record-playback state on a background
 * SingleThreadExecutor. On hide, or on request, it saves the elements and a rendered page bitmap.
 * Code that touches the graffiti view's element list locks on that list, so background saves and
 * UI-side changes do not interleave. initView must run before any other method, because it creates
 * the executor and finds mNotePageLayout.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.NoteEditActivity;
import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.presenter.NoteEditPresenter;
import com.lordalix.hinotes.util.SingleThreadExecutor;
import com.lordalix.hinotes.util.graffiti.LocusUtil;
import com.lordalix.hinotes.util.graffiti.PathUtil;
import com.lordalix.hinotes.util.graffiti.VectorUtil;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;
import com.lordalix.hinotes.widget.itf.OnRecordProgressChangeListener;
import com.lordalix.hinotes.widget.path.ActionPath;

import java.io.File;
import java.util.List;

public class NoteViewPageLayout extends FrameLayout {
    NotePageLayout mNotePageLayout;
    PageInfo pageInfo;
    private final String TAG=this.getClass().getSimpleName();
    NoteEditActivity activity;
    /**
     * Set by onShow and cleared by onHide; saveElement only saves while this is true.
     */
    boolean isShow=false;
    /**
     * True between an ACTION_DOWN and an ACTION_UP seen by onInterceptTouchEvent; saveElement
     * skips saving while a finger is down.
     */
    boolean isTouch=false;
    /**
     * Runs onShow's restore work and saveData's saves one after another; its isFinish result gates
     * both save methods.
     */
    SingleThreadExecutor mSingleThreadExecutor;

    /**
     * Only this constructor calls initView, and it casts the context to NoteEditActivity;
     * instances built from XML must have initView called on them explicitly.
     */
    public NoteViewPageLayout(Context context) {
        super(context);
        initView((NoteEditActivity) context);
    }

    public NoteViewPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteViewPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When activity is null it returns after wiring the add-photo button, so the graffiti view
     * gets no activity, note info or edit listener.
     */
    public void initView(NoteEditActivity activity){
        mSingleThreadExecutor=new SingleThreadExecutor();
        this.activity=activity;
        LayoutInflater.from(getContext()).inflate(R.layout.view_note_view_page_layout,this,true);
        mNotePageLayout=findViewById(R.id.note_page_layout);
        mNotePageLayout.getAddPhotoBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getNoteEditActivity().choosePhoto();
            }
        });
        if (this.activity==null){
            return;
        }
        mNotePageLayout.getGraffitiView().setActivity(this.activity);
        mNotePageLayout.setNoteInfo(this.activity.getNoteInfo());
        // The listener asks the activity on every check, so editability follows the activity's
        // current state rather than a value copied here.
        mNotePageLayout.getGraffitiView().setEditEnableListener(new GraffitiView.IsEditEnbaleListener() {
            @Override
            public boolean isEditable() {
                return NoteViewPageLayout.this.activity.editEnable();
            }
        });
    }
    /**
     * The LocusUtil is stored on the PageInfo and reused, so a page keeps its locus state when it
     * is bound to a new view; only the util's graffiti view reference is swapped.
     */
    public void setPageInfo(PageInfo bean){
        this.pageInfo=bean;
        mNotePageLayout.setPageInfo(bean);
        if (bean.takeLocusUtil()==null){
            bean.makeLocusUtil(new LocusUtil(mNotePageLayout.mGraffitiView));
        }else{
            bean.takeLocusUtil().setGraffitiView(mNotePageLayout.mGraffitiView);
        }
        bean.takeLocusUtil().setOnLocusChangeListener(activity.getOnLocusChangeListener());
        mNotePageLayout.setLocusUtil(bean.takeLocusUtil());
        // The saved page image is decoded and drawn into the cache only when no shared viewport is
        // set in VectorUtil.NOTE_LOCATION and the file exists, giving a picture before the
        // asynchronous element load completes.
        if (VectorUtil.NOTE_LOCATION==null&&bean.getFilePath()!=null&&new File(bean.getFilePath()).exists()){
            mNotePageLayout.getGraffitiView().setNativeBitmap(BitmapFactory.decodeFile(bean.getFilePath()));
            mNotePageLayout.getGraffitiView().reFreshCacheBitmap();
        }
        getNoteEditActivity().getPresenter().getPageData(bean, getNoteEditActivity().getNoteInfo(), new OnDataCallBack() {
            @Override
            public void onCallBack(Object obj) {
                // The elements are cleared before the loaded list is applied, so reloading a page
                // does not duplicate its paths; obj is cast to a List.
                mNotePageLayout.getGraffitiView().getElements().clear();
                PageData pageData=new PageData((List)obj);
                mNotePageLayout.setData(pageData,null);
            }
        });

    }
    /**
     * Same binding as the one-argument overload, but it skips mNotePageLayout.setPageInfo and
     * hands the loaded data to the caller's callback instead of applying it.
     */
    public void setPageInfo(PageInfo bean,OnDataCallBack back){
        this.pageInfo=bean;
        if (bean.takeLocusUtil()==null){
            bean.makeLocusUtil(new LocusUtil(mNotePageLayout.mGraffitiView));
        }else{
            bean.takeLocusUtil().setGraffitiView(mNotePageLayout.mGraffitiView);
        }
        bean.takeLocusUtil().setOnLocusChangeListener(activity.getOnLocusChangeListener());
        mNotePageLayout.setLocusUtil(bean.takeLocusUtil());
        if (VectorUtil.NOTE_LOCATION==null&&bean.getFilePath()!=null&&new File(bean.getFilePath()).exists()){
            mNotePageLayout.getGraffitiView().setNativeBitmap(BitmapFactory.decodeFile(bean.getFilePath()));
            mNotePageLayout.getGraffitiView().reFreshCacheBitmap();
        }
        getNoteEditActivity().getPresenter().getPageData(bean, getNoteEditActivity().getNoteInfo(),back);

    }

    public NotePageLayout getNotePageLayout() {
        return mNotePageLayout;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only records press state; the result still comes from super, so interception is
        // unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                isTouch=false;
                break;
            case MotionEvent.ACTION_DOWN:
                isTouch=true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnRecordProgressChangeListener(OnRecordProgressChangeListener onRecordProgressChangeListener) {
        mNotePageLayout.getGraffitiView().setOnRecordProgressChangeListener(onRecordProgressChangeListener);
    }

    /**
     * Marks the page shown and clears the locus update flag, then queues the restore work on the
     * executor, where it runs after any earlier queued task.
     */
    public void onShow() {
        isShow=true;
        mNotePageLayout.getLocusUtil().setHadUpdate(false);
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Holding the graffiti view's monitor keeps the whole restore sequence from
                // interleaving with other code that locks the same view.
                synchronized (mNotePageLayout.getGraffitiView()){
                    try {
                        // Waits 300 ms on the background thread before touching the view.
                        Thread.currentThread().sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Show mode 3 is used when the activity shows the record layout, otherwise 0;
                    // the record canvas is cleared in either case unless playback is running.
                    reductionPage();
                    if (getNoteEditActivity().isShowRecordLayout()){
                        mNotePageLayout.getGraffitiView().adapterRecordShowLayout();
                        if (!getNoteEditActivity().getPlay().isPlaying()){
                            mNotePageLayout.getGraffitiView().clearRecordCanvas();
                        }
                        mNotePageLayout.getGraffitiView().setShowMode(3);

                    }else{
                        mNotePageLayout.getGraffitiView().adapterRecordHideLayout();
                        if (!getNoteEditActivity().getPlay().isPlaying()){
                            mNotePageLayout.getGraffitiView().clearRecordCanvas();
                        }
                        mNotePageLayout.getGraffitiView().setShowMode(0);
                    }
                    // If playback is running it resumes at the view's seek position; otherwise
                    // playback stops and the cache and surface are redrawn.
                    if (getNoteEditActivity().getPlay().isPlaying()){
                        mNotePageLayout.getGraffitiView().starPlayRecord(mNotePageLayout.getGraffitiView().seekRecordPosition());
                    }else{
                        mNotePageLayout.getGraffitiView().stopPlayRecord();
                        mNotePageLayout.getGraffitiView().reFreshCacheBitmap();
                        mNotePageLayout.getGraffitiView().invalidSurFace();
                    }

                    // The copy is taken under the element lock, so refreshRecordInfo works on a
                    // snapshot against the note's records.
                    synchronized (mNotePageLayout.getGraffitiView().getElements()) {
                        PathUtil.refreshRecordInfo(PathUtil.copyElements(mNotePageLayout.getGraffitiView().getElements()), getNoteEditActivity().getNoteData().getRecords());
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reports the current locus position and the last index, which is size
                            // minus 1 (-1 when there are no locus paths), on the UI thread.
                            activity.getOnLocusChangeListener().onLocusChange(mNotePageLayout.mLocusUtil.getCurrentLocusPosition(), mNotePageLayout.mLocusUtil.getLocusPaths().size() - 1);
                        }
                    });

                }
            }
        });
    }

    public void onHide(){
        isShow=false;
        if (mNotePageLayout.getGraffitiView().isRunning()){
            mNotePageLayout.getGraffitiView().onDismiss();
        }
        // Saves when the view reports changes, when the page has no file path, or when the file is
        // missing; mergeAll runs whether or not a save is queued.
        if (mNotePageLayout.getGraffitiView().isHadUpdate()||pageInfo.getFilePath()==null||!new File(pageInfo.getFilePath()).exists()){
            saveData();
        }
        mNotePageLayout.getGraffitiView().mergeAll();
    }
    /**
     * Renders the page into a bitmap cropped to the page rectangle and returns null when WIDTH or
     * HEIGHT is 0. The current viewport and show mode are saved, the page is reset to its initial
     * position in mode 0 for drawing, and then both are restored.
     */
    public Bitmap outputBitmap(){
        if (mNotePageLayout.getLocusUtil()!=null){
            mNotePageLayout.getLocusUtil().setHadUpdate(false);
        }
        int w = mNotePageLayout.getGraffitiView().WIDTH;
        int h = mNotePageLayout.getGraffitiView().HEIGHT;
        if (w == 0 || h == 0) {
            return null;
        }
        // A copy is taken because initPage changes the view's page rectangle; the copy is what
        // restores the user's pan and zoom afterwards.
        final PageRect pageRect = mNotePageLayout.getGraffitiView().getPageRect().newInstance();


        int mode = mNotePageLayout.getGraffitiView().getShowMode();
        mNotePageLayout.getGraffitiView().setShowMode(0);
        mNotePageLayout.getGraffitiView().initPage();
        mNotePageLayout.getGraffitiView().mVectorUtil.setPage(null);
        // Photos are merged only while photo editing is enabled. Lasso flags are cleared so that
        // selections are not drawn into the output.
        if(mNotePageLayout.isPhotoEditEnable()){
            mNotePageLayout.mergeImages();
        }
        synchronized (mNotePageLayout.getGraffitiView().getElements()) {
            for (Object path : mNotePageLayout.getGraffitiView().getElements()) {
                if(path instanceof ActionPath){
                    ((ActionPath) path).getPathItf().setReCreatePathEnable(true);
                    ((ActionPath) path).setLasso(false);
                }else if (path instanceof PhotoBeen){
                    ((PhotoBeen) path).setLasso(false);
                }
            }
        }
        // The flag is raised only around the cache refresh and draw that produce the output, and
        // it is lowered before the user's mode is restored.
        mNotePageLayout.getGraffitiView().isOutBitmap = true;
        mNotePageLayout.getGraffitiView().refreshCachePicture();
        Bitmap bm = Bitmap.createBitmap(mNotePageLayout.getGraffitiView().getWidth(), mNotePageLayout.getGraffitiView().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas sfCanvas = new Canvas(bm);
        long start = System.currentTimeMillis();
        mNotePageLayout.getGraffitiView().sfDraw(sfCanvas);
        // Crops the full-view bitmap to the page. For example, a page rectangle at left 40 and top
        // 100, with width 1000 and height 1400, gives a 1000x1400 bitmap starting at (40,100); the
        // casts truncate fractional coordinates.
        bm = Bitmap.createBitmap(bm, (int) mNotePageLayout.getGraffitiView().getPageRect().left, (int) mNotePageLayout.getGraffitiView().getPageRect().top, (int) mNotePageLayout.getGraffitiView().getPageRect().width(), (int) mNotePageLayout.getGraffitiView().getPageRect().height());
        // Copies the saved rectangle's offsets and scales back into the config, so the visible
        // view returns to where it was before the export.
        mNotePageLayout.getGraffitiView().getConfig().mDistanceX = pageRect.left;
        mNotePageLayout.getGraffitiView().getConfig().mDistanceY = pageRect.top;
        mNotePageLayout.getGraffitiView().getConfig().mScale = pageRect.getScale();
        mNotePageLayout.getGraffitiView().getConfig().mWidthScale = pageRect.getWidthScale();
        mNotePageLayout.getGraffitiView().getConfig().mHeightScale = pageRect.getHeightScale();
        mNotePageLayout.getGraffitiView().setPageRect(pageRect);
        mNotePageLayout.getGraffitiView().mVectorUtil.setPage(null);
        // Paths are flagged again so they rebuild under the restored transform.
        for (Object path : mNotePageLayout.getGraffitiView().getElements()) {
            if (path instanceof ActionPath) {
                ((ActionPath) path).getPathItf().setReCreatePathEnable(true);
            }
        }
        mNotePageLayout.getGraffitiView().isOutBitmap = false;
        mNotePageLayout.getGraffitiView().setShowMode(mode);
        mNotePageLayout.getGraffitiView().refreshCachePicture();
        return bm;

    }
    /**
     * Queues a save only when the executor's isFinish returns true; otherwise the request is
     * skipped. The element lock is held during savePage, which also renders the bitmap through
     * outputBitmap.
     */
    public void saveData(){
        if (mSingleThreadExecutor.isFinish()){
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (mNotePageLayout.getGraffitiView().getElements()){
                        getNoteEditActivity().savePage(mNotePageLayout.getGraffitiView().getElements(),pageInfo,outputBitmap());
                    }
                }
            });
        }
    }
    /**
     * Same save as saveData, run on the caller's thread, and also skipped unless the executor's
     * isFinish returns true.
     */
    public void saveDataOnCurrentThread(){
        if (mSingleThreadExecutor.isFinish()){
            synchronized (mNotePageLayout.getGraffitiView().getElements()){
                getNoteEditActivity().savePage(mNotePageLayout.getGraffitiView().getElements(),pageInfo,outputBitmap());
            }
        }
    }
    /**
     * Saves only while the page is shown and not touched, and only once 5000 ms have passed since
     * the last locus update. For example, with an update at 10000 ms, a call at 13000 returns
     * early (3000 < 5000) and a call at 15000 saves. The presenter receives a copy taken under the
     * element lock.
     */
    public void saveElement(){

        if (!isTouch&&isShow){
            if (System.currentTimeMillis()-mNotePageLayout.getLocusUtil().getUpdateTime()<5000){
                return;
            }
        }else{
            return;
        }
        List list;
        synchronized (mNotePageLayout.getGraffitiView().getElements()) {
            list = PathUtil.copyElements(mNotePageLayout.getGraffitiView().getElements());
        }
        ((NoteEditPresenter) activity.getPresenter()).saveElement(list,pageInfo);
    }

    /**
     * Same checks and snapshot as saveElement, but the copy goes to the presenter's
     * saveElementOnLine.
     */
    public void saveElementOnCurrentThread(){

        if (!isTouch&&isShow){
            if (System.currentTimeMillis()-mNotePageLayout.getLocusUtil().getUpdateTime()<5000){
                return;
            }
        }else{
            return;
        }
        List list;
        synchronized (mNotePageLayout.getGraffitiView().getElements()) {
            list = PathUtil.copyElements(mNotePageLayout.getGraffitiView().getElements());
        }
        ((NoteEditPresenter) activity.getPresenter()).saveElementOnLine(list,pageInfo);
    }
    /**
     * Returns false and changes nothing while the view has zero width. Without a shared
     * NOTE_LOCATION it resets to the initial page and returns true. Otherwise it applies the
     * shared offsets, scales and page rectangle and returns false. In every case past the width
     * check, all ActionPaths are then flagged to rebuild.
     */
    public boolean reductionPage(){
        boolean need=false;
        if (mNotePageLayout.getGraffitiView().getWidth()==0){
            return need;
        }
        if(null==VectorUtil.NOTE_LOCATION){
            mNotePageLayout.getGraffitiView().initPage();
            mNotePageLayout.getGraffitiView().mVectorUtil.setPage(null);
            need=true;
        }else {
            mNotePageLayout.getGraffitiView().getConfig().mDistanceX = VectorUtil.NOTE_LOCATION.getDistancesX();
            mNotePageLayout.getGraffitiView().getConfig().mDistanceY = VectorUtil.NOTE_LOCATION.getDistancesY();
            mNotePageLayout.getGraffitiView().getConfig().mScale = VectorUtil.NOTE_LOCATION.getScale();
            mNotePageLayout.getGraffitiView().getConfig().mWidthScale = VectorUtil.NOTE_LOCATION.getWidthScale();
            mNotePageLayout.getGraffitiView().getConfig().mHeightScale = VectorUtil.NOTE_LOCATION.getHeightScale();
            mNotePageLayout.getGraffitiView().mVectorUtil.setPage(null);
            mNotePageLayout.getGraffitiView().setPageRect(VectorUtil.NOTE_LOCATION.newPageRect());
        }
        synchronized (mNotePageLayout.getGraffitiView().getElements()) {
            for (Object path : mNotePageLayout.getGraffitiView().getElements()) {
                if (path instanceof ActionPath) {
                    ((ActionPath) path).getPathItf().setReCreatePathEnable(true);
                }

            }
        }
        return need;
    }

    public NoteEditActivity getNoteEditActivity() {
        return activity;
    }

    public void setActivity(NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the LocusUtil's view reference so the PageInfo does not keep hold of this
        // detached view; setPageInfo always leaves a LocusUtil on the bean.
        if (pageInfo!=null)
        pageInfo.takeLocusUtil().setGraffitiView(null);
        mSingleThreadExecutor.destroy();
    }
    /**
     * Only stored and read in this class.
     */
    boolean notifyRefreshEnable=true;

    public void setNotifyRefreshEnable(boolean notifyRefreshEnable) {
        this.notifyRefreshEnable = notifyRefreshEnable;
    }

    public boolean isNotifyRefreshEnable() {
        return notifyRefreshEnable;
    }

    /**
     * Writes the graffiti view's page bitmap field directly.
     */
    public void setPageBm(Bitmap pageBm) {
        mNotePageLayout.getGraffitiView().mPageBm = pageBm;
    }

    public NoteEditActivity getActivity() {
        return activity;
    }
}
