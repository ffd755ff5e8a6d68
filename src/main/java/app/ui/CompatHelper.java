/*
 * Static pass-throughs to newer Android platform APIs, each forwarding its arguments to a single
 * framework call on the given Context, Window, accessibility node, editor info or Icon factory.
 * Only the display lookup adds logic of its own, falling back to the default display when the
 * context has no display.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.ext.SdkExtensions;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

public abstract class CompatHelper {
    public static Context createAttributionContext(Context context, String str) {
        return context.createAttributionContext(str);
    }

    public static CharSequence getStateDescription(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.getStateDescription();
    }

    public static void setStateDescription(AccessibilityNodeInfo nodeInfo, CharSequence stateDescription) {
        nodeInfo.setStateDescription(stateDescription);
    }

    public static void setFullscreenLayout(Window window, boolean fits) {
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // With fits true the layout-stable flag is cleared; otherwise it is set. The window's own
        // fit setting is then changed to the same value.
        decorView.setSystemUiVisibility(fits ? systemUiVisibility & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE : systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setDecorFitsSystemWindows(fits);
    }

    public static String getAttributionTag(Context context) {
        return context.getAttributionTag();
    }

    public static Icon createAdaptiveIcon(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }

    public static Display getDisplayOrFallback(Context context) {
        try {
            return context.getDisplay();
        } catch (UnsupportedOperationException e) {
            Log.w("ContextCompat", "The context:" + context + " is not associated with any display. Return a fallback display instead.");
            // The default display is the built-in screen.
            return context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        }
    }

    public static void checkExtensionVersion(int version) {
        SdkExtensions.getExtensionVersion(version);
    }

    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }

    public static void setSurroundingSubText(EditorInfo editorInfo, CharSequence subText) {
        // The 0 says subText starts at offset 0 of the editor's full text.
        editorInfo.setInitialSurroundingSubText(subText, 0);
    }
}
