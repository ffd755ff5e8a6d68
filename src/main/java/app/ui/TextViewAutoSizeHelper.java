/*
 * Static helpers that forward directly to TextView's auto-size settings, its step granularity
 * getter and its font variation settings, adding no checks of their own.
 */
package app.ui;

import android.widget.TextView;

public abstract class TextViewAutoSizeHelper {
    public static int getAutoSizeStepGranularity(TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    public static void setAutoSizePresetSizes(TextView textView, int[] presetSizes, int unit) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, unit);
    }

    public static void setAutoSizeUniformConfig(TextView textView, int minTextSize, int maxTextSize, int stepGranularity, int unit) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, stepGranularity, unit);
    }

    /**
     * Returns TextView's own boolean result for the given settings string.
     */
    public static boolean setFontVariation(TextView textView, String fontVariationSettings) {
        return textView.setFontVariationSettings(fontVariationSettings);
    }
}
