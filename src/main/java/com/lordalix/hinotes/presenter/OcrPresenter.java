/*
 * Runs handwriting OCR on an image file in a background thread and copies recognised text to the
 * system clipboard.
 */
package com.lordalix.hinotes.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.ui.BaseActivity;
import com.lordalix.hinotes.util.GeneralHandwritingOCR;
import com.lordalix.hinotes.view.OcrView;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

public class OcrPresenter extends BasePresenter<OcrView> {
    public OcrPresenter(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * Each call starts a fresh thread. The callback is passed straight to GeneralHandwritingOCR,
     * and this method does not switch back to the UI thread itself.
     */
    public void ocr(final String filePath,final OnDataCallBack callBack){
        new Thread(new Runnable() {
            @Override
            public void run() {
                GeneralHandwritingOCR.ocr(filePath,callBack);
            }
        }).start();
    }

    /**
     * Replaces the primary clipboard content with the text as plain text under the label "Label".
     */
    public void copy(String text){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label",text);
        clipboard.setPrimaryClip(clip);
    }
}
