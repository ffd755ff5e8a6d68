// Stand-in for the mylhyl zxing-scanner scan-frame area (R8 moved it into app.ui; no registry serves
// the library): the zoom switches of the area a ScannerView scans in.
package app.ui;

/** Zoom switches of the scan frame area; all start off. */
public class Area {
    /** Pinch zoom. */
    public boolean enableGestureZoom;
    /** Zoom by sliding across the frame. */
    public boolean enableSlideZoom;
    /** Zoom by a long press. */
    public boolean enableLongPressZoom;
    /** Zoom by sliding along the frame's side. */
    public boolean enableSideSlideZoom;
    /** Zoom by a double-tap style action. */
    public boolean enableActionZoom;
}
