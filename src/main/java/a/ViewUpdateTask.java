package a;

/**
 * Redraw task of the eraser; kind 13 redraws the eraser's board.
 */
public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final Object target;

    public ViewUpdateTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 13:
            default:
                ((EraserEngine) this.target).board.invalidateThrottled();
        }
    }
}
