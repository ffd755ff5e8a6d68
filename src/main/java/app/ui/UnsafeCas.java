package app.ui;

import sun.misc.Unsafe;

public abstract class UnsafeCas {

    /**
     * 比较并交换,当前值仍为预期值时重试
     * @param unsafe unsafe
     * @param future 目标对象
     * @param offset 字段偏移
     * @param expect 预期值
     * @param update 新值
     * @return 是否交换成功
     */
    public static boolean casRetry(Unsafe unsafe, com.google.common.util.concurrent.AbstractFuture future, long offset, Node expect, Node update) {
        // compareAndSwapObject may fail while the field still holds expect. That case is retried,
        // and false is returned only after another thread stored a different value.
        do {
            if (unsafe.compareAndSwapObject(future, offset, expect, update)) {
                return true;
            }
        } while (unsafe.getObject(future, offset) == expect);
        return false;
    }
}
