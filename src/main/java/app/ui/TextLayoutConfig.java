/*
 * Value holder for text layout parameters: paint, text direction, break strategy and hyphenation
 * frequency. It can be built from raw values or from PrecomputedText.Params. equals and hashCode
 * look at the paint's individual text attributes, not its identity, so configs with separately
 * created but matching paints compare equal. On API 29 and up, the raw-value constructor also
 * builds a layout with these settings through StaticLayoutHelper and does not keep the result.
 */
package app.ui;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutConfig {
   public final int breakStrategy;
   public final TextDirectionHeuristic textDirection;
   public final int hyphenationFrequency;
   public final TextPaint paint;

   public TextLayoutConfig(TextPaint paint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
      if (Build.VERSION.SDK_INT >= 29) {
         StaticLayoutHelper.build(StaticLayoutHelper.obtainBuilder(paint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection));
      }

      this.paint = paint;
      this.textDirection = textDirection;
      this.breakStrategy = breakStrategy;
      this.hyphenationFrequency = hyphenationFrequency;
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         if (other instanceof TextLayoutConfig) {
            TextLayoutConfig config = (TextLayoutConfig)other;
            Paint ownPaint;
            Paint otherPaint;
            // Break strategy and hyphenation frequency are compared first; the paint's attributes
            // are checked only when both match.
            if (this.breakStrategy == config.breakStrategy && this.hyphenationFrequency == config.hyphenationFrequency) {
               ownPaint = this.paint;
               otherPaint = config.paint;
               // Font feature settings are compared with TextUtils.equals, which treats two nulls
               // as equal, and the typeface is null-checked before equals. textDirection is
               // compared by reference, so it matches only when both configs hold the same
               // heuristic instance.
               if (ownPaint.getTextSize() == otherPaint.getTextSize() && ownPaint.getTextScaleX() == otherPaint.getTextScaleX() && ownPaint.getTextSkewX() == otherPaint.getTextSkewX() && ownPaint.getLetterSpacing() == otherPaint.getLetterSpacing() && TextUtils.equals(ownPaint.getFontFeatureSettings(), otherPaint.getFontFeatureSettings()) && ownPaint.getFlags() == otherPaint.getFlags() && ownPaint.getTextLocales().equals(otherPaint.getTextLocales()) && (ownPaint.getTypeface() == null ? otherPaint.getTypeface() == null : ownPaint.getTypeface().equals(otherPaint.getTypeface())) && this.textDirection == config.textDirection) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   @Override
   public int hashCode() {
      // Eleven values are hashed: eight paint attributes plus direction, strategy and frequency.
      // The primitives are boxed into the array before Objects.hash combines them.
      Object[] values = new Object[11];
      Paint textPaint = this.paint;
      values[0] = textPaint.getTextSize();
      values[1] = textPaint.getTextScaleX();
      values[2] = textPaint.getTextSkewX();
      values[3] = textPaint.getLetterSpacing();
      values[4] = textPaint.getFlags();
      values[5] = textPaint.getTextLocales();
      values[6] = textPaint.getTypeface();
      values[7] = textPaint.isElegantTextHeight();
      Integer strategy = this.breakStrategy;
      Integer frequency = this.hyphenationFrequency;
      values[8] = this.textDirection;
      values[9] = strategy;
      values[10] = frequency;
      return Objects.hash(values);
   }

   @Override
   public String toString() {
      // Produces a brace-wrapped, comma-separated list such as {textSize=42.0, textScaleX=1.0,
      // ...}. variationSettings appears only on API 26 and up, since the SDK level is checked
      // before it is appended.
      StringBuilder builder = new StringBuilder("{");
      StringBuilder sizeBuilder = builder.append("textSize=");
      TextPaint textPaint = this.paint;
      sizeBuilder.append(textPaint.getTextSize());
      builder.append(", textScaleX=" + textPaint.getTextScaleX());
      builder.append(", textSkewX=" + textPaint.getTextSkewX());
      int sdkInt = Build.VERSION.SDK_INT;
      builder.append(", letterSpacing=" + textPaint.getLetterSpacing());
      builder.append(", elegantTextHeight=" + textPaint.isElegantTextHeight());
      builder.append(", textLocale=" + textPaint.getTextLocales());
      builder.append(", typeface=" + textPaint.getTypeface());
      if (sdkInt >= 26) {
         builder.append(", variationSettings=" + textPaint.getFontVariationSettings());
      }

      builder.append(", textDir=" + this.textDirection);
      builder.append(", breakStrategy=" + this.breakStrategy);
      builder.append(", hyphenationFrequency=" + this.hyphenationFrequency);
      builder.append("}");
      return builder.toString();
   }

   /**
    * Copies the four values straight from the Params, without the StaticLayoutHelper step in the
    * other constructor. The paint is whatever getTextPaint returns.
    */
   public TextLayoutConfig(PrecomputedText.Params params) {
      this.paint = params.getTextPaint();
      this.textDirection = params.getTextDirection();
      this.breakStrategy = params.getBreakStrategy();
      this.hyphenationFrequency = params.getHyphenationFrequency();
   }
}
