/*
 * Turns raw pen packets into saved note pages. `decodePackagePoint` cuts each packet into
 * fixed-length records and turns each record into a `BluePoint`. `bluePointToPathData` groups
 * those points into strokes, breaking on pen-up markers, and smooths each stroke with quadratic
 * curves. It also stores the running path length on every kept point. `importFromBlueData` runs
 * these steps in order, then adds a new offline page to the note and persists both the note and
 * the stroke list.
 */
package com.lordalix.hinotes.util.bluetooth;

import app.ui.PenStroke;
import app.ui.StrokePointFilter;

import android.graphics.Path;
import android.graphics.PathMeasure;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.BluePoint;
import com.lordalix.hinotes.been.BluetoothPackageData;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PenConfig;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

public class BluetoothUtil {
    public final static int FILTER_COUNT = 1;


    /**
     * Returns `PathData` strokes in drawing order, each indexed by its position in the result
     * list; empty input yields an empty list.
     */
    public static List<Object> bluePointToPathData(List<BluePoint> points) {
        List<Object> list = new ArrayList<>();

        PathData pathData = null;
        Path path = new Path();
        StrokePointFilter strokePointFilter = new StrokePointFilter();
        // A fixed pen configuration, used only to scale pressures through `PenStroke.scaleWidth`.
        PenConfig penConfig = new PenConfig();
        penConfig.nibProgress = 100;
        penConfig.pressProgress = 50;
        penConfig.mode = 3;
        float lastX = 0, lastY = 0, lastPress = 0;

        for (int i = 0; i < points.size(); i++) {
            BluePoint point = points.get(i);
            // A point with zero pressure or zero status ends the current stroke, and so does the
            // final point even if the pen is still down.
            if (point.getPress() == 0 || point.getStatus() == 0 || i == points.size() - 1) {
                if (pathData == null) {
                    // A pen-up with no open stroke only resets the filter, so the next stroke
                    // starts without a reference point.
                    strokePointFilter.lastPoint = null;
                    continue;
                }

                if (pathData.getPoints().size() == 0) {
                    strokePointFilter.lastPoint = null;
                    continue;
                }
                if (points.size() - 1 == i) {
                    // The final point is scaled and appended when the filter accepts it,
                    // regardless of its pressure or status; the 15-unit drop limit used below is
                    // not applied to it.
                    point.setPress(PenStroke.scaleWidth(point.getPress(), penConfig.nibProgress, penConfig.pressProgress));
                    Point point1 = point.getDrawPoint();

                    if (!strokePointFilter.shouldSkip(point1)) {
                        // The curve uses the previous point as control and ends at the midpoint,
                        // so the path trails the pen by half a segment. For example, previous
                        // (10,10) and new (20,30) end the curve at (15,20).
                        path.quadTo(lastX, lastY, (point1.x + lastX) / 2, (point1.y + lastY) / 2);

                        // Measuring a copy of the path gives the cumulative length of the stroke
                        // so far, which is stored on the point.
                        PathMeasure pathMeasure = new PathMeasure(new Path(path), false);
                        point1.setLen(pathMeasure.getLength());

                        pathData.getPoints().add(point1);
                    }
                }
                // Closes the stroke and clears the per-stroke state so the next pen-down starts a
                // new stroke.
                list.add(pathData);
                strokePointFilter.lastPoint = null;
                pathData = null;
                lastX = lastY = 0;
            } else {
                if (pathData == null) {
                    pathData = new PathData();
                    pathData.setMode(3);
                    pathData.setInputMode(2);
                    // Strokes are numbered 0, 1, 2 and so on, in the order they are completed.
                    pathData.setIndex(list.size());
                    path = new Path();
                }

                if (pathData.getPoints().size() == 0) {
                    Point point1 = point.getDrawPoint();
                    // The first point of a stroke has length 0, starts the path with `moveTo`, and
                    // sets the starting pressure and position.
                    point1.setLen(0);
                    lastPress = point1.press;

                    pathData.getPoints().add(point1);
                    path.moveTo(point1.x, point1.y);

                    lastX = point1.x;
                    lastY = point1.y;

                    strokePointFilter.lastPoint = null;
                    // The filter's result is ignored here; the call is made only so the first
                    // point becomes the filter's reference.
                    strokePointFilter.shouldSkip(point1);
                } else {
                    point.setPress(PenStroke.scaleWidth(point.getPress(), penConfig.nibProgress, penConfig.pressProgress));

                    Point point1 = point.getDrawPoint();

                    if (!strokePointFilter.shouldSkip(point1)) {
                        // Pressure may fall by at most 15 per accepted point: with a previous
                        // pressure of 60 and a new one of 30, the point is stored at 45.
                        if (point1.press < lastPress - 15) {
                            point1.setPress(lastPress - 15);
                        }
                        lastPress = point1.press;

                        path.quadTo(lastX, lastY, (point1.x + lastX) / 2, (point1.y + lastY) / 2);

                        PathMeasure pathMeasure = new PathMeasure(new Path(path), false);
                        point1.setLen(pathMeasure.getLength());

                        pathData.getPoints().add(point1);

                        // Only accepted points move the curve's anchor, so skipped points leave
                        // the geometry unchanged.
                        lastX = point1.x;
                        lastY = point1.y;
                    }
                }
            }
        }

        // `contains` keeps a stroke that is already in the list from being added twice.
        if (pathData != null && !list.contains(pathData))
            list.add(pathData);

        return list;
    }

    public static List<BluePoint> decodePackagePoint(int len, BluetoothPackageData data, List<BluePoint> points, float width, int w) {
        byte[] bs = data.getData();

        // The record count ignores 6 bytes of each packet, and records start at offset 5. Example:
        // a 26-byte packet with `len` 10 gives 2 records, at bytes 5–14 and 15–24. Leftover bytes
        // are dropped, and a `len` of 0 throws `ArithmeticException`.
        int count = (bs.length - 6) / len;

        for (int i = 0; i < count; i++) {
            byte[] ds = new byte[len];
            for (int j = 0; j < len; j++) {
                ds[j] = bs[i * len + 5 + j];
            }
            // Points are appended to the caller's list, and the same list is returned.
            points.add(new BluePoint(ds, width, w));
        }

        return points;
    }

    public static PageInfo importFromBlueData(int len, NoteInfo noteInfo, List<BluetoothPackageData> dataList,
                                              float width, int w) {
        List<BluePoint> pointList = new ArrayList<>();

        for (int index = 0; index < dataList.size(); index++) {
            decodePackagePoint(len, dataList.get(index), pointList, width, w);
        }
        // The caller's packet list is emptied once every packet has been decoded.
        dataList.clear();

        List<Object> list = BluetoothUtil.bluePointToPathData(pointList);
        // The landscape preference is reset before the page is created.
        SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, false);
        PageInfo pageInfo = noteInfo.getNoteData().addPageInfo(-1);
        pageInfo.setOffline(true);
        // The note is updated before its new page is saved.
        MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, true);
        MyApplication.getInstance().getDatabaseUtil().savePage(list, pageInfo, noteInfo);

        return pageInfo;
    }
}
