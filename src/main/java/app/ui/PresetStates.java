/*
 * Four shared ToolbarMenuCallback instances built once when the class loads. Two have no
 * ArrayProvider and two use ArrayProvider.DEFAULT, and each pair has one built with false and one
 * with true.
 */
package app.ui;

public abstract class PresetStates {
    public static final ToolbarMenuCallback DISABLED;
    public static final ToolbarMenuCallback ENABLED;
    public static final ToolbarMenuCallback DISABLED_FROM_FLAG;
    public static final ToolbarMenuCallback ENABLED_FROM_FLAG;

    static {
        ToolbarMenuCallback toolbarMenuCallback = new ToolbarMenuCallback((ArrayProvider) null, false);
        DISABLED = toolbarMenuCallback;
        ToolbarMenuCallback toolbarMenuCallback2 = new ToolbarMenuCallback((ArrayProvider) null, true);
        ENABLED = toolbarMenuCallback2;
        ArrayProvider arrayProvider = ArrayProvider.DEFAULT;
        DISABLED_FROM_FLAG = new ToolbarMenuCallback(arrayProvider, false);
        ENABLED_FROM_FLAG = new ToolbarMenuCallback(arrayProvider, true);
    }
}
