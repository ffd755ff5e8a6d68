package app.ui;

/**
 * Hot-key layouts of further tablets, chosen by TabletHelper; type selects the device:
 * 17 H580X, 18 H641P, 19 HS64, 20 Tablet Pad, 21 RTE-100, 22 S630.
 * resolveIndex maps a key code to an action index for the screen in front, or -1 when the key is
 * not mapped (0 for the Tablet Pad).
 */
public class ArrayProvider implements IndexedNamed {

    public final int type;

    public ArrayProvider(int type) {
        this.type = type;
    }

    @Override
    public String getName() {
        switch (type) {
            case 17:  return "LORDALIX Lordalix Tablet_H580X";
            case 18:  return "LORDALIX Lordalix Tablet_H641P";
            case 19:  return "LORDALIX Lordalix Tablet_HS64";
            case 20:  return "LORDALIX Lordalix Tablet Pad";
            case 21:  return "LORDALIX Lordalix Tablet_RTE-100";
            default:  return "GAOMON Gaomon Tablet_S630";
        }
    }

    /**
     * The value for the home screen, the editor, or -1 on any other screen.
     */
    private static int pick(BaseActivity baseActivity, int main, int edit) {
        return baseActivity instanceof MainActivity ? main : (baseActivity instanceof NoteEditActivity2 ? edit : -1);
    }

    @Override
    public int resolveIndex(BaseActivity baseActivity, int index) {
        switch (type) {
            case 17: {
                if (index == 30) return pick(baseActivity, 2, 7);
                if (index == 33) return pick(baseActivity, 6, 11);
                if (index == 57) return pick(baseActivity, 14, 15);
                if (index == 62) return pick(baseActivity, 13, 16);
                // Every screen other than the editor gets 12 here, not -1.
                if (index == 69) return baseActivity instanceof NoteEditActivity2 ? 10 : 12;
                if (index == 70) return 1;
                if (index == 71) return pick(baseActivity, 4, 9);
                if (index == 72) return pick(baseActivity, 3, 8);
                return -1;
            }
            case 18: {
                if (index == 30) return 1;
                if (index == 33) return pick(baseActivity, 3, 8);
                if (index == 37) return pick(baseActivity, 2, 7);
                if (index == 47) return pick(baseActivity, 4, 9);
                if (index == 57) return pick(baseActivity, 6, 11);
                if (index == 62) return pick(baseActivity, 5, 10);
                return -1;
            }
            case 19: {
                // Two key codes lead to each action; 54 and 188 give 1 on any screen.
                if (index == 62 || index == 189) return pick(baseActivity, 2, 7);
                if (index == 72 || index == 190) return pick(baseActivity, 3, 8);
                if (index == 71 || index == 191) return pick(baseActivity, 4, 9);
                if (index == 54 || index == 188) return 1;
                return -1;
            }
            case 20: {
                // This layout answers 0, not -1, for anything it does not map.
                int result = 0;
                if (index == 188) return 1;
                if (index == 189) result = pick(baseActivity, 2, 7);
                if (index == 190) result = pick(baseActivity, 3, 8);
                if (index == 191) result = pick(baseActivity, 4, 9);
                return result == -1 ? 0 : result;
            }
            case 21: {
                if (index == 71) return pick(baseActivity, 2, 7);
                if (index == 72) return 1;
                if (index == 156) return pick(baseActivity, 4, 9);
                if (index == 157) return pick(baseActivity, 3, 8);
                return -1;
            }
            default: {
                if (index == 188) return 1;
                if (index == 189) return pick(baseActivity, 2, 7);
                if (index == 190) return pick(baseActivity, 3, 8);
                if (index == 191) return pick(baseActivity, 4, 9);
                return -1;
            }
        }
    }
}
