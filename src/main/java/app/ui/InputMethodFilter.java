/*
 * An InputFilter for one TextView whose behaviour depends on the mode reported by the shared
 * TextFilterManager. In mode 1 the inserted text is rewritten through that manager. In modes 0 and
 * 3 a lazily created listener is registered and the text passes unchanged. Any other mode passes
 * the text through as well.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class InputMethodFilter implements InputFilter {
    public final TextView textView;
    public FilterListener listener;

    public InputMethodFilter(TextView tv) {
        this.textView = tv;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Layout editor previews return the text unfiltered and never touch the manager.
        if (textView.isInEditMode()) {
            return source;
        }

        final int mode = TextFilterManager.getInstance().getMode();
        switch (mode) {
            case 1:
                // When the view's own current text object is being inserted at 0 into an empty
                // destination, it is returned as is instead of being filtered again.
                if (dest.length() == 0 && dstart == 0 && dend == 0 &&
                        source == textView.getText()) {
                    return source;
                }
                if (source == null) return source;

                // The whole source is passed without copying. Otherwise only the range is cut out,
                // for example "abc" with start 1 and end 3 becomes "bc", filtered over 0..2.
                CharSequence chars = (start == 0 && end == source.length())
                        ? source
                        : source.subSequence(start, end);

                return TextFilterManager.getInstance()
                        .applyFilter(chars, 0, chars.length());

            case 0:
            case 3:
                // The listener is built once per filter and reused, but addListener runs again on
                // every filter call in these modes.
                if (listener == null) {
                    listener = new FilterListener(textView, this);
                }
                TextFilterManager.getInstance().addListener(listener);
                return source;
            default:
                return source;
        }
    }
}
