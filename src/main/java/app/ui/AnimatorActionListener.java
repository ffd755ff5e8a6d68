/*
 * Routes an animator's cancel, end and start callbacks to one target object, with type choosing
 * both the cast and the action: 0 resets an action bar overlay, 1 applies tints, 2 restarts a
 * handler's animator, 3 updates a focus ring drawable, 4 ends a transition and 5 forwards to a
 * StateListener2. Each branch casts object without checking, so a type paired with the wrong
 * target throws ClassCastException. A callback that a type has no case for reaches the adapter's
 * empty default.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.ArrayList;
import java.util.List;

public final class AnimatorActionListener extends AnimatorListenerAdapter {
  public final int type;
  public final Object object;

  /**
   * Fixes the type at 5; the view argument is not kept.
   */
  public AnimatorActionListener(final StateListener2 stateListener, View view) {
    this.type = 5;
    this.object = stateListener;
  }

  public AnimatorActionListener(final Object object, final int type) {
    this.type = type;
    this.object = object;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    switch (this.type) {
      case 0:
        ActionBarOverlayLayout actionBarVisibilityCallback =
            (ActionBarOverlayLayout) object;
        // Cancel and end both clear the animator reference and the fling flag, however the
        // animation stops.
        actionBarVisibilityCallback.mCurrentActionBarTopAnimator = null;
        actionBarVisibilityCallback.mAnimatingForFling = false;
        break;

      case 3:
        super.onAnimationCancel(animation);
        FocusRingDrawable focusRingDrawable = (FocusRingDrawable) object;
        // Invalidating after the field change makes the drawable redraw with the new value.
        focusRingDrawable.OO〇8 = 1;
        focusRingDrawable.invalidateSelf();
        break;
      case 5:
        StateListener2 listener = (StateListener2) object;
        listener.onStart();
        break;
      default:
        super.onAnimationCancel(animation);
    }
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    switch (this.type) {
      case 0:
        ActionBarOverlayLayout actionBarVisibilityCallback =
            (ActionBarOverlayLayout) object;
        actionBarVisibilityCallback.mCurrentActionBarTopAnimator = null;
        actionBarVisibilityCallback.mAnimatingForFling = false;
        break;
      case 4:
        Transition2 transition = (Transition2) object;
        transition.end();
        // Removing itself keeps later runs of the same animator from calling back here.
        animation.removeListener(this);
        break;
      case 2:
        ItemHandlerB itemHandler = (ItemHandlerB) object;
        itemHandler.prepare();
        itemHandler.animator.start();
        break;
      case 5:
        StateListener2 listener = (StateListener2) object;
        listener.onStop();
        break;
      case 1:
        TintAware iconHelper = (TintAware) object;
        // The loop walks a copy, so entries may change while tints are applied without disturbing
        // the iteration.
        List<TintState> list =
            new ArrayList<>(iconHelper.entries);
        int listSize = list.size();
        for (int i = 0; i < listSize; ++i) {
          ColorStateList colorStateList = list.get(i).source.colorStateList;
          if (colorStateList != null) {
            iconHelper.setTintList(colorStateList);
          }
        }
        break;
      default:
        super.onAnimationEnd(animation);
    }
  }

  @Override
  public void onAnimationStart(Animator animation) {
    switch (this.type) {
      case 1:
        TintAware iconHelper = (TintAware) object;
        List<TintState> list =
            new ArrayList<>(iconHelper.entries);
        int listSize = list.size();
        for (int i = 0; i < listSize; ++i) {
          // At start each list is reduced to its colour for the stored state, falling back to the
          // list's default colour; the end callback applies whole lists instead.
          ColorStateSpec colorStateSpec = list.get(i).source;
          ColorStateList colorStateList = colorStateSpec.colorStateList;
          if (colorStateList != null) {
            iconHelper.setTint(
                colorStateList.getColorForState(
                    colorStateSpec.state, colorStateList.getDefaultColor()));
          }
        }
        break;
      case 5:
        StateListener2 listener = (StateListener2) object;
        listener.onReset();
        break;
      default:
        super.onAnimationStart(animation);
    }
  }
}
