/*
 * Handles touches on a note page in photo mode. A press records its time and, when photo editing
 * is on, merges the images on the page. A move that continues more than 500 ms after the press
 * shows a paste menu at the finger. A release within 500 ms either opens the photo under the
 * finger for editing or offers an add-photo button sized to fit the page. Pasting reads a photo
 * saved as JSON in preferences, copies its file into the note's cache and places it at the last
 * move position in page coordinates.
 */
package com.lordalix.hinotes.util.graffiti;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.dialog.PasteMenu;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.NotePageLayout;

public class PhotoUtil {
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a long press.
     */
    long clickTime = 0;
    NotePageLayout mNotePageLayout;
    GraffitiView mGraffitiView;
    /**
     * Last move position; the paste listener reads it when clicked, so the photo lands where the
     * finger last moved.
     */
    float x;
    float y;
    PasteMenu mPasteMenu;
    /**
     * Set when the press merged images, so the following release is not treated as a tap; cleared
     * on every release.
     */
    boolean isMergeImage = false;

    public PhotoUtil(NotePageLayout notePageLayout) {
        mNotePageLayout = notePageLayout;
        mGraffitiView = notePageLayout.getGraffitiView();
    }

    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickTime = System.currentTimeMillis();
                if (mNotePageLayout.isPhotoEditEnable()) {
                    mNotePageLayout.mergeImages();
                    isMergeImage = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();

                // The menu and its click listener are built lazily on the first move, and again if
                // the menu has no paste button.
                if (mPasteMenu == null || mPasteMenu.getPasteBtn() == null) {
                    mPasteMenu = new PasteMenu(mNotePageLayout.getGraffitiView().getActivity());
                    mPasteMenu.getPasteBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String photo = SPUtil.getString(SPKey.CLIP_PICTURE, "");
                            PhotoBeen photoBeen = new Gson().fromJson(photo, PhotoBeen.class);
                            if (photoBeen != null) {
                                photoBeen.setBitmap(null);
                                // The copy goes to a new file in the note's preview cache, named
                                // by the current time in milliseconds, so the pasted photo does
                                // not share the clipboard's file.
                                String path = CacheUtil.getCachePreview(mNotePageLayout.getContext(), mNotePageLayout.getNoteInfo().getId()) + System.currentTimeMillis() + ".png";
                                CacheUtil.copyFile(photoBeen.filePath, path);
                                photoBeen.filePath = path;
                                // This is the inverse of screen = page * scale + distance; e.g. x
                                // 300 with distance 100 and scale 2 gives 100.
                                photoBeen.centerX = (x - mGraffitiView.getConfig().mDistanceX) / mGraffitiView.getConfig().mScale;
                                photoBeen.centerY = (y - mGraffitiView.getConfig().mDistanceY) / mGraffitiView.getConfig().mScale;
                                mNotePageLayout.addPhoto(photoBeen);
                            }
                            mPasteMenu.dismiss();
                        }
                    });
                }

                // The menu opens only once the press has lasted over 500 ms and only if it is not
                // already showing.
                if (System.currentTimeMillis() - clickTime > 500 && !mPasteMenu.isShowing()) {
                    mPasteMenu.show(mNotePageLayout, (int) event.getX(), (int) event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a release within 500 ms of the press, on a press that did not merge
                // images.
                if (System.currentTimeMillis() - clickTime < 500 && !isMergeImage) {
                    float distanceX = event.getX();
                    float distanceY = event.getY();
                    PhotoBeen touchPhoto = touchInPhoto(event.getX(), event.getY());
                    if (touchPhoto == null) {
                        if (event.getX() > mGraffitiView.getPageRect().left && event.getX() < mGraffitiView.getPageRect().right && event.getY() > mGraffitiView.getPageRect().top && event.getY() < mGraffitiView.getPageRect().bottom) {
                            // sample is the distance from the tap to the nearest page edge, so a
                            // square of side 2 * sample centred on the tap stays inside the page.
                            float sample = Math.abs(event.getX() - mGraffitiView.getPageRect().left);
                            sample = Math.min(sample, Math.abs(event.getX() - mGraffitiView.getPageRect().right));
                            sample = Math.min(sample, Math.abs(event.getY() - mGraffitiView.getPageRect().top));
                            sample = Math.min(sample, Math.abs(event.getY() - mGraffitiView.getPageRect().bottom));
                            // Capped at a quarter of the page width: with width 800 and the
                            // nearest edge 300 away, 600 > 400, so sample becomes 200 and the
                            // button square is 400 wide.
                            if (sample * 2 > mGraffitiView.getPageRect().width() / 2) {
                                sample = mGraffitiView.getPageRect().width() / 4;
                            }
                            mNotePageLayout.setAddPhotoBtnEnable(true, distanceX - sample, distanceY - sample, sample * 2);
                        }
                    } else {
                        if (mNotePageLayout.getAddPhotoBtnEnable()) {
                            mNotePageLayout.setAddPhotoBtnEnable(false, 0, 0, 0);
                        }

                        // The photo is hidden on the canvas and handed to an editing layout, and
                        // the cached bitmap is redrawn so the canvas no longer shows it.
                        touchPhoto.setShow(false);
                        mNotePageLayout.addPhotoLayout(touchPhoto);
                        mGraffitiView.reFreshCacheBitmap();
                    }
                }
                isMergeImage = false;
                break;
        }
        // Every event is consumed.
        return true;
    }

    /**
     * Hit-tests photo elements from the end of the element list backwards, so the last matching
     * photo in the list wins, and PDF pages are skipped. Each photo checked has its lasso flag
     * cleared. The photo's on-screen outline becomes a Region clipped to its bounds, and the touch
     * point is truncated to int. The first hit gets its list index stored before it is returned;
     * null means no photo was hit.
     */
    private PhotoBeen touchInPhoto(float x, float y) {
        for (int i = mGraffitiView.getElements().size() - 1; i >= 0; i--) {
            Object object = mGraffitiView.getElements().get(i);
            if (object instanceof PhotoBeen) {
                PhotoBeen touchPhoto = (PhotoBeen) object;
                if (touchPhoto.isPdf) {
                    continue;
                }
                touchPhoto.setLasso(false);
                Region region = new Region();
                RectF rectF = new RectF();
                Path path = PathUtil.calculatePhotoLocation(touchPhoto, mGraffitiView);
                path.computeBounds(rectF, true);
                region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                if (region.contains((int) x, (int) y)) {
                    touchPhoto.setIndex(i);
                    return touchPhoto;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing if no menu has been built yet or it is not showing.
     */
    public void hide() {
        if (mPasteMenu != null) {
            if (mPasteMenu.isShowing()) {
                mPasteMenu.dismiss();
            }
        }
    }

}
