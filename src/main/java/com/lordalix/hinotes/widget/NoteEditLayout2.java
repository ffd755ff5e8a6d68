/*
 * Hosts one page's editing surface as a FrameLayout that stacks four children: a drawing canvas, a
 * lasso image overlay, an add-photo button and a draggable text editor. Photo, text and lasso
 * edits appear in overlay views while the canvas's `elements` list stays the shared page model,
 * and every structural change to that list happens while holding its lock. During a photo or text
 * edit, `mLocusUtil.cachedPaths` and `cachedPoints` hold before and after snapshots that the merge
 * methods turn into one history step. Undo and redo read serialized records from `locusFiles` and
 * replay them by the indices stored in each element. `setLocusUtil` must be called before any
 * method that records history.
 */
package com.lordalix.hinotes.widget;

import app.ui.Cache;
import app.ui.DragEditText;
import app.ui.KeyboardUtil;
import app.ui.LassoUtil;
import app.ui.LocusChangeListener;
import app.ui.LocusHistory;
import app.ui.NoteEditCallbacks;
import app.ui.NotePath;
import app.PhotoDialogHolder;
import app.ui.PhotoStickerView;
import app.ui.RecordingPicture;
import app.ui.ResultCallback4;
import app.ui.SortComparator;
import app.ui.TextPictureRenderer;
import app.ui.TouchFadeView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.LocusBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.cache.SerializeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteEditLayout2 extends FrameLayout {

    /**
     * Drawing canvas whose `elements` list is the page model that adding, merging, clearing, undo
     * and redo all change.
     */
    GraffitiView mGraffitiView;
    DragEditText mTextBoxLayout;
    PhotoDialogHolder mPhotoUtil;

    /**
     * Overlay that shows the lasso-selected bitmap so it can be moved, turned or scaled before
     * `applyTransform` writes it back.
     */
    BaseImageView mImageTouchView;
    TouchFadeView mAddPhotoBtn;

    NoteInfo mNoteInfo;
    PageInfo mPageInfo;

    /**
     * History of serialized change records. It stays null until `setLocusUtil` is called, and no
     * method here checks it before use.
     */
    LocusHistory mLocusUtil;

    public LocusHistory getLocusUtil() {
        return mLocusUtil;
    }

    public NoteEditLayout2(Context context) {
        super(context);
        initViews();
    }

    public NoteEditLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NoteEditLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Sticker views open for photo editing. A non-empty list is what `isPhotoEditEnable` reports
     * as photo edit mode.
     */
    List<PhotoStickerView> mPhotoView = new ArrayList<>();

    /**
     * Child order sets drawing order, with the canvas at the bottom and the text box on top. The
     * casts to LayoutParams hold because `FrameLayout.addView` without params gives each child
     * FrameLayout params that match the parent in both directions.
     */
    public final void initViews() {
        mGraffitiView = new GraffitiView(getContext());
        addView(mGraffitiView);
        LayoutParams lp = (LayoutParams) mGraffitiView.getLayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        mGraffitiView.setLayoutParams(lp);

        //监听画布锁定异常
        mGraffitiView.setOnLockCanvasErrorListener(new CanvasRecoveryCallback(this));

        mImageTouchView = new BaseImageView(getContext());
        addView(mImageTouchView);
        lp = (LayoutParams) mImageTouchView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = LayoutParams.WRAP_CONTENT;
        mImageTouchView.setLayoutParams(lp);
        mImageTouchView.setVisibility(GONE);
        mImageTouchView.setControlLocation(2);

        mAddPhotoBtn = new TouchFadeView(getContext());
        mAddPhotoBtn.setBackgroundResource(R.drawable.icon_add_photo);
        addView(mAddPhotoBtn);
        mAddPhotoBtn.setVisibility(GONE);

        // The holder is wired to this layout and to the canvas so that photo dialog code can reach
        // both.
        PhotoDialogHolder photoUtil = new PhotoDialogHolder();
        photoUtil.downTime = 0L;
        photoUtil.moved = false;
        photoUtil.parentLayout = this;
        photoUtil.graffiti = getGraffitiView();
        mPhotoUtil = photoUtil;

        mTextBoxLayout = new DragEditText(getContext());
        addView(mTextBoxLayout);
        mTextBoxLayout.setGraffitiView(mGraffitiView);
        lp = (LayoutParams) mTextBoxLayout.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = LayoutParams.WRAP_CONTENT;
        mTextBoxLayout.setLayoutParams(lp);
        mTextBoxLayout.setVisibility(GONE);
    }

    /**
     * 添加图片
     *
     */
    public void addPhoto(Bitmap bitmap,String imagePath,int degree) {
        // Target on-screen size for the photo's longest edge. It is the button's width when the
        // button is shown, otherwise half the page width.
        float size = mAddPhotoBtn.getVisibility() == VISIBLE ?
                mAddPhotoBtn.getWidth() : mGraffitiView.getPageRect().width() / 2.0F;
        final PhotoBeen b;
        if (mAddPhotoBtn.getVisibility() == VISIBLE) {
            int hl1 = (mAddPhotoBtn.getRight() + mAddPhotoBtn.getLeft()) / 2;
            // Screen to page coordinates: subtract the canvas pan offset, then divide by zoom. A
            // button centre at 300 px with mDistanceX 100 and mScale 2 gives x = 100.
            float x = (hl1 - mGraffitiView.getConfig().mDistanceX) / mGraffitiView.getConfig().mScale;
            int hl2 = (mAddPhotoBtn.getBottom() + mAddPhotoBtn.getTop()) / 2;
            float y = (hl2 - mGraffitiView.getConfig().mDistanceY) / mGraffitiView.getConfig().mScale;
            b = new PhotoBeen(x, y, 0, 1, 1,imagePath);

        } else {
            float x = mGraffitiView.getPageRect().centerX();
            float y = mGraffitiView.getPageRect().centerY();
            b = new PhotoBeen(x, y, 0, 1, 1,imagePath);
        }

        // Scale the photo so its longest edge equals `size` on screen after canvas zoom. An
        // 800×400 bitmap with size 200 and mScale 2 gives 200/800/2 = 0.125, which is 100 page
        // units or 200 px on screen.
        int bigestWH = Math.max(bitmap.getWidth(), bitmap.getHeight());
        float scale = size / bigestWH / mGraffitiView.getConfig().mScale;
        b.setScaleH(scale);
        b.setScaleW(scale);

        b.setW(bitmap.getWidth());
        b.setH(bitmap.getHeight());
        // The photo is appended and recorded as an addition, then hidden on the canvas because the
        // sticker view draws it while it is being edited.
        mGraffitiView.elements.add(b);
        mLocusUtil.addLocus(b);
        setAddPhotoBtnEnable(false, 0, 0, 0);
        b.setShow(false);
        addPhotoLayout(b);
        mGraffitiView.refreshPendingTasks();
    }

    /**
     * 启用或隐藏添加图片按钮
     */
    public void setAddPhotoBtnEnable(boolean enable, float left, float top, float size) {
        if (enable) {
            LayoutParams lp = (LayoutParams) mAddPhotoBtn.getLayoutParams();
            lp.leftMargin = (int) left;
            lp.topMargin = (int) top;
            lp.height = (int) size;
            lp.width = (int) size;
            mAddPhotoBtn.setLayoutParams(lp);
            mAddPhotoBtn.setVisibility(VISIBLE);

        } else {
            mAddPhotoBtn.setVisibility(GONE);
        }
    }

    public boolean getAddPhotoBtnEnable() {
        return mAddPhotoBtn.getVisibility() == VISIBLE;
    }

    public GraffitiView getGraffitiView() {
        return mGraffitiView;
    }

    public void setNoteInfo(NoteInfo info) {
        this.mNoteInfo = info;
    }

    public void setPageInfo(PageInfo info) {
        this.mPageInfo = info;
    }

    public NoteInfo getNoteInfo() {
        return this.mNoteInfo;
    }

    public PageInfo getPageInfo() {
        return this.mPageInfo;
    }

    /**
     * 添加图片视图
     */
    public void addPhotoLayout(PhotoBeen val) {
        final PhotoStickerView v = new PhotoStickerView(getContext());
        // `getParentLayout` requires the grandparent to be a NoteEditLayout, otherwise the cast
        // throws.
        v.setNoteEditActivity(getParentLayout().activity);
        v.setGraffitiView(mGraffitiView);
        v.setPhotoBeen(val);
        addView(v);
        v.setTempDegree(val.rotate);
        v.setEditable(true);
        mPhotoView.add(v);

        // `indexOf` gives -1 if the photo is not yet in `elements`, so callers must add it first,
        // as both `addPhoto` overloads do.
        val.setIndex(mGraffitiView.getElements().indexOf(val));

        ArrayList copyPhoto = new ArrayList<>();
        copyPhoto.add(val.copyWithoutBitmap());
        ArrayList photos = new ArrayList<>();
        photos.add(val);
        mLocusUtil.cachedPaths = copyPhoto;
        mLocusUtil.cachedPoints = photos;

        v.setOnCloseClickListener(new PhotoCloseListener(this,val));
    }

    /**
     * 构建选区
     */
    public void buildConstituency() {
        // Without an active lasso there is nothing to show, so the call does nothing.
        if (mGraffitiView.getLassoUtil() == null)
            return;
        LassoUtil lassoUtil = mGraffitiView.getLassoUtil();
        BaseImageView image = mImageTouchView;
        GraffitiView graffitiView = mGraffitiView;

        graffitiView.getLassoUtil().hasPhotoItems = true;

        graffitiView.getVectorUtil().setLassoPath(null);

        // Resets the overlay's angle and scale so the lasso bitmap starts untransformed, centred
        // on the lasso's location rectangle.
        image.setImageDegree(0);
        image.setImageScale(1);
        image.setTempDegree(0.0f);
        image.setVisibility(VISIBLE);
        image.setFreeScanEnable(false);
        image.setImageBitamp(lassoUtil.bitmap);
        PointF center = new PointF(
                (graffitiView.getLassoUtil().locationRect.left + graffitiView.getLassoUtil().locationRect.right) / 2.0F,
                (graffitiView.getLassoUtil().locationRect.top + graffitiView.getLassoUtil().locationRect.bottom) / 2.0F);
        image.setCenterPoint(center);
        image.transformDraw();
        image.bringToFront();

        // The close listener gets the lasso state, the overlay and the canvas so closing can act
        // on all three.
        image.setOnCloseClickListener(new Cache(lassoUtil,image,graffitiView));

        graffitiView.invalidateThrottled();
    }


    /**
     * Walks two levels up the view tree. This throws if the view is detached or nested
     * differently.
     */
    public NoteEditLayout getParentLayout() {
        return ((NoteEditLayout) getParent().getParent());
    }

    /**
     * 返回是否有照片被编辑
     */
    public boolean isPhotoEditEnable() {
        return mPhotoView.size() > 0;
    }

    /**
     * 完成图片编辑
     */
    public void mergeImages() {
                ArrayList befList = LocusHistory.copyForSave(mLocusUtil.cachedPaths);
        ArrayList afterList = LocusHistory.copyForSave(mLocusUtil.cachedPoints);
        if(befList.size() == 0 || afterList.size() == 0)
            return;
        mLocusUtil.cachedPaths = null;
        mLocusUtil.cachedPoints = null;
        mLocusUtil.recordChange(befList, afterList);
        mGraffitiView.setShowMode(0);
        mGraffitiView.refreshPendingTasks();
        removeAllPhotoView();
    }

    /**
     * Writes the overlay's current transform back into the lasso selection on the canvas.
     */
    public void finishConstituencyEdit() {
        mGraffitiView.getLassoUtil().applyTransform(mImageTouchView, mGraffitiView);
    }

    /**
     * 返回是否处于文本编辑模式
     */
    public boolean isEditTextBox() {
        return getTextBoxLayout().getVisibility() == VISIBLE;
    }

    public DragEditText getTextBoxLayout() {
        return mTextBoxLayout;
    }


    /**
     * 完成文本编辑
     */
    public void mergeTextBox() {
        TextPictureRenderer textPictureRenderer ;
        synchronized (mGraffitiView.getElements()) {
            //获取编辑后的textBox
            textPictureRenderer = getTextBoxLayout().getTextBox();

            //隐藏textBox
            mTextBoxLayout.setTextBox(null);

            textPictureRenderer.dirty = false;
            if (!textPictureRenderer.visible) {
                mGraffitiView.getElements().add(textPictureRenderer);
                textPictureRenderer.visible = true;
                getLocusUtil().modified = true;
                // The index is size - 1 because the renderer was just appended at the end.
                textPictureRenderer.text.setIndex(mGraffitiView.elements.size() - 1);
                mLocusUtil.addLocus(textPictureRenderer.text);
            } else {

                ArrayList befList;
                ArrayList afterList = new ArrayList<>();
                // The after snapshot takes the renderer's current position so undo and redo can
                // address the same slot.
                textPictureRenderer.text.setIndex(mGraffitiView.getElements().indexOf(textPictureRenderer));
                afterList.add(textPictureRenderer.text);
                mLocusUtil.cachedPoints = mLocusUtil.copyForSave(afterList);
                befList = mLocusUtil.cachedPaths;
                afterList = mLocusUtil.cachedPoints;
                //如果从有数据编辑为无数据，直接删除对象
                if (befList != null && textPictureRenderer.text.getTxt().trim().equals("")) {
                    mGraffitiView.elements.remove(textPictureRenderer);
                    mLocusUtil.recordBefore(befList);

                } else if (befList != null && afterList != null) {
                    mLocusUtil.cachedPoints = null;
                    mLocusUtil.cachedPaths = null;
                    mLocusUtil.recordChange(befList, afterList);
                }
            }

            // Forces the renderer to rebuild its drawing before the canvas refresh.
            textPictureRenderer.needsRedraw = true;
            mGraffitiView.refreshPendingTasks();
            //解绑编辑对象
            mGraffitiView.getParentLayout().getTextBoxLayout().setTextBox(null);
        }
        //解绑对象的位置调整回调
        getParentLayout().getActivity().getTextFunctionMenu().editor=null;
        if (getParentLayout().getActivity().getTextFunctionMenu().isShowing()) {
            getParentLayout().getActivity().getTextFunctionMenu().dismiss();
        }

        // The keyboard is hidden only when the editor reports a positive keyboard height, that is,
        // when the keyboard is showing.
        if (mTextBoxLayout.getKeyboardHeight() > 0) {
            KeyboardUtil.setKeyboardVisible(getContext(), false, mTextBoxLayout);
        }
        //隐藏编辑框
        getTextBoxLayout().setVisibility(GONE);


    }

    /**
     * Installs a recording picture as the canvas cache before loading the page on a new background
     * thread, which reports through `callback`.
     */
    public void setData(PageData data, Bitmap bitmap, ResultCallback4 callback) {
        mGraffitiView.getVectorUtil().setCachePicture(new RecordingPicture(mGraffitiView));
        Thread t = new Thread(new PageLoadTask(this, data, bitmap, callback));
        t.start();
    }

    /**
     * Same background load without a callback and without installing a cache picture.
     */
    public void setData(PageData data, Bitmap bitmap) {
        Thread t = new Thread(new PageElementLoader(this, data, bitmap));
        t.start();
    }

    /**
     * 重做，切换到下一步操作
     */
    public void next() {
        if (isPhotoEditEnable()) {
           mergeImages();
           return;
        }
        if (isEditTextBox()) {
            mergeTextBox();
            return;
        }
        if (mGraffitiView.getLassoUtil()!=null) {
            if (mGraffitiView.getLassoUtil().hasPhotoItems) {
                mGraffitiView.getLassoUtil().applyTransform(mImageTouchView,mGraffitiView);
            }else {
                mGraffitiView.clearLassoSelection();
            }
        }
        //更新文档
        LocusHistory locus = mLocusUtil;
        List elements = mGraffitiView.elements;
        ArrayList recordFiles = locus.locusFiles;
        synchronized (elements) {
        // Redo needs a record after the current one. With 3 files and currentIndex 0, file 1 is
        // replayed and the index becomes 1. At index 2 nothing happens.
        if (locus.currentIndex < recordFiles.size() - 1 && locus.currentIndex >= -1) {
            locus.modified = true;
            locus.lastChangeTime = System.currentTimeMillis();
            int nextIndex = locus.currentIndex + 1;
            LocusBeen record = (LocusBeen) SerializeUtils.serializeToObject(
                    new File((String) recordFiles.get(nextIndex >= 0 ? nextIndex : 0)));
            // An unreadable record is only logged. The index still advances below, so the history
            // moves past it.
            if (record == null) {
                Log.e("debug",
                        "\u91cd\u505a\u8bb0\u5f55\u6587\u4ef6\u635f\u574f\u6216\u4e3a\u7a7a\uff0c\u4f4d\u7f6e: " + nextIndex);
            } else {
                int type = record.getType();
                // Type 1 (add): the after data is appended again. Paths and text are wrapped in
                // their renderers with the canvas config, and photos are added as they are.
                if (type == 1) {
                    //重新添加对象
                    for (Object o : record.getAfterData()) {
                        if (o instanceof PathData) {
                            elements.add(new NotePath((PathData) o, locus.canvasView.getConfig()));
                        } else if (o instanceof PhotoBeen) {
                            elements.add((PhotoBeen) o);
                        } else if (o instanceof TextBeen) {
                            TextPictureRenderer renderer = new TextPictureRenderer((TextBeen) o);
                            renderer.config = locus.canvasView.getConfig();
                            elements.add(renderer);
                        }
                    }
                } else if (type == 2) {
                    //替换为修改后的对象
                    for (Object o : record.getAfterData()) {
                        if (o instanceof PathData) {
                            PathData data = (PathData) o;
                            NotePath path = new NotePath(data, locus.canvasView.getConfig());
                            if (elements.size() > data.getIndex()) {
                                elements.set(data.getIndex(), path);
                            }
                        } else if (o instanceof PhotoBeen) {
                            PhotoBeen photo = (PhotoBeen) o;
                            // Photos are made visible because they may have been hidden while
                            // their sticker view was open.
                            photo.setShow(true);
                            if (elements.size() > photo.index) {
                                elements.set(photo.index, photo);
                            }
                        } else if (o instanceof TextBeen) {
                            TextBeen text = (TextBeen) o;
                            TextPictureRenderer renderer = new TextPictureRenderer(text);
                            renderer.dirty = false;
                            renderer.visible = true;
                            renderer.config = locus.canvasView.getConfig();
                            if (elements.size() > text.index) {
                                elements.set(text.index, renderer);
                            }
                        }
                    }
                } else if (type == 3) {
                    //重新删除对象
                    List beforeData = record.getBeforeData();
                    beforeData.sort(new SortComparator(2));
                    for (Object o : beforeData) {
                        if (o instanceof PathData) {
                            PathData data = (PathData) o;
                            if (elements.size() > data.getIndex()) {
                                elements.remove(data.getIndex());
                            }
                        } else if (o instanceof PhotoBeen) {
                            PhotoBeen photo = (PhotoBeen) o;
                            if (elements.size() > photo.index) {
                                elements.remove(photo.index);
                            }
                        } else if (o instanceof TextBeen) {
                            TextBeen text = (TextBeen) o;
                            if (elements.size() > text.index) {
                                elements.remove(text.index);
                            }
                        }
                    }
                }
            }
            // Pre-increment, so the listener gets the new position together with the last valid
            // index. The cast requires the listener to be a NoteEditCallbacks.
            int current = ++locus.currentIndex;
            LocusChangeListener listener = locus.listener;
            if (listener != null) {
                ((NoteEditCallbacks) listener).onLocusChange(current, recordFiles.size() - 1);
            }
        }
        }
        // Refreshes after the lock is released so drawing does not wait on it.
        mGraffitiView.refreshPendingTasks();


    }

    /**
     * 撤销，切换到上一步操作
     */
    public void previous() {
        if (isPhotoEditEnable()) {
            mergeImages();
            return;
        }
        if (isEditTextBox()) {
            mergeTextBox();
            return;
        }
        if ( mGraffitiView.getLassoUtil()!=null) {
            if (!mGraffitiView.getLassoUtil().hasPhotoItems) {
                mGraffitiView.clearLassoSelection();
                return;
            }
            mGraffitiView.getLassoUtil().applyTransform(mImageTouchView,mGraffitiView);
        }

        LocusHistory locus = mLocusUtil;
        List elements = mGraffitiView.elements;
        ArrayList recordFiles = locus.locusFiles;
        synchronized (elements) {
        // Undo reverts the record at the current index, so -1 means there is nothing left to undo.
        if (locus.currentIndex >= 0) {
            locus.modified = true;
            locus.lastChangeTime = System.currentTimeMillis();
            LocusBeen record = (LocusBeen) SerializeUtils.serializeToObject(
                    new File((String) recordFiles.get(locus.currentIndex)));
            if (record == null) {
                Log.e("debug",
                        "\u64a4\u9500\u8bb0\u5f55\u6587\u4ef6\u635f\u574f\u6216\u4e3a\u7a7a\uff0c\u4f4d\u7f6e: "
                        + locus.currentIndex);
            } else {
                int type = record.getType();
                // Type 1 (add): it assumes the added elements are still the last ones and removes
                // as many from the end. If a record added 3 but only 2 elements remain, both are
                // removed and an index error is reported.
                if (type == 1) {
                    //移除最后添加的对象
                    int size = record.getAfterData().size();
                    int min = Math.min(size, elements.size());
                    for (int i = 0; i < min; i++) {
                        elements.remove(elements.size() - 1);
                    }
                    if (min < size) {
                        locus.reportIndexError();
                    }
                } else if (type == 2) {
                    //恢复修改前的对象
                    for (Object o : record.getBeforeData()) {
                        if (o instanceof PathData) {
                            PathData data = (PathData) o;
                            NotePath path = new NotePath(data, locus.canvasView.getConfig());
                            if (elements.size() > data.getIndex()) {
                                elements.set(data.getIndex(), path);
                            } else {
                                locus.reportIndexError();
                            }
                        } else if (o instanceof PhotoBeen) {
                            PhotoBeen photo = (PhotoBeen) o;
                            photo.setShow(true);
                            if (elements.size() > photo.index) {
                                elements.set(photo.index, photo);
                            } else {
                                locus.reportIndexError();
                            }
                        } else if (o instanceof TextBeen) {
                            TextBeen text = (TextBeen) o;
                            TextPictureRenderer renderer = new TextPictureRenderer(text);
                            renderer.dirty = false;
                            renderer.visible = true;
                            renderer.config = locus.canvasView.getConfig();
                            if (elements.size() > text.index) {
                                elements.set(text.index, renderer);
                            } else {
                                locus.reportIndexError();
                            }
                        }
                    }
                } else if (type == 3) {
                    //恢复被删除的对象
                    List beforeData = record.getBeforeData();
                    beforeData.sort(new SortComparator(1));
                    for (Object o : beforeData) {
                        if (o instanceof PathData) {
                            PathData data = (PathData) o;
                            NotePath path = new NotePath(data, locus.canvasView.getConfig());
                            int index = data.getIndex();
                            if (elements.size() >= index) {
                                elements.add(index, path);
                            } else {
                                locus.reportIndexError();
                            }
                        } else if (o instanceof PhotoBeen) {
                            PhotoBeen photo = (PhotoBeen) o;
                            if (elements.size() >= photo.index) {
                                elements.add(photo.index, photo);
                            } else {
                                locus.reportIndexError();
                            }
                        } else if (o instanceof TextBeen) {
                            TextBeen text = (TextBeen) o;
                            if (elements.size() >= text.index) {
                                TextPictureRenderer renderer = new TextPictureRenderer(text);
                                renderer.config = locus.canvasView.getConfig();
                                elements.add(text.index, renderer);
                            } else {
                                locus.reportIndexError();
                            }
                        }
                    }
                }
            }
            // Pre-decrement, so the listener sees the position after the undo.
            int current = --locus.currentIndex;
            LocusChangeListener listener = locus.listener;
            if (listener != null) {
                ((NoteEditCallbacks) listener).onLocusChange(current, recordFiles.size() - 1);
            }
        }
        }

        mGraffitiView.refreshPendingTasks();
    }

    /**
     * 返回文本编辑框是否为空
     */
    public boolean isTextBoxEmpty() {
        return mGraffitiView.getParentLayout().getTextBoxLayout().getText().toString().trim().equals("");
    }

    /**
     * 清空页面上除PDF外的所有对象，并记录为可撤销的删除
     */
    public void clear() {
        synchronized (mGraffitiView.elements){
        ArrayList newList = new ArrayList<>();
        ArrayList pdfList =new ArrayList<>();
        for (int i = mGraffitiView.elements.size() - 1; i >= 0; i--) {
            Object e = mGraffitiView.elements.get(i);
            if (e instanceof NotePath) {
                NotePath e2 = (NotePath) e;
                e2.getNativePathData().setIndex(i);
            } else if (e instanceof TextPictureRenderer) {
                ((TextPictureRenderer) e).text.setIndex(i);
            } else if (e instanceof PhotoBeen) {
                PhotoBeen e2 = (PhotoBeen) e;
                e2.setIndex(i);
                if(e2.isPdf){
                  pdfList.add(e2);
                  continue;
                }
            }
            newList.add(e);
        }
        mLocusUtil.recordBefore(newList);
        mGraffitiView.elements.clear();

        //将pdf对象放入底层
        if(pdfList.size()>0){
          // pdfList was filled in descending index order, so reading it backwards re-adds the PDFs
          // in their original order. PDFs at 0 and 3 give pdfList [3, 0], which is re-added as [0,
          // 3].
          for (int i = pdfList.size()-1;i>=0;i--){
              mGraffitiView.elements.add(pdfList.get(i));
          }
        }

    }
        mGraffitiView.refreshPendingTasks();
}

    /**
     * 删除文本编辑对象
     */
    public boolean delTextBox() {
        if (isTextBoxEmpty())
            return false;
        TextPictureRenderer textBox = getTextBoxLayout().getTextBox();
        synchronized (mGraffitiView.elements){
        int index = mGraffitiView.elements.indexOf(textBox);
        if (index == -1) {
            getTextBoxLayout().setTextBox(null);
            return false;
        }
        // The index is stamped before removal so undo can reinsert the renderer at the same
        // position.
        textBox.text.setIndex(index);
        mGraffitiView.elements.remove(textBox);
        ArrayList afterList = new ArrayList<>();
        afterList.add(textBox);
        mLocusUtil.recordBefore(afterList);
        getTextBoxLayout().setTextBox(null);
        return true;
    }

    }


    /**
     * 播放笔迹回放
     *
     * @param index 播放id值
     */
    public void playRecord(int index) {
        // Passes the index straight to the canvas's replay thread.
        mGraffitiView.startReplayThread(index);
    }


    /**
     * 编辑图片
     */
    public void editImages() {
        ArrayList newList = new ArrayList<>();
        ArrayList afterList = new ArrayList<>();
        for (int i = 0; i < mGraffitiView.elements.size(); i++) {
            Object e = mGraffitiView.elements.get(i);
            if (e instanceof PhotoBeen) {
                PhotoBeen b = (PhotoBeen) e;
                addPhotoLayout(b);
                // Uses the loop position as the index, which is the same value `addPhotoLayout`
                // just got from indexOf unless the list changed.
                b.setIndex(i);
                newList.add(b.copyWithoutBitmap());
                afterList.add(b);
            }
        }

        mLocusUtil.cachedPaths = newList;
        mLocusUtil.cachedPoints = afterList;

        mGraffitiView.setShowMode(1);
        mGraffitiView.refreshPendingTasks();
    }

    public PhotoDialogHolder getPhotoUtil() {
        return mPhotoUtil;
    }

    /**
     * 移除编辑模式下的所有照片视图
     */
    public void removeAllPhotoView() {
        try {
            for (PhotoStickerView v:mPhotoView) {
                v.dismissPopups();
                v.getPhotoBeen().setShow(true);
                removeView(v);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            mPhotoView.clear();
        }
    }

    public BaseImageView getImageTouchView() {
        return mImageTouchView;
    }

    public void setLocusUtil(LocusHistory locusUtil) {
        mLocusUtil = locusUtil;
    }

    public TouchFadeView getAddPhotoBtn() {
        return mAddPhotoBtn;
    }

    /**
     * Same flow as the bitmap overload, for a photo whose position and scale the caller has
     * already set.
     */
    public void addPhoto(PhotoBeen mCurrentDrawElement) {
        mGraffitiView.elements.add(mCurrentDrawElement);
        mLocusUtil.addLocus(mCurrentDrawElement);
        setAddPhotoBtnEnable(false,0,0,0);
        mCurrentDrawElement.setShow(false);
        addPhotoLayout(mCurrentDrawElement);
        mGraffitiView.refreshPendingTasks();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
