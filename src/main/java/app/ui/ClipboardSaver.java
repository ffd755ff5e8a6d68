/*
 * Saves a selection as the clipboard in three steps. It deletes the old clipboard files, then
 * stores the selection's bounding rectangle in shared preferences as JSON, mapped back from view
 * coordinates to unscaled content coordinates. Last, it creates the clipboard table and copies the
 * drawn items into it.
 */
package app.ui;

import android.graphics.RectF;

import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.GraffitiView;

import java.io.File;
import java.util.ArrayList;

public final class ClipboardSaver {
    public static void saveClipboardData(ArrayList draws, RectF rect, GraffitiView view) {
        //clear folder, save new clip board data
        CacheUtil.delFiles(new File(CacheUtil.getClipBoardPath(MyApplication.getInstance())));
        //save boundRect to sp, mapped back from view offset and scale
        RectF boundRect = new RectF();
        // Each edge subtracts the view's pan offset and then divides by its zoom. For example,
        // left 300 with mDistanceX 100 and mScale 2 gives 100. An mScale of 0 gives an infinite or
        // NaN float rather than an exception.
        boundRect.left = (rect.left - view.getConfig().mDistanceX) / view.getConfig().mScale;
        boundRect.right = (rect.right - view.getConfig().mDistanceX) / view.getConfig().mScale;
        boundRect.top = (rect.top - view.getConfig().mDistanceY) / view.getConfig().mScale;
        boundRect.bottom = (rect.bottom - view.getConfig().mDistanceY) / view.getConfig().mScale;
        SPUtil.putString(SPKey.CLIP_BOARD_RECT, new Gson().toJson(boundRect));
        // The table is created before the copy so that copyToClipboard has somewhere to write.
        MyApplication.getInstance().getDatabaseUtil().createClipboardTable();
        MyApplication.getInstance().getDatabaseUtil().copyToClipboard(draws);
    }
}
