/*
 * Adds completion listeners to a FutureTask that runs a LoadTask2. Listeners added before
 * completion are pushed onto a linked list under the list's lock. done() marks the list executed,
 * detaches it and runs the listeners in the order they were added, while a listener added after
 * that runs at once.
 */
package app.ui;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

//给 FutureTask 添加监听事件
final public class ListenableFutureTask extends FutureTask implements ListenableFuture
{
    public final ListenerList     listeners = new ListenerList();

    @Override
    public final void addListener( Runnable listener , Executor executor )
    {
            ListenerList list = listeners;
            synchronized( list )
            {
                // Checking executed under the same lock that done() takes means a listener is
                // either queued before the list is drained or run directly, and is not dropped
                // between the two.
                if( !list.executed )
                {
                    list.head = new ResultCallback( listener , executor , list.head );
                    return;
                }
            }
            ListenerList.execute( listener , executor );
    }

    @Override
    public final Object get( long timeout , TimeUnit unit ) throws InterruptedException, ExecutionException, TimeoutException
    {
            long nanos = unit.toNanos(timeout);
        // Example: a timeout of Long.MAX_VALUE seconds saturates toNanos at Long.MAX_VALUE, which
        // exceeds the cap, so the wait is limited to 2147483647999999999 nanoseconds.
        if (nanos <= 2147483647999999999L )
        {
            return super.get( timeout , unit );
        }
        else
        {
            long aLong = Math.min(nanos,2147483647999999999L);
            return super.get( aLong , TimeUnit.NANOSECONDS );
        }
    }

    @Override
    public final void done()
    {
        ResultCallback tmpPtr;

        synchronized( listeners )
        {
            // A second call returns here, so queued listeners are not run twice.
            if( listeners.executed ) return;
                listeners.executed = true;
                tmpPtr = listeners.head;
                listeners.head = null;
        }

          // Listeners were pushed onto the list in reverse order; reverse it before running them.
          ResultCallback tmpEnd = null;
          while( tmpPtr != null )
          {
            final ResultCallback tmpNext = (ResultCallback) tmpPtr.next;
                                 tmpPtr.next = tmpEnd;
                                 tmpEnd = tmpPtr;
                                 tmpPtr = tmpNext;
          }

          final ListenerList doer = this.listeners;
          while( tmpEnd != null )
          {
                // After the reversal, listeners added as A, B, C run as A, B, C.
                doer.execute(        (Runnable) tmpEnd.runnable ,
                              (Executor)tmpEnd.executor );
            tmpEnd = (ResultCallback) tmpEnd.next;
          }
    }

    public ListenableFutureTask( LoadTask2     task   )
    {
        super( task );
    }
}
