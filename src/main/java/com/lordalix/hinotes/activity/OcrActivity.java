/*
 * Runs text recognition on a page's image file and shows the result in an editable text field.
 * initView reads the page from the "page" JSON extra and starts recognition right away through
 * refreshWord, which the recognize button can run again. refreshWord clears the text, shows a
 * progress dialog that cannot be cancelled and passes the file path to the presenter, whose
 * callback returns its result to the views through runOnUiThread. The copy button hands the
 * current field text, including any user edits, to the presenter.
 */
package com.lordalix.hinotes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.OcrBeen;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.presenter.OcrPresenter;
import com.lordalix.hinotes.view.OcrView;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

public class OcrActivity extends BaseActivity<OcrPresenter> implements OcrView, View.OnClickListener {

    EditText mOcrText;

    PageInfo mPageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);

        initView();
    }

    private void initView() {
        mPageInfo = new Gson().fromJson(getIntent().getStringExtra("page"), PageInfo.class);
        mOcrText = findViewById(R.id.ocr_text);

        findViewById(R.id.ocr_btn).setOnClickListener(this);
        findViewById(R.id.copy_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);

        refreshWord();
    }

    private void refreshWord() {
        // Clears the previous result before each run, so a failed retry leaves the field empty.
        mOcrText.setText("");
        getProgressDialog().setCancelable(false);
        showProgressDialog(getString(R.string.recognizing));

        // A null or empty file path fails at once without calling the presenter.
        if (mPageInfo.getFilePath() == null || mPageInfo.getFilePath().equals("")){
            showToast(context.getString(R.string.recognizing_fail));
            dismissProgressDialog();
        }else{
            presenter.ocr(mPageInfo.getFilePath(), new OnDataCallBack() {
                @Override
                public void onCallBack(Object o) {
                    // A null result means recognition failed; otherwise each detected text is
                    // appended with a trailing newline, e.g. detections "ab" and "cd" give
                    // "ab\ncd\n".
                    if (o != null) {
                        OcrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String word = "";
                                OcrBeen ocr = (OcrBeen) o;
                                for (OcrBeen.TextDetectionsDTO item : ocr.getTextDetections()) {
                                    word += item.getDetectedText() + "\n";
                                }

                                mOcrText.setText(word);
                                getProgressDialog().setCancelable(true);
                                dismissProgressDialog();
                            }
                        });
                    } else {
                        OcrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.recognizing_fail));
                                dismissProgressDialog();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public OcrPresenter initPresenter() {
        return new OcrPresenter(this);
    }

    /**
     * Serialises the page into the "page" extra that initView decodes; started with plain
     * startActivity, so no result comes back.
     */
    public static void startOcrActivity(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, OcrActivity.class);
        intent.putExtra("page", new Gson().toJson(pageInfo));
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.ocr_btn:
                refreshWord();
                break;
            case R.id.copy_btn:
                // Copies what the field currently shows, so edits made after recognition are
                // included.
                presenter.copy(mOcrText.getText().toString());
                showToast(getString(R.string.copy_suc));
                break;
        }
    }
}
