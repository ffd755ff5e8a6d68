/*
 * TransitionListener that reacts only to onResumed by running its TaskRunnable2. Every other
 * callback does nothing.
 */
package app.ui;

public final class RunOnEventListener implements TransitionListener {
    public final TaskRunnable2 runnable;

    public RunOnEventListener(TaskRunnable2 taskRunnable2) {
        this.runnable = taskRunnable2;
    }

    @Override
    public final void onDetached(Transition2 transition2) {
    }

    @Override
    public final void onResumed(Transition2 transition2) {
        // The runnable runs on every onResumed, so repeated resumes run it again.
        this.runnable.run();
    }

    @Override
    public final void onAttached(Transition2 transition2) {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
    }
}
