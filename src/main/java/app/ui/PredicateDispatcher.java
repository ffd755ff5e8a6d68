/*
 * Packs five predicates into one Predicate type. The index chosen at construction picks the test,
 * and the argument stored with it is passed along with each tested value.
 */
package app.ui;

import androidx.credentials.provider.utils.BeginCreateCredentialUtil;
import androidx.credentials.provider.utils.BeginGetCredentialUtil;

import java.util.function.Predicate;

import org.apache.commons.codec.language.bm.Languages;

public final class PredicateDispatcher implements Predicate {
    public final int index;
    /**
     * Cast differently per case: a PredicateFunction for indices 0 to 3 and a
     * Languages.SomeLanguages otherwise, so the two constructor arguments must agree.
     */
    public final Object arg;

    public PredicateDispatcher(Object obj, int i) {
        this.index = i;
        this.arg = obj;
    }

    @Override
    public final boolean test(Object obj) {
        switch (index) {
            case 0:
                return ((BeginCreateCredentialUtil.Companion) null).〇oO((PredicateFunction) arg, obj);
            case 1:
                return ((BeginGetCredentialUtil.Companion) null).OO〇8((PredicateFunction) arg, obj);
            case 2:
                return ((BeginGetCredentialUtil.Companion) null).〇〇((PredicateFunction) arg, obj);
            case 3:
                return ((BeginGetCredentialUtil.Companion) null).O〇o8ooOo〇((PredicateFunction) arg, obj);
            // Any index other than 0 to 3 ends here, and in this branch the tested value must be a
            // String.
            default:
                return Languages.SomeLanguages.O8〇oO8〇88((Languages.SomeLanguages) arg, (String) obj);
        }
    }
}
