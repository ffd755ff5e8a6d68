package app.ui;

/**
 * Hot-key layout of four GAOMON tablets, chosen by TabletHelper; index selects the device:
 * 0 M10KPRO, 1 M8, 2 WH851, 3 WH851-203. Some keys only arm the enabled flag, which changes what
 * the next key means (a modifier pressed before it), so one instance keeps that state between
 * keys. resolveIndex maps a key code to an action index for MainActivity or NoteEditActivity2,
 * or -1.
 */
public class TabletConfig implements IndexedNamed {
    public final int index;
    /** Set by the modifier key of the layout and cleared by the key it changes. */
    public boolean enabled;

    public TabletConfig(int index) {
        this.index = index;
    }

    @Override
    public String getName() {
        switch (this.index) {
            case 0:
                return "GAOMON Gaomon Tablet_M10KPRO";
            case 1:
                return "GAOMON Gaomon Tablet_M8";
            case 2:
                return "GAOMON GAOMON Tablet_WH851";
            default:
                return "WH851-203";
        }
    }

    @Override
    public int resolveIndex(BaseActivity activity, int keyCode) {
        switch (this.index) {
            case 0:
                return m10kpro(activity, keyCode);
            case 1:
                return m8(activity, keyCode);
            case 2:
                return wh851(activity, keyCode);
            default:
                return wh851v203(activity, keyCode);
        }
    }

    private int m10kpro(BaseActivity activity, int keyCode) {
        switch (keyCode) {
            case 57:
                // the key that follows (54) is swallowed once
                enabled = true;
                // The flag is set before the activity check. It is armed even when the screen
                // is neither activity and this key returns -1.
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
            case 54:
                // A swallowed 54 returns -1 and clears the flag. The 54 after that maps to 18
                // or 19 again.
                if (enabled){
                    enabled =false;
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

    private int m8(BaseActivity activity, int keyCode) {
        switch (keyCode) {
            case 156:
                enabled = false;

                if (activity instanceof MainActivity) {
                    return 5;
                } else if (activity instanceof NoteEditActivity2) {
                    return 10;
                }
                break;
            case 62: //space
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 6;
                } else if (activity instanceof NoteEditActivity2) {
                    return 11;
                }
                break;
            case 33:
                enabled = false;
                return 1;
            case 30:
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 2;
                } else if (activity instanceof NoteEditActivity2) {
                    return 22;
                }
                break;
            case 113: //ctrl
                if (enabled) {
                    if (activity instanceof MainActivity) {
                        return 18;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 23;
                    }
                    enabled = false;
                } else {
                    enabled = true;
                }
                break;
            // Gives 12 on any screen and leaves enabled as it is.
            case 23: //ok
                return 12;
            case 71:
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 4;
                } else if (activity instanceof NoteEditActivity2) {
                    return 8;
                }
                break;
            case 72:
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 3;
                } else if (activity instanceof NoteEditActivity2) {
                    return 7;
                }
                break;
            case 157:
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 21;
                } else if (activity instanceof NoteEditActivity2) {
                    return 9;
                }
                break;


        }
        return -1;
    }

    private int wh851(BaseActivity activity, int keyCode) {
        switch (keyCode) {
            case 33:
                // after ctrl (113) this key maps to a different action
                if (enabled) {
                    // The flag is cleared before the activity check, so the alternate mapping
                    // is used once even on a screen that is neither activity.
                    enabled = false;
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
            // Every listed key except ctrl clears the pending flag before mapping. This one
            // gives 2 or 22.
            case 42:
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 2;
                } else if (activity instanceof NoteEditActivity2) {
                    return 22;
                }
                break;
            case 30:
                enabled = false;
                return 1;
            // Only MainActivity gets an action here, the same 5 that ctrl then 33 gives.
            // NoteEditActivity2 and any other screen get -1.
            case 146:
                enabled = false;

                if (activity instanceof MainActivity) {
                    return 5;
                }
                break;
            case 37:
                enabled = false;

                if (activity instanceof MainActivity) {
                    return 4;
                } else if (activity instanceof NoteEditActivity2) {
                    return 8;
                }
                break;
            case 47:
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 21;
                } else if (activity instanceof NoteEditActivity2) {
                    return 9;
                }
                break;
            case 62://space
                enabled = false;

                if (activity instanceof MainActivity) {
                    return 6;
                } else if (activity instanceof NoteEditActivity2) {
                    return 11;
                }
                break;
            case 54:
                enabled = false;

                if (activity instanceof MainActivity) {
                    return 18;
                } else if (activity instanceof NoteEditActivity2) {
                    return 23;
                }
                break;
            // Ctrl produces no action of its own. It returns -1 after arming the flag.
            case 113://ctrl
                enabled = true;
                break;

        }
        return -1;
    }

    private int wh851v203(BaseActivity activity, int keyCode) {
        switch (keyCode) {
            case 33:
                if (enabled) {
                    if (activity instanceof MainActivity) {
                        return 6;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 11;
                    }
                    enabled = false;
                } else {
                    if (activity instanceof MainActivity) {
                        return 2;
                    } else if (activity instanceof NoteEditActivity2) {
                        return 22;
                    }
                }
                break;
            case 57:
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 18;
                } else if (activity instanceof NoteEditActivity2) {
                    return 23;
                }
                break;
            case 71:
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 21;
                } else if (activity instanceof NoteEditActivity2) {
                    return 9;
                }
                break;
            case 72:
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 5;
                } else if (activity instanceof NoteEditActivity2) {
                    return 10;
                }
                break;
            case 62://space
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 3;
                } else if (activity instanceof NoteEditActivity2) {
                    return 7;
                }
                break;
            case 37:
                enabled = false;
                if (activity instanceof MainActivity) {
                    return 4;
                } else if (activity instanceof NoteEditActivity2) {
                    return 8;
                }
                break;
            case 30:
                enabled = false;
                return 1;
            // Ctrl only arms the flag. As the last case it leaves the switch and returns -1.
            case 113://ctrl
                enabled = true;

        }
        return -1;
    }
}
