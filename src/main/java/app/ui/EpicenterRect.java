/*
 * Supplies a fixed rectangle as a transition's epicenter; kind 0 returns it unchanged, even when
 * null or empty, while any other kind returns null for a null or empty rectangle.
 */
package app.ui;

import android.graphics.Rect;
import android.transition.Transition;

public final class EpicenterRect extends Transition.EpicenterCallback {
   public final int kind;
   public final Rect rect;
   public EpicenterRect(int kind, Rect rect) {
      this.kind = kind;
      this.rect = rect;
   }

   @Override
   public final Rect onGetEpicenter(Transition transition) {
      switch (this.kind) {
         case 0:
            return this.rect;
         default:
            if (this.rect == null || this.rect.isEmpty()) {
               return null;
            }

            return this.rect;
      }
   }
}
