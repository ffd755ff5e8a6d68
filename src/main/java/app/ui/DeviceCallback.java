/*
 * Implements several callback roles in one class, with behaviour picked by the integer `type`.
 * Types 16 to 21 supply a device name and a table translating input codes into action indices.
 * That table depends on whether the current screen is MainActivity or NoteEditActivity2, and any
 * other type falls to a default name and table. Type 6 changes `toString`, and types 11 and 25
 * react to result callbacks. PRIMARY and SECONDARY are shared instances of types 1 and 2, so they
 * take the default branches.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public class DeviceCallback
implements
Detachable,
EmptyMarker2,
ResultCallback4,
IndexedNamed,
ItemClickListener4 {

    /**
     * Shared instance of type 1; it resolves names and codes through the default branches.
     */
    public static final DeviceCallback PRIMARY = new DeviceCallback(1, false);

    public static final DeviceCallback SECONDARY = new DeviceCallback(2, false);

    public final int type;

    /**
     * Only `type` is kept; the boolean argument is not stored.
     */
    public DeviceCallback(int type, boolean enabled) {
        this.type = type;
    }

    private void ignore(Object ignored) {
        // no-op
    }

    @Override
    public String getName() {
        // Any type outside 16 to 21, including the shared instances, returns the default name.
        switch (type) {
            case 16:  return "LORDALIX Lordalix Tablet_G930L";
            case 17:  return "LORDALIX Lordalix Tablet_H610X";
            case 18:  return "LORDALIX Lordalix Tablet_HS611";
            case 19:  return "GAOMON Gaomon Tablet_M1230";
            case 20:  return "LORDALIX Lordalix Tablet_Q630M";
            case 21:  return "LORDALIX Lordalix Tablet_RTS-300";
            default:  return "GAOMON Gaomon Tablet_ S830";
        }
    }

    @Override
    public String toString() {
        switch (type) {
            // Only type 6 reports "best-match" (its date-pattern constructor, a cookie-spec
            // library part, was removed).
            case 6:
                return "best-match";
            default:
                return super.toString();
        }
    }

    /**
     * Item clicks are ignored for every type.
     */
    @Override
    public void onItemClick(int i, Object obj, Object obj2) {
    }

    /**
     * Maps an input code to an action index for the given activity, depending on the device type.
     * Returns -1 when the code is not mapped.
     */
    @Override
    public int resolveIndex(BaseActivity baseActivity, int index) {
        // Each code is tested in order and the first match wins. Most codes yield one index in
        // MainActivity, another in NoteEditActivity2 and -1 elsewhere. Example: type 16 with code
        // 57 gives 6 in MainActivity, 11 in NoteEditActivity2 and -1 in any other activity.
        switch (type) {
            case 16: {
                if (index == 30) return 1;
                if (index == 57) return baseActivity instanceof MainActivity ? 6 : (baseActivity instanceof NoteEditActivity2 ? 11 : -1);
                if (index == 71) return baseActivity instanceof MainActivity ? 3 : (baseActivity instanceof NoteEditActivity2 ? 8 : -1);
                if (index == 72) return baseActivity instanceof MainActivity ? 2 : (baseActivity instanceof NoteEditActivity2 ? 7 : -1);
                if (index == 156) return baseActivity instanceof MainActivity ? 5 : (baseActivity instanceof NoteEditActivity2 ? 10 : -1);
                if (index == 157) return baseActivity instanceof MainActivity ? 4 : (baseActivity instanceof NoteEditActivity2 ? 9 : -1);
                return -1;
            }
            case 17: {
                if (index == 30) return baseActivity instanceof MainActivity ? 2 : (baseActivity instanceof NoteEditActivity2 ? 7 : -1);
                if (index == 57) return baseActivity instanceof MainActivity ? 14 : (baseActivity instanceof NoteEditActivity2 ? 15 : -1);
                // Unlike its neighbours, this code gives 12 in any activity that is not
                // NoteEditActivity2, including activities other than MainActivity.
                if (index == 69) return baseActivity instanceof NoteEditActivity2 ? 10 : 12;
                // Some codes, like this one, map to the same index regardless of the activity.
                if (index == 70) return 1;
                if (index == 71) return baseActivity instanceof MainActivity ? 4 : (baseActivity instanceof NoteEditActivity2 ? 9 : -1);
                if (index == 72) return baseActivity instanceof MainActivity ? 3 : (baseActivity instanceof NoteEditActivity2 ? 8 : -1);
                if (index == 33) return baseActivity instanceof MainActivity ? 6 : (baseActivity instanceof NoteEditActivity2 ? 11 : -1);
                if (index == 62) return baseActivity instanceof MainActivity ? 13 : (baseActivity instanceof NoteEditActivity2 ? 16 : -1);
                return -1;
            }
            case 18: {
                if (index == 30) return baseActivity instanceof MainActivity ? 2 : (baseActivity instanceof NoteEditActivity2 ? 7 : -1);
                if (index == 47) return 1;
                if (index == 54) return baseActivity instanceof MainActivity ? 18 : (baseActivity instanceof NoteEditActivity2 ? 16 : -1);
                if (index == 59) return baseActivity instanceof MainActivity ? 14 : (baseActivity instanceof NoteEditActivity2 ? 15 : -1);
                if (index == 71) return baseActivity instanceof MainActivity ? 4 : (baseActivity instanceof NoteEditActivity2 ? 9 : -1);
                if (index == 72) return baseActivity instanceof MainActivity ? 3 : (baseActivity instanceof NoteEditActivity2 ? 8 : -1);
                if (index == 157) return baseActivity instanceof MainActivity ? 5 : (baseActivity instanceof NoteEditActivity2 ? 10 : -1);
                if (index == 156) return baseActivity instanceof MainActivity ? 6 : (baseActivity instanceof NoteEditActivity2 ? 11 : -1);
                if (index == 136) return baseActivity instanceof MainActivity ? 13 : (baseActivity instanceof NoteEditActivity2 ? 20 : -1);
                if (index == 62) return baseActivity instanceof MainActivity ? 17 : (baseActivity instanceof NoteEditActivity2 ? 19 : -1);
                return -1;
            }
            case 19: {
                if (index == 30) return baseActivity instanceof MainActivity ? 2 : (baseActivity instanceof NoteEditActivity2 ? 22 : -1);
                if (index == 47) return 12;
                if (index == 71) return baseActivity instanceof MainActivity ? 4 : (baseActivity instanceof NoteEditActivity2 ? 8 : -1);
                if (index == 72) return baseActivity instanceof MainActivity ? 3 : (baseActivity instanceof NoteEditActivity2 ? 7 : -1);
                if (index == 59) return baseActivity instanceof MainActivity ? 6 : (baseActivity instanceof NoteEditActivity2 ? 11 : -1);
                if (index == 57) return baseActivity instanceof MainActivity ? 5 : (baseActivity instanceof NoteEditActivity2 ? 10 : -1);
                if (index == 33) return 1;
                if (index == 113) return baseActivity instanceof MainActivity ? 18 : (baseActivity instanceof NoteEditActivity2 ? 23 : -1);
                if (index == 62) return baseActivity instanceof MainActivity ? 21 : (baseActivity instanceof NoteEditActivity2 ? 9 : -1);
                return -1;
            }
            case 20: {
                if (index == 30) return 1;
                if (index == 33) return baseActivity instanceof MainActivity ? 2 : (baseActivity instanceof NoteEditActivity2 ? 7 : -1);
                if (index == 62) return baseActivity instanceof MainActivity ? 5 : (baseActivity instanceof NoteEditActivity2 ? 10 : -1);
                if (index == 54) return baseActivity instanceof MainActivity ? 6 : (baseActivity instanceof NoteEditActivity2 ? 11 : -1);
                if (index == 37) return baseActivity instanceof MainActivity ? 3 : (baseActivity instanceof NoteEditActivity2 ? 8 : -1);
                if (index == 47) return baseActivity instanceof MainActivity ? 4 : (baseActivity instanceof NoteEditActivity2 ? 9 : -1);
                return -1;
            }
            case 21: {
                if (index == 62) return 1;
                if (index == 69) return baseActivity instanceof MainActivity ? 2 : (baseActivity instanceof NoteEditActivity2 ? 7 : -1);
                if (index == 70) {
                    return baseActivity instanceof MainActivity ? 3 : (baseActivity instanceof NoteEditActivity2 ? 8 : -1);
                }
                if (index == 71) {
                    return baseActivity instanceof MainActivity ? 4 : (baseActivity instanceof NoteEditActivity2 ? 9 : -1);
                }
                if (index == 72) {
                    return baseActivity instanceof MainActivity ? 5 : (baseActivity instanceof NoteEditActivity2 ? 10 : -1);
                }
                if (index == 57) {
                    return baseActivity instanceof MainActivity ? 6 : (baseActivity instanceof NoteEditActivity2 ? 11 : -1);
                }
                return -1;
            }
            // Default table used by types 1 and 2 and any unlisted type: four codes, one of them
            // activity-independent.
            default: {
                if (index == 71) return baseActivity instanceof MainActivity ? 4 : (baseActivity instanceof NoteEditActivity2 ? 9 : -1);
                if (index == 72) return baseActivity instanceof MainActivity ? 3 : (baseActivity instanceof NoteEditActivity2 ? 8 : -1);
                if (index == 156) return baseActivity instanceof MainActivity ? 2 : (baseActivity instanceof NoteEditActivity2 ? 7 : -1);
                if (index == 157) return 1;
                return -1;
            }
        }
    }

    /**
     * Returns the signing certificates of the named installed package. PackageManager throws
     * NameNotFoundException when no such package is installed.
     */
    public Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(str, PackageManager.GET_SIGNATURES).signatures;
    }

    @Override
    public void onCallBack(Object result) {
        switch (type) {
            case 11:
                if (result != null) {
                    ((ONetResult) result).isSuccess();
                }
                return;
            // A non-null result marks the create operation as done in shared preferences; nothing
            // here ever sets the flag back to false.
            case 25:
                if (result != null) {
                    SPUtil.putBoolean(SPKey.IS_CREATE_OPERATE, true);
                }
                return;
        }
    }
}
