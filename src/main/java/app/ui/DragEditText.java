/*
 * An EditText that sits over a GraffitiView canvas as a framed, movable text box. It draws a
 * border, a top drag handle and a right-edge resize handle. A touch on the top handle, or anywhere
 * while the view is unfocused, moves the view; the right handle changes its width; a double tap
 * gives it focus for typing. setTextBox maps a TextPictureRenderer's page-space text model into
 * view position, size and style using the canvas config's mDistanceX/mDistanceY offsets and
 * mScale. refreshTextBox maps the view back into that model after each move or resize.
 * mGraffitiView must be set before the view is drawn, touched or given a box, since all three
 * paths dereference it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.widget.GraffitiView;

public class DragEditText extends BaseEditText {
    /**
     * View bounds in parent coordinates at the start of a gesture; drag offsets are added to this
     * snapshot rather than to the live bounds.
     */
    RectF downLocation;
    /**
     * Created lazily in updateRealTimeLocation; holds the bounds that were last copied into the
     * layout params.
     */
    RectF realTimeLocation;
    /**
     * Hit rectangles for the two handles, in view-local coordinates. They are recomputed on each
     * onDraw, so touch tests use the last drawn size, and they stay empty (contains is false)
     * until the first draw.
     */
    RectF rightDragLocation;
    RectF dragLocation;
    /**
     * dragIconHeight is also the padding on all four sides and the inset removed when converting
     * between view and page coordinates.
     */
    int dragIconWidth;
    int dragIconHeight;
    Bitmap rightDragBm;
    Bitmap dragBm;
    /**
     * Half the padding, so the border runs through the middle of the padded margin.
     */
    float distance;
    float rightDragIconHeight;
    /**
     * Finger position at ACTION_DOWN in parent coordinates (local event position plus the view's
     * left/top).
     */
    float downX;
    float downY;
    /**
     * Chosen on ACTION_DOWN and cleared on ACTION_UP; they decide which handler receives the move
     * and up events of the same gesture.
     */
    boolean isDrag = false;
    boolean isDragRight = false;
    GraffitiView mGraffitiView;
    TextEditMenu mTextEditMenu;
    /**
     * Zero means the keyboard is treated as hidden; the edit menu is only offered then.
     */
    int mKeyboardHeight;
    TextPictureRenderer mTextBox;
    int mCurrentTranY = 0;
    int mCurrentLineCount;
    /**
     * Timestamps from currentTimeMillis; 0 means no tap is pending.
     */
    long mClickSecondTime;
    long mClickOnceTime;
    long mClickDragTime;
    boolean isTouchInDrag = false;

    /**
     * Called on down and again on up, so the next gesture starts from where the last one ended.
     */
    public final void saveDownLocation() {
        downLocation.left = this.getLeft();
        downLocation.right = this.getRight();
        downLocation.top = this.getTop();
        downLocation.bottom = this.getBottom();
    }

    public DragEditText(Context context) {
        this(context, null);
    }

    /**
     * Every construction path goes through initView, which sets the padding and bitmaps that
     * onDraw relies on.
     */
    public DragEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 双击监听
     */
    public void checkDoubleClick(MotionEvent event) {
        // While focused the tap state is reset on every event, so double-tap detection only acts
        // on an unfocused box.
        if (this.hasFocus()) {
            mClickSecondTime = 0;
            mClickOnceTime = 0;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A first down, or a down more than 700 ms after the first one, starts a new
                // sequence; otherwise it is the second down and its time is recorded once.
                // Example: down at 0, up, down at 300 sets mClickSecondTime to 300; an up at 500
                // is 200 ms later, so focus is requested.
                if (mClickOnceTime == 0 || System.currentTimeMillis() - mClickOnceTime > 700) {
                    mClickOnceTime = System.currentTimeMillis();
                    mClickSecondTime = 0;
                } else {  //双击一次完成
                    if (mClickSecondTime == 0) {
                        mClickSecondTime = System.currentTimeMillis();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mClickSecondTime != 0) {
                    // A second press held longer than 700 ms cancels the sequence instead of
                    // focusing.
                    if (System.currentTimeMillis() - mClickSecondTime > 700) {
                        mClickOnceTime = 0;
                        mClickSecondTime = 0;
                    } else {
                        // requestFocus does nothing on a view that is not focusable, so
                        // focusability is set first.
                        setFocusable(true);
                        requestFocus();
                    }
                } else {
                    // A single tap whose up comes more than 700 ms after its down clears the
                    // pending tap.
                    if (System.currentTimeMillis() - mClickOnceTime > 700) {
                        mClickOnceTime = 0;
                    }
                }
                break;
        }
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

    /**
     * Gives the vertical offset of the cursor's line as lineHeight times the index of the first
     * line whose end lies past the selection start; without a layout it falls back to the full
     * height. Example: lineHeight 40 and the cursor in the third line gives 80. A cursor at the
     * very end matches no line, so the result is lineHeight times lineCount. It assumes every line
     * has the same height.
     */
    public int getSelectionHeight() {
        Layout layout = this.getLayout();
        if (layout == null) {
            return this.getHeight();
        } else {
            int selectIndex = this.getSelectionStart();
            int lineNumber = this.getLineCount();
            int lineHeight = this.getLineHeight();

            for (int i = 0; i < lineNumber; i++) {
                if (layout.getLineEnd(i) > selectIndex) {
                    return lineHeight * i;
                }
            }
            return lineHeight * lineNumber;
        }
    }

    /**
     * Pulls the current text and bounds into the model before returning it, so callers never see
     * stale data; null when no box is attached.
     */
    public TextPictureRenderer getTextBox() {
        if (mTextBox == null) {
            return null;
        }
        refreshTextBox();
        return mTextBox;
    }

    /**
     * Created on first use from the GraffitiView's activity, so mGraffitiView must be set by then.
     */
    public TextEditMenu getTextEditMenu() {
        if (mTextEditMenu == null) {
            mTextEditMenu = new TextEditMenu(mGraffitiView.getActivity());
            mTextEditMenu.callback = new MultiRoleDispatcher(this, 12);
        }
        return mTextEditMenu;
    }

    public void hideKeyboard() {
        mKeyboardHeight = 0;
    }

    /**
     * Moves the whole view. The finger position is turned into parent coordinates with
     * getLeft/getTop because the view moves under the finger. Example: down at local x 10 with
     * left 100 gives downX 110; a move at local x 30 with left still 100 gives editEndX 20, so the
     * view is laid out 20 px right of its start.
     */
    public boolean onDrag(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveDownLocation();
                this.downX = event.getX() + this.getLeft();
                this.downY = event.getY() + this.getTop();
                updateRealTimeLocation();
                break;
            case MotionEvent.ACTION_MOVE:
                int editEndX = (int) (event.getX() - downX + this.getLeft());
                int editEndY = (int) (event.getY() - downY + this.getTop());
                this.layout((int) downLocation.left + editEndX, (int) downLocation.top + editEndY, (int) downLocation.right + editEndX, (int) downLocation.bottom + editEndY);
                updateRealTimeLocation();
                break;
            case MotionEvent.ACTION_UP:
                editEndX = (int) (event.getX() - downX + this.getLeft());
                editEndY = (int) (event.getY() - downY) + this.getTop();
                this.layout((int) downLocation.left + editEndX, (int) downLocation.top + editEndY, (int) downLocation.right + editEndX, (int) downLocation.bottom + editEndY);
                // Re-snapshot so the next gesture starts from the dropped position.
                saveDownLocation();
                updateRealTimeLocation();
                if (mTextBox != null) {
                    // Marks the model so the canvas repaints the text at the new place.
                    mTextBox.needsRedraw = true;
                }
                break;
        }
        // The margins written by updateRealTimeLocation match the bounds set by layout(), so the
        // layout pass that follows keeps the view where it was dropped.
        this.requestLayout();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // Text is drawn first so the border and handles sit on top of it.
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dpToPx(1));
        paint.setColor(Color.parseColor("#C2DBFF"));

        Path path = new Path();
        // Border rectangle inset by half the padding on each side.
        path.moveTo(distance, distance);
        path.lineTo(this.getWidth() - distance, distance);
        path.lineTo(this.getWidth() - distance, this.getHeight() - distance);
        path.lineTo(distance, this.getHeight() - distance);
        path.close();
        canvas.drawPath(path, paint);


        Matrix matrix = new Matrix();
        // The top handle bitmap is scaled to dragIconWidth by dragIconHeight and centred
        // horizontally at the top edge.
        float scaleX = dragIconWidth / (float) dragBm.getWidth();
        float scaleY = dragIconHeight / (float) dragBm.getHeight();
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate((this.getWidth() - dragIconWidth) / 2, 0);
        canvas.drawBitmap(dragBm, matrix, paint);

        // The hit rectangle matches the drawn handle exactly.
        dragLocation.left = (this.getWidth() - dragIconWidth) / 2;
        dragLocation.top = 0;
        dragLocation.right = dragLocation.left + dragIconWidth;
        dragLocation.bottom = dragIconHeight;

        // The right handle is a square of side rightDragIconHeight at the right edge, centred
        // vertically.
        this.rightDragLocation.left = this.getWidth() - rightDragIconHeight;
        this.rightDragLocation.right = this.getWidth();
        this.rightDragLocation.top = (this.getHeight() - rightDragIconHeight) / 2;
        this.rightDragLocation.bottom = this.rightDragLocation.top + rightDragIconHeight;


        Matrix rightMatrix = new Matrix();
        // Both axes are scaled so the bitmap fills that square.
        scaleY = rightDragIconHeight / (float) rightDragBm.getWidth();
        scaleX = rightDragIconHeight / (float) rightDragBm.getHeight();
        rightMatrix.setScale(scaleY, scaleX);
        rightMatrix.postTranslate(this.getWidth() - rightDragIconHeight, (this.getHeight() - rightDragIconHeight) / (float) 2);
        canvas.drawBitmap(rightDragBm, rightMatrix, paint);


        int lineHeight = this.getLineHeight();
        int lineCount = this.getLineCount();
        int lineNum = 0;

        this.getSelectionStart();

        // With a page rect, the space runs from the view's top to the page bottom, less one line;
        // without one, it is the view height less top and bottom padding. Example: page bottom
        // 1000, top 600 and lineHeight 40 give 360.
        RectF pageInfo = mGraffitiView.getPageRect();  //rect的最值范围
        int paddingHeight = 0;
        if (pageInfo == null) {
            paddingHeight = this.getHeight() - dragIconHeight * 2;
        } else {
            paddingHeight = (int) (pageInfo.bottom - this.getTop()) - lineHeight;
        }
        // Number of lines that fit into the available height
        if ((lineCount * lineHeight) > (paddingHeight)) {
            if (this.getText().toString().length() > 0) {
                // Whole lines that fit; with 360 and 40 that is 9.
                lineNum = paddingHeight / lineHeight;

                if (lineNum > 0) {
                    if (this.getLayout().getLineCount() >= lineNum) {
                        this.getLayout().getLineStart(lineNum);
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Resizes the width only; left, top and bottom stay at the gesture's starting values.
     */
    public boolean onRightDrag(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveDownLocation();
                this.downX = event.getX() + this.getLeft();
                this.downY = event.getY() + this.getTop();
                updateRealTimeLocation();
                break;
            case MotionEvent.ACTION_MOVE:
                int editEndX = (int) (event.getX() - downX + this.getLeft());
                // Keeps the width at least twice dragIconWidth. Example: left 100, right 300 and
                // dragIconWidth 92 give a minimum right of 284; a drag of -50 is raised to -16.
                if ((downLocation.right + editEndX - dragIconWidth * 2) < downLocation.left) {
                    editEndX = (int) (downLocation.left - (downLocation.right - dragIconWidth * 2));
                }
                this.layout((int) (downLocation.left), (int) (downLocation.top), (int) downLocation.right + editEndX, (int) (downLocation.bottom));
                updateRealTimeLocation();
                break;
            case MotionEvent.ACTION_UP:
                editEndX = (int) (event.getX() - downX + this.getLeft());
                if ((downLocation.right + editEndX - dragIconWidth * 2) < downLocation.left) {
                    editEndX = (int) (downLocation.left - (downLocation.right - dragIconWidth * 2));
                }
                this.layout((int) (downLocation.left), (int) (downLocation.top), (int) downLocation.right + editEndX, (int) (downLocation.bottom));
                saveDownLocation();
                updateRealTimeLocation();
        }
        // Unlike onDrag, the model is marked for redraw on every event of the resize.
        if (mTextBox != null) {
            mTextBox.needsRedraw = true;
        }
        this.requestLayout();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tap timing is tracked for every event before any drag handling.
        checkDoubleClick(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Page scrolling is turned off for the length of the touch and turned back on at
                // ACTION_UP.
                this.mGraffitiView.getParentLayout().getParentLayout().getActivity().setViewPageScrollEnable(false);
                // The right handle is tested first, so it wins where the two hit areas overlap.
                if (rightDragLocation.contains(event.getX(), event.getY())) {
                    isDragRight = true;
                    boolean result = onRightDrag(event);
                    return result;
                }
                isTouchInDrag = dragLocation.contains(event.getX(), event.getY());
                // Unfocused, a touch anywhere drags; focused, only the top handle drags, and other
                // touches fall through to normal EditText handling.
                if (!this.hasFocus() || isTouchInDrag) {
                    isDrag = true;
                    this.mClickDragTime = System.currentTimeMillis();
                    boolean result = onDrag(event);
                    return result;
                }
                break;
            case MotionEvent.ACTION_UP:
                this.mGraffitiView.getParentLayout().getParentLayout().getActivity().setViewPageScrollEnable(true);
                if (isDragRight) {
                    isDragRight = false;
                    return onRightDrag(event);
                }
                if (isDrag) {
                    isDrag = false;
                    // A tap on the top handle that lasts under 500 ms, with the keyboard hidden
                    // and non-blank text, opens the edit menu at the touch point.
                    if (System.currentTimeMillis() - mClickDragTime < 500 && isTouchInDrag) {
                        if ((mKeyboardHeight) == 0 && !this.getText().toString().trim().equals("")) {
                            isTouchInDrag = false;
                            TextEditMenu textEditMenu = this.getTextEditMenu();

                            float editEndX = event.getX() + this.getLeft();
                            float editEndY = event.getY() + this.getTop();

                            int width;
                            // Before its first showing the menu content has no width, so a 265 dp
                            // estimate is used.
                            if (textEditMenu.getContentView().getWidth() == 0) {
                                width = DensityUtil.dpToPx(265);
                            } else {
                                width = textEditMenu.getContentView().getWidth();
                            }

                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textEditMenu.menuContent.getLayoutParams();
                            // The content's left margin depends on whether the touch is near the
                            // left edge, near the right edge, or in between. Example: width 600
                            // and screen 1080; a touch at x 200 gives 200 minus 7 dp, at x 900
                            // gives 420 minus 7 dp, otherwise 300 minus 7 dp.
                            if (editEndX < width / 2) {
                                lp.leftMargin = (int) editEndX - DensityUtil.dpToPx(7);
                            } else if (editEndX > (Checks.screenWidth - width / 2)) {
                                lp.leftMargin = (int) (width - (Checks.screenWidth - editEndX)) - DensityUtil.dpToPx(7);
                            } else {
                                lp.leftMargin = (width) / 2 - DensityUtil.dpToPx(7);
                            }
                            textEditMenu.menuContent.setLayoutParams(lp);
                            // Offsets come from the touch point in parent coordinates: centred
                            // horizontally on it and 20 dp above it.
                            textEditMenu.showAsDropDown(mGraffitiView, (int) editEndX - width / 2, (int) editEndY - DensityUtil.dpToPx(20));
                        }

                    }
                    // The up event still goes to onDrag so the final position is laid out and
                    // saved.
                    return onDrag(event);

                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragRight) {
                    return onRightDrag(event);
                }
                if (isDrag) {
                    return onDrag(event);
                }
                break;
            default:
                break;
        }
        // Only a focused view passes the event to EditText; an IndexOutOfBoundsException from that
        // call is printed and the touch is still consumed.
        if (this.hasFocus()) {
            try {
                return super.onTouchEvent(event);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * The inverse of setTextBox's mapping: remove the canvas offset and padding, then divide by
     * the scale. Example: mDistanceX 50, scale 2, left 90 and padding 36 give (90 - 50 + 36) / 2 =
     * 38, and setTextBox maps 38 back to 90.
     */
    public void refreshTextBox() {
        if (mTextBox != null) {
            mTextBox.text.setTxt(this.getText().toString());

            mTextBox.text.setLeft((this.getLeft() - mGraffitiView.getConfig().mDistanceX + dragIconHeight) / mGraffitiView.getConfig().mScale);
            mTextBox.text.setRight((this.getRight() - mGraffitiView.getConfig().mDistanceX - dragIconHeight) / mGraffitiView.getConfig().mScale);
            mTextBox.text.setTop((this.getTop() - mGraffitiView.getConfig().mDistanceY + dragIconHeight) / mGraffitiView.getConfig().mScale);
            mTextBox.text.setBottom((this.getBottom() - mGraffitiView.getConfig().mDistanceY - dragIconHeight) / mGraffitiView.getConfig().mScale);

            Layout layout = this.getLayout();
            if (layout != null) {
                // The bottom is recomputed from the laid-out text height rather than the view
                // bottom, so the model follows the text even before the view has resized.
                float bottom = ((((layout.getHeight() + getTop() + dragIconHeight * 2) - mGraffitiView.getConfig().mDistanceY - dragIconHeight) / mGraffitiView.getConfig().mScale));
                mTextBox.text.setBottom(bottom);
                mTextBox.text.setDistancesY(layout.getLineBottom(0));
                ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
                if (layoutParams != null) {
                    // The view height follows the text height plus top and bottom padding; without
                    // a layout it falls back to WRAP_CONTENT.
                    layoutParams.height = layout.getHeight() + dragIconHeight * 2;
                    this.setLayoutParams(layoutParams);
                }
            } else {
                ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    this.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public void setGraffitiView(GraffitiView graffitiView) {
        this.mGraffitiView = graffitiView;
    }

    public void setScaleTextSize(float textSize) {
        // Page-unit size times scale gives pixels; a spacing add equal to the size with multiplier
        // 0 makes each line exactly one text size tall.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * mGraffitiView.getConfig().mScale);
        this.setLineSpacing(this.getTextSize(), 0);
    }


    public void setTextBox(TextPictureRenderer textBox) {
        // Focus is cleared first so a newly loaded box starts in move mode.
        this.clearFocus();
        this.mTextBox = textBox;
        // A null box hides and empties the view and closes any open edit menu.
        if (this.mTextBox == null) {
            this.setVisibility(GONE);
            this.setText("");
            if (mTextEditMenu != null && mTextEditMenu.isShowing()) {
                mTextEditMenu.dismiss();
            }
        } else {
            float textSize;
            TextBeen text = mTextBox.text;
            // Page to view is offset plus page value times scale, minus the padding, so the text
            // area inside the padding lands on the page position; the width adds the padding back
            // on the right.
            float top = mGraffitiView.getConfig().mDistanceY + (text.getTop() * mGraffitiView.getConfig().mScale) - dragIconHeight;
            float left = (mGraffitiView.getConfig().mDistanceX + (text.getLeft() * mGraffitiView.getConfig().mScale)) - dragIconHeight;
            float width = ((text.getRight() * mGraffitiView.getConfig().mScale) + mGraffitiView.getConfig().mDistanceX) - left + dragIconHeight;
            FrameLayout.LayoutParams wp = (FrameLayout.LayoutParams) this.getLayoutParams();
            if (wp != null) {
                wp.leftMargin = (int) left;
                wp.topMargin = (int) top;
                wp.width = (int) width;
            }
            textSize = this.mGraffitiView.getConfig().mScale * text.getSize();
            text.setNativeScale(this.mGraffitiView.getConfig().mScale);
            this.setLineSpacing(textSize, 0);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            this.setLayoutParams(wp);
            if (text.isUnderline()) {
                // The flags are replaced as a whole, so underline is removed when the new box has
                // none.
                this.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                this.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }
            // The typeface is reset first so a previous box's style does not carry over; with
            // neither bold nor italic the default stays.
            this.setTypeface(null);
            if (text.isBold() && !text.isItalic()) {
                this.setTypeface(this.getTypeface(), Typeface.BOLD);
            } else if (text.isBold() && text.isItalic()) {
                this.setTypeface(this.getTypeface(), Typeface.BOLD_ITALIC);
            } else if (text.isItalic() && !text.isBold()) {
                this.setTypeface(this.getTypeface(), Typeface.ITALIC);
            }
            this.setText(text.getTxt());
            this.setTextColor(text.getColor());
            this.setVisibility(VISIBLE);
            // The style menu is shown and bound to this editor whether the box is new or existing.
            TextStylePopup function = mGraffitiView.getParentLayout().getParentLayout().getActivity().getTextFunctionMenu();
            function.show();
            boolean visible = mTextBox.visible;
            function.editor = this;
            if (mTextBox != null) {
                // A box not yet added (not visible) takes the menu's current style instead of
                // giving its own style to the menu.
                if (!visible) {
                    function.applySpanStyle();
                    return;
                }
                // Sync the menu's style state with the current text box
                function.textConfig.setUnderline(mTextBox.text.isUnderline());
                function.textConfig.setBold(mTextBox.text.isBold());
                function.textConfig.setItalic(mTextBox.text.isItalic());
                // The size is truncated to an int for the menu.
                function.textConfig.setSize((int) mTextBox.text.getSize());
                function.textConfig.setColor(mTextBox.text.getColor());
                ColorChangeListener2 colorChangeListener = function.colorListener;
                if (colorChangeListener != null) {
                    // The colour listener is told so the colour UI shows the box's colour.
                    colorChangeListener.onColorChange(function.textConfig.getColor());
                }
                function.loadConfig();
                function.saveConfig();
            }
        }
    }


    /**
     * A nonzero height stops the handle tap from opening the edit menu.
     */
    public void showKeyboard(int keyboardHeight) {
        this.mKeyboardHeight = keyboardHeight;
    }

    /**
     * 初始化
     */
    public final void initView() {
        // Line height equals the text size, matching setScaleTextSize and setTextBox.
        this.setLineSpacing(this.getTextSize(), 0.0f);
        // Without font padding, lines keep exactly that spacing and the first line starts at the
        // top padding.
        this.setIncludeFontPadding(false);
        this.setGravity(Gravity.TOP | Gravity.LEFT);

        downLocation = new RectF();
        dragIconWidth = DensityUtil.dpToPx(46);
        dragIconHeight = DensityUtil.dpToPx(12);
        rightDragIconHeight = DensityUtil.dpToPx(15);
        // Half the padding, in whole pixels because of integer division.
        distance = dragIconHeight / 2;

        dragBm = BitmapFactory.decodeResource(this.getContext().getResources(), R.mipmap.bg_drag);
        rightDragBm = BitmapFactory.decodeResource(this.getContext().getResources(), R.mipmap.bg_drag_right);
        dragLocation = new RectF();
        rightDragLocation = new RectF();
        setBackground(null);
        // This padding leaves room for the handles and border, and it must equal the inset used in
        // the coordinate conversions.
        setPadding(dragIconHeight, dragIconHeight, dragIconHeight, dragIconHeight);
        // Applied only on API 34 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            LayoutHelper.applyOffsets(this, -dragIconHeight, -rightDragIconHeight);
        }

        this.addTextChangedListener(new TextChangeWatcher());
    }

    /**
     * Copies the bounds set by layout() into margins and width so later layout passes keep the
     * position, then pushes the result into the model. The height is not copied here because
     * refreshTextBox sets it from the text.
     */
    public final void updateRealTimeLocation() {
        if (realTimeLocation == null) {
            realTimeLocation = new RectF();
        }
        realTimeLocation.left = this.getLeft();
        realTimeLocation.right = this.getRight();
        realTimeLocation.top = this.getTop();
        realTimeLocation.bottom = this.getBottom();


        FrameLayout.LayoutParams wp = (FrameLayout.LayoutParams) this.getLayoutParams();
        if (wp != null) {
            wp.leftMargin = (int) realTimeLocation.left;
            wp.topMargin = (int) realTimeLocation.top;
            wp.width = (int) realTimeLocation.width();
        }
        refreshTextBox();
    }
}
