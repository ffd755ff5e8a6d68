/*
 * Object pool whose acquire and release each run under one shared lock.
 */
package app.ui

class SynchronizedPool(maxPoolSize: Int) : androidx.core.util.Pools.SimplePool<Any>(maxPoolSize) {
    val lock = Any()

    override fun acquire() = synchronized(lock) {
        super.acquire()
    }

    override fun release(instance: Any): Boolean = synchronized(lock) {
        super.release(instance)
    }
}
