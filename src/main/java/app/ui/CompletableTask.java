/*
 * Holds a task's outcome, a result or an exception, behind one lock and notifies ResultDispatcher
 * listeners. A listener added before completion is queued and later run by notifyCompletion. One
 * added once completed is true runs at once on the caller's thread. completed, result and
 * exception must be set before notifyCompletion, because it clears the queue to null afterwards.
 */
package app.ui;

import java.util.ArrayList;

public final class CompletableTask extends TaskResult {
   public Object result;
   public boolean completed;
   public Exception exception;
   public ArrayList listeners = new ArrayList();
   public final Object lock = new Object();

   @Override
   public final Exception getException() {
      Exception currentException;
      synchronized(this.lock) {
         currentException = this.exception;
      }

      return currentException;
   }

   @Override
   public final boolean isSuccess() {
      boolean success;
      synchronized(this.lock) {
         success = this.completed && this.exception == null;
      }

      return success;
   }

   @Override
   public final Object getValue() {
      // Throws the stored failure wrapped in a RuntimeException. With no failure it returns result
      // even if the task has not completed, which can give null.
      synchronized (lock) {
         if (exception != null) {
            throw new RuntimeException(this.exception);
         }
         return this.result;
      }
   }

   public final void addOnCompleteListener(ResultDispatcher listener) {
      boolean isCompleted;
      synchronized (lock) {
         synchronized (lock) {
            isCompleted = completed;
         }
         if (!isCompleted) {
            listeners.add(listener);
         }
      }
      if (isCompleted) {
         listener.dispatch(this);
      }
   }

   /**
    * Listeners run while the lock is held. A throwing listener ends the loop, so later listeners
    * do not run and the queue is not cleared.
    */
   public final void notifyCompletion() {
      synchronized (this.lock) {
         ArrayList listeners = this.listeners;

         final int size;
         size = listeners.size();

         int index;
         Object obj;
         ResultDispatcher dispatcher;
         for(index = 0; index < size; ++index) {
            obj = listeners.get(index);
            dispatcher = (ResultDispatcher)obj;

            try {
               dispatcher.dispatch(this);
            } catch (RuntimeException e) {
               throw e;
            } catch (Exception e) {
               throw new RuntimeException(e);
            }
         }

         this.listeners = null;
      }
   }
}
