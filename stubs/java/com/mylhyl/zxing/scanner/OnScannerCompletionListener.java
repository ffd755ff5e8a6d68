// Stand-in for mylhyl zxing-scanner's OnScannerCompletionListener (not served by any registry
// here): the callback a ScannerView reports a decoded code to.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/** Receives each code the scanner decodes. */
public interface OnScannerCompletionListener {
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
