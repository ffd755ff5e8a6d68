/*
 * Message handler that passes the string for the request code and the event text to
 * WindowInsetsHelper.setInsets with its builder.
 */
package app.ui;

public class ToastMessageHandler extends BaseMessageHandler {
    public ToastMessageHandler(InsetsData compat) {
        super(compat);
    }

    public ToastMessageHandler() {
    }

    @Override
    public void showMessage(int requestCode, EventArgs messageEvent) {
        WindowInsetsHelper.setInsets(this.builder, ResourceUtil.getString(requestCode), messageEvent.getText());
    }
}
