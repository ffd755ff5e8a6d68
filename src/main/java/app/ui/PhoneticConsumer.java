/*
 * Consumer that forwards each accepted item to one of three static helpers, chosen by the mode
 * fixed at construction. Mode 0 passes the target as an ArrayList with a String item to
 * PhoneticEngine, 1 passes an ArrayList and a List to Rule, and any other mode passes a Map and a
 * Rule.Phoneme to PhoneticEngine; mismatched types fail the casts.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.codec.language.bm.PhoneticEngine;
import org.apache.commons.codec.language.bm.Rule;

public final class PhoneticConsumer implements Consumer {
    public final int mode;
    public final Object target;

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                PhoneticEngine.O8〇oO8〇88((ArrayList) this.target, (String) obj);
                break;
            case 1:
                Rule.〇Ooo((ArrayList) this.target, (List) obj);
                break;
            default:
                PhoneticEngine.〇O8((Map) this.target, (Rule.Phoneme) obj);
                break;
        }
    }

    public PhoneticConsumer(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }
}
