/*
 * Holds one stroke sample in page coordinates, converting from view coordinates when a page area
 * is given. Engines read the position and pressure and set the started, restart and isEnd flags as
 * they consume points. press keeps the raw reading beside the engine-adjusted pressure.
 */
package app.ui;

import com.lordalix.hinotes.widget.PageRect;

/**
 * One input sample of a stroke as the drawing view hands it to a path: position, the pen width or
 * pressure value (0 to 100), the stylus tilt and orientation, and the page area it was taken on.
 */
public final class InputPoint {
    public float x;
    public float y;
    /** Pressure value the stroke engines scale and clamp; starts equal to press. */
    public float pressure;
    /** Pressure as received, left unchanged by the engines. */
    public float press;
    /** Stylus tilt in radians (MotionEvent.getTilt), 0 for a finger. */
    public float tilt;
    /** Stylus orientation in radians (MotionEvent.getOrientation). */
    public double angle;
    /** Page area the point was recorded on; may be null. */
    public final PageRect pageRect;
    /** Set by an engine once it has taken this point as the start of a stroke. */
    public boolean started;
    /** Set by an engine when the stroke restarts at this point. */
    public boolean restart;
    /** Set on the last point of a stroke, which brush strokes draw narrower. */
    public boolean isEnd;

    public InputPoint(float x, float y, float pressure, float tilt, float orientation, PageRect pageRect) {
        // A point taken on the view is kept in page space: (x - left) / scale, (y - top) / scale.
        if (pageRect != null) {
            // For example, left 100, top 50 and scale 2 turn view point (300, 250) into page point
            // (100, 100); with a null pageRect the coordinates are kept as given.
            x = (x - pageRect.left) / pageRect.getScale();
            y = (y - pageRect.top) / pageRect.getScale();
        }
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.press = pressure;
        this.tilt = tilt;
        this.angle = orientation;
        this.pageRect = pageRect;
    }

    public InputPoint(float x, float y, float pressure, PageRect pageRect) {
        // For finger or mouse input, tilt and orientation default to 0.
        this(x, y, pressure, 0.0f, 0.0f, pageRect);
    }
}
