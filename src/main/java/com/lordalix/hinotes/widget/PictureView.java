/*
 * A movable and rotatable image on a GraffitiView canvas that keeps a PhotoBeen in step with the
 * base view's rotation, scale and centre. It converts between view and page coordinates using the
 * GraffitiView config's mScale and mDistanceX/mDistanceY. setGraffitiView must be called before
 * setPhotoBeen, and before any touch or draw while a PhotoBeen is set, because both conversions
 * dereference mGraffitiView. A touch shorter than 100 ms opens PictureEditMenu. Its item 0 copies
 * the image to a clip file and preference, and item 1 opens EditImgDialog, whose result is saved
 * as a PNG and applied back through setPhotoBeen.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.dialog.EditImgDialog;
import com.lordalix.hinotes.dialog.PictureEditMenu;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.io.File;

/**
 * 处理图片控件
 */
public class PictureView extends BaseImageView {

    private PhotoBeen photoBeen;

    private EditImgDialog mEditImgDialog;

    private long clickTime;

    private PictureEditMenu mPictureEditMenu;

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private GraffitiView mGraffitiView;

    public PictureView(Context context) {
        super(context);
        initView();
    }

    public PictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setControlLocation(2);
        setFramePadding(5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class handles the gesture first, so the snapshot below captures the new
        // position.
        boolean back = super.onTouchEvent(event);
        refreshPhotoBeen();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is judged only by time, not by movement: a 90 ms drag opens the menu,
                // while a 150 ms press does not.
                if (System.currentTimeMillis() - clickTime < 100) {
//                    点击弹出编辑菜单
                    if (getParent() != null) {

                        if (mPictureEditMenu == null) {
                            initEdMenu();
                        }
                        mPictureEditMenu.show(this, 0, 0);

                    }
                }
                break;
        }
        return back;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refreshPhotoBeen();
    }

    /**
     * The inverse of the mapping in setPhotoBeen: page = (view − distance) / scale. For example,
     * with mScale 2 and mDistanceX 10, a centre x of 110 is stored as 50. Java's % keeps the sign,
     * so 370° is stored as 10° and −30° stays −30°.
     */
    private void refreshPhotoBeen() {

        if (photoBeen != null && getCenterPoint() != null) {
            photoBeen.rotate = getDegree() % 360;

            photoBeen.scaleH = getScaleH() / mGraffitiView.getConfig().mScale;
            photoBeen.scaleW = getScaleW() / mGraffitiView.getConfig().mScale;


            photoBeen.centerX = (getCenterPoint().x - mGraffitiView.getConfig().mDistanceX) / mGraffitiView.getConfig().mScale;

            photoBeen.centerY = (getCenterPoint().y - mGraffitiView.getConfig().mDistanceY) / mGraffitiView.getConfig().mScale;

        }
    }


    public PhotoBeen getPhotoBeen() {
        return photoBeen;
    }

    /**
     * Maps page to view as page × scale + distance. For example, 50 × 2 + 10 = 110. A cached
     * bitmap is used if present; otherwise the file is decoded, and if decoding returns null the
     * current image is left as it is.
     */
    public void setPhotoBeen(PhotoBeen photoBeen) {
        this.photoBeen = photoBeen;
        setImageDegree(photoBeen.rotate);


        setImageScale(photoBeen.scaleW * mGraffitiView.getConfig().mScale,
                photoBeen.scaleH * mGraffitiView.getConfig().mScale);


        setCenterPoint(new PointF(
                photoBeen.centerX * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceX,
                photoBeen.centerY * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceY)
        );

        if (photoBeen.getBitmap() == null) {
            Bitmap bitmap = BitmapFactory.decodeFile(photoBeen.filePath);
            if (bitmap != null) {
                setImageBitamp(bitmap);
            }
        } else {
            setImageBitamp(photoBeen.getBitmap());
        }


    }

    public void setGraffitiView(GraffitiView graffitiView) {
        mGraffitiView = graffitiView;
    }


    private void initEdMenu() {
        mPictureEditMenu = new PictureEditMenu(mGraffitiView.activity);
        mPictureEditMenu.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object extra) {
                // The menu works on a copy. Item 0 changes only the copy, and item 1 passes the
                // copy to the dialog as input.
                PhotoBeen photoBeen = PictureView.this.photoBeen.copy();
                switch (position) {
                    case 0:
//                        复制图片
                        CacheUtil.delFiles(new File(CacheUtil.getClipPicturePath(getContext())));
                        photoBeen.filePath = CacheUtil.getClipPicturePath(getContext()) + System.currentTimeMillis() + ".png";

                        // The copy refers to its image by the new filePath rather than by the
                        // in-memory bitmap.
                        photoBeen.setBitmap(null);

                        SPUtil.putString(SPKey.CLIP_PICTURE, new Gson().toJson(photoBeen));

                        // Copies the current image file to the path that was just written into the
                        // saved JSON.
                        CacheUtil.copyFile(PictureView.this.photoBeen.filePath, photoBeen.filePath);

                        mPictureEditMenu.dismiss();

                        break;
                    case 1:
//                        编辑图片
                        if (mEditImgDialog == null) {
                            initEditImgDialog();
                        }

                        mEditImgDialog.setPhotoBeen(photoBeen);

                        mEditImgDialog.show();

                        mPictureEditMenu.dismiss();
                        break;

                }
            }
        });
    }

    private void initEditImgDialog() {
        mEditImgDialog = new EditImgDialog(mGraffitiView.activity);
        mEditImgDialog.setOnBitmapCallback(new OnDataCallBack() {
            @Override
            public void onCallBack(Object data) {
                if (data != null) {
                    // The edited image is saved in the note's preview cache folder, keyed by the
                    // note id and named with a millisecond timestamp.
                    String savePath = CacheUtil.getCachePreview(MyApplication.getInstance(), PictureView.this.mGraffitiView.getParentLayout().getNoteInfo().getId()) + System.currentTimeMillis() + ".png";

                    Bitmap bitmap = (Bitmap) data;
                    CacheUtil.saveImgByBitmap(MyApplication.getInstance(), savePath, bitmap);

                    // Updates the field PhotoBeen itself, not the copy given to the dialog. w and
                    // h take the new bitmap's size, and setPhotoBeen then reapplies the transform
                    // and the new image.
                    photoBeen.filePath = savePath;
                    photoBeen.setBitmap(bitmap);
                    photoBeen.w = (bitmap.getWidth());
                    photoBeen.h = (bitmap.getHeight());
                    setPhotoBeen(photoBeen);
                    mEditImgDialog.dismiss();

                }
            }
        });
    }

    /**
     * Dismisses whichever of the dialog and the menu exist and are showing.
     */
    public void hide() {
        if (mEditImgDialog != null && mEditImgDialog.isShowing()) {
            mEditImgDialog.dismiss();
        }

        if (mPictureEditMenu != null && mPictureEditMenu.isShowing()) {
            mPictureEditMenu.dismiss();
        }
    }
}
