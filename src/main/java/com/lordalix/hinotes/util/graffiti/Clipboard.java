/*
 * Copies lasso-selected drawing elements to a persistent clipboard and pastes them back, centred
 * on a tapped point. copy deletes the old clipboard files, converts the on-screen selection
 * rectangle into unscaled page coordinates using the view's offset and scale, stores it as JSON in
 * preferences, and writes the elements into the database clipboard table. paste reads both back
 * and shifts copies of each stroke, photo or text element by the gap between the tap point and the
 * stored rectangle's centre. It then adds them to the view marked as lasso, passes them to the
 * locus util, and rebuilds the lasso around the moved rectangle in screen coordinates.
 */
package com.lordalix.hinotes.util.graffiti;

import android.graphics.Path;
import android.graphics.RectF;

import app.ui.LassoUtil;

import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.ActionPath;
import com.lordalix.hinotes.widget.path.Point;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Clipboard {

    /**
     * 复制
     *
     * @param elements 选区内的元素
     * @param rect     相对于窗口的选区
     */
    public void copy(List<Object> elements, RectF rect, GraffitiView graffitiView) {
        // 删除上次复制的内容
        CacheUtil.delFiles(new File(CacheUtil.getClipBoardPath(MyApplication.getInstance())));
        // 生成相对于最初页面的选区
        RectF pageRect = new RectF();
        // Screen to page: subtract the pan offset, then divide by the zoom. For example, rect.left
        // 300 with mDistanceX 100 and mScale 2 gives a page left of 100.
        pageRect.left = (rect.left - graffitiView.getConfig().mDistanceX) / graffitiView.getConfig().mScale;
        pageRect.right = (rect.right - graffitiView.getConfig().mDistanceX) / graffitiView.getConfig().mScale;
        pageRect.top = (rect.top - graffitiView.getConfig().mDistanceY) / graffitiView.getConfig().mScale;
        pageRect.bottom = (rect.bottom - graffitiView.getConfig().mDistanceY) / graffitiView.getConfig().mScale;

        // 选区存起来
        SPUtil.putString(SPKey.CLIP_BOARD_RECT, new Gson().toJson(pageRect));
        MyApplication.getInstance().getDatabaseUtil().createClipboardTable();
        MyApplication.getInstance().getDatabaseUtil().copyToClipboard(elements);
    }

    /**
     * 粘贴
     *
     * @param x 粘贴位置的x坐标
     * @param y 粘贴位置的y坐标
     */
    public void paste(GraffitiView graffitiView, float x, float y) {
        // 剪贴板中的选区
        RectF clipRect = new Gson().fromJson(SPUtil.getString(SPKey.CLIP_BOARD_RECT, ""), RectF.class);
        // A null rectangle means nothing usable was stored, so nothing is pasted.
        if (clipRect == null) {
            return;
        }
        // 相对于页面的粘贴位置
        float pageX = (x - graffitiView.getConfig().mDistanceX) / graffitiView.getConfig().mScale;
        float pageY = (y - graffitiView.getConfig().mDistanceY) / graffitiView.getConfig().mScale;
        float radioX = pageX - clipRect.centerX();
        float radioY = pageY - clipRect.centerY();
        List<Object> list = MyApplication.getInstance().getDatabaseUtil().getClipboardData();
        List<Object> pasted = new ArrayList<>();
        for (Object obj : list) {
            if (obj instanceof PathData) {
                PathData pathData = ((PathData) obj).copy();
                // Every point of the stroke moves by the same amount, so its shape is kept.
                for (Point point : pathData.getPoints()) {
                    point.x += radioX;
                    point.y += radioY;
                }
                ActionPath actionPath = new ActionPath(pathData);
                actionPath.setGrConfig(graffitiView.getConfig());
                actionPath.setLasso(true);
                graffitiView.getElements().add(actionPath);
                // pasted collects the data objects, not the ActionPath or TextBox wrappers, and
                // that list is what the locus util receives.
                pasted.add(pathData);
            } else if (obj instanceof PhotoBeen) {
                PhotoBeen copy = ((PhotoBeen) obj).copy();
                // Each pasted photo gets its own file under the note's preview cache, named by the
                // current millisecond and a random id, so pasted copies never share one image path.
                String newPath = CacheUtil.getCachePreview(MyApplication.getInstance(), graffitiView.getParentLayout().getNoteInfo().getId()) + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".png";
                // The image file is duplicated before filePath is switched, so the pasted photo
                // refers to its own file.
                CacheUtil.copyFile(copy.filePath, newPath);
                copy.filePath = newPath;
                // A photo moves by its centre only, and its size is left untouched.
                copy.centerX += radioX;
                copy.centerY += radioY;

                copy.setLasso(true);
                copy.setShow(true);
                graffitiView.getElements().add(copy);
                pasted.add(copy);
            } else if (obj instanceof TextBeen) {
                TextBeen copy = ((TextBeen) obj).copy();
                // Text moves on all four edges, so its width and height are kept.
                copy.setLeft(copy.getLeft() + radioX);
                copy.setRight(copy.getRight() + radioX);
                copy.setTop(copy.getTop() + radioY);
                copy.setBottom(copy.getBottom() + radioY);

                TextBox textBox = new TextBox(copy);
                textBox.setGrConfig(graffitiView.getConfig());
                textBox.setLasso(true);
                graffitiView.getElements().add(textBox);
                pasted.add(copy);
            }
        }

        // 最后更新选区, 相对与窗口左上角
        clipRect.left = clipRect.left * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX + radioX * graffitiView.getConfig().mScale;
        clipRect.right = clipRect.right * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceX + radioX * graffitiView.getConfig().mScale;
        clipRect.top = clipRect.top * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceY + radioY * graffitiView.getConfig().mScale;
        clipRect.bottom = clipRect.bottom * graffitiView.getConfig().mScale + graffitiView.getConfig().mDistanceY + radioY * graffitiView.getConfig().mScale;

        // All pasted data objects go to the locus util in a single call, after the loop.
        graffitiView.getParentLayout().getLocusUtil().addElement(pasted);

        Path select = new Path();
        select.addRect(clipRect, Path.Direction.CCW);
        // The new lasso covers the view's whole element list, and its outline is the moved
        // rectangle as a counter-clockwise path.
        graffitiView.setLassoUtil(new LassoUtil(graffitiView.getElements(), select, graffitiView, clipRect), select);
    }
}
