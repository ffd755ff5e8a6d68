package a;

import java.util.function.Predicate;

import app.ui.StampCanvas;

/**
 * Filter used with removeIf; kind 3 matches stamp segments that were erased.
 */
public final class SwitchPredicate implements Predicate<Object> {
    public final int kind;

    public SwitchPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object obj) {
        switch (this.kind) {
            case 3:
            default:
                return obj instanceof StampCanvas && ((StampCanvas) obj).erased;
        }
    }
}
