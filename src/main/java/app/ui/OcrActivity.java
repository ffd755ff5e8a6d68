/*
 * Shows text recognized from a note page's image in an editable field, and lets the user copy it,
 * run recognition again or close the screen. The page travels as Gson JSON in the "page" extra.
 * onCreate decodes that extra into mPageInfo before it wires the buttons and starts the first
 * recognition, because recognizeText reads mPageInfo.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.shell.ShellOcrActivity;

public class OcrActivity extends BaseActivity<DefaultStateTask> implements LoadingView2, View.OnClickListener {
    EditText mOcrText;
    PageInfo mPageInfo;

    /**
     * The page is serialized to JSON under the same "page" key that onCreate reads back, and the
     * intent starts ShellOcrActivity rather than this class.
     */
    public static void startOcrActivity(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, ShellOcrActivity.class);
        intent.putExtra("page", new Gson().toJson(pageInfo));
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only three views get this listener, and any other id falls through and does nothing.
        int id = view.getId();
        if (id == R.id.ivCopy) {
            DefaultStateTask defaultStateTask = this.presenter;
            String obj = this.mOcrText.getText().toString();
            // The clipboard service is fetched from the presenter's activity, and the copied text
            // is whatever the field holds now, including the user's edits.
            ClipboardManager clipboardManager = (ClipboardManager) defaultStateTask.activity.getSystemService("clipboard");
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", obj));
            showToast(getString(R.string.copy_success));
        } else if (id == R.id.ivCancel) {
            finish();
        } else if (id != R.id.tvTrans) {
        } else {
            // tvTrans runs recognition again, clearing the field first.
            recognizeText();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ocr);
        this.mPageInfo = new Gson().fromJson(getIntent().getStringExtra("page"), PageInfo.class);
        this.mOcrText = (EditText) findViewById(R.id.etOcr);
        findViewById(R.id.tvTrans).setOnClickListener(this);
        findViewById(R.id.ivCopy).setOnClickListener(this);
        findViewById(R.id.ivCancel).setOnClickListener(this);
        recognizeText();
    }

    public final void recognizeText() {
        // Clears the old result before a new run, and the progress dialog cannot be cancelled, so
        // the user cannot interact while recognition is pending.
        this.mOcrText.setText("");
        getProgressDialog().setCancelable(false);
        showProgressDialog(getString(R.string.ocr_ing));
        // With a null or empty path, it shows an error, dismisses the dialog it just opened and
        // starts no thread.
        if (this.mPageInfo.getFilePath() == null || this.mPageInfo.getFilePath().equals("")) {
            showToast(this.context.getString(R.string.ocr_error));
            dismissProgressDialog();
            return;
        }
        String filePath = this.mPageInfo.getFilePath();
        // recognition runs on a background thread and reports back through the dispatcher
        new Thread(new TaskRunnable(28, filePath, new DragCallback(this, 23), false)).start();
    }

    @Override
    public DefaultStateTask initPresenter() {
        return new DefaultStateTask(this);
    }
}
