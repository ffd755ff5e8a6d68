/*
 * Reads the whole report on the calling thread while it is being built and keeps the text for the
 * copy button. The window has a fixed size of 300 by 333 dp on every device.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.InputUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Shows the crash report error.txt left in the external cache directory. Copy puts the text on
 * the clipboard, then deletes the file and closes the dialog, so the report is shown until it was
 * copied once.
 */
public class ErrorDialog extends ProgressDialog {

    public final TextView errorText;

    public ErrorDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_error);
        setSizeDp(300.0f, 333.0f);
        errorText = (TextView) findViewById(R.id.error_text);
        // If getExternalCacheDir() returns null, string concatenation yields the path
        // "null/error.txt".
        final File errorFile = new File(MyApplication.getInstance().getExternalCacheDir() + "/error.txt");
        String text = null;
        // try-with-resources closes the reader; a missing file raises FileNotFoundException, an
        // IOException, so text stays null and the view stays empty.
        try (BufferedReader reader = new BufferedReader(new FileReader(errorFile))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips the line breaks, so each line gets its own back.
                sb.append(line).append('\n');
            }
            text = sb.toString();
            errorText.setText(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An effectively final copy for the anonymous listener; it is null when reading failed.
        final String report = text;
        findViewById(R.id.copy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputUtil.copy(ErrorDialog.this.activity, report);
                // The result of delete() is ignored, and the dialog closes whether or not the file
                // went away.
                errorFile.delete();
                dismiss();
            }
        });
    }
}
