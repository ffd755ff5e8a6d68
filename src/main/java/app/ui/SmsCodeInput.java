package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.lordalix.hinotes.widget.itf.OnInputListener;

/**
 * Code input drawn as a row of boxes, one digit per box. The listener hears every change and, once all
 * boxes are filled, the finished code.
 */
public class SmsCodeInput extends AppCompatEditText {
    /** Number of boxes, that is the code length. */
    public static final int CODE_LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private OnInputListener onInputListener;

    public SmsCodeInput(Context context) {
        this(context, null);
    }

    public SmsCodeInput(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SmsCodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.parseColor("#C4C8CE"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getCurrentTextColor());
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setGravity(Gravity.CENTER);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (onInputListener == null) {
                    return;
                }
                String code = s.toString();
                onInputListener.onInputChanged(code);
                if (code.length() == CODE_LENGTH) {
                    onInputListener.onInputFinished(code);
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /** Replaces the code (an empty string clears every box) and keeps the caret at the end. */
    public void setText(String text) {
        super.setText(text);
        setSelection(getText() == null ? 0 : getText().length());
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays after the last digit.
        int length = getText() == null ? 0 : getText().length();
        if (selStart != length || selEnd != length) {
            setSelection(length);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The boxes are drawn at the view's own place: the canvas comes translated by the text's
        // scroll, which a caret kept at the end of the text moves far off.
        canvas.translate(getScrollX(), getScrollY());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = boxPaint.getStrokeWidth() * 8;
        float size = Math.min(height, (width - gap * (CODE_LENGTH - 1)) / CODE_LENGTH);
        float left = getPaddingLeft() + (width - size * CODE_LENGTH - gap * (CODE_LENGTH - 1)) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        CharSequence code = getText() == null ? "" : getText();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float inset = boxPaint.getStrokeWidth() / 2;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float x = left + i * (size + gap);
            box.set(x + inset, top + inset, x + size - inset, top + size - inset);
            boxPaint.setColor(i == code.length() && isFocused() ? getCurrentTextColor() : Color.parseColor("#C4C8CE"));
            canvas.drawRoundRect(box, size / 8, size / 8, boxPaint);
            if (i < code.length()) {
                float baseline = box.centerY() - (fm.ascent + fm.descent) / 2;
                canvas.drawText(String.valueOf(code.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }
}
