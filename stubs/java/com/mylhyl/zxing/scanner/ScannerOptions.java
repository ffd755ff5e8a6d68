// Stand-in for mylhyl zxing-scanner's ScannerOptions (not served by any registry here): the display
// options a ScannerView shares with its surface view, camera manager and viewfinder.
package com.mylhyl.zxing.scanner;

/** Scanner display options; all start off. */
public class ScannerOptions {
    /** Hides the viewfinder (frame and corners). */
    public boolean viewfinderHidden;
    /** Scans the whole view instead of a centred square frame. */
    public boolean scanFullScreen;
}
