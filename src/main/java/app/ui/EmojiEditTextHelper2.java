/*
 * Adds emoji support to an EditText by wrapping its key listener and input connection, and turns
 * emoji processing on or off. The constructor builds a CallbackDispatcher whose impl supplies the
 * edit text and the EmojiTextWatcher that the other methods read. loadFromAttributes reads the
 * emojiCompatEnabled style attribute and passes the result to setEmojiEnabled. When the state
 * changes, setEmojiEnabled removes the watcher's pending load callback from the shared EmojiLoader
 * and stores the new flag. When enabling, it then applies the loader's current load state.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class EmojiEditTextHelper2 {
    public final EditText editText;
    public final CallbackDispatcher delegate;

    public EmojiEditTextHelper2(@NonNull EditText editText) {
        this.editText = editText;
        this.delegate = new CallbackDispatcher(editText);
    }

    /**
     * Wraps the given key listener so that it accepts emoji key events.
     *
     * @param keyListener The original key listener
     * @return The wrapped key listener, or the original one if it needs no wrapping.
     */
    @Nullable
    public final KeyListener wrapKeyListener(@Nullable KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            // Null and already wrapped listeners come back unchanged, so calling this twice never
            // stacks one wrapper inside another.
            if (keyListener == null
                    || keyListener instanceof EmojiKeyListenerWrapper
                    || keyListener instanceof NumberKeyListener) {
                return keyListener;
            }
            return new EmojiKeyListenerWrapper(keyListener);
        }
        // number key listeners are returned unchanged
        return keyListener;
    }

    @Nullable
    public final EmojiInputConnection onCreateInputConnection(@Nullable InputConnection inputConnection,
            @NonNull EditorInfo outAttrs) {
        InputConnection wrapped = inputConnection;
        if (wrapped != null) {
            // The cast requires the dispatcher's impl to be an EditTextHelperImpl, or a
            // ClassCastException is thrown.
            EditTextHelperImpl impl = (EditTextHelperImpl) this.delegate.impl;
            // A connection that is already an EmojiInputConnection is returned as is rather than
            // wrapped again.
            if (!(wrapped instanceof EmojiInputConnection)) {
                wrapped = new EmojiInputConnection((EditText) impl.editText, wrapped, outAttrs);
            }
        }
        // A null input connection falls through and returns null.
        return (EmojiInputConnection) wrapped;
    }

    /**
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public final void loadFromAttributes(@Nullable final AttributeSet attrs, final int defStyleAttr) {
        final Context context = editText.getContext();
        // The attribute is read from the styled attributes, so a value set by a theme or a default
        // style also applies.
        final TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.AppCompatTextView,
                defStyleAttr, /* defStyleRes=*/ 0);
        final boolean emojiEnabled;
        try {
            final int attr = R.styleable.AppCompatTextView_emojiCompatEnabled;
            // If the attribute is not set at all, emoji processing is enabled.
            if (types.hasValue(attr)) {
                emojiEnabled = types.getBoolean(attr, true);
            } else {
                emojiEnabled = true;
            }
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            types.recycle();
        }
        setEmojiEnabled(emojiEnabled);
    }

    public final void setEmojiEnabled(final boolean enabled) {
        EmojiTextWatcher watcher = (EmojiTextWatcher) ((EditTextHelperImpl) this.delegate.impl).textWatcher;
        // If the flag already matches, nothing is done and the loader is not touched.
        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                // Unregister the pending load callback
                EmojiLoader loader = EmojiLoader.get();
                InitCallback callback = watcher.initCallback;
                Checks.checkNotNull(callback, "initCallback cannot be null");
                ReentrantReadWriteLock lock = loader.lock;
                // The loader's write lock keeps other threads out of initCallbacks while the
                // callback is removed.
                lock.writeLock().lock();
                try {
                    loader.initCallbacks.remove(callback);
                } finally {
                    lock.writeLock().unlock();
                }
            }
            watcher.enabled = enabled;
            if (enabled) {
                // Because the pending callback was removed, the current load state is applied here
                // so the text does not wait for a callback that will no longer come.
                EmojiTextWatcher.applyLoadState(watcher.editText, EmojiLoader.get().getLoadState());
            }
        }
    }
}
