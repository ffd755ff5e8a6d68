/*
 * Maps raw key codes from a set of recognized input devices to numeric action codes, and the
 * result depends on which screen received the key. isAdapter is called first with a device name.
 * It picks the first constant in adapterDevices that the name contains, records it in
 * currentDevice, and has initDevice build the matching inner HotkeyDevice, which is kept in
 * hotkeyDevice. transformCode then passes each key code and the current activity to that device,
 * and returns -1 while no device is selected. Most devices give one value for MainActivity and
 * another for NoteEditActivity2, and a few keep a flag between calls so that a key's meaning
 * depends on the key before it.
 */
package com.lordalix.hinotes.util.hotkey;

import app.ui.BaseActivity;
import app.ui.MainActivity;
import app.ui.NoteEditActivity2;
import com.lordalix.hinotes.util.HiUMEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds the selection for one device at a time. A later successful isAdapter call
 * replaces the device object, and any key-sequence flag the old object carried goes with it.
 */
public class HotkeyTransform {

    /**
     * Each constant is matched as a substring of the name given to isAdapter, so the real name may
     * carry extra text around it. The same string is also the case label in initDevice and the
     * value getName returns, and these three uses must stay equal for a device to be selected.
     */
    public static final String RTE_100 = "LORDALIX Lordalix Tablet_RTE-100";
    public static final String RTS_300 = "LORDALIX Lordalix Tablet_RTS-300";
    public static final String S630 = "GAOMON Gaomon Tablet_S630";
    public static final String S830 = "GAOMON Gaomon Tablet_ S830";
    public static final String M1230 = "GAOMON Gaomon Tablet_M1230";

    public static final String HS611 = "LORDALIX Lordalix Tablet_HS611";
    public static final String PAD = "LORDALIX Lordalix Tablet Pad";
    public static final String H580X = "LORDALIX Lordalix Tablet_H580X";
    public static final String H610X = "LORDALIX Lordalix Tablet_H610X";
    public static final String HS64 = "LORDALIX Lordalix Tablet_HS64";
    public static final String Q630M = "LORDALIX Lordalix Tablet_Q630M";
    public static final String G930L = "LORDALIX Lordalix Tablet_G930L";
    public static final String H641P = "LORDALIX Lordalix Tablet_H641P";
    public static final String WH851 = "GAOMON GAOMON Tablet_WH851";
    /**
     * Unlike the other constants this is a short fragment, so it matches any device name that
     * contains it anywhere.
     */
    public static final String WH851_203 = "WH851-203";

    public static final String M10KPRO = "GAOMON Gaomon Tablet_M10KPRO";
    public static final String M8 = "GAOMON Gaomon Tablet_M8";


    /**
     * Search order for isAdapter: the first entry the name contains wins. If a name contains two
     * of these strings, the one added earlier in the constructor is chosen, so reordering the adds
     * can change which device a name resolves to.
     */
    List<String> adapterDevices;
    /**
     * Holds the matched constant, or the empty string before any match and after initDevice
     * reaches its default branch. It is never set to null here, and initDevice relies on that,
     * because a switch on a null String throws NullPointerException.
     */
    String currentDevice = "";
    /**
     * Stays null until isAdapter finds a match; transformCode treats null as no mapping and
     * returns -1.
     */
    HotkeyDevice hotkeyDevice;

    /**
     * Fills the search list. The insertion order below, not the declaration order above, is the
     * priority isAdapter uses.
     */
    public HotkeyTransform() {
        adapterDevices = new ArrayList<>();

        // Q630M is tried first and WH851_203 last, so a name that contains both the WH851 string
        // and the WH851_203 fragment selects WH851.
        adapterDevices.add(Q630M);
        adapterDevices.add(G930L);
        adapterDevices.add(H641P);
        adapterDevices.add(RTE_100);
        adapterDevices.add(RTS_300);
        adapterDevices.add(PAD);
        adapterDevices.add(HS64);
        adapterDevices.add(H580X);
        adapterDevices.add(HS611);
        adapterDevices.add(H610X);
        adapterDevices.add(S630);
        adapterDevices.add(S830);
        adapterDevices.add(M1230);
        adapterDevices.add(M10KPRO);
        adapterDevices.add(WH851);
        adapterDevices.add(M8);
        adapterDevices.add(WH851_203);
    }

    /**
     * Scans adapterDevices in order and stops at the first constant the name contains. For
     * example, a name containing the Q630M string matches on the first iteration. On a hit it
     * stores the constant, builds a fresh device through initDevice and returns true. On a miss it
     * returns false without touching currentDevice or hotkeyDevice, so a device chosen by an
     * earlier call stays active. A null name throws NullPointerException from contains.
     */
    public boolean isAdapter(String deviceName) {
        for (String dev : adapterDevices) {
            // Storing the constant rather than deviceName is what lets initDevice compare with
            // exact case labels.
            if (deviceName.contains(dev)) {
                currentDevice = dev;
                // A new instance is built even when the same device matches again, which resets
                // any pending flag that the previous object held.
                initDevice();
                return true;
            }
        }
        return false;
    }

    /**
     * Turns currentDevice into a device object by exact string comparison against the constants.
     * Because the method is public it can run before any match; with currentDevice still empty,
     * the default branch runs and hotkeyDevice stays null.
     */
    public void initDevice() {
        // As case labels these names mean the String constants, and after new they mean the inner
        // classes of the same name; Java resolves each by where it appears.
        switch (currentDevice) {
            case Q630M:
                hotkeyDevice = new Q630M();
                break;
            case G930L:
                hotkeyDevice = new G930L();
                break;
            case H641P:
                hotkeyDevice = new H641P();
                break;
            case RTE_100:
                hotkeyDevice = new RTE_100();
                break;
            case RTS_300:
                hotkeyDevice = new RTS_300();
                break;
            case S630:
                hotkeyDevice = new S630();
                break;
            case S830:
                hotkeyDevice = new S830();
                break;
            case M1230:
                hotkeyDevice = new M1230();
                break;
            case HS611:
                hotkeyDevice = new HS611();
                break;
            case PAD:
                hotkeyDevice = new PAD();
                break;
            case H580X:
                hotkeyDevice = new H580X();
                break;
            case H610X:
                hotkeyDevice = new H610X();
                break;
            case HS64:
                hotkeyDevice = new HS64();
                break;
            case M10KPRO:
                hotkeyDevice = new M10KPRO();
                break;
            case WH851:
                hotkeyDevice = new WH851();
                break;
            case WH851_203:
                hotkeyDevice = new WH851_203();
                break;
            case M8:
                hotkeyDevice = new M8();
                break;
            // Reached only when currentDevice equals none of the constants, such as the initial
            // empty string. Clearing both fields keeps them consistent, so transformCode returns
            // -1.
            default:
                hotkeyDevice = null;
                currentDevice = "";
                break;
        }
        // The event is sent once per successful selection and carries the device's getName value,
        // which equals currentDevice.
        if (hotkeyDevice != null) {
            HiUMEvent.event(HiUMEvent.KEY_HOTKEY_DEVICE, hotkeyDevice.getName());
        }
    }

    /**
     * Delegates to the selected device's transform with the activity that received the key. It
     * returns -1 when no device is selected. Most devices also return -1 for codes they do not
     * map, so a caller cannot tell those two cases apart from the result.
     */
    public int transformCode(BaseActivity activity, int keycode) {
        if(hotkeyDevice != null) {
            return hotkeyDevice.transform(activity, keycode);
        }
        return -1;

    }

    /**
     * Stateless mapping. Each mapped code gives one value in MainActivity and another in
     * NoteEditActivity2, except 30, which gives 1 in any activity. For example, 37 gives 3 on the
     * main screen and 8 in the editor; in any other BaseActivity subclass the if-chain falls to
     * break and the method returns -1.
     */
    public class Q630M implements HotkeyDevice {

        @Override
        public int transform(BaseActivity activity, int keyCode) {
            // Every screen-dependent case here ends in break, so an activity that is neither
            // screen always reaches the final return.
            switch (keyCode) {
                case 37:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 30:
                    return 1;
                case 33:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 54:
                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    break;
                case 47:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 62:  //space
                    if (activity instanceof MainActivity) {
                        return 5;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 10;
                    }
                    break;
            }
            return -1;
        }

        /**
         * Inside this inner class, Q630M in an expression names the outer String constant, not the
         * class, so this returns the same string that selected the device.
         */
        @Override
        public String getName() {
            return Q630M;
        }
    }

    /**
     * Same activity-dependent shape as Q630M over different codes. 30 is the only code mapped
     * regardless of activity, and it returns 1; for example, 156 gives 5 on the main screen and 10
     * in the editor.
     */
    public class G930L implements HotkeyDevice {

        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 156:
                    if (activity instanceof MainActivity) {
                        return 5;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 10;
                    }
                    break;
                case 72:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 71:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 157:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 57:
                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    break;
                case 30:
                    return 1;

            }
            return -1;
        }

        @Override
        public String getName() {
            return G930L;
        }
    }

    /**
     * Same shape as Q630M, but 37 and 33 swap values relative to it: 37 gives 2 or 7 and 33 gives
     * 3 or 8. Code 57 takes the role 54 has there, giving 6 or 11.
     */
    public class H641P implements HotkeyDevice {

        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 37:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 33:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 47:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 57:
                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    break;
                case 62://space
                    if (activity instanceof MainActivity) {
                        return 5;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 10;
                    }
                    break;
                case 30:
                    return 1;

            }
            return -1;
        }

        @Override
        public String getName() {
            return H641P;
        }
    }

    /**
     * Only four codes are mapped. 72 returns 1 in every activity, and 71, 156 and 157 give a
     * main-screen or editor value and -1 anywhere else.
     */
    public class RTE_100 implements HotkeyDevice {

        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 71:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 72:
                    return 1;
                case 156:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 157:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;

            }
            return -1;
        }

        @Override
        public String getName() {
            return RTE_100;
        }
    }

    /**
     * Here the space code 62 is the one that returns 1 in every activity. Codes 69 to 72 and 57
     * each map to a main-screen value and an editor value five higher, for example 69 to 2 or 7.
     */
    public class RTS_300 implements HotkeyDevice {

        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 57:
                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    break;
                case 71:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 72:
                    if (activity instanceof MainActivity) {
                        return 5;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 10;
                    }
                    break;
                case 70:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 69:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 62://space
                    return 1;

            }
            return -1;
        }

        @Override
        public String getName() {
            return RTS_300;
        }
    }

    /**
     * Uses codes 188 to 191. 188 returns 1 anywhere, and 189, 190 and 191 map to 2, 3 and 4 on the
     * main screen and to 7, 8 and 9 in the editor, so each editor value is the main value plus 5.
     */
    public class S630 implements HotkeyDevice {

        @Override
        public String getName() {
            return S630;
        }

        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 189:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 190:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 191:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 188:
                    return 1;
            }
            return -1;
        }
    }

    /**
     * 157 is the activity-independent code and returns 1. 156, 72 and 71 map to 2, 3 and 4 on the
     * main screen and to 7, 8 and 9 in the editor.
     */
    public class S830 implements HotkeyDevice {

        @Override
        public String getName() {
            return S830;
        }

        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 156:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 72:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 71:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 157:
                    return 1;
            }
            return -1;
        }
    }

    //M1230
    public class M1230 implements HotkeyDevice {

        @Override
        public String getName() {
            return M1230;
        }

        /**
         * Two codes ignore the activity: 33 always returns 1 and 47 always returns 12. In the
         * screen-dependent cases the editor value is not a fixed offset from the main one. For
         * example, 72 gives 3 or 7, 62 gives 21 on the main screen but 9 in the editor, and 30
         * gives 2 or 22.
         */
        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 72:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 71:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 57:
                    if (activity instanceof MainActivity) {
                        return 5;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 10;
                    }
                    break;
                case 113://ctrl
                    if (activity instanceof MainActivity) {
                        return 18;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 23;
                    }
                    break;
                case 59://shift
                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    break;
                case 62://space
                    if (activity instanceof MainActivity) {
                        return 21;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 33:
                    return 1;
                case 30:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 22;
                    }
                    break;

                case 47:
                    return 12;
            }
            return -1;
        }
    }


    //HS611
    public class HS611 implements HotkeyDevice {

        @Override
        public String getName() {
            return HS611;
        }

        /**
         * Ten codes are mapped, and all are screen-dependent except 47, which returns 1
         * everywhere. Several reach values above 11: 136 gives 13 or 20, 54 gives 18 or 16, 62
         * gives 17 or 19, and 59 gives 14 or 15.
         */
        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 156:
                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    break;
                case 72:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 71:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 157:
                    if (activity instanceof MainActivity) {
                        return 5;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 10;
                    }
                    break;
                case 136:
                    if (activity instanceof MainActivity) {
                        return 13;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 20;
                    }
                    break;
                case 54:
                    if (activity instanceof MainActivity) {
                        return 18;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 16;
                    }
                    break;
                case 62://space
                    if (activity instanceof MainActivity) {
                        return 17;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 19;
                    }
                    break;
                case 59://shift
                    if (activity instanceof MainActivity) {
                        return 14;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 15;
                    }
                    break;
                case 30:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 47:
                    return 1;

            }
            return -1;
        }

    }

    //HS64
    public class HS64 implements HotkeyDevice {

        @Override
        public String getName() {
            return HS64;
        }

        /**
         * Stacked case labels give two codes the same result. 62 and 189 both give 2 or 7, 72 and
         * 190 both give 3 or 8, 191 and 71 both give 4 or 9, and 54 and 188 both return 1 in any
         * activity.
         */
        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 62://space
                case 189:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 72:
                case 190:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 191:
                case 71:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 54:
                    return 1;
                case 188:
                    return 1;

            }
            return -1;
        }

    }

    //H580X
    public class H580X implements HotkeyDevice {

        @Override
        public String getName() {
            return H580X;
        }

        /**
         * Every case and value here is the same as in H610X below. The two classes share no code,
         * so editing one leaves the other unchanged.
         */
        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 72:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 71:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                // This is the only screen-dependent code that also answers other activities: 10 in
                // the editor and 12 everywhere else, MainActivity included. No break is needed
                // because both branches return.
                case 69:
                    if (activity instanceof NoteEditActivity2) {
                        return 10;
                    } else {
                        return 12;
                    }
                case 57:
                    if (activity instanceof MainActivity) {
                        return 14;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 15;
                    }
                    break;
                case 62://space
                    if (activity instanceof MainActivity) {
                        return 13;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 16;
                    }
                    break;
                case 70:
                    return 1;
                case 30:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 33:
                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    break;

            }
            return -1;
        }

    }

    //H610x
    public class H610X implements HotkeyDevice {

        @Override
        public String getName() {
            return H610X;
        }

        /**
         * Same table as H580X, code for code, including 69 returning 12 for any activity other
         * than the editor.
         */
        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 72:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 71:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 69:
                    // As in H580X, the else takes every non-editor activity, so this case never
                    // reaches the final return.
                    if (activity instanceof NoteEditActivity2) {
                        return 10;
                    } else {
                        return 12;
                    }
                case 57:
                    if (activity instanceof MainActivity) {
                        return 14;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 15;
                    }
                    break;
                case 62://space
                    if (activity instanceof MainActivity) {
                        return 13;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 16;
                    }
                    break;
                case 70:
                    return 1;
                case 30:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 33:
                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    break;

            }
            return -1;
        }

    }

    //PAD
    public class PAD implements HotkeyDevice {

        @Override
        public String getName() {
            return PAD;
        }

        /**
         * For 188 to 191 this gives the same values S630 does: 188 gives 1 anywhere, and 189 to
         * 191 give 2 to 4 on the main screen and 7 to 9 in the editor.
         */
        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 189:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 190:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 191:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 188:
                    return 1;

            }
            return 0;
        }

    }

    //M10kpro
    public class M10KPRO implements HotkeyDevice {

        /**
         * One-shot flag, set by 57 and cleared only by the next 54. Codes in between do not reset
         * it, so the sequence 57, 71, 54 still suppresses the 54.
         */
        boolean ignore = false;

        @Override
        public String getName() {
            return M10KPRO;
        }

        /**
         * Apart from the flag, 33 is the only code that returns a value in any activity (1). The
         * others give a main-screen value or an editor value, for example 61 gives 13 or 24.
         */
        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 57:
                    // the key that follows (54) is swallowed once
                    ignore = true;
                    // The flag is set before the activity check. So even in an activity that is
                    // neither screen, where this case returns -1, the next 54 is still swallowed.
                    if (activity instanceof MainActivity) {
                        return 14;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 25;
                    }
                    break;
                case 71:
                    if (activity instanceof MainActivity) {
                        return 21;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 72:
                    if (activity instanceof MainActivity) {
                        return 5;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    break;
                case 156:
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 157:
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 33:
                    return 1;
                case 30:
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 22;
                    }
                    break;
                case 61:
                    if (activity instanceof MainActivity) {
                        return 13;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 24;
                    }
                    break;
                case 62://space
                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 23;
                    }
                    break;
                // Trace on the main screen: 57 then 54 returns 14 and then -1, leaving the flag
                // clear, and another 54 right after returns 18. A 54 with no pending 57 gives 18
                // on the main screen or 19 in the editor.
                case 54:
                    if (ignore){
                        ignore =false;
                    }else {
                        if (activity instanceof MainActivity) {
                            return 18;
                        } else if (activity instanceof NoteEditActivity2) {
                            return 19;
                        }
                    }
                    break;
                case 188:
                    if (activity instanceof MainActivity) {
                        return 12;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 10;
                    }
                    break;

            }
            return -1;
        }

    }

    //WH851
    public class WH851 implements HotkeyDevice {
        /**
         * Set only by 113 and cleared by every other mapped code in this switch. A code outside
         * the switch leaves it unchanged, so 113, an unmapped code, then 33 still takes the armed
         * branch.
         */
        boolean ignore = false;

        @Override
        public String getName() {
            return WH851;
        }

        /**
         * 113 produces no action of its own and returns -1; its only effect is to change how the
         * next 33 is read. 30 returns 1 regardless of activity.
         */
        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 33:
                    // after ctrl (113) this key maps to a different action
                    if (ignore) {
                        // The flag is consumed whatever the activity. So 113 then 33 on the main
                        // screen gives 5, and a further 33 falls back to 3 (7 in the editor).
                        ignore = false;
                        if (activity instanceof MainActivity) {
                            return 5;
                        } else if (activity instanceof NoteEditActivity2) {
                            return 10;
                        }
                    } else {
                        if (activity instanceof MainActivity) {
                            return 3;
                        } else if (activity instanceof NoteEditActivity2) {
                            return 7;
                        }
                    }
                    break;
                case 42:
                    ignore = false;
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 22;
                    }
                    break;
                case 30:
                    ignore = false;
                    return 1;
                // Only the main screen maps this code, to 5, the same value an armed 33 gives
                // there; in the editor it returns -1.
                case 146:
                    ignore = false;

                    if (activity instanceof MainActivity) {
                        return 5;
                    }
                    break;
                case 37:
                    ignore = false;

                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 47:
                    ignore = false;
                    if (activity instanceof MainActivity) {
                        return 21;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 62://space
                    ignore = false;

                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    break;
                case 54:
                    ignore = false;

                    if (activity instanceof MainActivity) {
                        return 18;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 23;
                    }
                    break;
                // Pressing 113 twice keeps the flag set, because it is a boolean and not a count.
                // A single 33 afterwards still consumes it.
                case 113://ctrl
                    ignore = true;
                    break;

            }
            return -1;
        }

    }

    //M8
    public class M8 implements HotkeyDevice {
        /**
         * Records that the previous relevant code was 113, so that two 113s in a row act as one
         * key. Every mapped code except 113 and 23 clears it.
         */
        boolean is113 = false;

        @Override
        public String getName() {
            return M8;
        }

        /**
         * Codes 33 and 23 return fixed values in any activity, 1 and 12. 23 leaves the flag alone,
         * so 113, 23, 113 still completes the pair and returns 18 on the main screen.
         */
        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 156:
                    is113 = false;

                    if (activity instanceof MainActivity) {
                        return 5;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 10;
                    }
                    break;
                case 62: //space
                    is113 = false;
                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    break;
                case 33:
                    is113 = false;
                    return 1;
                case 30:
                    is113 = false;
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 22;
                    }
                    break;
                case 113: //ctrl
                    // Trace on the main screen: the first 113 sets the flag and returns -1, the
                    // second clears it and returns 18, and a third starts a new pair and returns
                    // -1 again. In the editor the second press returns 23.
                    if (is113) {
                        is113 = false;
                        if (activity instanceof MainActivity) {
                            return 18;
                        } else if (activity instanceof NoteEditActivity2) {
                            return 23;
                        }
                        is113 = false;
                    } else {
                        is113 = true;
                    }
                    break;
                case 23: //ok
                    return 12;
                case 71:
                    is113 = false;
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                case 72:
                    is113 = false;
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                // Like 71 and 72, this clears any half-finished 113 pair, so 113, 157, 113 returns
                // 21 and then -1 on the main screen rather than firing.
                case 157:
                    is113 = false;
                    if (activity instanceof MainActivity) {
                        return 21;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;


            }
            return -1;
        }

    }

    //WH851_203
    public class WH851_203 implements HotkeyDevice {
        /**
         * Armed by ctrl (113) and consumed by the next 33, which then maps to 6 or 11 instead of 2
         * or 22.
         */
        boolean ignore = false;

        @Override
        public String getName() {
            return WH851_203;
        }

        /**
         * Same armed-33 scheme as WH851 but with different values. An unarmed 33 gives 2 or 22,
         * and 62 gives 3 or 7. 113 arms the flag and, being the last case, falls out of the switch
         * to return -1.
         */
        @Override
        public int transform(BaseActivity activity, int keyCode) {
            switch (keyCode) {
                case 33:
                    // Trace in the editor: 113 then 33 returns -1 and then 11, and the flag is
                    // clear again for the next 33, which gives 22.
                    if (ignore) {
                        ignore = false;
                        if (activity instanceof MainActivity) {
                            return 6;
                        } else if (activity instanceof NoteEditActivity2) {
                            return 11;
                        }
                    } else {
                        if (activity instanceof MainActivity) {
                            return 2;
                        } else if (activity instanceof NoteEditActivity2) {
                            return 22;
                        }
                    }
                    break;
                // Every mapped code other than 33 and 113 clears the flag. So 113, 57, 33 reads
                // the 33 as unarmed and returns 2 on the main screen.
                case 57:
                    ignore = false;
                    if (activity instanceof MainActivity) {
                        return 18;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 23;
                    }
                    break;
                case 71:
                    ignore = false;
                    if (activity instanceof MainActivity) {
                        return 21;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 9;
                    }
                    break;
                case 72:
                    ignore = false;
                    if (activity instanceof MainActivity) {
                        return 5;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 10;
                    }
                    break;
                case 62://space
                    ignore = false;
                    if (activity instanceof MainActivity) {
                        return 3;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 7;
                    }
                    break;
                case 37:
                    ignore = false;
                    if (activity instanceof MainActivity) {
                        return 4;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 8;
                    }
                    break;
                // Cleared like the other codes, then returns 1 whatever the activity.
                case 30:
                    ignore = false;
                    return 1;
                case 113://ctrl
                    ignore = true;

            }
            return -1;
        }

    }
}
