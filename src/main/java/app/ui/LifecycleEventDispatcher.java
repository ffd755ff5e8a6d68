/*
 * Groups reflected observer methods by the lifecycle event they handle and then invokes them. The
 * constructor turns a map from ObserverMethodInfo to event into per-event lists in
 * handlersByEvent. dispatchEvent is then given one such list, the owner, the event and the target
 * object, and calls each method with zero, one or two arguments according to its callType.
 */
package app.ui;

import androidx.lifecycle.Lifecycle$Event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LifecycleEventDispatcher {
    /**
     * It maps each ObserverMethodInfo to the event that method handles and is kept as passed in.
     */
    public final HashMap eventsByMethod;
    /**
     * Built once in the constructor; methods for the same event share one list, filled in the
     * source map's iteration order.
     */
    public final HashMap handlersByEvent;

    public LifecycleEventDispatcher(HashMap eventsByMethod) {
        this.eventsByMethod = eventsByMethod;
        this.handlersByEvent = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) eventsByMethod.entrySet()) {
            Lifecycle$Event eventKey = (Lifecycle$Event) entry.getValue();
            List<ObserverMethodInfo> handlerList = (List) this.handlersByEvent.get(eventKey);
            if (handlerList == null) {
                handlerList = new ArrayList<>();
                this.handlersByEvent.put(eventKey, handlerList);
            }
            handlerList.add((ObserverMethodInfo) entry.getKey());
        }
    }

    /**
     * A null list does nothing, so passing the lookup result for an event with no handlers is
     * harmless.
     */
    public static void dispatchEvent(List list, LifecycleOwner lifecycleOwner, Lifecycle$Event lifecycle$Event, EmptyMarker6 emptyMarker6) {
        if (list != null) {
            // The list is walked from last to first, so handlers run in reverse insertion order;
            // for a list [a, b, c] the calls are c, b, a.
            for (int i = list.size() - 1; i >= 0; i--) {
                ObserverMethodInfo observerMethodInfo = (ObserverMethodInfo) list.get(i);
                Method method = observerMethodInfo.method;
                try {
                    int type = observerMethodInfo.callType;
                    // callType 0 passes no arguments, 1 passes the owner, and 2 passes the owner
                    // and the event; any other value skips the method without error.
                    switch (type) {
                        case 0:
                            method.invoke(emptyMarker6, new Object[0]);
                            break;
                        case 1:
                            method.invoke(emptyMarker6, lifecycleOwner);
                            break;
                        case 2:
                            method.invoke(emptyMarker6, lifecycleOwner, lifecycle$Event);
                            break;
                    }
                } catch (InvocationTargetException e) {
                    // The observer's own exception is used as the cause so it is not hidden behind
                    // the reflection wrapper. The loop stops at the first failure, so later
                    // handlers do not run.
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e2) {
                    throw new RuntimeException(e2);
                }
            }
        }
    }
}
