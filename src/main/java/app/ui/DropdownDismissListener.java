/*
 * When the dropdown closes, marks the handler as dismissed, stamps the dismissal time on the
 * uptime clock and hides the handler.
 */
package app.ui;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
	public final ItemHandlerB itemHandler;

	public DropdownDismissListener(ItemHandlerB handler) {
		this.itemHandler = handler;
	}

	@Override
	public final void onDismiss() {
		ItemHandlerB handler = this.itemHandler;
		handler.dismissed = true;
		handler.dismissTime = SystemClock.uptimeMillis();
		handler.setVisible(false);
	}
}
