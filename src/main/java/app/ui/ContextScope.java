/*
 * Attaches a child of the current context, holding one extra entry for the given value, to the
 * calling thread, and puts the earlier context back on close. The constructor sets the
 * thread-local and remembers what it replaced, so close must run on the same thread, since it
 * writes that thread's slot.
 */
package app.ui;

import java.io.Closeable;
import java.util.logging.Level;

public final class ContextScope implements Closeable {
   public final MultiRoleDispatcher contextHolder;

   public ContextScope(ContextValue value) {
      MultiRoleDispatcher current = ContextStorage.current();
      LogTags parent = (LogTags) current.target;
      TraceSpanKey key = ServiceLocator.sharedHelper;
      Checks.checkNotNull(parent, "context");
      IndexedSource entries = parent.entries;
      // With no entries yet, a single IndexedEntry of count 1 is made; otherwise copyRange gets
      // the key, its hash, 0 and the value.
      IndexedSource updated = entries == null ? new IndexedEntry(1, key, value)
            : entries.copyRange(key, key.hashCode(), 0, value);
      LogTags attached = new LogTags(parent, updated);
      ThreadLocal local = ThreadContextStorage.currentContext;
      LogTags previous = (LogTags) local.get();
      if (previous == null) {
         previous = LogTags.ROOT;
      }

      local.set(attached);
      LogTags restored = previous == null ? LogTags.ROOT : previous;
      // keeps the previously attached context so close() can restore it
      this.contextHolder = new MultiRoleDispatcher(restored, 24);
   }

   @Override
   public final void close() {
      LogTags current = (LogTags) ContextStorage.current().target;
      LogTags toAttach = (LogTags) this.contextHolder.target;
      if (toAttach == null) {
         throw new NullPointerException("toAttach");
      }
      ThreadLocal local = ThreadContextStorage.currentContext;
      LogTags attached = (LogTags) local.get();
      // Compares the thread-local with what ContextStorage reports as current; a mismatch is only
      // logged at SEVERE and the restore still goes ahead.
      if ((attached == null ? LogTags.ROOT : attached) != current) {
         ThreadContextStorage.logger.log(Level.SEVERE, "Context was not attached when detaching", new Throwable().fillInStackTrace());
      }

      // the root context is stored as null
      if (toAttach != LogTags.ROOT) {
         local.set(toAttach);
      } else {
         local.set(null);
      }
   }
}
