/*
 * Stores a class id at construction; cancel switches on it, and every branch throws instead of
 * returning.
 */
package app.ui;

public final class CancelAction implements Cancelable2 {
    public final int classId;

    public CancelAction(Object target, int classId) {
        this.classId = classId;
    }

    @Override
    public final boolean cancel() {
        switch (this.classId) {
            case 0:
                throw null;
            default:
                throw null;
        }
    }
}
