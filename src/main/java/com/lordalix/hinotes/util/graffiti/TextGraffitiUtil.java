/*
 * Handles touch input in text mode on the drawing view. A tap opens an existing text box for
 * editing, merges or discards the box being edited, or starts a new box at the tap point. A press
 * held over one second while moving shows a paste menu. Touch points are converted from view
 * coordinates to page coordinates by subtracting the config's offset and dividing by its scale,
 * before hit testing or placing a box. onTouchDown records the press time that the move and up
 * handlers compare against, and onTouchUp stores the release point that the paste handler later
 * uses to place pasted text.
 */
package com.lordalix.hinotes.util.graffiti;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.dialog.PasteMenu;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.widget.GraffitiView;

import java.util.ArrayList;
import java.util.List;

public class TextGraffitiUtil {
    GraffitiView mGraffitiView;
    PasteMenu mPasteMenu;
    /**
     * Default box size in page units; measureLocation centers a new box on the touch point with
     * this width and height, then clamps it into its range.
     */
    float mDefaultWidth = 469.66666f;
    float mDefaultHeight = DimeUtil.getDpSize(MyApplication.getInstance(), 50);
    /**
     * Set by onTouchDown; a gap of more than 1000 ms from this time marks a long press in both the
     * move and up handlers.
     */
    long mDownTime;
    /**
     * Last release point in view coordinates, kept so a later tap on the paste button can place
     * its box where the finger lifted.
     */
    float upX, upY;

    public TextGraffitiUtil(GraffitiView mGraffitiView) {
        this.mGraffitiView = mGraffitiView;
    }

    public void onTouchDown(MotionEvent event) {
        mDownTime = System.currentTimeMillis();
        // A press while an empty box is being edited closes the text function menu, but only if
        // that menu is showing.
        if (mGraffitiView.getParentLayout().isTextBoxEmpty() && mGraffitiView.getParentLayout().isEditTextBox()
                && mGraffitiView.getParentLayout().getParentLayout().getActivity().getTextFunctionMenu().isShowing()) {
            mGraffitiView.getParentLayout().getParentLayout().getActivity().getTextFunctionMenu().dismiss();
        }
    }

    public void onTouchMove(MotionEvent event) {
        // Moving shows the paste menu only after the finger has been down more than one second.
        // The isShowing check stops it from being shown again on every later move event.
        if (System.currentTimeMillis() - mDownTime > 1000) {
            if (!getPasteMenu().isShowing()) {
                getPasteMenu().show(mGraffitiView, (int) event.getX(), (int) event.getY());
            }
        }
    }

    public void onTouchUp(MotionEvent event) {
        upX = event.getX();
        upY = event.getY();

        // Releasing over an existing box takes priority over every other case below.
        TextBox textBox = getContainsTextBox(event);
        if (textBox != null) {
            // A box already being edited is merged before the touched box takes its place in the
            // text box layout.
            if (mGraffitiView.getParentLayout().isEditTextBox()) {
                mGraffitiView.getParentLayout().mergeTextBox();
            }
            mGraffitiView.getParentLayout().getLocusUtil().setHadUpdate(true);
            List<Object> text = new ArrayList<>();
            // The box's position in the element list is stored in its data before the copy is
            // taken, so the before-state handed to the locus util carries that index.
            textBox.getTextBeen().setIndex(mGraffitiView.getElements().indexOf(textBox));
            text.add(textBox.getTextBeen().copy());
            mGraffitiView.getParentLayout().getLocusUtil().setBeforePhotoBeens(mGraffitiView.getParentLayout().getLocusUtil().objectToNoteElements(text));
            textBox.setEdit(true);
            // The cache bitmap is redrawn after the box is flagged for editing, and only then is
            // the box handed to the text box layout.
            mGraffitiView.reFreshCacheBitmap();
            mGraffitiView.getParentLayout().getTextBoxLayout().setTextBox(textBox);
        } else {
            // Tapping empty space while editing drops an empty box by clearing the layout, or
            // merges a box that has text into the page.
            if (mGraffitiView.getParentLayout().isEditTextBox()) {
                if (mGraffitiView.getParentLayout().isTextBoxEmpty()) {
                    mGraffitiView.getParentLayout().getTextBoxLayout().setTextBox(null);
                } else {
                    mGraffitiView.getParentLayout().mergeTextBox();
                }
            } else {
                // If the layout holds a box whose added flag is set, that box is merged instead of
                // a new one being started.
                if (mGraffitiView.getParentLayout().getTextBoxLayout().getTextBox() != null && mGraffitiView.getParentLayout().getTextBoxLayout().getTextBox().isHadAdd()) {
                    mGraffitiView.getParentLayout().mergeTextBox();
                } else {
                    // A new box is created only for a press shorter than one second, so a long
                    // press that opened the paste menu does not also start a box.
                    if (System.currentTimeMillis() - mDownTime < 1000) {
                        TextBox element = new TextBox();
                        element.setGrConfig(mGraffitiView.getConfig());
                        measureLocation(element, event.getX(), event.getY());
                        mGraffitiView.getParentLayout().getTextBoxLayout().setTextBox(element);
                        InputUtil.showInputEnable(mGraffitiView.getContext(), true, mGraffitiView.getParentLayout().getTextBoxLayout());
                    }
                }
            }
        }
    }

    /**
     * Places a default-sized box around the touch point in page coordinates, clamping each axis on
     * its own. With scale 1 and zero offsets, a tap at x 100 is under half the width (about
     * 234.8), so the box spans 0 to 469.67. A tap at x 700 spans about 465.2 to 934.8. A tap at x
     * 1300 is above 1409 minus half the width, so the box spans about 939.3 to 1409. The vertical
     * axis works the same way, with the default height and the limit 1869.
     */
    public void measureLocation(TextBox element, float eventX, float eventY) {
        float x = (eventX - mGraffitiView.getConfig().mDistanceX) / mGraffitiView.getConfig().mScale;
        float y = (eventY - mGraffitiView.getConfig().mDistanceY) / mGraffitiView.getConfig().mScale;
        if (x < mDefaultWidth / 2) {
            element.getTextBeen().setLeft(0);
            element.getTextBeen().setRight(mDefaultWidth);
        } else if (x > 1409 - (mDefaultWidth / 2)) {
            element.getTextBeen().setLeft(1409 - (mDefaultWidth));
            element.getTextBeen().setRight(1409);
        } else {
            element.getTextBeen().setLeft(x - (mDefaultWidth / 2));
            element.getTextBeen().setRight(x + (mDefaultWidth / 2));
        }

        if (y < mDefaultHeight / 2) {
            element.getTextBeen().setTop(0);
            element.getTextBeen().setBottom(mDefaultHeight);
        } else if (y > 1869 - (mDefaultHeight / 2)) {
            element.getTextBeen().setTop(1869 - (mDefaultHeight));
            element.getTextBeen().setBottom(1869);
        } else {
            element.getTextBeen().setTop(y - (mDefaultHeight / 2));
            element.getTextBeen().setBottom(y + (mDefaultHeight / 2));
        }
    }

    /**
     * Returns the first text box, in list order, whose rectangle holds the touch point in page
     * coordinates, or null when none does.
     */
    public TextBox getContainsTextBox(MotionEvent event) {
        //转换坐标系
        float x = (event.getX() - mGraffitiView.getConfig().mDistanceX) / mGraffitiView.getConfig().mScale;
        float y = (event.getY() - mGraffitiView.getConfig().mDistanceY) / mGraffitiView.getConfig().mScale;
        // The loop holds the element list's monitor, so other code that locks the same list cannot
        // change it mid-scan.
        synchronized (mGraffitiView.getElements()) {
            // One rectangle is reused for every element instead of allocating a new one per box.
            RectF currentRect = new RectF();
            for (Object element : mGraffitiView.getElements()) {
                if (element instanceof TextBox) {
                    currentRect.set(((TextBox) element).getTextBeen().getLeft(), ((TextBox) element).getTextBeen().getTop(),
                            ((TextBox) element).getTextBeen().getRight(), ((TextBox) element).getTextBeen().getBottom());
                    if (currentRect.contains(x, y)) {
                        return (TextBox) element;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Creates the paste menu lazily on first use and wires its paste button once; later calls
     * return the same menu.
     */
    public PasteMenu getPasteMenu() {
        if (mPasteMenu == null) {
            mPasteMenu = new PasteMenu(mGraffitiView.getActivity());
            if (mPasteMenu.getPasteBtn() != null) {
                mPasteMenu.getPasteBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = InputUtil.paste(mGraffitiView.getActivity());
                        TextBeen been = null;
                        // Null or empty clipboard text does nothing, and the menu stays open.
                        if (value != null && !value.equals("")) {
                            try {
                                // The clipboard text is first parsed as TextBeen JSON. A parse
                                // failure is logged and falls through to treating the text as
                                // plain text.
                                been = new Gson().fromJson(value, TextBeen.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (been == null) {
                                // Plain text gets a new default-sized box placed at the last
                                // release point, with its added flag cleared.
                                been = new TextBeen();
                                been.setTxt(value);
                                TextBox box = new TextBox(been);
                                box.setGrConfig(mGraffitiView.getConfig());
                                measureLocation(box, upX, upY);
                                box.setHadAdd(false);
                                mGraffitiView.getParentLayout().getTextBoxLayout().setTextBox(box);
                            } else {
                                // The shift amounts are the release point in page coordinates
                                // minus the box's center x, and minus its top. For example, a box
                                // at left 100, right 300, top 50, released at page point (500,
                                // 400), shifts by 300 and 350, so it spans 400 to 600 starting at
                                // top 400.
                                float centerX = (been.getRight() + been.getLeft()) / 2;

                                // 以松手点为新位置：水平居中，顶部对齐
                                float disX = (upX - mGraffitiView.getConfig().mDistanceX) / mGraffitiView.getConfig().mScale - centerX;
                                float disY = (upY - mGraffitiView.getConfig().mDistanceY) / mGraffitiView.getConfig().mScale - been.getTop();

                                been.setLeft(been.getLeft() + disX);
                                been.setRight(been.getRight() + disX);

                                been.setTop(been.getTop() + disY);
                                been.setBottom(been.getBottom() + disY);
                                // The layout receives a copy of the moved data. The added flag is
                                // set while the box is handed over and cleared afterwards.
                                TextBox box = new TextBox(been.copy());
                                box.setGrConfig(mGraffitiView.getConfig());
                                box.setHadAdd(true);
                                mGraffitiView.getParentLayout().getTextBoxLayout().setTextBox(box);
                                box.setHadAdd(false);
                            }
                            mPasteMenu.dismiss();
                        }
                    }
                });
            }
        }
        return mPasteMenu;
    }


    /**
     * Dismisses the paste menu only when it has been created and is showing.
     */
    public void hide() {
        if (mPasteMenu != null && mPasteMenu.isShowing()) {
            mPasteMenu.dismiss();
        }
    }

}
