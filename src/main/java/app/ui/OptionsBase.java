/*
 * Typed reads over the untyped get of Options. A null value yields the given default, and a value
 * of another type throws ClassCastException.
 */
package app.ui;

public abstract class OptionsBase implements Options {
    public OptionsBase() {}

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = (Boolean)get(key);
        return value == null ? defaultValue : value.booleanValue();
    }

    public int getInt(int defaultValue, String key) {
        Integer value = (Integer)get(key);
        return value == null ? defaultValue : value.intValue();
    }

    public OptionsBase(int i) {}
}
