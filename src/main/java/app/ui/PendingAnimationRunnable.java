/*
 * Starts one queued batch of item animations for an ItemAnimator and then discards that batch.
 * type picks the kind: 0 runs moves from ViewSizeInfo entries, 1 runs change animations from
 * ChangeInfo entries, and any other value fades in added holders. Each started holder is added to
 * the animator's matching pending list and given a listener that handles its end. After the loop
 * the batch list is cleared and removed from movesList, changesList or additionsList.
 */
package app.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.Oo;

import java.util.ArrayList;

public final class PendingAnimationRunnable implements Runnable {
    public final int type;
    public final ItemAnimator animator;
    /**
     * This list must be the same instance held in the animator's outer list, because run() empties
     * it and then removes it from there by identity.
     */
    public final ArrayList items;

    public PendingAnimationRunnable(ItemAnimator itemAnimator, ArrayList arrayList, int i) {
        this.type = i;
        this.animator = itemAnimator;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ArrayList arrayList = this.items;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    Object obj = arrayList.get(i);
                    ViewSizeInfo moveInfo = (ViewSizeInfo) obj;
                    ItemAnimator horizontalMoveAnimator = this.animator;
                    Oo holder = moveInfo.layoutHelper;
                    // The ViewSizeInfo fields are read as coordinates in this order: height,
                    // width, leftMargin, topMargin.
                    int fromX = moveInfo.height;
                    int toX = moveInfo.width;
                    int fromY = moveInfo.leftMargin;
                    int toY = moveInfo.topMargin;
                    horizontalMoveAnimator.getClass();
                    View view = holder.itemView;
                    // For example, height 10 and leftMargin 40 give fromDeltaX 30, so translationX
                    // is animated back to 0. A delta of 0 leaves that axis untouched. Both deltas
                    // go to RemoveAnimListener.
                    int fromDeltaX = fromY - fromX;
                    int toDeltaY = toY - toX;
                    if (fromDeltaX != 0) {
                        view.animate().translationX(0.0f);
                    }
                    if (toDeltaY != 0) {
                        view.animate().translationY(0.0f);
                    }
                    // View.animate() returns the view's single ViewPropertyAnimator, so the
                    // translation targets set just above join this same animation.
                    ViewPropertyAnimator animate = view.animate();
                    horizontalMoveAnimator.pendingMoves.add(holder);
                    animate.setDuration(horizontalMoveAnimator.moveDuration)
                            .setListener(new RemoveAnimListener(horizontalMoveAnimator, holder, fromDeltaX, view, toDeltaY, animate))
                            .start();
                }
                // The loop bound is taken before this point, so clearing afterwards cannot cut the
                // iteration short.
                arrayList.clear();
                this.animator.movesList.remove(arrayList);
                return;
            case 1:
                ArrayList arrayList2 = this.items;
                int size2 = arrayList2.size();
                for (int i = 0; i < size2; i++) {
                    Object obj = arrayList2.get(i);
                    ChangeInfo changeInfo = (ChangeInfo) obj;
                    ItemAnimator verticalChangeMoveAnimator = this.animator;
                    ArrayList arrayList2s = verticalChangeMoveAnimator.pendingChanges;
                    long j = verticalChangeMoveAnimator.changeDuration;
                    Oo holder = changeInfo.oldHolder;
                    // Either holder may be null; each side is animated only when its view exists.
                    final View itemView = holder == null ? null : holder.itemView;
                    Oo holder2 = changeInfo.newHolder;
                    final View itemView2 = holder2 != null ? holder2.itemView : null;
                    if (itemView != null) {
                        ViewPropertyAnimator duration = itemView.animate().setDuration(j);
                        arrayList2s.add(changeInfo.oldHolder);
                        // The old view slides by the full distance while fading out. For example,
                        // fromX 0 and toX 50 give translationX(50).
                        float dX = changeInfo.toX - changeInfo.fromX;
                        duration.translationX(dX);
                        float dY = changeInfo.toY - changeInfo.fromY;
                        duration.translationY(dY);
                        ViewPropertyAnimator alpha = duration.alpha(0.0f);
                        // The two ChangeAnimListener instances differ only in the last argument: 0
                        // for the old view, 1 for the new one.
                        alpha.setListener(new ChangeAnimListener(verticalChangeMoveAnimator, changeInfo, alpha, itemView, 0))
                                .start();
                    }
                    if (itemView2 != null) {
                        ViewPropertyAnimator animate2 = itemView2.animate();
                        arrayList2s.add(changeInfo.newHolder);
                        // The new view returns to zero translation and full opacity over the same
                        // changeDuration, so it crosses with the outgoing view.
                        ViewPropertyAnimator duration2 = animate2.translationX(0.0f).translationY(0.0f)
                                .setDuration(j).alpha(1.0f);
                        duration2.setListener(new ChangeAnimListener(verticalChangeMoveAnimator, changeInfo, duration2, itemView2, 1))
                                .start();
                    }
                }
                arrayList2.clear();
                this.animator.changesList.remove(arrayList2);
                return;
            default:
                ArrayList arrayList3 = this.items;
                int size3 = arrayList3.size();
                for (int i = 0; i < size3; i++) {
                    Object obj = arrayList3.get(i);
                    Oo holder3 = (Oo) obj;
                    ItemAnimator horizontalAddAnimator = this.animator;
                    horizontalAddAnimator.getClass();
                    View addHolder = holder3.itemView;
                    ViewPropertyAnimator animate3 = addHolder.animate();
                    horizontalAddAnimator.pendingAdditions.add(holder3);
                    // Each added view fades to alpha 1 over addDuration; AddAnimListener handles
                    // its end.
                    animate3.alpha(1.0f).setDuration(horizontalAddAnimator.addDuration).setListener(new AddAnimListener(horizontalAddAnimator, holder3, addHolder, animate3)).start();
                }
                arrayList3.clear();
                this.animator.additionsList.remove(arrayList3);
                return;
        }
    }
}
