/*
 * Stateless static helpers; the private constructor prevents instances. All the page getters are
 * aliases of one lookup.
 */
package app.ui;

import com.lordalix.hinotes.been.DriveProgress;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.SimpleEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Small shared helpers: posting a typed SimpleEvent on an EventBus, page lookup in a note, and
 * string building for logs.
 */
public final class EventPoster {

    private EventPoster() {
    }

    /** Posts a SimpleEvent of the given type (4 phone bound, 5 logged out, 6 notes changed, 7 user info, 9 pen state...). */
    public static void post(int type, EventBus bus) {
        // Each call posts a new event object; who receives it is up to the EventBus subscribers.
        bus.post(new SimpleEvent<>(type));
    }

    public static void postEvent(int type, EventBus bus) {
        post(type, bus);
    }

    /** Reports a drive outcome code (-2 cancelled, -1 failed, 1 done) to the callback as a DriveProgress. */
    public static void postResult(int code, ResultCallback4 callback) {
        // callback must not be null, or this throws NullPointerException.
        callback.onCallBack(new DriveProgress(code));
    }

    /** The page at index i of the note's page list. */
    public static PageInfo getPageInfo(NoteInfo noteInfo, int i) {
        // Throws IndexOutOfBoundsException for an index outside the page list.
        return noteInfo.getNoteData().getPageInfos().get(i);
    }

    public static PageInfo getPageInfoAt(NoteInfo noteInfo, int i) {
        return getPageInfo(noteInfo, i);
    }

    public static PageInfo getPageAt(NoteInfo noteInfo, int i) {
        return getPageInfo(noteInfo, i);
    }

    public static PageInfo getPage(NoteInfo noteInfo, int i) {
        return getPageInfo(noteInfo, i);
    }

    public static PageInfo pageAt(NoteInfo noteInfo, int i) {
        return getPageInfo(noteInfo, i);
    }

    public static PageInfo elementAt(NoteInfo noteInfo, int i) {
        return getPageInfo(noteInfo, i);
    }

    public static PageInfo get(NoteInfo noteInfo, int i) {
        return getPageInfo(noteInfo, i);
    }

    /**
     * Returns the page at i like the other getters; it does not force index 0.
     */
    public static PageInfo takeFirstPage(NoteInfo noteInfo, int i) {
        return getPageInfo(noteInfo, i);
    }

    /** A builder holding a followed by b, for callers that go on appending. */
    public static StringBuilder appendPair(String a, String b) {
        // A null argument is appended as the text "null", because StringBuilder.append does that
        // with a null String.
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    /** Log tag made of a prefix and a number, e.g. "realTimeData_3". */
    public static String buildTag(int value, String prefix) {
        // Example: buildTag(3, "realTimeData_") returns "realTimeData_3"; a null prefix gives
        // "null3".
        return prefix + value;
    }
}
