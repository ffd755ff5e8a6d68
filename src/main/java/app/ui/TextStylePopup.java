/*
 * Bottom toolbar popup for text styling: bold, italic and underline toggles, size plus and minus
 * buttons, a size label that opens a seek-bar popup, and a close button that hides the keyboard.
 * Settings live in a TextConfig read from shared preferences as JSON. Each change refreshes the
 * icons, is written back, and is applied to the attached DragEditText and its text box model. The
 * editor and the colour listener are public fields assigned by the caller.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.TextConfig;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public class TextStylePopup extends ActivityPopupWindow implements View.OnClickListener {
    public final TouchFadeView boldButton;
    public final TouchFadeView italicButton;
    public final TextView sizeText;

    public final TouchFadeView underlineButton;

    public final FrameLayout container;

    /**
     * Assigned by the caller. applySpanStyle does nothing while this is null, but the close branch
     * of onClick reads it directly, so it must be set before close is tapped.
     */
    public DragEditText editor;

    /**
     * Receives the configured colour on every show call and may stay null.
     */
    public NoteEditCallbacks colorListener;
    /**
     * Loaded once by loadConfig and kept in memory; later loadConfig calls only refresh the views
     * from it.
     */
    public TextConfig textConfig;
    public final SeekBarPopupWindow sizePopup;


    public TextStylePopup(BaseActivity baseActivity) {
        super(baseActivity);
        // On a pad the width is 370 dp converted to pixels, otherwise −1 is passed; the height is
        // 44 dp either way.
        setSizePx(MyApplication.isPad() ? DensityUtil.dpToPx(370) : -1.0f, DensityUtil.dpToPx(44));
        setContentLayout(R.layout.popup_text_style);
        setOutsideTouchable(false);
        // Not focusable, so the editor keeps focus and the keyboard. INPUT_METHOD_NEEDED and
        // adjust-resize let the popup work alongside the input method.
        setFocusable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.boldButton = (TouchFadeView) getContentView().findViewById(R.id.text_style_bold);
        this.underlineButton = (TouchFadeView) getContentView().findViewById(R.id.text_style_underline);
        this.italicButton = (TouchFadeView) getContentView().findViewById(R.id.text_style_italic);
        this.sizeText = (TextView) getContentView().findViewById(R.id.text_size_value);
        this.container = (FrameLayout) getContentView().findViewById(R.id.text_style_container);
        this.boldButton.setOnClickListener(this);
        this.underlineButton.setOnClickListener(this);
        this.sizeText.setOnClickListener(this);
        this.italicButton.setOnClickListener(this);
        getContentView().findViewById(R.id.text_size_plus).setOnClickListener(this);
        getContentView().findViewById(R.id.text_size_minus).setOnClickListener(this);
        getContentView().findViewById(R.id.guide_close).setOnClickListener(this);
        this.sizePopup = new SeekBarPopupWindow(this.activity);
        // The size popup's seek bar reports progress to a ClockHost of kind 10 through setRadius.
        this.sizePopup.seekBar.setOnProgressListener(new ClockHost(this, 10)::setRadius);
        setOnDismissListener(new CloseHandler(this, 7));
        // Runs last, because it sets backgrounds and text on the views found above.
        loadConfig();
    }

    public final void loadConfig() {
        if (this.textConfig == null) {
            // The JSON of a fresh TextConfig is the fallback, so a missing key yields default
            // settings. If parsing gives null, a new TextConfig is used instead.
            this.textConfig = new Gson().fromJson(SPUtil.getString(SPKey.TEXT_CONFIG, new Gson().toJson(new TextConfig())), TextConfig.class);
            if (this.textConfig == null) {
                this.textConfig = new TextConfig();
            }
        }
        if (this.textConfig.isBold()) {
            this.boldButton.setBackgroundResource(R.drawable.icon_bold_true);
        } else {
            this.boldButton.setBackgroundResource(R.drawable.icon_bold_false);
        }
        if (this.textConfig.isItalic()) {
            this.italicButton.setBackgroundResource(R.drawable.icon_italic_true);
        } else {
            this.italicButton.setBackgroundResource(R.drawable.icon_italic_false);
        }
        if (this.textConfig.isUnderline()) {
            this.underlineButton.setBackgroundResource(R.drawable.icon_under_line_true);
        } else {
            this.underlineButton.setBackgroundResource(R.drawable.icon_under_line_false);
        }
        this.sizeText.setText(this.textConfig.getSize() + "");
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_style_bold:
                // Each toggle follows the same order: flip the flag, refresh the icons, persist,
                // then apply the change to the editor.
                this.textConfig.setBold(!this.textConfig.isBold());
                loadConfig();
                saveConfig();
                applySpanStyle();
                return;
            case R.id.guide_close:
                // Acts only when the editor reports a keyboard height above zero.
                if (this.editor.getKeyboardHeight() > 0) {
                    KeyboardUtil.setKeyboardVisible(this.activity, false, null);
                    return;
                }
                return;
            case R.id.text_style_italic:
                this.textConfig.setItalic(!this.textConfig.isItalic());
                loadConfig();
                saveConfig();
                applySpanStyle();
                return;
            case R.id.text_size_plus:
                // The size is capped at 200: 199 becomes 200, and 200 becomes 201, which is
                // clamped back to 200. A stored size above 200 is left unchanged.
                if (this.textConfig.getSize() <= 200) {
                    int size = this.textConfig.getSize() + 1;
                    if (size >= 200) {
                        size = 200;
                    }
                    this.textConfig.setSize(size);
                }
                // The label is refreshed, saved and applied even when the size did not change.
                this.sizeText.setText(this.textConfig.getSize() + "");
                saveConfig();
                applySpanStyle();
                return;
            case R.id.text_size_minus:
                // The size is floored at 1: 5 becomes 4, and 1 becomes 0, which is clamped to 1. A
                // size of 0 or less is left unchanged.
                if (this.textConfig.getSize() > 0) {
                    int size2 = this.textConfig.getSize() - 1;
                    if (size2 <= 1) {
                        size2 = 1;
                    }
                    this.textConfig.setSize(size2);
                }
                this.sizeText.setText(this.textConfig.getSize() + "");
                saveConfig();
                applySpanStyle();
                return;
            case R.id.text_size_value:
                // The size label toggles the seek-bar popup.
                if (this.sizePopup.isShowing()) {
                    this.sizePopup.dismiss();
                    return;
                }
                int size3 = this.textConfig.getSize();
                SeekBarPopupWindow mixPopupWindow = this.sizePopup;
                // Progress is half the text size; for example, size 30 gives progress 15.
                mixPopupWindow.seekBar.setProgress(size3 / 2);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mixPopupWindow.operationArea.getLayoutParams();
                // Aligns the operation area to the centre of the size label, shifted left by 201
                // dp. For example, left 300 px, width 60 px and 201 dp = 402 px give 300 − 402 +
                // 30 = −72.
                layoutParams.leftMargin = (this.sizeText.getLeft() - DensityUtil.dpToPx(201)) + (this.sizeText.getWidth() / 2);
                mixPopupWindow.operationArea.setLayoutParams(layoutParams);
                Activity activity = mixPopupWindow.activity;
                if (activity.isFinishing()) {
                    return;
                }
                // Nothing is shown once the activity is finishing.
                mixPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                return;
            case R.id.text_style_underline:
                this.textConfig.setUnderline(!this.textConfig.isUnderline());
                loadConfig();
                saveConfig();
                applySpanStyle();
                return;
            default:
        }
    }

    /**
     * The popup is anchored at the bottom-left of the decor view unless the activity is finishing,
     * but the colour listener is notified in both cases.
     */
    public void show() {
        if (!this.activity.isFinishing()) {
            showAtLocation(this.activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
        NoteEditCallbacks tabEditListener = this.colorListener;
        if (tabEditListener != null) {
            tabEditListener.onColorChange(this.textConfig.getColor());
        }
    }

    /**
     * Stores the whole config as one JSON string under TEXT_CONFIG; nothing is written while it is
     * null.
     */
    public final void saveConfig() {
        if (this.textConfig != null) {
            SPUtil.putString(SPKey.TEXT_CONFIG, new Gson().toJson(this.textConfig));
        }
    }

    /**
     * Pushes the config into the editor: paint flags, typeface, text box model, colour and size,
     * then puts the caret back.
     */
    public final void applySpanStyle() {
        DragEditText dragEditText = this.editor;
        if (dragEditText != null) {
            // The caret is read first because the setText calls below replace the text; it is
            // restored at the end.
            int length = dragEditText.getSelectionStart();
            if (this.textConfig.isUnderline()) {
                // Setting the same text again makes the editor redraw with the new flags.
                this.editor.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                DragEditText dragEditText2 = this.editor;
                dragEditText2.setText(dragEditText2.getText().toString());
            } else {
                this.editor.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                DragEditText dragEditText3 = this.editor;
                dragEditText3.setText(dragEditText3.getText().toString());
            }
            // The typeface is reset first so that when neither bold nor italic is set the text
            // falls back to plain.
            this.editor.setTypeface(null);
            if (this.textConfig.isBold() && !this.textConfig.isItalic()) {
                DragEditText dragEditText4 = this.editor;
                dragEditText4.setTypeface(dragEditText4.getTypeface(), Typeface.BOLD);
            } else {
                if (this.textConfig.isBold() && this.textConfig.isItalic()) {
                    DragEditText dragEditText5 = this.editor;
                    dragEditText5.setTypeface(dragEditText5.getTypeface(), Typeface.BOLD_ITALIC);
                } else if (this.textConfig.isItalic() && !this.textConfig.isBold()) {
                    DragEditText dragEditText6 = this.editor;
                    dragEditText6.setTypeface(dragEditText6.getTypeface(), Typeface.ITALIC);
                }
            }
            // The text box model receives every style value and is flagged for redraw, so it
            // matches what the editor shows.
            if (this.editor.getTextBox() != null) {
                this.editor.getTextBox().text.setUnderline(this.textConfig.isUnderline());
                this.editor.getTextBox().text.setBold(this.textConfig.isBold());
                this.editor.getTextBox().text.setItalic(this.textConfig.isItalic());
                this.editor.getTextBox().text.setSize(this.textConfig.getSize());
                this.editor.getTextBox().text.setColor(this.textConfig.getColor());
                this.editor.getTextBox().needsRedraw = true;
            }
            this.editor.setTextColor(this.textConfig.getColor());
            this.editor.setScaleTextSize(this.textConfig.getSize());
            this.editor.setSelection(length);
        }
    }
}
