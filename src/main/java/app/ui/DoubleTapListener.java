/*
 * Touch listener that, on each finger-up, starts a pulse on the shared PulseAnimator, then sets
 * its tapping flag and last tap time, clearing the flag beforehand when the gap since the previous
 * tap is out of range.
 */
package app.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class DoubleTapListener implements View.OnTouchListener {
    public final PulseAnimator pulseAnimator;

    public DoubleTapListener(PulseAnimator pulseAnimator) {
        this.pulseAnimator = pulseAnimator;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so down and move events pass through with no effect.
        if (event.getAction() == 1) {
            long uptimeMillis = SystemClock.uptimeMillis() - this.pulseAnimator.lastTapTime;
            // A gap of 0 to 300 ms leaves tapping as the previous tap set it while startPulse
            // runs, e.g. taps 250 ms apart; a longer gap, or a negative one, clears it first.
            if (uptimeMillis < 0 || uptimeMillis > 300) {
                this.pulseAnimator.tapping = false;
            }
            this.pulseAnimator.startPulse();
            this.pulseAnimator.tapping = true;
            this.pulseAnimator.lastTapTime = SystemClock.uptimeMillis();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
