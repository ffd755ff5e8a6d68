/*
 * Immutable wrapper holding the single BaseEditText passed at construction.
 */
package app.ui;

public final class ConfigHolder {
    public final BaseEditText config;
    public ConfigHolder(BaseEditText baseEditText){
        config = baseEditText;
    }
}
