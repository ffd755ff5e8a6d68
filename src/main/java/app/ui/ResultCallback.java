/*
 * Delivers a FontResult in one of two ways chosen by type. Type 0 forwards it to a single
 * ActionCallback target. Any other type uses target as a key and hands the result to every
 * consumer queued under that key in FontRequests.
 */
package app.ui;

import java.util.ArrayList;

public final class ResultCallback implements ValueConsumer<FontResult> {
    public final int type;
    public final Object target;

    public ResultCallback(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void accept(FontResult fontResult) {
        switch (this.type) {
            case 0:
                FontResult fontResult2 = fontResult;
                if (fontResult2 == null) {
                    // A null result is replaced by a FontResult built with -3, so the callback
                    // always receives an object.
                    fontResult2 = new FontResult(-3);
                }
                ((ActionCallback) this.target).onResult(fontResult2);
                return;
            default:
                FontResult fontResult3 = fontResult;
                ArrayList list;
                // The list is taken and removed under the shared lock, so only one delivery finds
                // it, and the consumers then run outside the lock.
                synchronized (FontRequests.lock) {
                    SmallArrayMap pending = FontRequests.pendingCallbacks;
                    list = (ArrayList) pending.get((String) this.target);
                    if (list == null) {
                        return;
                    }
                    pending.remove((String) this.target);
                }
                for (int i = 0; i < list.size(); i++) {
                    ((ValueConsumer) list.get(i)).accept(fontResult3);
                }
                return;
        }
    }
}
