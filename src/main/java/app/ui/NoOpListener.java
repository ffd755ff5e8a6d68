/*
 * Tutorial state listener whose callbacks all do nothing, for callers that must pass a listener
 * but need no reactions.
 */
package app.ui;

public final class NoOpListener implements TutorialStateListener {
    @Override
    public final void onClose() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void setDuration(long j) {
    }

    @Override
    public final void setPosition(long j) {
    }
}
