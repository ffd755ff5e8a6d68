/*
 * An android.graphics.Point with extra parentX/parentY fields, which initParentLocation fills by
 * adding a view's left and top offsets.
 */
package com.lordalix.hinotes.widget;

import android.graphics.PointF;
import android.view.View;

/**
 * 重构的点类，主要是方便设置父控件位置
 */
public class Point extends android.graphics.Point {

    public int parentX, parentY;

    public Point(int x, int y) {
        super(x, y);
    }

    /**
     * The cast truncates toward zero: 3.9 becomes 3, and −3.9 becomes −3.
     */
    public Point(PointF point) {
        this.x = (int) point.x;
        this.y = (int) point.y;
    }

    public Point() {
        super();
    }

    public void initParentLocation(View v) {
        parentX = v.getLeft() + x;
        parentY = v.getTop() + y;
    }
}
