package app.ui;

import sun.misc.Unsafe;

public abstract class CasHelper {

    /**
     * Returns true once the swap succeeds, and false only after the field stops holding expected.
     */
    public static boolean compareAndSetObject(Unsafe unsafe, AtomicTarget target, long offset, LinkedNode expected, LinkedNode update) {
        boolean compareAndSwapObject;
        // Retry spurious failures as long as the field still holds the expected value
        do {
            compareAndSwapObject = unsafe.compareAndSwapObject(target, offset, expected, update);
            if (compareAndSwapObject) {
                return true;
            }
        } while (unsafe.getObject(target, offset) == expected);
        // Reached only after a failed swap, so this is always false.
        return compareAndSwapObject;
    }
}
