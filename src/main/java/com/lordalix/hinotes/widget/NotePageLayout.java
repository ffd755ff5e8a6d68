/*
 * A note page view that stacks a drawing surface with overlays for image touch, an add-photo
 * button, a text box editor and one PictureView per photo being edited, and mirrors every change
 * to the shared element list into the undo history. Elements live in mGraffitiView's element list,
 * and each add, edit or delete is also recorded through mLocusUtil, so setLocusUtil must be called
 * before any editing method. Photo editing runs as a pair: editImages or addPhotoLayout stores
 * before and after snapshots and shows overlays, then mergeImages commits them as one edit and
 * removes the overlays. Text editing ends in mergeTextBox. setData fills the element list on a
 * background thread.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.graffiti.LocusUtil;
import com.lordalix.hinotes.util.graffiti.PhotoUtil;
import com.lordalix.hinotes.util.graffiti.TextBox;
import com.lordalix.hinotes.util.graffiti.VectorUtil;
import com.lordalix.hinotes.widget.itf.OnCloseClickListener;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;
import com.lordalix.hinotes.widget.itf.OnLockCanvasErrorListener;
import com.lordalix.hinotes.widget.path.ActionPath;

import java.util.ArrayList;
import java.util.List;

public class NotePageLayout extends FrameLayout {
    /**
     * Drawing surface that holds the element list; the lock-error listener replaces this instance,
     * so callers should read it through getGraffitiView rather than keep a reference.
     */
    GraffitiView            mGraffitiView;
    BaseImageView           mImageTouchView;
    LocusUtil               mLocusUtil;
    /**
     * One overlay per photo under edit; a non-empty list is what isPhotoEditEnable treats as photo
     * edit mode.
     */
    List<PictureView> mPhotoView = new ArrayList<>();
    PhotoUtil mPhotoUtil ;
    SimpleImageButton mAddPhotoBtn;
    NoteInfo mNoteInfo;
    PageInfo mPageInfo;
    TextBoxLayout mTextBoxLayout;
    public NotePageLayout(Context context) {
        super(context);
        initView();
    }

    public NotePageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotePageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The addView order sets the stacking order: the surface is at the bottom, then the touch
     * view, the add-photo button and the text box editor, and PictureViews added later go on top.
     */
    private void initView(){
        //绘图层的初始化
        mGraffitiView = new GraffitiView(getContext());
        addView(mGraffitiView);

        // The cast to this class's LayoutParams holds because addView without params lets
        // FrameLayout give the child its default FrameLayout params.
        LayoutParams lp= (LayoutParams) mGraffitiView.getLayoutParams();
        lp.height= LayoutParams.FILL_PARENT;
        lp.width= LayoutParams.FILL_PARENT;
        mGraffitiView.setLayoutParams(lp);

        // When locking the canvas fails, the surface is rebuilt around the same element list. It
        // is inserted at index 0 so it stays below the overlays, the text editor is rewired to it,
        // and this same listener is re-registered so later failures are handled the same way.
        OnLockCanvasErrorListener onLockCanvasErrorListener=new OnLockCanvasErrorListener(){

            @Override
            public void lockCanvasError() {
                removeView(mGraffitiView);
                List<Object> elements=mGraffitiView.mElements;
                mGraffitiView = new GraffitiView(getContext());
                addView(mGraffitiView, 0);
                mTextBoxLayout.setGraffitiView(mGraffitiView);

                LayoutParams lp= (LayoutParams) mGraffitiView.getLayoutParams();
                lp.height= LayoutParams.FILL_PARENT;
                lp.width= LayoutParams.FILL_PARENT;
                mGraffitiView.setLayoutParams(lp);
                mGraffitiView.setElements(elements);
                mGraffitiView.reFreshCacheBitmap();
                mGraffitiView.setOnLockCanvasErrorListener(this);
            }
        };
        mGraffitiView.setOnLockCanvasErrorListener(onLockCanvasErrorListener);

        mImageTouchView = new BaseImageView(getContext());
        addView(mImageTouchView);

        LayoutParams lp1= (LayoutParams) mImageTouchView.getLayoutParams();
        lp1.height= LayoutParams.WRAP_CONTENT;
        lp1.width= LayoutParams.WRAP_CONTENT;
        mImageTouchView.setLayoutParams(lp1);
        mImageTouchView.setVisibility(GONE);
        mImageTouchView.setControlLocation(2);

        mAddPhotoBtn = new SimpleImageButton(getContext());
        mAddPhotoBtn.setBackgroundResource(R.drawable.icon_add_photo);
        addView(mAddPhotoBtn);
        mAddPhotoBtn.setVisibility(GONE);
        // The photo helper is built around this layout so it can reach the page's views.
        mPhotoUtil = new PhotoUtil(this);


        mTextBoxLayout = new TextBoxLayout(getContext());
        addView(mTextBoxLayout);
        mTextBoxLayout.setGraffitiView(mGraffitiView);

        LayoutParams lptext= (LayoutParams) mTextBoxLayout.getLayoutParams();
        lptext.height=LayoutParams.WRAP_CONTENT;
        lptext.width=LayoutParams.WRAP_CONTENT;
        mTextBoxLayout.setLayoutParams(lptext);
        mTextBoxLayout.setVisibility(GONE);
    }
    /**
     * 添加一段图片
     */
    public void addPhoto(Bitmap bitmap, String path, int rotate){
        // Target on-screen length of the bitmap's longer side: the button's width when the button
        // is showing, otherwise half the page rect's width.
        float w = mAddPhotoBtn.getVisibility()==VISIBLE ? mAddPhotoBtn.getWidth() :  mGraffitiView.getPageRect().width() / 2f ;
        PhotoBeen photoBeen ;
        if(mAddPhotoBtn.getVisibility()==VISIBLE){
            // The button's center is converted from screen to page coordinates by removing the pan
            // offset and dividing by the zoom; for example, center x 500, mDistanceX 100 and
            // mScale 2 give 200.
            photoBeen = new PhotoBeen(( ((mAddPhotoBtn.getLeft()+mAddPhotoBtn.getRight()) / 2  - mGraffitiView.getConfig().mDistanceX  )/ mGraffitiView.getConfig().mScale),
                    (((mAddPhotoBtn.getTop()+mAddPhotoBtn.getBottom()) / 2 - mGraffitiView.getConfig().mDistanceY) / mGraffitiView.getConfig().mScale),
                    0f,
                    1f,
                    1f,
                    path);
        } else {
            photoBeen = new PhotoBeen(mGraffitiView.getPageRect().centerX(), mGraffitiView.getPageRect().centerY(), 0f,1 ,1, path);
        }


        // Scales the longer side to w on screen. For example, w 300, a 1200x800 bitmap and config
        // scale 1.5 give 300/1200/1.5 ≈ 0.167, and 1200 × 0.167 × 1.5 ≈ 300 px.
        float scale = w / Math.max(bitmap.getWidth(),bitmap.getHeight()) / mGraffitiView.getConfig().mScale;
        photoBeen.setScaleH(scale);
        photoBeen.setScaleW(scale);
        photoBeen.setW(bitmap.getWidth());
        photoBeen.setH(bitmap.getHeight());
        mGraffitiView.addPhotoElement(photoBeen);
        mLocusUtil.addElement(photoBeen);
        setAddPhotoBtnEnable(false, 0, 0, 0);
        // Hidden from the surface while its PictureView overlay draws it; removeAllPhotoView shows
        // it again.
        photoBeen.setShow(false);
        addPhotoLayout(photoBeen);
        mGraffitiView.reFreshCacheBitmap();
    }
    /**
     * Same steps as the bitmap variant for a photo whose position and scale are already set.
     */
    public void addPhoto(PhotoBeen photoBeen){
        mGraffitiView.addPhotoElement(photoBeen);
        mLocusUtil.addElement(photoBeen);
        setAddPhotoBtnEnable(false, 0, 0, 0);
        photoBeen.setShow(false);
        addPhotoLayout(photoBeen);
        mGraffitiView.reFreshCacheBitmap();
    }
    /**
     * Adds an editing overlay for one photo and stores that photo alone as the pending before and
     * after snapshots, replacing any lists mLocusUtil held. editImages overwrites these lists
     * after its loop.
     */
    public void addPhotoLayout(final PhotoBeen photoBeen){
        PictureView pictureView = new PictureView(getContext());
        // getParentLayout requires this view to be the grandchild of a NoteViewPageLayout.
        pictureView.setNoteEditActivity(getParentLayout().activity);
        pictureView.setGraffitiView(mGraffitiView);
        pictureView.setPhotoBeen(photoBeen);
        addView(pictureView);
        pictureView.setTempDegree(photoBeen.rotate);
        pictureView.setEditable(true);
        mPhotoView.add(pictureView);

        // Index is the photo's position in the element list, or -1 if it is not there. The before
        // copy omits the bitmap, while the after entry is the live object that later edits change.
        photoBeen.setIndex(mGraffitiView.getElements().indexOf(photoBeen));
        List<Object> beforePhotoBeens = new ArrayList<Object>();
        beforePhotoBeens.add(photoBeen.copyWithoutBitmap());
        List<Object> afterPhotoBeens = new ArrayList<Object>();
        afterPhotoBeens.add(photoBeen);
        mLocusUtil.setBeforePhotoBeens(beforePhotoBeens);
        mLocusUtil.setAfterPhotoBeens(afterPhotoBeens);
        pictureView.setOnCloseClickListener(new OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                // The position is recorded before removal so the delete entry can restore the
                // photo where it was. mergeImages then commits the pending edit and removes all
                // overlays, this one included.
                photoBeen.setIndex(mGraffitiView.getElements().indexOf(photoBeen));
                mGraffitiView.getElements().remove(photoBeen);
                mergeImages();
                List<Object> list = new ArrayList<Object>();
                list.add(photoBeen);
                mLocusUtil.delElement(list);
            }
        });
    }

    /**
     * Walks the list from the end and stamps each element with its current index so history can
     * restore positions. Everything except PDF photos is gathered into one delete entry, and
     * elements of other types are deleted without an index.
     */
    public void clear() {
        synchronized (mGraffitiView.mElements){
            List<Object> delelems = new ArrayList<Object>();
            List<PhotoBeen> pdfIamges = new ArrayList<>();
            for (int i = mGraffitiView.mElements.size() - 1; i >= 0; i--) {
                Object o = mGraffitiView.mElements.get(i);
                if (o instanceof ActionPath) {
                    ActionPath p = (ActionPath) o;
                    p.getNativePathData().setIndex(i);

                } else if (o instanceof TextBox) {
                    ((TextBox) o).getTextBeen().setIndex(i);
                } else if (o instanceof PhotoBeen) {
                    ((PhotoBeen) o).setIndex(i);
                    if (((PhotoBeen) o).isPdf) {
                        pdfIamges.add((PhotoBeen) o);
                        continue;
                    }
                }
                delelems.add(o);
            }
            mLocusUtil.delElement(delelems);
            mGraffitiView.mElements.clear();
            // PDF photos were collected from the end, so adding them back in reverse restores
            // their original order. For example, PDFs at 1 and 4 are collected as [4, 1] and
            // re-added as 1, then 4. Their stamped indices keep the old positions.
            if (pdfIamges.size() > 0) {
                for (int i = pdfIamges.size() - 1; i >= 0; i--) {
                    mGraffitiView.mElements.add(pdfIamges.get(i));
                }
            }


        }
        mGraffitiView.reFreshCacheBitmap();
    }
    public void editImages(){
        /**
         * 进入图片编辑，记录编辑前后的图片
         */
        List<Object> beforePhotoBeens = new ArrayList<Object>();
        // These lists cover every photo and replace the single-photo lists that each
        // addPhotoLayout call stored.
        List<Object> afterPhotoBeens = new ArrayList<Object>();
        for(int i = 0 ; i < mGraffitiView.mElements.size() ; i ++){
            Object o = mGraffitiView.mElements.get(i);
            if(o instanceof PhotoBeen) {
                PhotoBeen photoBeen = (PhotoBeen) o;
                addPhotoLayout(photoBeen);
                photoBeen.setIndex(i);
                beforePhotoBeens.add(photoBeen.copyWithoutBitmap());
                afterPhotoBeens.add(photoBeen);
            }
        }
        mLocusUtil.setBeforePhotoBeens(beforePhotoBeens);
        mLocusUtil.setAfterPhotoBeens(afterPhotoBeens);
        // Show mode 1 is set while overlays are active; mergeImages sets it back to 0.
        mGraffitiView.setShowMode(1);
        mGraffitiView.reFreshCacheBitmap();
    }
    public void mergeImages(){
        /**
         * 保存图片编辑
         */
        List<Object> beforePhotoBeens = mLocusUtil.objectToNoteElements(mLocusUtil.getBeforePhotoBeens());
        List<Object> afterPhotoBeens = mLocusUtil.objectToNoteElements(mLocusUtil.getAfterPhotoBeens());
        // Commits only when both snapshots are non-empty; otherwise nothing changes and the
        // overlays stay.
        if(beforePhotoBeens != null && beforePhotoBeens.size() != 0
                && afterPhotoBeens != null && afterPhotoBeens.size() != 0) {
            // The stored lists are cleared before the edit is recorded, so a second call finds
            // nothing and does nothing.
            mLocusUtil.setBeforePhotoBeens(null);
            mLocusUtil.setAfterPhotoBeens(null);
            mLocusUtil.editElement(beforePhotoBeens, afterPhotoBeens);
            mGraffitiView.setShowMode(0);
            mGraffitiView.reFreshCacheBitmap();
            removeAllPhotoView();
        }
    }
    public void removeAllPhotoView(){
        try {
            for(PictureView photoLayout : mPhotoView){
                photoLayout.hide();
                // Gives drawing of each photo back to the surface before its overlay is removed.
                photoLayout.getPhotoBeen().setShow(true);
                removeView(photoLayout);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs even if hiding fails, so isPhotoEditEnable turns false in every case.
            mPhotoView.clear();
        }
    }

    /**
     * Converts saved data into live elements on a new thread and returns at once. PathData becomes
     * an ActionPath and TextBeen becomes a TextBox, both bound to the surface's config; PhotoBeen
     * is added as is. Each element is stamped with its position in the saved list, so skipped
     * types leave gaps. Elements are appended to what is already in the list.
     */
    public void setData(final PageData mData, final Bitmap nativeBitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mGraffitiView.getVectorUtil()) {
                    synchronized (mGraffitiView.getElements()) {
                        for (int i = 0; i < mData.getElements().size(); i++) {
                            Object o = mData.getElements().get(i);
                            if (o instanceof PathData) {
                                ((PathData) o).setIndex(i);
                                ActionPath p = new ActionPath((PathData) o);
                                p.setLasso(false);//恢复保存的数据时,笔迹不需要选中状态
                                p.setGrConfig(mGraffitiView.getConfig());
                                mGraffitiView.mElements.add(p);
                            } else if (o instanceof PhotoBeen) {
                                ((PhotoBeen) o).setIndex(i);
                                ((PhotoBeen) o).setLasso(false);//恢复保存的数据时,图片不需要选中状态
                                mGraffitiView.mElements.add(o);
                            } else if (o instanceof TextBeen) {
                                ((TextBeen) o).setIndex(i);
                                TextBox textBox=new TextBox((TextBeen) o);
                                textBox.setGrConfig(mGraffitiView.getConfig());
                                mGraffitiView.mElements.add(textBox);
                            }
                        }
                        if (nativeBitmap != null) {
                            NotePageLayout.this.mGraffitiView.setNativeBitmap(nativeBitmap);
                        }
                        // The surface is only redrawn when VectorUtil.NOTE_LOCATION is null.
                        if (VectorUtil.NOTE_LOCATION == null) {
                            NotePageLayout.this.mGraffitiView.invalidSurFace();
                            NotePageLayout.this.mGraffitiView.reFreshCacheBitmap();
                        }
                    }
                    }

            }
        }).start();
    }

    /**
     * 加载页面数据，完成后回调
     */
    public void setData(final PageData mData, final Bitmap nativeBitmap, final OnDataCallBack onDataCallBack) {
        // The cache picture is installed on the calling thread before loading starts.
        mGraffitiView.getVectorUtil().setCachePicture(new CachePicture(mGraffitiView));

            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mGraffitiView.getElements()) {
                        for (int i = 0; i < mData.getElements().size(); i++) {
                            Object o = mData.getElements().get(i);
                            if (o instanceof PathData) {
                                ((PathData) o).setIndex(i);
                                ActionPath p = new ActionPath((PathData) o);
                                p.setLasso(false);//恢复保存的数据时,笔迹不需要选中状态
                                p.setGrConfig(mGraffitiView.getConfig());
                                mGraffitiView.mElements.add(p);
                            } else if (o instanceof PhotoBeen) {
                                ((PhotoBeen) o).setIndex(i);
                                ((PhotoBeen) o).setLasso(false);//恢复保存的数据时,图片不需要选中状态
                                mGraffitiView.mElements.add(o);
                            } else if (o instanceof TextBeen) {
                                ((TextBeen) o).setIndex(i);
                                TextBox textBox=new TextBox((TextBeen) o);
                                textBox.setGrConfig(mGraffitiView.getConfig());
                                mGraffitiView.mElements.add(textBox);
                            }
                        }
                        if (nativeBitmap != null) {
                            mGraffitiView.setNativeBitmap(nativeBitmap);
                        }
                        if (VectorUtil.NOTE_LOCATION == null) {
                            mGraffitiView.reFreshCacheBitmap();
                        }
                        // The callback runs on the loader thread with the live element list while
                        // its lock is still held.
                        if (onDataCallBack != null) {
                            onDataCallBack.onCallBack(mGraffitiView.mElements);
                        }
                    }
                }
            }).start();
    }


    /**
     * 撤回笔迹下一步
     */
    public void next() {
        // A pending photo or text edit is committed instead of stepping the history, so a second
        // call is needed to step.
        if(isPhotoEditEnable()) {
            mergeImages();
        } else if(isEditTextBox()) {

                mergeTextBox();

        } else {

            if(mGraffitiView.getLassoUtil() != null){
                // An active shape edit is finished before stepping; any other lasso state is
                // cancelled with code 7, after which this method still steps.
                if(mGraffitiView.getLassoUtil().isBuildConstituency()){
                    mGraffitiView.getLassoUtil().finishConstituencyEdit(mImageTouchView, mGraffitiView);
                } else {
                    mGraffitiView.cancelLasso(7);
                }
            }

            mLocusUtil.next(mGraffitiView.mElements);
            mGraffitiView.reFreshCacheBitmap();
        }
    }


    /**
     * 恢复笔迹上一步
     */
    public void previous() {
        if(isPhotoEditEnable()){
            mergeImages();
        } else if(isEditTextBox()){
            mergeTextBox();
        } else {
            if(mGraffitiView.getLassoUtil() != null){
                if(mGraffitiView.getLassoUtil().isBuildConstituency()){
                    mGraffitiView.getLassoUtil().finishConstituencyEdit(mImageTouchView, mGraffitiView);
                } else {
                    // Unlike next, cancelling a lasso here ends the call without stepping the
                    // history.
                    mGraffitiView.cancelLasso(7);
                    return;
                }
            }
            mLocusUtil.previous(mGraffitiView.mElements);
            mGraffitiView.reFreshCacheBitmap();
        }
    }

    public GraffitiView getGraffitiView() {
        return mGraffitiView;
    }

    public void playRecord(int value) {
        mGraffitiView.starPlayRecord(value);
    }

    /**
     * 设置形状编辑
     */
    public void buildConstituency() {
        // Does nothing when there is no lasso helper.
        if (mGraffitiView.getLassoUtil() != null) {
            mGraffitiView.getLassoUtil().buildConstituency(mImageTouchView, mGraffitiView);
        }
    }
    /**
     * 完成形状编辑
     */
    public void finishConstituencyEdit() {
        // Assumes a lasso helper exists.
        mGraffitiView.getLassoUtil().finishConstituencyEdit(mImageTouchView, mGraffitiView);
    }

    public void setLocusUtil(LocusUtil locusUtil){
        mLocusUtil = locusUtil;
    }
    public PhotoUtil getPhotoUtil(){
        return mPhotoUtil;
    }




    /**
     * x and y become the button's left and top margins and size sets a square side, each truncated
     * to int. Hiding keeps the old margins.
     */
    public void setAddPhotoBtnEnable(boolean show, float x, float y,float size){
        if(show){
            LayoutParams layoutParams = (LayoutParams) mAddPhotoBtn.getLayoutParams();
            layoutParams.leftMargin =  (int) x;
            layoutParams.topMargin = (int) y;
            layoutParams.height = (int) size;
            layoutParams.width = (int) size;
            mAddPhotoBtn.setLayoutParams(layoutParams);
            mAddPhotoBtn.setVisibility(VISIBLE);
        } else {
            mAddPhotoBtn.setVisibility(GONE);
        }
    }
    public boolean getAddPhotoBtnEnable(){
        return mAddPhotoBtn.getVisibility() == VISIBLE;
    }


    public boolean isPhotoEditEnable(){
        if(mPhotoView.size()>0) {
            return true;
        }else {
            return false;
        }
    }
    /**
     * 合并黑板text
     */
    public void mergeTextBox() {
        // The editor is detached from the box first so the box is not left attached to it.
        synchronized (mGraffitiView.getElements()) {
            TextBox textBox = getTextBoxLayout().getTextBox();
            mTextBoxLayout.setTextBox(null);
            if (textBox != null) {
                textBox.setEdit(false);
                // A new box is appended and stamped with the last index, for example 5 when the
                // list then holds 6, and is recorded as an add. hadAdd makes later merges treat it
                // as an edit.
                if(!textBox.isHadAdd()){
                    mGraffitiView.getElements().add(textBox);
                    textBox.setHadAdd(true);
                    getLocusUtil().setHadUpdate(true);
                    textBox.getTextBeen().setIndex(mGraffitiView.mElements.size()-1);
                    mLocusUtil.addElement(textBox.getTextBeen());
                } else {
                    List<Object> after = new ArrayList<Object>();
                    textBox.getTextBeen().setIndex(mGraffitiView.getElements().indexOf(textBox));
                    after.add(textBox.getTextBeen());
                    mLocusUtil.setAfterPhotoBeens(mLocusUtil.objectToNoteElements(after));
                    List<Object> beforePhotoBeens = mLocusUtil.getBeforePhotoBeens();
                    List<Object> afterPhotoBeens = mLocusUtil.getAfterPhotoBeens();
                    // A box that already existed but is now blank is removed, and its before
                    // snapshot is recorded as a delete. Otherwise, when both snapshots exist, they
                    // are recorded as an edit and cleared.
                    if(beforePhotoBeens!=null&&textBox.getTextBeen().getTxt().trim().equals("")){
                        mGraffitiView.mElements.remove(textBox);
                        mLocusUtil.delElement(beforePhotoBeens);
                    }else {
                        if(beforePhotoBeens!=null&&afterPhotoBeens!=null){
                            mLocusUtil.setAfterPhotoBeens(null);
                            mLocusUtil.setBeforePhotoBeens(null);
                            mLocusUtil.editElement(beforePhotoBeens, afterPhotoBeens);
                        }
                    }
                }
                textBox.setRefresh(true);
                mGraffitiView.reFreshCacheBitmap();
                mGraffitiView.getParentLayout().getTextBoxLayout().setTextBox(null);
            }
        }
        // The text menu is detached and closed; the keyboard is hidden only when the editor
        // reports a positive keyboard height.
        getParentLayout().getActivity().getTextFunctionMenu().setTextBoxLayout(null, false);
        if(getParentLayout().getActivity().getTextFunctionMenu().isShowing()){
            getParentLayout().getActivity().getTextFunctionMenu().dismiss();
        }
        if(mTextBoxLayout.getKeyboardHeight() > 0) {
            InputUtil.showInputEnable(getContext(), false, mTextBoxLayout);
        }
        // Hiding the editor is what makes isEditTextBox return false.
        getTextBoxLayout().setVisibility(GONE);

    }
    public boolean isEditTextBox(){
        if(getTextBoxLayout().getVisibility() == VISIBLE){
            return true;
        }
        return false;
    }
    public boolean isTextBoxEmpty() {
        // Reads the editor text; text that is only whitespace counts as empty.
        String text = mGraffitiView.getParentLayout().getTextBoxLayout().getText().toString().trim();
        if (text.equals("")) {
            return true;
        }
        return false;
    }
    /**
     * 删除黑板text
     */
    public boolean delTextBox() {
        // Blank text returns false without touching the list.
        if(isTextBoxEmpty()) {
            return false;
        }
        TextBox textBox = mTextBoxLayout.getTextBox();
        synchronized (mGraffitiView.mElements) {
            int i = mGraffitiView.mElements.indexOf(textBox);
            // A box that is not in the list, including a null box, is only detached from the
            // editor, and the method returns false.
            if(i == -1 ) {
                mTextBoxLayout.setTextBox(null);
                return false;
            }
            // The position is recorded before removal so the undo entry can reinsert the box at
            // the same index.
            textBox.getTextBeen().setIndex(i);
            mGraffitiView.mElements.remove(textBox);
            List<Object> toBeDelete = new ArrayList<Object>();
            toBeDelete.add(textBox);
            mLocusUtil.delElement(toBeDelete);
            mTextBoxLayout.setTextBox(null);
        }
        return true;
    }
    public SimpleImageButton getAddPhotoBtn() {
        return mAddPhotoBtn;
    }

    public NoteInfo getNoteInfo() {
        return mNoteInfo;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        mNoteInfo = noteInfo;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public NoteViewPageLayout getParentLayout() {
        // The cast fails if the grandparent is not a NoteViewPageLayout.
        return (NoteViewPageLayout) getParent().getParent();
    }

    public BaseImageView getImageTouchView() {
        return mImageTouchView;
    }

    public LocusUtil getLocusUtil(){
        return mLocusUtil;
    }

    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    public TextBoxLayout getTextBoxLayout() {
        return mTextBoxLayout;
    }
}
