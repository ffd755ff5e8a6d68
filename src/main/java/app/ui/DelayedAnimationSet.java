/*
 * Wraps one animation so that the target's view transition in the parent ends only after the
 * parent stops drawing the animation. Each getTransformation call sets keepPosting again. run,
 * first posted by the constructor, reposts itself while the animation has not ended and a frame
 * has arrived since its last run. Otherwise it ends the view transition and sets finished.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class DelayedAnimationSet extends AnimationSet implements Runnable {
    public boolean ended;
    public boolean finished;
    public boolean keepPosting = true;
    public final ViewGroup parent;
    public final View target;

    public DelayedAnimationSet(Animation animation, ViewGroup viewGroup, View view) {
        // false lets each child animation keep its own interpolator.
        super(false);
        this.parent = viewGroup;
        this.target = view;
        addAnimation(animation);
        viewGroup.post(this);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        this.keepPosting = true;
        if (this.ended) {
            // Once ended, this keeps asking for frames until run has ended the transition.
            return !this.finished;
        }
        if (!super.getTransformation(currentTime, outTransformation)) {
            this.ended = true;
            ViewGroupHelper.endAnimation(this.parent, this);
        }
        return true;
    }

    @Override
    public void run() {
        if (!this.ended && this.keepPosting) {
            this.keepPosting = false;
            this.parent.post(this);
        } else {
            this.parent.endViewTransition(this.target);
            this.finished = true;
        }
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
        this.keepPosting = true;
        if (this.ended) {
            return !this.finished;
        }
        if (!super.getTransformation(currentTime, outTransformation, scale)) {
            this.ended = true;
            ViewGroupHelper.endAnimation(this.parent, this);
        }
        return true;
    }
}
