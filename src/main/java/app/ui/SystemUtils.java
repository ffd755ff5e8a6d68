/*
 * Static wrappers that return a locale's BCP 47 language tag and whether the device is in power
 * save mode.
 */
package app.ui;

import android.os.PowerManager;

import java.util.Locale;

public abstract class SystemUtils {
    public static String getLanguageTag(Locale locale) {
        return locale.toLanguageTag();
    }

    public static boolean isPowerSaveMode(PowerManager powerManager) {
        return powerManager.isPowerSaveMode();
    }
}
