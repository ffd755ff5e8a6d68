/*
 * An editable overlay that lets the user edit, move and widen one text box on a graffiti canvas.
 * setTextBox copies a TextBox's TextBeen (page position, size, style, text) into this view's
 * layout params, typeface and text, using the GraffitiView config's mScale and mDistanceX/Y
 * offsets. refreshTextBox maps the view's current bounds and text back into that TextBeen after
 * every drag step and every draw. Touch handling has three routes: a double tap gives the view
 * focus for typing; a touch while unfocused, or on the top handle, moves the box; the right handle
 * changes its width. A short tap on the top handle opens a copy/cut/delete menu. setGraffitiView
 * must be called before any touch, draw or setTextBox, because all of them dereference
 * mGraffitiView.
 */
package com.lordalix.hinotes.widget;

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
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.Gson;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.dialog.TextEditMenu;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.graffiti.TextBox;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

public class TextBoxLayout extends AppCompatEditText {
    /**
     * Host canvas that supplies scale and offset config, the page rect and the activity.
     */
    GraffitiView mGraffitiView;
    /**
     * Null while no box is being edited; most methods return early or hide the view in that case.
     */
    TextBox mTextBox;
    int mCurrentLineCount;
    /**
     * Set by showKeyboard and cleared by hideKeyboard; while it is nonzero, a tap on the top
     * handle does not open the edit menu.
     */
    int mKeyboardHeight;
    /**
     * Created lazily by getTextEditMenu.
     */
    TextEditMenu mTextEditMenu;

    public TextBoxLayout(Context context) {
        super(context);
        initView();
    }

    public TextBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TextBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 控制行间距
     * controlling line spacing
     */

    private void initView() {
        setLineSpacing(getTextSize(), 0);
        setIncludeFontPadding(false);
        setGravity(Gravity.LEFT | Gravity.TOP);
        downLocation = new RectF();
        dragIconWidth = DimeUtil.getDpSize(getContext(), 46);
        dragIconHeight = DimeUtil.getDpSize(getContext(), 12);
        rightDragIconHeight = DimeUtil.getDpSize(getContext(), 15);

        // Half the handle height, so the border drawn in onDraw runs through the middle of the
        // padding band; a 12dp handle puts the border 6dp inside each edge.
        distance = dragIconHeight / 2;
        dragBm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_drag);
        rightDragBm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_drag_right);

        dragLocation = new RectF();
        rightDragLocation = new RectF();

        setBackground(null);
        // Padding equal to the handle height keeps text clear of the handles; refreshTextBox and
        // setTextBox add or subtract dragIconHeight to cancel this padding when converting to page
        // coordinates.
        setPadding(dragIconHeight, dragIconHeight, dragIconHeight, dragIconHeight);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * Gesture-mode flags: set on ACTION_DOWN and cleared on ACTION_UP, so move events are routed
     * to the same handler that accepted the down event.
     */
    boolean isDrag = false;
    boolean isDragRight = false;
    int dragIconHeight;
    int dragIconWidth;
    float rightDragIconHeight;
    /**
     * Hit rectangles in view-local coordinates, recomputed on every onDraw to match where the
     * handle bitmaps were drawn.
     */
    RectF dragLocation;
    RectF rightDragLocation;
    /**
     * Current bounds in parent coordinates, created on first use.
     */
    RectF realTimeLocation;
    Bitmap dragBm;
    Bitmap rightDragBm;
    boolean isTouchInDrag = false;
    /**
     * Touch point at ACTION_DOWN in parent coordinates (view offset plus event position), so later
     * offsets stay valid while the view itself moves.
     */
    float downX, downY;
    float distance;
    /**
     * View bounds captured at the start of a gesture; every move is applied relative to these
     * bounds rather than to the current ones.
     */
    RectF downLocation;

    /**
     * Time of the down event on a drag, used to tell a short tap on the handle from a real drag.
     */
    long mClickDragTime;
    long mClickOnceTime, mClickSecondTime;

    /**
     * 检查双击
     */
    public void checkDoubleClick(MotionEvent event) {
        // Once focused, the tap history is cleared, so the double tap only matters for entering
        // edit mode. Trace: DOWN at t sets the first time; UP at t+100 keeps it; DOWN at t+300
        // sets the second time; UP at t+400 is within 700 ms of it, so the view takes focus.
        if (hasFocus()) {
            mClickOnceTime = mClickSecondTime = 0;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mClickOnceTime == 0 || System.currentTimeMillis() - mClickOnceTime > 700) {
                    mClickOnceTime = System.currentTimeMillis();
                    mClickSecondTime = 0;
                    return;
                }
                if (mClickSecondTime == 0) {
                    mClickSecondTime = System.currentTimeMillis();
                    return;
                }
                return;
            case MotionEvent.ACTION_UP:
                if (mClickSecondTime == 0) {
                    // A first press held for more than 700 ms is dropped, so a long press does not
                    // count as half of a double tap.
                    if (System.currentTimeMillis() - mClickOnceTime > 700) {
                        mClickOnceTime = 0;
                        return;
                    }
                } else {
                    if (System.currentTimeMillis() - mClickSecondTime > 700) {
                        mClickOnceTime = 0;
                        mClickSecondTime = 0;
                        return;
                    }
                    setFocusable(true);
                    requestFocus();
                }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The double-tap check sees every event before the event is routed to a drag or to the
        // editor.
        checkDoubleClick(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the activity's pager from scrolling while a gesture runs on the box;
                // ACTION_UP turns scrolling back on.
                mGraffitiView.getParentLayout().getParentLayout().getActivity().setViewPageScrollEnable(false);

                // The right handle is tested first, so a touch there always resizes instead of
                // moving.
                if (rightDragLocation.contains(event.getX(), event.getY())) {
                    isDragRight = true;
                    return onRightDrag(event);
                }

                isTouchInDrag = dragLocation.contains(event.getX(), event.getY());
                // An unfocused box moves from any touch point; a focused box moves only from its
                // top handle, so other touches reach the editor for cursor and selection.
                if (!hasFocus() || isTouchInDrag) {
                    isDrag = true;
                    mClickDragTime = System.currentTimeMillis();
                    return onDrag(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragRight)
                    return onRightDrag(event);
                if (isDrag)
                    return onDrag(event);
                break;
            case MotionEvent.ACTION_UP:
                mGraffitiView.getParentLayout().getParentLayout().getActivity().setViewPageScrollEnable(true);
                if (isDragRight) {
                    isDragRight = false;
                    return onRightDrag(event);
                }
                if (isDrag) {
                    isDrag = false;
                    // The menu opens only for a gesture that started on the top handle, lasted
                    // under 500 ms, happened while the keyboard is hidden, and targets non-blank
                    // text; the menu is anchored in parent coordinates.
                    if (System.currentTimeMillis() - mClickDragTime < 500 && isTouchInDrag && mKeyboardHeight == 0 && !getText().toString().trim().equals("")) {
                        isTouchInDrag = false;
                        getTextEditMenu().show(mGraffitiView, getLeft() + event.getX(), getTop() + event.getY());
                    }
                    return onDrag(event);
                }
                break;
        }
        // While unfocused, every event is consumed here without reaching the editor, so no cursor
        // or keyboard appears until a double tap.
        if (hasFocus()) {
            try {
                return super.onTouchEvent(event);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    public boolean onDrag(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the starting bounds and the finger position in parent coordinates; move
                // and up events measure from these.
                initDownLocation();
                downX = getLeft() + event.getX();
                downY = getTop() + event.getY();
                initRealTimeLocation();
                break;
            case MotionEvent.ACTION_MOVE: {
                // getLeft() + getX() is the finger's current parent x, so l is the finger's travel
                // since the down event. With the view's left at 200 and a down at parent x 300, a
                // finger now at parent x 350 gives l = 50 and a new left of 250.
                int l = (int) (event.getX() - downX + getLeft());
                int t = (int) (event.getY() - downY + getTop());
                // Adds the same offset to both edges, so the box keeps its size while it moves.
                layout((int) downLocation.left + l, (int) downLocation.top + t, (int) downLocation.right + l, (int) downLocation.bottom + t);
                // Copies the new position into the margins, so later layout passes keep it, and
                // writes it back to the TextBeen.
                initRealTimeLocation();
            }
            break;
            case MotionEvent.ACTION_UP: {
                int l = (int) (event.getX() - downX + getLeft());
                int t = (int) (event.getY() - downY) + getTop();
                layout((int) downLocation.left + l, (int) downLocation.top + t, (int) downLocation.right + l, (int) downLocation.bottom + t);
                // Re-captures the bounds so the next gesture starts from where this one ended.
                initDownLocation();
                initRealTimeLocation();
            }
            break;
        }
        requestLayout();
        return true;
    }

    public boolean onRightDrag(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initDownLocation();
                downX = getLeft() + event.getX();
                downY = getTop() + event.getY();
                initRealTimeLocation();
                break;
            case MotionEvent.ACTION_MOVE: {
                int l = (int) (event.getX() - downX + getLeft());
                // Keeps the width at least twice the handle width. With left 100, right 300, a
                // handle width of 50 and l = -180, the width would become 20, so l becomes -100
                // and the right edge stops at 200.
                if (downLocation.right + l - dragIconWidth * 2 < downLocation.left) {
                    l = (int) (downLocation.left - (downLocation.right - dragIconWidth * 2));
                }
                // Only the right edge moves; left, top and bottom stay at their down-time values.
                layout((int) downLocation.left, (int) downLocation.top, (int) downLocation.right + l, (int) downLocation.bottom);
                initRealTimeLocation();
            }
            break;
            case MotionEvent.ACTION_UP: {
                int l = (int) (event.getX() - downX + getLeft());
                if (downLocation.right + l - dragIconWidth * 2 < downLocation.left) {
                    l = (int) (downLocation.left - (downLocation.right - dragIconWidth * 2));
                }
                layout((int) downLocation.left, (int) downLocation.top, (int) downLocation.right + l, (int) downLocation.bottom);
                initDownLocation();
                initRealTimeLocation();
            }
            break;
        }
        // Unlike a move, every event of a width drag also sets the TextBox's refresh flag.
        if (mTextBox != null)
            mTextBox.setRefresh(true);
        requestLayout();
        return true;
    }

    private void initDownLocation() {
        downLocation.left = getLeft();
        downLocation.right = getRight();
        downLocation.top = getTop();
        downLocation.bottom = getBottom();
    }

    private void initRealTimeLocation() {
        if (realTimeLocation == null) {
            realTimeLocation = new RectF();
        }
        realTimeLocation.left = getLeft();
        realTimeLocation.right = getRight();
        realTimeLocation.top = getTop();
        realTimeLocation.bottom = getBottom();

        // The cast requires a FrameLayout parent. Only position and width are mirrored here;
        // refreshTextBox sets the height from the text layout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = (int) realTimeLocation.left;
            layoutParams.topMargin = (int) realTimeLocation.top;
            layoutParams.width = (int) realTimeLocation.width();
        }
        refreshTextBox();
    }


    public void setScaleTextSize(float textSize) {
        // Unit 0 is pixels; the page-space size is multiplied by the canvas scale, and the line
        // spacing is set again because it must equal the text size.
        setTextSize(0, textSize * mGraffitiView.getConfig().mScale);
        setLineSpacing(getTextSize(), 0);
    }


    int mCurrentTranY = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the border inset by distance, then the two handle bitmaps scaled to their target
        // sizes, and records their hit rectangles.
        Paint mPaint = new Paint();
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DimeUtil.getDpSize(getContext(), 1));
        mPaint.setColor(Color.parseColor("#C2DBFF"));

        Path path = new Path();
        path.moveTo(distance, distance); // 此点为多边形的起点
        path.lineTo(getWidth() - distance, distance);
        path.lineTo(getWidth() - distance, getHeight() - distance);
        path.lineTo(distance, getHeight() - distance);
        path.close(); // 使这些点构成封闭的多边形

        canvas.drawPath(path, mPaint);

        Matrix dragMatrix = new Matrix();
        // Scales the top handle to dragIconWidth × dragIconHeight and centers it horizontally at
        // the top edge.
        dragMatrix.setScale((float) dragIconWidth / dragBm.getWidth(), (float) dragIconHeight / dragBm.getHeight());
        dragMatrix.postTranslate((getWidth() - dragIconWidth) / 2, 0);
        canvas.drawBitmap(dragBm, dragMatrix, mPaint);
        dragLocation.left = (getWidth() - dragIconWidth) / 2;
        dragLocation.top = 0;
        dragLocation.right = dragLocation.left + dragIconWidth;
        dragLocation.bottom = dragIconHeight;

        // The right handle is a square of side rightDragIconHeight, centered vertically on the
        // right edge.
        rightDragLocation.left = (getWidth() - rightDragIconHeight);
        rightDragLocation.right = (getWidth());
        rightDragLocation.top = ((getHeight() - rightDragIconHeight) / 2);
        rightDragLocation.bottom = (rightDragLocation.top + rightDragIconHeight);

        Matrix rightDragMatrix = new Matrix();
        rightDragMatrix.setScale(rightDragIconHeight / rightDragBm.getWidth(), rightDragIconHeight / rightDragBm.getHeight());
        rightDragMatrix.postTranslate(getWidth() - rightDragIconHeight, (getHeight() - rightDragIconHeight) / 2);
        canvas.drawBitmap(rightDragBm, rightDragMatrix, mPaint);


        resetLayout();
        // Each draw syncs the layout params and the TextBeen, so the box height follows the text
        // as lines are added or removed.
        initRealTimeLocation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重置布局
     */
    private boolean resetLayout() {

        // Checks whether the text has grown past the space available for the box.
        int lineHeight = getLineHeight();
        //行数
        int lineCount = getLineCount();
        //光标位置
        int selectionStart = getSelectionStart();
        int viewMaxHeight;
        //页面的真实数据
        PageRect pageRect = mGraffitiView.getPageRect();
        // With no page rect, the limit is the view height minus the top and bottom padding;
        // otherwise it runs from the view's top to the page bottom, less one line.
        if (pageRect == null) {
            viewMaxHeight = getHeight() - dragIconHeight * 2;
        } else {
            viewMaxHeight = (int) (pageRect.bottom - getTop()) - lineHeight;
        }

        // reports whether the text runs past the maximum height
        if (lineCount * lineHeight > viewMaxHeight && getText().toString().length() > 0) {
            int mLineNum = viewMaxHeight / lineHeight;
            if (mLineNum > 0 && getLayout().getLineCount() >= mLineNum && getText().toString().length() >= getLayout().getLineStart(mLineNum)) {
                return true;
            }
        }
        return false;
    }

    public void setTextBox(TextBox mTextBox) {
        // Clearing focus first makes each newly shown box start in move mode, where a double tap
        // is needed before typing.
        clearFocus();
        this.mTextBox = mTextBox;
        // A null box hides the view, empties it and closes any open edit menu.
        if (mTextBox == null) {
            setVisibility(View.GONE);
            setText("");
            if (mTextEditMenu != null && mTextEditMenu.isShowing()) {
                mTextEditMenu.dismiss();
            }
            return;
        }

        // Page to view mapping: page × scale + offset, shifted out by the padding. With left 100,
        // right 200, scale 2, mDistanceX 30 and padding 36, the left margin is 194 and the width
        // is 400 + 30 − 194 + 36 = 272, which is the 200px text area plus padding on both sides.
        float top = mTextBox.getTextBeen().getTop() * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceY - dragIconHeight;
        float left = mTextBox.getTextBeen().getLeft() * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceX - dragIconHeight;
        float width = mTextBox.getTextBeen().getRight() * mGraffitiView.getConfig().mScale + mGraffitiView.getConfig().mDistanceX - left + dragIconHeight;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = (int) left;
            layoutParams.topMargin = (int) top;
            layoutParams.width = (int) width;
        }
        // The stored size is in page units; scaled, it gives both the pixel text size and the line
        // spacing.
        float lineHeight = mTextBox.getTextBeen().getSize() * mGraffitiView.getConfig().mScale;
        mTextBox.getTextBeen().setNativeScale(mGraffitiView.getConfig().mScale);
        setLineSpacing(lineHeight, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, lineHeight);
        setLayoutParams(layoutParams);

        // setFlags replaces every paint flag, so anti-aliasing is always included, and underline
        // is included only when the TextBeen asks for it.
        if (mTextBox.getTextBeen().isUnderline()) {
            getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // Resetting to the default typeface first stops bold or italic from a previously shown box
        // carrying over when this one is plain.
        setTypeface(null);
        if (mTextBox.getTextBeen().isBold() && !mTextBox.getTextBeen().isItalic()) {
            setTypeface(getTypeface(), Typeface.BOLD);
        } else if (mTextBox.getTextBeen().isBold() && mTextBox.getTextBeen().isItalic()) {
            setTypeface(getTypeface(), Typeface.BOLD_ITALIC);
        } else if (mTextBox.getTextBeen().isItalic() && !mTextBox.getTextBeen().isBold()) {
            setTypeface(getTypeface(), Typeface.ITALIC);
        }

        setText(mTextBox.getTextBeen().getTxt());
        setTextColor(mTextBox.getTextBeen().getColor());
        setVisibility(View.VISIBLE);
        mGraffitiView.getParentLayout().getParentLayout().getActivity().getTextFunctionMenu().show();
        // The second argument is true when the TextBox has not yet been added.
        mGraffitiView.getParentLayout().getParentLayout().getActivity().getTextFunctionMenu().setTextBoxLayout(this, !mTextBox.isHadAdd());
    }

    public TextBox getTextBox() {
        if (mTextBox == null) {
            return null;
        }
        // Refreshes first, so callers get the current text and geometry rather than the values
        // from setTextBox.
        refreshTextBox();
        return mTextBox;
    }

    /**
     * 更新textBox
     */
    public void refreshTextBox() {
        if (mTextBox == null) {
            return;
        }
        mTextBox.getTextBeen().setTxt(getText().toString());
        // The inverse of the mapping in setTextBox: a left of 194 with offset 30, padding 36 and
        // scale 2 gives (194 − 30 + 36) / 2 = 100. Right and bottom subtract the padding instead,
        // because it sits inside those edges.
        mTextBox.getTextBeen().setLeft((getLeft() - mGraffitiView.getConfig().mDistanceX + dragIconHeight) / mGraffitiView.getConfig().mScale);
        mTextBox.getTextBeen().setRight((getRight() - mGraffitiView.getConfig().mDistanceX - dragIconHeight) / mGraffitiView.getConfig().mScale);
        mTextBox.getTextBeen().setTop((getTop() - mGraffitiView.getConfig().mDistanceY + dragIconHeight) / mGraffitiView.getConfig().mScale);
        mTextBox.getTextBeen().setBottom((getBottom() - mGraffitiView.getConfig().mDistanceY - dragIconHeight) / mGraffitiView.getConfig().mScale);

        Layout layout = getLayout();
        if (layout != null) {
            // Once a text layout exists, the bottom comes from the text height rather than from
            // the view bottom: top + padding + layout height − offset, which is where the last
            // line ends.
            mTextBox.getTextBeen().setBottom((getTop() + layout.getHeight() + dragIconHeight * 2 - mGraffitiView.getConfig().mDistanceY - dragIconHeight) / mGraffitiView.getConfig().mScale);
            mTextBox.getTextBeen().setDistancesY(layout.getLineBottom(0));
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                // Sets the view height to the text height plus padding above and below, so the box
                // grows and shrinks with its lines.
                layoutParams.height = layout.getHeight() + dragIconHeight * 2;
                setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                // Before the text is laid out there is no height to measure, so the view falls
                // back to wrap content.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(layoutParams);
            }
        }
    }

    public void setGraffitiView(GraffitiView graffitiView) {
        mGraffitiView = graffitiView;
    }

    public TextEditMenu getTextEditMenu() {
        if (mTextEditMenu == null) {
            mTextEditMenu = new TextEditMenu(mGraffitiView.getActivity());
            mTextEditMenu.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object object, Object o2) {
                    // Does nothing when no box is being edited or the text is empty.
                    if (mTextBox == null || getText().toString().equals("")) {
                        return;
                    }
                    switch (position) {
                        // Position 0 serializes the refreshed TextBeen to JSON, copies it through
                        // InputUtil and then deletes the box; position 1 copies without deleting;
                        // position 2 deletes without copying.
                        case 0: {
                            if (mTextBox != null) {
                                refreshTextBox();
                                TextBeen textBeen = mTextBox.getTextBeen();
                                InputUtil.copy(getContext(), new Gson().toJson(textBeen));
                            }
                            mGraffitiView.getParentLayout().delTextBox();
                            mTextEditMenu.dismiss();
                            break;
                        }
                        case 1: {
                            if (mTextBox != null) {
                                refreshTextBox();
                                TextBeen textBeen = mTextBox.getTextBeen();
                                InputUtil.copy(getContext(), new Gson().toJson(textBeen));
                            }
                            mTextEditMenu.dismiss();
                            break;
                        }
                        case 2: {
                            mTextEditMenu.dismiss();
                            mGraffitiView.getParentLayout().delTextBox();
                            break;
                        }
                    }
                }
            });
        }
        return mTextEditMenu;
    }

    /**
     * 获取输入起点坐标
     */
    public int getSelectionHeight() {
        // Without a text layout, the full view height is returned.
        if (getLayout() == null) {
            return getHeight();
        }
        int selectionStart = getSelectionStart();
        int lineCount = getLineCount();
        int lineHeight = getLineHeight();
        // Returns the top offset of the line holding the cursor: the first line whose end lies
        // past the cursor. With a 40px line height and the cursor on the third line, the result is
        // 80.
        for (int i = 0; i < lineCount; i++) {
            if (getLayout().getLineEnd(i) > selectionStart) {
                return i * lineHeight;
            }
        }
        // When the cursor is at the very end of the text, no line end lies past it, so the result
        // is one line below the last.
        return lineCount * lineHeight;
    }

    public void showKeyboard(int height) {
        mKeyboardHeight = height;
    }

    public void hideKeyboard() {
        mKeyboardHeight = 0;
    }


    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

}
