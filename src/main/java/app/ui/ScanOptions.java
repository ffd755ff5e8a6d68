/*
 * Plain mutable holder of boolean flags, three strings and a Hashtable of extras, with no logic.
 */
package app.ui;

import java.util.Hashtable;

public final class ScanOptions {
    public String label;
    public boolean active;
    public String title;
    public boolean locked;
    public Hashtable extras;
    public boolean selected;
    public String path;
    public boolean visible;
    public boolean cancelable;
    public boolean editable;
    public boolean enabled;
}
