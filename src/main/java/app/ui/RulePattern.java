/*
 * Implements Rule.RPattern by passing the pattern and the input to one of three Rule matchers,
 * chosen by kind: 0, 1, or any other value.
 */
package app.ui;

import org.apache.commons.codec.language.bm.Rule;

public final class RulePattern implements Rule.RPattern {
    public final int kind;
    public final String pattern;

    public RulePattern(String str, int i) {
        this.kind = i;
        this.pattern = str;
    }

    @Override
    public final boolean isMatch(CharSequence charSequence) {
        switch (this.kind) {
            case 0:
                return Rule.〇O(this.pattern, charSequence);
            case 1:
                return Rule.〇〇(this.pattern, charSequence);
            default:
                return Rule.OO〇8(this.pattern, charSequence);
        }
    }
}
