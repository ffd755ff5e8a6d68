/*
 * Tracks insets animations whose flags match the 0x207 mask. resolve records, per animation
 * holder, a bitmask of which of four fields differ between the start and stop bounds. transform
 * copies each running animation's position into those marked sides of a rectangle. onLeave
 * increments the count of every owner item, and onEnter drops the holder's mask and decrements the
 * counts. Any item with callbacks makes transform throw, and onEnter throws too when such an
 * item's count falls from positive to zero.
 */
package app.ui;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TransitionValuesListener extends ActionRegistry {

    public TransitionValuesListener(OverlayController owner) {
        this.owner = owner;
        // Maps each holder to its Integer side mask.
        flagsByItem = new HashMap<>();
    }

    @Override
    public final void onEnter(InsetsAnimationHolder holder) {
        ArrayList items = owner.items;
        // Only animations whose flags fall in the 0x207 mask are tracked.
        if ((holder.impl.getFlags() & 0x207) != 0) {
            flagsByItem.remove(holder);
            for (int i = items.size() - 1; i >= 0; i--) {
                ItemCounter itemCounter = (ItemCounter) items.get(i);
                // A count at 0 still decrements, going negative. Only a drop from positive to
                // zero, with callbacks present, throws the exception that Failures.atIndex builds
                // for the last index.
                boolean flaggableChange = itemCounter.count > 0;
                itemCounter.count--;
                if (flaggableChange && itemCounter.count == 0) {
                    ArrayList callbacks = itemCounter.callbacks;
                    int last = callbacks.size() - 1;
                    if (last >= 0) {
                        throw Failures.atIndex(callbacks, last);
                    }
                }
            }
        }
    }

    @Override
    public final ActionContext transform(ActionContext wic, List runningAnimations) {
        ArrayList items = owner.items;

        // Each side starts at 1 and is overwritten by the position of any animation whose mask has
        // that side's bit. For example, mask 5 and position 0.3 set left and right to 0.3. The
        // loop runs backwards, so earlier list entries win when bits overlap.
        RectF accumulatedStart = new RectF(1f, 1f, 1f, 1f);
        for (int i = runningAnimations.size() - 1; i >= 0; i--) {
            InsetsAnimationHolder runningAnim = (InsetsAnimationHolder) runningAnimations.get(i);
            Integer changeFlags = (Integer) flagsByItem.get(runningAnim);
            if (changeFlags != null) {
                float fraction = runningAnim.impl.getPosition();
                if ((changeFlags & 1) != 0) accumulatedStart.left = fraction;
                if ((changeFlags & 2) != 0) accumulatedStart.top = fraction;
                if ((changeFlags & 4) != 0) accumulatedStart.right = fraction;
                if ((changeFlags & 8) != 0) accumulatedStart.bottom = fraction;
            }
        }

        EventArgs.validate(wic.params.getValue(519), wic.params.getValue(64));

        // When no item has callbacks, wic is returned unchanged.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemCounter itemCounter = (ItemCounter) items.get(i);
            ArrayList callbacks = itemCounter.callbacks;
            int last = callbacks.size() - 1;
            if (last >= 0) {
                throw Failures.atIndex(callbacks, last);
            }
        }

        return wic;
    }

    @Override
    public final void onLeave(InsetsAnimationHolder holder) {
        ArrayList items = owner.items;
        // Uses the same mask test as onEnter, so the counts stay balanced between the two.
        if ((holder.impl.getFlags() & 0x207) != 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                ItemCounter itemCounter = (ItemCounter) items.get(i);
                itemCounter.count++;
            }
        }
    }

    @Override
    public final ResourceReader resolve(InsetsAnimationHolder holder, ResourceReader bounds) {
        if ((holder.impl.getFlags() & 0x207) != 0) {
            EventArgs stop = (EventArgs) bounds.second;
            EventArgs start = (EventArgs) bounds.first;

            // One bit per side whose value differs between the two bounds.
            int changeFlags = 0;
            // Bits: 1 kind, 2 target, 4 source, 8 extra. For example, differing kind and extra
            // give 9.
            if (stop.kind != start.kind) {
                changeFlags = changeFlags | 1;
            }
            if (stop.target != start.target) {
                changeFlags |= 2;
            }
            if (stop.source != start.source) {
                changeFlags |= 4;
            }
            if (stop.extra != start.extra) {
                changeFlags |= 8;
            }

            // The mask is stored even when it is 0. The bounds are returned unchanged.
            flagsByItem.put(holder, changeFlags);
        }
        return bounds;
    }

    public final OverlayController owner;

    public final HashMap flagsByItem;
}
