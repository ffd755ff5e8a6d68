/*
 * Search dialog built around a text field. On a pad it has a fixed 523 by 701 dp size and the
 * shape_dialog_bottom_bg background; otherwise it is sized to the screen height minus 80 dp and
 * given the bottom style. Text changes, dismissal and the search button go to helper listeners
 * built with this dialog and a code, while the clear icon and the cancel text are handled here.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;

public class SearchDialog extends ProgressDialog implements View.OnClickListener {
    public final EditText editText;
    public final TouchFadeView cancelView;
    public final TextView tipsView;

    public SearchDialog(BaseActivity context) {
        super(context);
        setContentView(R.layout.dialog_search);
        if (MyApplication.isPad()) {
            getDecorView2().setBackgroundResource(R.drawable.shape_dialog_bottom_bg);
            setSizeDp(523.0F, 701.0F);
        } else {
            // Height example: a 2000 px screen at density 3 gives 2000 - 240 = 1760 px.
            setSizePx(-1, (int) (ScreenUtil.screenHeight - DensityUtil.dpToPx(80)));
            applyBottomStyle();
        }
        editText = (EditText) findViewById(R.id.edit_text);
        cancelView = (TouchFadeView) findViewById(R.id.iv_cancel_from_edit);
        tipsView = (TextView) findViewById(R.id.tv_tips_from_edit);
        editText.addTextChangedListener(new TagTextWatcher(this, 10));
        cancelView.setOnClickListener(this);
        findViewById(R.id.tv_cancel_from_edit).setOnClickListener(this);
        setOnDismissListener(new DismissAction(this, 6));
        findViewById(R.id.tv_search).setOnClickListener(new ClickActionListener(this, 13));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel_from_edit) {
            // The clear icon only empties the field and leaves the dialog open.
            editText.setText("");
        } else if (id == R.id.tv_cancel_from_edit) {
            // The keyboard is hidden and focus cleared only when the host reports a keyboard
            // height above zero; the dialog is dismissed either way.
            if (activity instanceof KeyboardAwareView && ((KeyboardAwareView) activity).getKeyHeight() > 0) {
                KeyboardUtil.toggleSoftInput(activity, false, editText);
                editText.clearFocus();
            }
            dismiss();
        }
    }
}
