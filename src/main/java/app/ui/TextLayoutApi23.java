/*
 * Copies a TextView's text direction heuristic into a StaticLayout.Builder and reports whether the
 * view scrolls horizontally, calling TextView directly.
 */
package app.ui;

import android.text.StaticLayout;
import android.widget.TextView;

public final class TextLayoutApi23 extends TextLayoutImpl {
   @Override
   public void applyTextDirection(StaticLayout.Builder builder, TextView textView) {
      builder.setTextDirection(textView.getTextDirectionHeuristic());
   }

   @Override
   public boolean isHorizontallyScrollable(TextView textView) {
      return textView.isHorizontallyScrollable();
   }
}
