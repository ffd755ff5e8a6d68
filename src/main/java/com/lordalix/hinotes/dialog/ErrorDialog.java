/*
 * Shows the text of error.txt from the app's external cache directory and lets the user copy it.
 * Copying also deletes the file and closes the dialog.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.InputUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ErrorDialog extends BaseDialog {
    TextView errorText;
    public ErrorDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_error);
        setScreenBaseOnMM(300,333);
        errorText=(TextView) getContentView().findViewById(R.id.error_text);
        String fp=MyApplication.getInstance().getExternalCacheDir()+"/error.txt";
        String read=null;
        try {
            FileReader fr = new FileReader(new File(fp));
            BufferedReader br = new BufferedReader(fr);
            StringBuffer sb = new StringBuffer();
            // Lines are appended without separators, so a multi-line log appears as one run of
            // text.
            while ((read = br.readLine()) != null) {
                sb.append(read);
            }
            errorText.setText(sb.toString());
            // read is null after the loop, so it is set to the full text here for the click
            // listener to capture. If opening or reading the file fails, it stays null and the
            // text view keeps its layout text.
            read=sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String finalStr =read;
        findViewById(R.id.copy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputUtil.copy(activity,finalStr);
                File file=new File(fp);
                // Deleting the file after copying means the same log cannot be read again.
                file.delete();
                dismiss();
            }
        });
    }
}
