package app.ui;

/** A callback to receive the completion result. */
public interface CompletionCallback {

    /**
     * This method is invoked on completion.
     * @param result the completed result.
     */
    void onComplete(TaskResult result);
}
