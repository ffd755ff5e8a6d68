/*
 * Draws a text item onto a canvas through a cached Picture. draw records the text at the item's
 * native scale only when no picture exists or needsRedraw is set, then replays it moved to the
 * item's view position and scaled by config.mScale divided by the native scale. text and config
 * must both be set before draw is called.
 */
package app.ui;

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

public final class TextPictureRenderer {
    public boolean dirty = false;
    /**
     * Supplies the view scale and the X/Y offsets used when replaying the picture; draw reads it
     * on every call.
     */
    public GrConfig config;
    public Picture picture;
    /**
     * Set it to make the next draw record a fresh picture; draw clears it after recording.
     */
    public boolean needsRedraw = false;
    public TextBeen text;
    public boolean visible;
    public boolean highlighted = false;

    public TextPictureRenderer(TextBeen textBeen) {
        this.visible = true;
        this.text = textBeen;
    }

    public final void draw(Canvas canvas) {
        TextBeen text = this.text;
        // 宽高
        float width = text.getRight() - text.getLeft();
        float height = text.getBottom() - text.getTop();
        // Only the width goes to native units, since it becomes the layout width; a 100-unit-wide
        // item at native scale 2 is laid out 200 px wide.
        width *= text.getNativeScale();

        if (picture == null || needsRedraw) {
            picture = new Picture();

            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            Typeface tf;
            // The four branches cover every bold/italic combination, so tf is always assigned.
            if (text.isBold() & !(text.isItalic()))
                tf = Typeface.create("s", Typeface.BOLD);
            else if (text.isItalic() && !(text.isBold()))
                tf = Typeface.create("s", Typeface.ITALIC);
            else if (text.isBold() && (text.isItalic()))
                tf = Typeface.create("s", Typeface.BOLD_ITALIC);
            else
                tf = Typeface.create("s", Typeface.NORMAL);
            if (text.isUnderline()) {
                // Sets both flags together so anti-aliasing is kept when underline is added.
                paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
            }
            paint.setTypeface(tf);
            paint.setTextScaleX(1);
            paint.setColor(text.getColor());
            float textSize = text.getSize();
            textSize *= text.getNativeScale();
            paint.setTextSize(textSize);
            // API 28 and above use the layout builder; older versions use the constructor with
            // left alignment, spacing multiplier 0, extra spacing equal to textSize and no font
            // padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DynamicLayout.Builder builder = DynamicLayout.Builder.obtain(
                        text.getTxt(), paint, (int) width
                );
                RemoteEntrySliceUtil.setLineSpacingMultiplier(builder, textSize);
                RemoteEntrySliceUtil.setLayoutAlignment(builder, Layout.Alignment.valueOf("ALIGN_LEFT"));
                RemoteEntrySliceUtil.enableLineSpacingFallbacks(builder);
                final DynamicLayout layout = builder.build();
                final int mInterval = layout.getHeight() / layout.getLineCount();//每行高度
                // The recording canvas is exactly as tall as the laid-out text.
                layout.draw(picture.beginRecording((int) width, layout.getHeight()));
            } else {
                Layout layout = new DynamicLayout(
                        text.getTxt(),
                        paint,
                        (int) width,//界面上显示的宽度
                        Layout.Alignment.valueOf("ALIGN_LEFT"),
                        0,
                        textSize,
                        false
                );
                layout.draw(picture.beginRecording((int) width, layout.getHeight()));
            }

            needsRedraw = false;
        }

        // Dividing by the native scale undoes the recording scale; with mScale 1.5 and native
        // scale 2 the picture draws at 0.75, so the item ends up 1.5 times its unscaled size.
        float scale = config.mScale / text.getNativeScale();

        // save and restore keep the translate and scale from affecting later drawing on this
        // canvas.
        canvas.save();

        // Item left and top are scaled by mScale, then shifted by the view distance offsets.
        canvas.translate(config.mDistanceX + text.getLeft() * config.mScale,
                config.mDistanceY + text.getTop() * config.mScale);
        canvas.scale(scale, scale);
        canvas.drawPicture(picture);

        canvas.restore();
    }

    /**
     * Leaves text and config null and visible false, so both fields must be assigned before draw.
     */
    public TextPictureRenderer() {
    }
}
