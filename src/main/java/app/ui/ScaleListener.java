/*
 * Implements four listener interfaces, holding the owner as Object and casting it inside each
 * method. No method checks kind; the interface the caller registers the instance under picks the
 * behaviour, so the owner must be the type that method casts to or a ClassCastException follows.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;

/**
 * One listener class for several owners; the kind picks the role:
 * 1 ScanCodeActivity: a scanned code is returned as the "scan_code" extra and the screen closes;
 * 5 PageModeDialog: its swipe-down layout was dismissed, so the dialog closes;
 * 6 ClickHandler (page split confirmed): once the split pages are saved the preview closes and
 * SplitPageActivity returns RESULT_OK;
 * 9 NoSwipeViewPager: stamps the time of the latest drawing.
 */
public final class ScaleListener implements OnDrawingListener, OnDismissListener, OnScannerCompletionListener, ResultCallback4 {
    public final Object owner;
    public final int kind;

    public ScaleListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        ScanCodeActivity activity = (ScanCodeActivity) this.owner;
        Intent intent = new Intent();
        intent.putExtra("scan_code", rawResult.getText());
        // The result and the decoded text go back to the starting screen before finish closes this
        // one.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onDismiss() {
        ((PageModeDialog) this.owner).dismiss();
    }

    @Override
    public void onCallBack(Object result) {
        ClickHandler clickHandler = (ClickHandler) this.owner;
        // The split preview dialog was built on the SplitPageActivity.
        ProgressDialog preview = (ProgressDialog) clickHandler.second;
        BaseActivity activity = preview.activity;
        // Views are touched on the main thread whichever thread reports the save.
        activity.runOnUiThread(() -> {
            preview.dismiss();
            // RESULT_OK is set with no intent, so no data returns to the starting screen.
            activity.setResult(Activity.RESULT_OK);
            activity.getProgressDialog().dismissProgress();
            activity.finish();
        });
    }

    /**
     * Each drawing overwrites the stored time, so only the latest one is kept.
     */
    @Override
    public void onDrawing() {
        ((NoSwipeViewPager) this.owner).drawTime = System.currentTimeMillis();
    }
}
