/*
 * Pastes the stored clipboard contents onto a GraffitiView at the tapped screen point. The
 * bounding box of the copied selection is read as JSON from shared preferences. The tap is
 * converted to page coordinates with the config's offset and scale, then nudged so the pasted box
 * does not start left of or above the screen. Each copied path, photo and text item is cloned,
 * shifted so the box center lands on that point, and added to the page as selected. The paste is
 * then saved as an undo history step, and a lasso selection is built around the moved box.
 */
package app.ui;

import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.LocusBeen;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.JacksonUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.cache.SerializeUtils;
import com.lordalix.hinotes.util.graffiti.Clipboard;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One listener serves one page and one screen position; both are final, so each paste point needs
 * its own listener.
 */
public final class ClipboardPasteListener implements View.OnClickListener {
    public final GraffitiView page;
    public final int pasteX;
    public final int pasteY;

    public ClipboardPasteListener(GraffitiView graffiti, int i, int i2) {
        this.page = graffiti;
        this.pasteX = i;
        this.pasteY = i2;
    }

    @Override
    public final void onClick(View view) {
        long startTime = System.currentTimeMillis();
        Clipboard clipboard = MyApplication.getInstance().getClipboard();

        float pasteX = this.pasteX;
        float pasteY = this.pasteY;
        clipboard.getClass();
        // With nothing stored the default is an empty string, for which Gson returns null. The
        // paste block is then skipped, but the refresh and menu dismissal at the end still run.
        String string = SPUtil.getString(SPKey.CLIP_BOARD_RECT, "");
        Gson gson = new Gson();
        RectF clipboardRect = gson.fromJson(string, RectF.class);
        GraffitiView graffiti = this.page;
        if (clipboardRect != null) {
            float mDistanceX = graffiti.getConfig().mDistanceX;
            float mDistanceY = graffiti.getConfig().mDistanceY;
            // Screen to page: page = (screen - offset) / scale. Example: tap x 300, mDistanceX 100
            // and scale 2 give f = 100.
            float f = (pasteX - mDistanceX) / graffiti.getConfig().mScale;
            float f2 = (pasteY - mDistanceY) / graffiti.getConfig().mScale;
            long startTime2 = System.currentTimeMillis();

            // 获取原始选区的尺寸
            float boxWidth = clipboardRect.width();
            float boxHeight = clipboardRect.height();
            // 计算目标位置在屏幕上的边界（当前缩放下）
            float targetRight = mDistanceX+f*graffiti.getConfig().mScale;
            // Applying the inverse formula to f and f2 just gives the tap point back on screen,
            // which is where the box center goes.
            float targetBottom = mDistanceY+f2*graffiti.getConfig().mScale;
            // 计算实际边界（考虑选区尺寸）
            float actualLeft = targetRight-((boxWidth/2)*graffiti.getConfig().mScale);
            float actualTop = targetBottom-((boxHeight/2)*graffiti.getConfig().mScale);
            // 左边界检查
            if(actualLeft-0<0){
                // Moves the center so the box's left edge sits at screen x 0. Example: tap x 50,
                // mDistanceX 100, scale 2 and box width 80 give actualLeft = 50 - 80 = -30. So f
                // becomes (80 - 100) / 2 = -10, whose screen center 80 minus the half width 80 is
                // 0.
                f=(0+(boxWidth/2)*graffiti.getConfig().mScale-mDistanceX)/graffiti.getConfig().mScale;
                Log.d("LassoDebug","#### 左边界超出屏幕 ### :"+"nativeX="+f);
            }
            // 上边界检查（注意使用top而非bottom）
            if(actualTop-0<0){
                // Same clamp for the top edge, putting the box top at screen y 0.
                f2=(0+(boxHeight/2)*graffiti.getConfig().mScale-mDistanceY)/graffiti.getConfig().mScale;
                Log.d("LassoDebug","#### 上边界超出屏幕 ### :"+"nativeY="+f2);
            }
            long startTime3 = System.currentTimeMillis();
            // Page-space shift applied to every item: the new center minus the stored box center.
            // Example: f 100 and a stored centerX of 40 give offsetX 60.
            float offsetX = f-clipboardRect.centerX();
            float offsetY = f2-clipboardRect.centerY();

            List<Object> clipboardClone = MyApplication.getInstance().getDatabaseUtil().getClipboardData();
            List<Object> oldClipboardClone;

            long startTime4 = System.currentTimeMillis();

            // Collects the pasted data objects, not their renderers, for the history step written
            // below. Items of any other type are neither pasted nor recorded.
            oldClipboardClone = new ArrayList<>();
            for (Object o : clipboardClone) {
                if (o instanceof PathData) {
                    PathData pathData = ((PathData) o).copy();
                    for (Point point : pathData.getPoints()) {
                        point.x += offsetX;
                        point.y +=offsetY;
                    }

                    // 铅笔笔迹：extra 中的 stampSamples 采样点也需要同样平移
                    if (pathData.getMode() == 6) { // MODE_PENCIL
                        // Pencil strokes also keep sample positions inside their JSON extra. These
                        // are parsed, shifted by the same offset and written back. A null or empty
                        // extra becomes an empty map that is serialized back.
                        try {
                            String extra = pathData.getExtra();
                            HashMap<String, Object> extraMap;
                            if (extra != null && !extra.isEmpty()) {
                                extraMap = JacksonUtil.json2pojo(extra, HashMap.class);
                            } else {
                                extraMap = new HashMap<>();
                            }
                            if (extraMap.containsKey("stampSamples")) {
                                List<Map<String, Object>> samples = (List<Map<String, Object>>) extraMap.get("stampSamples");
                                for (Map<String, Object> sample : samples) {
                                    // 获取原始坐标
                                    float wx = ((Number) sample.get("x")).floatValue();
                                    float wy = ((Number) sample.get("y")).floatValue();
                                    // 按 offset 平移
                                    wx += offsetX;
                                    wy += offsetY;
                                    sample.put("x", wx);
                                    sample.put("y", wy);
                                }
                            }

                            // 更新 extra（已平移的采样点）
                            pathData.setExtra(JacksonUtil.obj2json(extraMap));

                            // 延迟初始化：记录待处理的数据
                            NotePath notePath = new NotePath(pathData, graffiti.getConfig());
                            notePath.setLasso(true);
                            TexturePencilEngine engine = (TexturePencilEngine) notePath.getPathItf();
                            // The texture engine is cleared and flagged for lazy init with the
                            // shifted data, so the stroke's rendering is built later instead of
                            // here.
                            engine.clear2();
                            engine.needLazyInit = true;
                            engine.pendingData = pathData;
                            graffiti.getElements().add(notePath);
                            oldClipboardClone.add(pathData);
                        } catch (Exception e) {
                            // Any failure on a pencil stroke is logged. That stroke is neither
                            // added to the page nor recorded, and the loop goes on with the next
                            // item.
                            android.util.Log.e("Clipboard", "paste pencil failed", e);
                        }
                    } else {
                        NotePath notePath = new NotePath(pathData, graffiti.getConfig());
                        notePath.setLasso(true);
                        graffiti.getElements().add(notePath);
                        oldClipboardClone.add(pathData);
                    }
                } else if (o instanceof PhotoBeen) {
                    PhotoBeen photoBeen = ((PhotoBeen) o).copy();
                    // 复制图片文件并更新路径
                    String oldFilePath = photoBeen.filePath;
                    // The image is copied into the note's cache preview folder under a
                    // timestamp-plus-UUID name, so the pasted photo gets its own file. If the copy
                    // fails, the clone keeps the source path.
                    String cachePath = CacheUtil.getCachePreview(MyApplication.getInstance(), graffiti.getParentLayout().getNoteInfo().getId());
                    String newFilePath = cachePath + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".png";

                    if (CacheUtil.copyFile(oldFilePath, newFilePath)) {
                        photoBeen.filePath = newFilePath;
                    } else {
                        android.util.Log.e("Clipboard", "Original image file does not exist or is not readable: " + oldFilePath);
                    }

                    photoBeen.centerX = photoBeen.centerX + offsetX;
                    photoBeen.centerY = photoBeen.centerY + offsetY;
                    photoBeen.setLasso(true);
                    photoBeen.setShow(true);
                    graffiti.getElements().add(photoBeen);
                    oldClipboardClone.add(photoBeen);
                } else if (o instanceof TextBeen) {
                    TextBeen textBeen = ((TextBeen) o).copy();
                    textBeen.setLeft(textBeen.getLeft() + offsetX);
                    textBeen.setRight(textBeen.getRight() + offsetX);
                    textBeen.setTop(textBeen.getTop() + offsetY);
                    textBeen.setBottom(textBeen.getBottom() + offsetY);
                    // The shifted text, which keeps its size because all four edges moved, is
                    // drawn through a highlighted TextPictureRenderer. The plain TextBeen goes
                    // into history.
                    TextPictureRenderer textObject = new TextPictureRenderer(textBeen);
                    textObject.config = graffiti.getConfig();
                    textObject.highlighted = true;
                    graffiti.getElements().add(textObject);
                    oldClipboardClone.add(textBeen);
                }
            }

            long startTime5 = System.currentTimeMillis();
            // 更新选区矩形位置并换算回屏幕坐标
            clipboardRect.left = (clipboardRect.left + offsetX)*graffiti.getConfig().mScale + mDistanceX;
            clipboardRect.right = (clipboardRect.right + offsetX)*graffiti.getConfig().mScale + mDistanceX;
            clipboardRect.top = (clipboardRect.top + offsetY)*graffiti.getConfig().mScale + mDistanceY;
            clipboardRect.bottom = (clipboardRect.bottom + offsetY)*graffiti.getConfig().mScale + mDistanceY;
            LocusHistory locusUtil = graffiti.getParentLayout().getLocusUtil();
            ArrayList files = locusUtil.locusFiles;
            locusUtil.modified = true;
            locusUtil.lastChangeTime = System.currentTimeMillis();
            // Drops redo steps after the current one before appending. Example: five files with
            // currentIndex 2 lose the last two.
            while (locusUtil.currentIndex < files.size() - 1 && files.size() - 1 >= 0) {
                files.remove(files.size() - 1);
            }
            ArrayList save = LocusHistory.copyForSave(oldClipboardClone);
            String path = CacheUtil.getLocusPath(MyApplication.getInstance()) + "locus_" + System.currentTimeMillis() + ".txt";
            // The new step becomes both the last entry and the current index, so the listener
            // receives two equal indices.
            files.add(path);
            locusUtil.currentIndex = files.size() - 1;
            LocusChangeListener changeListener = locusUtil.listener;
            if (changeListener != null) {
                ((NoteEditCallbacks) changeListener).onLocusChange(locusUtil.currentIndex, files.size() - 1);
            }
            // Type 1 history entry holding the pasted items as after-data, serialized into the new
            // history file.
            LocusBeen locus = new LocusBeen();
            locus.setType(1);
            locus.setAfterData(save);
            CacheUtil.saveByteToFile(path, SerializeUtils.serialize(locus));

            // The box is turned into a path for a lasso. The page content is prepared onto the
            // lasso canvas and split by location, and the lasso is installed on the view with
            // redraw and splitting flags set.
            Path path2 = new Path();
            path2.addRect(clipboardRect, Path.Direction.CCW);
            LassoUtil lassoUtil = new LassoUtil(graffiti.getElements(), path2, graffiti, clipboardRect);
            PageRenderer.prepareLasso(lassoUtil.canvas, graffiti.getVectorUtil().getCachePicture(),
                    graffiti.getElements(), graffiti);
            lassoUtil.splitBitmapByLocation2();
            // 标记需要重绘
            lassoUtil.needsRedraw = true;
            lassoUtil.isSplitting = true;
            graffiti.setLassoUtil(lassoUtil, path2);
            Log.d("debugtime","paste time1: "+(startTime3-startTime2)+", t2="+(startTime4-startTime3)+", t3="+(startTime5-startTime4)
                    +", t4="+(System.currentTimeMillis()-startTime5));
        }
        Log.d("debugtime","paste TOTAL: "+(System.currentTimeMillis()-startTime)+"ms");
        // Runs whether or not anything was pasted.
        this.page.refreshPendingTasks();
        graffiti.getPasteMenu().dismiss();
    }
}
