/*
 * Runs a popup's show and hide animation steps, with id choosing the target: 0 reads a PopupHost's
 * popup view, 1 uses a DelegateHolder directly, and any other id casts an ActionCallback's popup
 * view to DelegateHolder. On start the content is made visible. On end the alpha is reset or the
 * popup is torn down, and the holder's animator is released.
 */
package app.ui;

import android.view.View;

import app.ui.O0o88;

public final class PopupAnimationAction extends PageRenderer {
  public final int id;
  public final Object object;

  public PopupAnimationAction(final Object object, final int id) {
    this.id = id;
    this.object = object;
  }

  @Override
  public void onStart() {
    switch (this.id) {
      case 1:
        DelegateHolder tagData = ((DelegateHolder) object);
        tagData.contentView.setVisibility(View.VISIBLE);
        if (tagData.contentView.getParent() instanceof View) {
          O0o88.〇O8((View) tagData.contentView.getParent());
        }
        break;
      case 0:
        PopupHost container = (PopupHost) object;
        container.popupView.contentView.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  public void onEnd() {
    switch (this.id) {
      case 1:
        DelegateHolder tagData = ((DelegateHolder) object);
        tagData.contentView.setAlpha(1.0F);
        tagData.animator.setListener(null);
        tagData.animator = null;
        break;
      default:
        DelegateHolder holder2 = ((DelegateHolder) ((ActionCallback) object).popupView);
        holder2.contentView.setVisibility(View.GONE);
        // A popup window is dismissed if one exists; only without one is the content's parent view
        // passed on.
        if (holder2.popupWindow != null) {
          holder2.popupWindow.dismiss();
        } else if (holder2.contentView.getParent() instanceof View) {
          View view = (View) holder2.contentView.getParent();
          O0o88.〇O8(view);
        }
        holder2.contentView.onHidden();
        holder2.animator.setListener(null);
        holder2.animator = null;
        O0o88.〇O8(holder2.parentGroup);
        break;

      // case 0 sits after default in the source, yet Java still matches id 0 here rather than
      // taking the default.
      case 0:
        DelegateHolder holder1 = ((PopupHost) object).popupView;
        holder1.contentView.setAlpha(1.0F);
        holder1.animator.setListener(null);
        holder1.animator = null;
        break;
    }
  }
}
