package app.ui;

import com.lordalix.hinotes.widget.itf.OnInputListener;

/**
 * Base of the callbacks given to SmsCodeInput.setOnInputListener: subclasses act on the finished
 * code in onInputFinished; changes while typing are ignored unless onInputChanged is overridden.
 */
public abstract class InputCallbackBase extends OnInputListener {
}
