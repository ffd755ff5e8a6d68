/*
 * Chains the two Play review tasks: the kind 4 instance hears the review request and, on success,
 * launches the flow with the returned ReviewInfo, attaching a kind 5 instance that does nothing
 * when the flow ends.
 */
package app.ui;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * In-app review after leaving a note. Kind 4: the review request finished; only when it succeeded
 * is the review flow launched on the activity. Any other kind is the end of that flow, which is
 * ignored.
 */
public final class ReviewCompleteListener implements OnCompleteListener {
    public final NoteEditPresenter presenter;
    public final ReviewManager manager;
    public final Activity activity;
    public final int kind;

    public ReviewCompleteListener(NoteEditPresenter presenter, ReviewManager manager, Activity activity, int kind) {
        this.presenter = presenter;
        this.manager = manager;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        // A failed request stops here quietly: no flow is launched and nothing is reported.
        if (this.kind != 4 || !task.isSuccessful()) {
            return;
        }
        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
        // Only the kind changes for the next listener, which ends the chain after one step.
        this.manager.launchReviewFlow(this.activity, reviewInfo)
                .addOnCompleteListener(new ReviewCompleteListener(this.presenter, this.manager, this.activity, 5));
    }
}
