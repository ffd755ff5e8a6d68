/*
 * Handles a photo sticker's popup-menu choices and the result of its crop dialog. onItemClick
 * works on a copy of the sticker's PhotoBeen: item 0 stores that copy as the clip picture, and
 * item 1 opens a CropDialog on it. The CropDialog is created once per sticker and reports back
 * through a second handler bound to the same sticker. onCallBack takes the cropped bitmap, saves
 * it to the note's preview cache and writes it into the sticker's own PhotoBeen.
 */
package app.ui;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.io.File;

public final class PhotoActionHandler implements ItemClickListener4, ResultCallback4 {
    public final PhotoStickerView photoHolder;

    public PhotoActionHandler(PhotoStickerView photoStickerView) {
        this.photoHolder = photoStickerView;
    }

    @Override
    public void onItemClick(int i, Object obj, Object obj2) {
        PhotoStickerView photoStickerView = this.photoHolder;
        // Using a copy keeps the sticker's own bean unchanged until a crop result arrives.
        PhotoBeen copy = photoStickerView.photoBeen.copy();
        if (i == 0) {
            CacheUtil.delFiles(new File(CacheUtil.getClipPicturePath(photoStickerView.getContext())));
            // The new file name is the current time in milliseconds plus ".png", for example
            // 123456789.png under the clip-picture path.
            copy.filePath = CacheUtil.getClipPicturePath(photoStickerView.getContext()) + System.currentTimeMillis() + ".png";
            // The bitmap is cleared before the copy is saved as JSON under CLIP_PICTURE. The image
            // itself reaches the new path by copying the sticker's file.
            copy.setBitmap(null);
            SPUtil.putString(SPKey.CLIP_PICTURE, new Gson().toJson(copy));
            CacheUtil.copyFile(photoStickerView.photoBeen.filePath, copy.filePath);
        } else if (i != 1) {
            // Any index other than 0 or 1 returns here, leaving the popup open.
            return;
        } else {
            // The dialog is reused on later clicks, and its listener updates this same sticker.
            if (photoStickerView.dialog == null) {
                photoStickerView.dialog = new CropDialog(photoStickerView.graffitiView.activity);
                photoStickerView.dialog.listener = new PhotoActionHandler(photoStickerView);
            }
            photoStickerView.dialog.cropView.setPhotoBeen(copy);
            photoStickerView.dialog.show();
        }
        photoStickerView.popupMenu.dismiss();
    }

    @Override
    public void onCallBack(Object obj) {
        // A null result is ignored, and the dialog stays open.
        if (obj != null) {
            PhotoStickerView photoStickerView = this.photoHolder;
            String str = CacheUtil.getCachePreview(MyApplication.getInstance(), photoStickerView.graffitiView.getParentLayout().getNoteInfo().getId()) + System.currentTimeMillis() + ".png";
            MyApplication instance = MyApplication.getInstance();
            Bitmap bitmap = (Bitmap) obj;
            CacheUtil.saveImgByBitmap(instance, str, bitmap);
            photoStickerView.photoBeen.filePath = str;
            photoStickerView.photoBeen.setBitmap(bitmap);
            // The width and height are taken from the cropped bitmap so the bean matches the saved
            // image, and then setPhotoBeen applies the updated bean.
            photoStickerView.photoBeen.w = bitmap.getWidth();
            photoStickerView.photoBeen.h = bitmap.getHeight();
            photoStickerView.setPhotoBeen(photoStickerView.photoBeen);
            photoStickerView.dialog.dismiss();
        }
    }
}
