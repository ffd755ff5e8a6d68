/*
 * Builds its whole layout in code: a rounded white card with a title, a message, a divider and a
 * row of three buttons. Every button is a DialogButton, whose listener and text changes call
 * showButtons. Visibility is therefore recomputed whenever the caller configures a button, calls
 * setCancelable or getActionText, or shows the dialog. An empty title is hidden when the dialog is
 * shown.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalix.hinotes.R;

/**
 * Simple prompt dialog: a title, a message and up to three buttons (cancel, confirm, action).
 * The cancel button shows once its text is set and dismisses by default; the confirm and action
 * buttons show once a click listener is set on them, also after the dialog is shown. Until the
 * caller gives the confirm button a listener, it is the dialog's "Cancel" and dismisses: it shows
 * while the dialog can be cancelled and has no other way out (no cancel text, not a single-button
 * prompt taken through getActionText()). The message view is reachable as subtitleText,
 * subTitleText and messageText.
 */
public class PageActionDialog extends ProgressDialog {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView subTitleText;
    public final TextView messageText;
    public final TextView cancelText;
    public final TextView confirmText;
    public final TextView actionText;

    /** Set by getActionText(): the prompt has the action button only. */
    private boolean singleButton;
    private boolean cancelable = true;

    public PageActionDialog(BaseActivity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtil.dpToPx(activity, 12));
        root.setBackground(bg);
        int pad = DensityUtil.dpToPx(activity, 20);

        titleText = new TextView(activity);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(17);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(pad, pad, pad, 0);
        root.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageText = new TextView(activity);
        messageText.setTextColor(Color.parseColor("#666666"));
        messageText.setTextSize(14);
        messageText.setGravity(Gravity.CENTER);
        messageText.setPadding(pad, pad / 2, pad, pad);
        root.addView(messageText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The three message fields are one view, so text set through any of them lands in the same
        // place.
        subtitleText = messageText;
        subTitleText = messageText;

        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 48)));
        // Buttons are added left to right in this order; a GONE button takes no room, so the
        // visible ones share the row.
        cancelText = newButton(buttons);
        confirmText = newButton(buttons);
        actionText = newButton(buttons);
        // An empty cancel text keeps the cancel button hidden until the caller gives it one.
        cancelText.setText("");
        // The confirm button is labelled with the cancel string and the action button with the
        // confirm string; callers change either label with setText.
        confirmText.setText(activity.getString(R.string.str_cancel));
        actionText.setText(activity.getString(R.string.confirm));
        cancelText.setOnClickListener(v -> dismiss());
        // This listener dismisses the dialog, but the following statement clears listened again,
        // so showButtons still treats the confirm button as not set up by the caller.
        confirmText.setOnClickListener(v -> dismiss());
        ((DialogButton) confirmText).listened = false;

        setContentView(root);
        // Tablets get a 220 dp wide dialog and other devices 259 dp; the height follows the
        // content.
        if (BaseActivity.isPad()) {
            setSizePx(DensityUtil.dpToPx(activity, 220), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setSizePx(DensityUtil.dpToPx(activity, 259), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView newButton(LinearLayout row) {
        TextView button = new DialogButton();
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15);
        button.setTextColor(Color.parseColor("#666666"));
        // Zero width with weight 1 gives each visible button an equal share of the row.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return button;
    }

    /** The main (right-most) button; single-button prompts use only this one. */
    public TextView getActionText() {
        // Even a call made only to reach the view marks the prompt single-button, which hides the
        // default confirm button unless it has a listener.
        singleButton = true;
        showButtons();
        return actionText;
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
        showButtons();
    }

    @Override
    public void show() {
        titleText.setVisibility(TextUtils.isEmpty(titleText.getText()) ? View.GONE : View.VISIBLE);
        showButtons();
        super.show();
    }

    /** Shows the buttons the caller has set up so far (see the class comment). */
    private void showButtons() {
        // Calls that arrive while the constructor is still creating the buttons find some of these
        // fields null and change nothing.
        if (cancelText == null || confirmText == null || actionText == null) {
            return;
        }
        boolean hasCancel = !TextUtils.isEmpty(cancelText.getText());
        boolean confirmListened = ((DialogButton) confirmText).listened;
        cancelText.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        // Example: a fresh cancelable dialog with no cancel text shows only the confirm button,
        // acting as Cancel. After getActionText() or setCancelable(false), that button goes unless
        // the caller gave it a listener, and the action button shows only once it has one.
        confirmText.setVisibility(confirmListened || (cancelable && !singleButton && !hasCancel) ? View.VISIBLE : View.GONE);
        actionText.setVisibility(((DialogButton) actionText).listened ? View.VISIBLE : View.GONE);
    }

    /** A button of the dialog: it follows the listener and text its caller gives it. */
    private final class DialogButton extends TextView {
        boolean listened;

        DialogButton() {
            super(PageActionDialog.this.getContext());
        }

        @Override
        public void setOnClickListener(View.OnClickListener listener) {
            super.setOnClickListener(listener);
            // Passing null marks the button unset, and the visibility pass run right after hides
            // it.
            listened = listener != null;
            showButtons();
        }

        @Override
        protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
            // Only the cancel button's visibility depends on its text, but all three are
            // recomputed on any text change.
            showButtons();
        }
    }
}
