/*
 * Image view that shows a photo sticker on a graffiti canvas and keeps its PhotoBeen in page
 * coordinates. setPhotoBeen converts the bean's rotation, scale and center into view coordinates
 * using the canvas config's mScale and mDistanceX/Y, then loads the bitmap. updatePhotoBeen
 * converts back after every draw and touch event, so the bean follows the view. A quick tap shows
 * an action popup above the view. setGraffitiView must come before setPhotoBeen, and before any
 * draw, touch or tap with a bean set, since these read its config or activity.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.widget.BaseImageView;
import com.lordalix.hinotes.widget.GraffitiView;

public class PhotoStickerView extends BaseImageView {
    public PhotoBeen photoBeen;
    public GraffitiView graffitiView;

    public CropDialog dialog;
    public ActionPopup popupMenu;
    /**
     * Wall-clock time of the last ACTION_DOWN, used to time taps.
     */
    public long lastDownTime;

    public PhotoStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setControlLocation(2);
        setFramePadding(5);
        // A touch on the picture is taken from its DOWN on, so its UP (the tap) and moves reach
        // onTouchEvent.
        setClickable(true);
    }

    public PhotoStickerView(Context context) {
        super(context);
        setControlLocation(2);
        setFramePadding(5);
        // A touch on the picture is taken from its DOWN on, so its UP (the tap) and moves reach
        // onTouchEvent.
        setClickable(true);
    }


    public PhotoBeen getPhotoBeen() {
        return photoBeen;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Syncing after every draw keeps the bean matching whatever transform the base view drew.
        updatePhotoBeen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base view's result is returned unchanged; the bean is synced right after the base
        // view handles the event.
        boolean touched = super.onTouchEvent(event);
        updatePhotoBeen();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Only elapsed time is checked: an UP less than 100 ms after its DOWN counts as a
                // tap, however far the finger moved.
                long time = System.currentTimeMillis() - lastDownTime;
                // a short tap opens the action popup above the view
                if (time < 100 && getParent() != null) {
                    // The popup is built once and reused, with a handler bound to this view.
                    if (popupMenu == null) {
                        popupMenu = new ActionPopup(graffitiView.activity);
                        popupMenu.popupHelper = new PhotoActionHandler(this);
                    }
                    // Centers the popup on the view and puts its bottom at the view's top edge.
                    // Example: a popup 200 wide on a view 100 wide gives x -50, and a view 80 high
                    // with a popup 60 high gives y -140.
                    popupMenu.showAsDropDown(this,
                            0 - ((popupMenu.getWidth() / 2) - (getWidth() / 2)),
                            0 - (getHeight() + popupMenu.getHeight()));
                }
                break;
        }
        return touched;
    }

    public void setGraffitiView(GraffitiView graffitiView) {
        this.graffitiView = graffitiView;
    }

    public void setPhotoBeen(PhotoBeen photoBeen) {
        this.photoBeen = photoBeen;
        setImageDegree(photoBeen.rotate);
        // Example: scaleW 0.5 at mScale 2 gives a view scale of 1, and centerX 100 with mScale 2
        // and mDistanceX 30 gives 230.
        setImageScale(photoBeen.scaleW * graffitiView.getConfig().mScale, photoBeen.scaleH * graffitiView.getConfig().mScale);
        setCenterPoint(new PointF(photoBeen.centerX * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX, photoBeen.centerY * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceY));
        // A bitmap held by the bean takes priority. Otherwise the image is decoded from filePath,
        // and a failed decode leaves the current image as it was.
        if (photoBeen.getBitmap() == null) {
            Bitmap bitmap = BitmapFactory.decodeFile(photoBeen.filePath);
            if (bitmap != null) {
                setImageBitamp(bitmap);
            }
        } else {
            setImageBitamp(photoBeen.getBitmap());
        }
    }


    /**
     * 关闭与其相关的所有弹窗
     */
    public void dismissPopups() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    public void updatePhotoBeen() {
        // Nothing to sync when no bean is set or the base view has no center yet.
        if (photoBeen == null || getCenterPoint() == null) {
            return;
        }
        // Java's % keeps the sign of the dividend, so -30 stays -30 and 390 becomes 30.
        photoBeen.rotate = getDegree() % 360;
        photoBeen.scaleH = getScaleH() / graffitiView.getConfig().mScale;
        photoBeen.scaleW = getScaleW() / graffitiView.getConfig().mScale;
        // Inverse of setPhotoBeen: a view center of 230 with mDistanceX 30 and mScale 2 gives
        // centerX 100.
        photoBeen.centerX = (getCenterPoint().x - graffitiView.getConfig().mDistanceX) / graffitiView.getConfig().mScale;
        photoBeen.centerY = (getCenterPoint().y - graffitiView.getConfig().mDistanceY) / graffitiView.getConfig().mScale;
    }
}
