/*
 * Draws a text element of a note onto a canvas. The text is laid out and recorded into a Picture
 * at the element's native scale. Each draw replays that recording, translated to the element's
 * page position and scaled by the current GrConfig zoom, so zooming reuses the recording. The
 * GrConfig must be set with setGrConfig before draw is called.
 */
package com.lordalix.hinotes.util.graffiti;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Typeface;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.LogUtil;

public class TextBox {

    TextBeen textBeen;
    GrConfig mGrConfig;
    /**
     * Recording of the laid-out text; draw rebuilds it when it is null or while isRefresh is true,
     * since draw does not clear the flag.
     */
    Picture picture;
    boolean isEdit = false;
    boolean isRefresh = false;
    /**
     * False only for a box built with the no-argument constructor, which starts with a new empty
     * TextBeen.
     */
    boolean hadAdd = true;
    public boolean isLasso = false;
    /**
     * Average line height from the last layout on Android P and later; it stays -1 until then.
     */
    float lineHeight = -1;

    public TextBox(TextBeen t) {
        textBeen = t;
    }

    public TextBox() {
        hadAdd = false;
        textBeen = new TextBeen();
    }

    public TextBeen getTextBeen() {
        return textBeen;
    }

    public void setTextBeen(TextBeen textBeen) {
        this.textBeen = textBeen;
    }

    public GrConfig getGrConfig() {
        return mGrConfig;
    }

    public void setGrConfig(GrConfig mGrConfig) {
        this.mGrConfig = mGrConfig;
    }

    public void draw(Canvas canvas) {
        // Size of the text box at native scale; the layout wraps at this width.
        int width = (int) ((textBeen.getRight() - textBeen.getLeft()) * textBeen.getNativeScale());
        int height = (int) ((textBeen.getBottom() - textBeen.getTop()) * textBeen.getNativeScale());
        if (picture == null || isRefresh) {
            picture = new Picture();
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            Typeface typeface = null;
            // Each combination of bold and italic picks its own style of the "s" family.
            if (textBeen.isBold() & !textBeen.isItalic()) {
                typeface = Typeface.create("s", Typeface.BOLD);
            } else if (textBeen.isItalic() & !textBeen.isBold()) {
                typeface = Typeface.create("s", Typeface.ITALIC);
            } else if (textBeen.isBold() && textBeen.isItalic()) {
                typeface = Typeface.create("s", Typeface.BOLD_ITALIC);
            } else {
                typeface = Typeface.create("s", Typeface.NORMAL);
            }
            if (textBeen.isUnderline()) {
                // This replaces the paint flags, so anti-aliasing is set again alongside
                // underline.
                textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            textPaint.setTypeface(typeface);
            textPaint.setTextScaleX(1f);
            textPaint.setColor(textBeen.getColor());
            float txtSize = textBeen.getSize() * textBeen.getNativeScale();
            textPaint.setTextSize(txtSize);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DynamicLayout.Builder builder = DynamicLayout.Builder.obtain(textBeen.getTxt(), textPaint, width);
                //  设置行间距
                builder.setLineSpacing(txtSize, 0);
                builder.setAlignment(Layout.Alignment.valueOf("ALIGN_LEFT"));
                builder.setUseLineSpacingFromFallbacks(true);
                DynamicLayout mStaticLayout = builder.build();
                // Integer division of the layout height by the line count; e.g. 130 px over 3
                // lines gives 43.
                lineHeight = mStaticLayout.getHeight() / mStaticLayout.getLineCount();
                Canvas c = picture.beginRecording(width, mStaticLayout.getHeight());
                c.save();
                // Shifts the drawing vertically by the element's distancesY less the bottom of the
                // first line.
                c.translate(0, (float) textBeen.getDistancesY() - mStaticLayout.getLineBottom(0));
                LogUtil.e("scale", mGrConfig.mScale + "            " + mStaticLayout.getLineCount() + "");
                mStaticLayout.draw(c);
                c.restore();
            } else {
                // Below Android P the same spacing is passed to the constructor; this path applies
                // no vertical shift and does not update lineHeight.
                DynamicLayout staticLayout = new DynamicLayout(textBeen.getTxt(), textPaint,
                        width, Layout.Alignment.valueOf("ALIGN_LEFT"), 0, txtSize, false);
                staticLayout.draw(picture.beginRecording(width, staticLayout.getHeight()));
            }
        }
        canvas.save();
        // The box's top-left corner is mapped to screen as page * scale + distance.
        float dx = mGrConfig.mDistanceX + textBeen.getLeft() * mGrConfig.mScale;
        float dy = mGrConfig.mDistanceY + textBeen.getTop() * mGrConfig.mScale;
        canvas.translate(dx, dy);
        // The recording is at native scale, so dividing the current scale by it gives the zoom to
        // apply; e.g. scale 2 over native 1 draws the text twice as large.
        float scale = mGrConfig.mScale / textBeen.getNativeScale();
        LogUtil.e("scale", scale + "                  222");
        canvas.scale(scale, scale);

        canvas.drawPicture(picture);
        LogUtil.e("内容：", textBeen.getTxt());
        canvas.restore();
    }


    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isHadAdd() {
        return hadAdd;
    }

    public void setHadAdd(boolean hadAdd) {
        this.hadAdd = hadAdd;
    }

    public boolean isLasso() {
        return isLasso;
    }

    public void setLasso(boolean lasso) {
        isLasso = lasso;
    }
}
