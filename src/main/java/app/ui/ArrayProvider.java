package app.ui;

import com.lordalix.hinotes.util.hotkey.HotkeyDevice;
import com.lordalix.hinotes.util.hotkey.HotkeyTransform;

/**
 * Hot-key layouts of further tablets, chosen by TabletHelper; type selects the device:
 * 17 H580X, 18 H641P, 19 HS64, 20 Tablet Pad, 21 RTE-100, any other S630.
 * The key tables are HotkeyTransform's device classes: resolveIndex hands each key code to the
 * device, which maps it to an action index for the screen in front, or -1 when the key is not
 * mapped (0 for the Tablet Pad).
 */
public class ArrayProvider implements IndexedNamed {

    public final int type;

    private final HotkeyDevice device;

    public ArrayProvider(int type) {
        this.type = type;
        HotkeyTransform transform = new HotkeyTransform();
        switch (type) {
            case 17:  device = transform.new H580X(); break;
            case 18:  device = transform.new H641P(); break;
            case 19:  device = transform.new HS64(); break;
            case 20:  device = transform.new PAD(); break;
            case 21:  device = transform.new RTE_100(); break;
            default:  device = transform.new S630(); break;
        }
    }

    @Override
    public String getName() {
        return device.getName();
    }

    @Override
    public int resolveIndex(BaseActivity baseActivity, int index) {
        return device.transform(baseActivity, index);
    }
}
