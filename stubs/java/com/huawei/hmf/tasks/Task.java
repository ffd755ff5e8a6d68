// Stand-in for Huawei HMF's Task (com.huawei.hmf.tasks, not served by any registry here): the
// outcome of an HMS call. Only the members the app calls: success flag, result and exception.
package com.huawei.hmf.tasks;

/** Result of an asynchronous HMS operation. */
public abstract class Task<TResult> {

    /** True when the operation finished with a result. */
    public abstract boolean isSuccessful();

    /** The result, or null when the operation failed. */
    public abstract TResult getResult();

    /** The cause of the failure, or null when the operation succeeded. */
    public abstract Exception getException();
}
