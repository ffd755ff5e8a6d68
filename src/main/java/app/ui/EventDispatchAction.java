/*
 * Toast handler whose showMessage passes the inherited builder, the converted event type and the
 * unwrapped arguments to WindowInsetsHelper.setInsets.
 */
package app.ui;

public final class EventDispatchAction extends ToastMessageHandler {
    public EventDispatchAction() {
    }

    @Override
    public void showMessage(int type, EventArgs eventArgs) {
        WindowInsetsHelper.setInsets(this.builder, EventTypes.convert(type), eventArgs.unwrap());
    }

    public EventDispatchAction(EventSource source) {
        super(source);
    }
}
