/*
 * Creates an overlay view inside a given ViewGroup and wires it to this controller. The
 * constructor records the group's background color when it is a ColorDrawable, otherwise 0, and
 * starts displayState equal to state. It then registers a BitmapBaker (built with 25) and a
 * TransitionValuesListener on the overlay. The overlay is inserted at index 0, so it comes before
 * the group's other children, and its own drawing is switched off.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class OverlayController {
    
    public final OverlayView overlayView;
    
    public final ArrayList items = new ArrayList();
    
    public EventArgs state = EventArgs.DEFAULT;
    public EventArgs displayState;
    public int backgroundColor;

    public OverlayController(ViewGroup viewGroup) {
        Drawable background = viewGroup.getBackground();
        this.backgroundColor = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        this.displayState = this.state;
        OverlayView overlayView = new OverlayView(this, viewGroup.getContext(), viewGroup);
        this.overlayView = overlayView;
        overlayView.setWillNotDraw(true);
        final BitmapBaker bitmapBaker = new BitmapBaker(this, 25);
        WeakHashMap weakHashMap = ViewCompatHelper2.tags;
        ViewUtils.setupListener(overlayView, bitmapBaker);
        ViewCompatHelper2.setTransitionListener(overlayView, new TransitionValuesListener(this));
        viewGroup.addView(overlayView, 0);
    }
}
