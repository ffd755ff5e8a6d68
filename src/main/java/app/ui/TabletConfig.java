/*
 * Wraps one hot-key device from HotkeyTransform, picked by index in the constructor, and forwards
 * name lookups and key codes to it. Each instance builds its own HotkeyTransform and device, so a
 * modifier flag armed by one key is remembered only within that instance for the keys that follow.
 */
package app.ui;

import com.lordalix.hinotes.util.hotkey.HotkeyDevice;
import com.lordalix.hinotes.util.hotkey.HotkeyTransform;

/**
 * Hot-key layout of four GAOMON tablets, chosen by TabletHelper; index selects the device:
 * 0 M10KPRO, 1 M8, 2 WH851, 3 WH851-203. The key tables are HotkeyTransform's device classes:
 * resolveIndex hands each key code to the device, which maps it to an action index for
 * MainActivity or NoteEditActivity2, or -1. Some keys only arm a flag of the device, which changes
 * what the next key means (a modifier pressed before it), so one instance keeps that state between
 * keys.
 */
public class TabletConfig implements IndexedNamed {
    public final int index;
    /**
     * Cleared by TabletHelper when it picks this layout. The flag that the modifier key arms lives
     * in the device, which starts with it cleared.
     */
    public boolean enabled;

    private final HotkeyDevice device;

    public TabletConfig(int index) {
        this.index = index;
        HotkeyTransform transform = new HotkeyTransform();
        // Indexes 0 to 2 pick their own device; 3 and any other value, negatives included, fall to
        // WH851_203.
        switch (index) {
            case 0:
                device = transform.new M10KPRO();
                break;
            case 1:
                device = transform.new M8();
                break;
            case 2:
                device = transform.new WH851();
                break;
            default:
                device = transform.new WH851_203();
                break;
        }
    }

    @Override
    public String getName() {
        return device.getName();
    }

    @Override
    public int resolveIndex(BaseActivity activity, int keyCode) {
        // Returns whatever the device maps the code to, including -1, and a call can change the
        // device's modifier state for the next key.
        return device.transform(activity, keyCode);
    }
}
