package com.lordalix.hinotes.util;

import app.ui.ResultCallback4;

public class GeneralHandwritingOCR {

    /**
     * Returns at once and never invokes callback, so callers get no result.
     */
    public static void ocr(final String bitmapPath, final ResultCallback4 callback) {
        // 目前不执行识别
    }

}
