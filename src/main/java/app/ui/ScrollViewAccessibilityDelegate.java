/*
 * Accessibility delegate whose behavior is chosen by kind when it is constructed. Kinds 0 and 2
 * strip collection info from the node, and kind 1 marks it not scrollable. Any kind not listed
 * hides the node from accessibility services. Kind 3 makes a NestedScrollView report itself as a
 * ScrollView: it fills scroll state into events and nodes, offers scroll actions only in
 * directions that still have room, and handles those actions by scrolling one viewport. Kind 3
 * casts the view without a check, so it must only be attached to a NestedScrollView.
 */
package app.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.CollectionInfo;
import android.widget.ScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.widget.NestedScrollView;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {
   public final int kind;

   public ScrollViewAccessibilityDelegate(int kind) {
      super();
      this.kind = kind;
   }

   @Override
   public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
      switch (this.kind) {
      case 3:
         super.onInitializeAccessibilityEvent(view, event);
         NestedScrollView scrollView = (NestedScrollView)view;
         event.setClassName(ScrollView.class.getName());
         // The view counts as scrollable only when its content is taller than it, which gives a
         // positive scroll range; the vertical maximum is that range.
         event.setScrollable(scrollView.getScrollRange() > 0);
         event.setScrollX(scrollView.getScrollX());
         event.setScrollY(scrollView.getScrollY());
         event.setMaxScrollX(scrollView.getScrollX());
         event.setMaxScrollY(scrollView.getScrollRange());
         break;
      default:
         super.onInitializeAccessibilityEvent(view, event);
      }
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
      switch (this.kind) {
      case 0:
         // The platform node is unwrapped before the super call and then changed in place, so the
         // collection info is cleared after the super call has filled it in.
         AccessibilityNodeInfo info2 = info.unwrap();
         super.onInitializeAccessibilityNodeInfo(view, info);
         info2.setCollectionInfo((CollectionInfo)null);
         return;
      case 1:
         super.onInitializeAccessibilityNodeInfo(view, info);
         info.setScrollable(false);
         return;
      case 2:
         AccessibilityNodeInfo info3 = info.unwrap();
         super.onInitializeAccessibilityNodeInfo(view, info);
         info3.setCollectionInfo((CollectionInfo)null);
         return;
      case 3:
         super.onInitializeAccessibilityNodeInfo(view, info);
         NestedScrollView scrollView = (NestedScrollView)view;
         info.setClassName(ScrollView.class.getName());
         // A disabled view, or one whose content fits, offers no scroll actions. Otherwise
         // backward/up is offered only when scrolled past the top, and forward/down only when
         // short of the range. For example, at scroll 0 with range 500 only forward/down is added.
         if (scrollView.isEnabled()) {
            int scrollRange = scrollView.getScrollRange();
            if (scrollRange > 0) {
               info.setScrollable(true);
               if (scrollView.getScrollY() > 0) {
                  info.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                  info.addAction(AccessibilityActionCompat.ACTION_SCROLL_UP);
               }
               if (scrollView.getScrollY() < scrollRange) {
                  info.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                  info.addAction(AccessibilityActionCompat.ACTION_SCROLL_DOWN);
               }
            }
         }
         break;
      default:
         AccessibilityNodeInfo info5 = info.unwrap();
         super.onInitializeAccessibilityNodeInfo(view, info);
         // Any kind other than 0 through 3 hides the node from accessibility services.
         info5.setVisibleToUser(false);
      }
   }

   @Override
   public boolean performAccessibilityAction(View view, int action, Bundle args) {
      switch (this.kind) {
      case 3:
         // The base handling is tried first; the view's own scroll logic runs only when the base
         // does not consume the action.
         if (super.performAccessibilityAction(view, action, args)) {
            return true;
         } else {
            NestedScrollView scrollView = (NestedScrollView)view;
            if (scrollView.isEnabled()) {
               int height = scrollView.getHeight();
               Rect rect = new Rect();
               // When the view is not transformed, its visible on-screen height is used instead of
               // its full height. A partly clipped view therefore pages by what the user can
               // actually see.
               if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(rect)) {
                  height = rect.height();
               }
               // 16908346 and 16908344 are android.R.id.accessibilityActionScrollDown and accessibilityActionScrollUp
               if (action == 4096 || action == 16908346) {
                  int viewportHeight = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                  // The target is capped at the range. With height 1000, padding 50 top and
                  // bottom, scroll 500 and range 1200, the viewport is 900 and the target is
                  // min(1400, 1200) = 1200, so the view scrolls by 700. A scroll of 0 if already
                  // at the edge falls through to return false.
                  int target = Math.min(scrollView.getScrollY() + viewportHeight, scrollView.getScrollRange());
                  if (target != scrollView.getScrollY()) {
                     scrollView.smoothScrollBy(0 - scrollView.getScrollX(), target - scrollView.getScrollY(), true);
                     return true;
                  }
               } else if (action == 8192 || action == 16908344) {
                  int viewportHeight = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                  int target = Math.max(scrollView.getScrollY() - viewportHeight, 0);
                  if (target != scrollView.getScrollY()) {
                     scrollView.smoothScrollBy(0 - scrollView.getScrollX(), target - scrollView.getScrollY(), true);
                     return true;
                  }
               }
            }

            // Also reached when the view is disabled, the action is not a scroll, or the view is
            // already at the edge.
            return false;
         }
      default:
         return super.performAccessibilityAction(view, action, args);
      }
   }
}
