package com.lordalix.hinotes.util;

import android.util.Base64;

import app.ui.ResultCallback4;

import com.lordalix.hinotes.been.OcrBeen;
import com.lordalix.hinotes.util.cache.JacksonUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

public class GeneralHandwritingOCR {

    /** The OCR service's address; system property "hinotes.ocr.url", default this machine. */
    public static String OCR_URL = System.getProperty("hinotes.ocr.url", "http://127.0.0.1:8087/");

    /**
     * Sends the page image to the service's general handwriting recognition (action
     * GeneralHandwritingOCR, the PNG as ImageBase64) and calls back with the OcrBeen it answers,
     * or with null when the image can't be read or the request fails. Runs on the caller's thread.
     */
    public static void ocr(final String bitmapPath, final ResultCallback4 callback) {
        OcrBeen result = null;
        try {
            byte[] image;
            try (BufferedSource source = Okio.buffer(Okio.source(new File(bitmapPath)))) {
                image = source.readByteArray();
            }
            String json = JacksonUtil.obj2json(Collections.singletonMap("ImageBase64", Base64.encodeToString(image, Base64.NO_WRAP)));
            Request request = new Request.Builder().url(OCR_URL)
                    .header("X-TC-Action", "GeneralHandwritingOCR")
                    .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")))
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful()) {
                    result = JacksonUtil.json2pojo(response.body().string(), OcrBeen.class);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        callback.onCallBack(result);
    }

}
