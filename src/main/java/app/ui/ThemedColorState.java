/*
 * Immutable record of a color state list with the configuration and the theme hash it was resolved
 * under; a null theme is stored as hash 0.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class ThemedColorState {
    public final ColorStateList colorStates;
    public final int themeHash;
    public final Configuration configuration;

    public ThemedColorState(ColorStateList colorStates, Configuration configuration, Resources.Theme theme) {
        this.colorStates = colorStates;
        this.configuration = configuration;
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
