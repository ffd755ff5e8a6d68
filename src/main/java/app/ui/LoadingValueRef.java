/*
 * Cache entry that stands in for a key while its value loads: it forwards reads, size and activity
 * to the previous entry in oldValue, and carries a LoadingFuture that receives the result. load
 * starts the stopwatch, then loads afresh when there is no previous value or reloads from it, and
 * any Throwable it catches is returned as a failed future rather than thrown.
 */
package app.ui;

import java.lang.ref.ReferenceQueue;

/**
 * Cache value reference that stands in while a value is being loaded or reloaded.
 */
public final class LoadingValueRef implements CacheEntry2 {

  /**
   * Starts as LocalCache.UNSET; volatile so other threads see the reset that onReleased makes.
   */
  public volatile CacheEntry2 oldValue;

  public final LoadingFuture future;

  public final ElapsedTimer stopwatch;

  public LoadingValueRef() {

    UnsetValueRef unset = com.google.common.cache.LocalCache.UNSET;
    this.future = new LoadingFuture();
    this.stopwatch = new ElapsedTimer(0);
    this.oldValue = unset;
  }

  @Override
  public final boolean isLoading() {
    return true;
  }

  @Override
  public final boolean isActive() {
    return oldValue.isActive();
  }

  @Override
  public final void onReleased(Object newValue) {
            // A non-null value completes the future; null drops the previous entry back to UNSET.
            if (newValue != null) {
                future.trySetValue(newValue);
            } else {

                this.oldValue = com.google.common.cache.LocalCache.UNSET;
            }
  }

  public final BasePresenterView load(Object key, com.google.common.cache.CacheLoader loader) {
    try {
      // Start the load timer
      ElapsedTimer timer = stopwatch;
      // Only one load can run per instance: a second call finds the stopwatch running, and if the
      // check throws, the catch below turns that into a returned future.
      Checks.checkState(!timer.isRunning, "This stopwatch is already running.");
      timer.isRunning = true;
      timer.startTick = System.nanoTime();
      Object previousValue = oldValue.get();
      // First load: the result is offered to the shared future; if that future was already
      // completed, an immediate future is returned instead, NULL_FUTURE for null.
      if (previousValue == null) {

        Object newValue = loader.load(key);
        if (future.trySetValue(newValue)) {
          return future;
        }
        if (newValue == null) {
          return ImmediateValueFuture.NULL_FUTURE;
        }
        return new ImmediateValueFuture(newValue);
      }
      // With a previous value, reload is used and its future is passed on together with a
      // BitmapBaker (code 19) bound to this entry; a null reload future yields NULL_FUTURE.
      BasePresenterView reloadFuture = loader.reload(key, previousValue);
      if (reloadFuture == null) {
        return ImmediateValueFuture.NULL_FUTURE;
      }
      return com.google.common.util.concurrent.u3007o0u3007o0.〇Ooo(reloadFuture, new BitmapBaker(this, 19));
    } catch (Throwable t) {

        com.google.common.util.concurrent.u3007Ooo notifyException;

          // The failure goes into the shared future when that call returns true; otherwise a
          // separate FailedFuture carries it, so the catch path returns a future in every case.
          if (future.oo0〇OO〇O8(t)) {
              notifyException = future;
          } else {
              notifyException = new FailedFuture();
              notifyException.oo0〇OO〇O8(t);
          }
          if (t instanceof InterruptedException) {
              // Restore the interrupt flag.
              Thread.currentThread().interrupt();
          }
          return notifyException;
    }
  }

  @Override
  public final Object getValue() {
    return DensityUtil.getUninterruptibly(future);
  }

  @Override
  public final Object get() {
     return oldValue.get();
  }

  @Override
  public final LinkedNode getOwner() {
    // There is no owning node, and copyWith returns this same instance, so every copy shares one
    // future and one stopwatch.
    return null;
  }

  @Override
  public final CacheEntry2 copyWith(ReferenceQueue unuseds, Object key, LinkedNode next) {
    return this;
  }

  @Override
  public final int getSize() {
      return oldValue.getSize();
  }
}
