/*
 * Independent static helpers for closing and reading streams, argument checks, clamping, ASCII
 * lower-casing, hex encoding and decoding, reflective cloning, tooltips across API levels, region
 * lookup, drawable colors and pinning match-parent widgets in a constraint solver. None of them
 * calls another or reads the public static fields, so each can be changed on its own. The abstract
 * methods carry no shared logic here and are left wholly to subclasses.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public abstract class CommonUtils {
    public static boolean initialized;
    public static Method cloneMethod;
    public static boolean cloneLookupDone;
    public static final boolean[] flags = new boolean[3];

    /**
     * Null is ignored, and an IOException from close is logged and swallowed; other exceptions,
     * including runtime ones, still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            Analytics.error("IOUtil", "closeSecure IOException");
        }
    }

    // Pins match-parent dimensions of the widget directly to the container's bounds.
    public static void resolveMatchConstraints(WidgetContainer container,
                                               SolverSystem system,
                                               LayoutWidget widget) {
        // Both resolution markers are reset to -1 first, so an axis that isn't pinned below stays
        // at -1; a pinned axis is set to 2.
        widget.horizontalResolution = -1;
        WidgetAnchor baseline = widget.baseline;
        ConstraintWidget.DimensionBehaviour[] behaviours = widget.dimensionBehaviours;
        WidgetAnchor bottom = widget.bottom;
        WidgetAnchor top = widget.top;
        WidgetAnchor right = widget.right;
        WidgetAnchor left = widget.left;
        widget.verticalResolution = -1;
        ConstraintWidget.DimensionBehaviour[] parentBehaviours = container.dimensionBehaviours;
        // Horizontal pinning happens only when the container isn't WRAP_CONTENT on axis 0 and the
        // widget is MATCH_PARENT there. Example: container width 100, left margin 8 and right
        // margin 12 give left at 8, right at 88, x 8 and width 80.
        if (parentBehaviours[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && behaviours[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int leftPos = left.margin + 0;
            int rightPos = container.getWidth() - right.margin;
            left.solverVariable = system.createObjectVariable(left);
            right.solverVariable = system.createObjectVariable(right);
            system.addEquality(left.solverVariable, leftPos);
            system.addEquality(right.solverVariable, rightPos);
            widget.horizontalResolution = 2;
            widget.x = leftPos;
            int i2 = rightPos - leftPos;
            widget.width = i2;
            // Width is raised to minWidth when the span is smaller, but the anchor equalities stay
            // at the margins; with minWidth 100 above, width becomes 100 while the anchors remain
            // at 8 and 88.
            int i3 = widget.minWidth;
            if (i2 < i3) {
                widget.width = i3;
            }
        }
        // The vertical pass applies the same test on index 1; returning here skips it without
        // undoing the horizontal work.
        if (parentBehaviours[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT || behaviours[1] != ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            return;
        }
        int topPos = top.margin + 0;
        int bottomPos = container.getHeight() - bottom.margin;
        top.solverVariable = system.createObjectVariable(top);
        bottom.solverVariable = system.createObjectVariable(bottom);
        system.addEquality(top.solverVariable, topPos);
        system.addEquality(bottom.solverVariable, bottomPos);
        // The baseline anchor is also pinned when baselineDistance is positive or visibility is 8,
        // at topPos plus that distance; for top margin 4 and distance 14 it sits at 18.
        if (widget.baselineDistance > 0 || widget.visibility == 8) {
            baseline = widget.baseline;
            baseline.solverVariable = system.createObjectVariable(baseline);
            system.addEquality(baseline.solverVariable, topPos + widget.baselineDistance);
        }
        widget.verticalResolution = 2;
        widget.y = topPos;
        int i4 = bottomPos - topPos;
        widget.height = i4;
        int i5 = widget.minHeight;
        if (i4 >= i5) {
            return;
        }
        widget.height = i5;
    }

    /**
     * Null gives null, and a non-Cloneable object throws CloneNotSupportedException. Cloning goes
     * through reflection because Object.clone is protected; getMethod finds only a public clone,
     * so a Cloneable class without one fails with NoSuchMethodError.
     */
    public static Object cloneObject(Object obj) throws CloneNotSupportedException {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Cloneable) {
            Class<?> cls = obj.getClass();
            try {
                Method method = cls.getMethod("clone", null);
                try {
                    return method.invoke(obj, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalAccessError(e.getMessage());
                } catch (InvocationTargetException c) {
                    // A CloneNotSupportedException thrown by clone itself is rethrown as is; any
                    // other failure inside clone is wrapped in an Error that keeps the cause.
                    Throwable cause = c.getCause();
                    if (cause instanceof CloneNotSupportedException) {
                        throw ((CloneNotSupportedException) cause);
                    }
                    throw new Error("Unexpected exception", cause);
                }
            } catch (NoSuchMethodException e2) {
                throw new NoSuchMethodError(e2.getMessage());
            }
        }
        throw new CloneNotSupportedException();
    }

    public static void setTooltip(View view, CharSequence charSequence) {
        // Below API 26 the popup handler manages tooltips; from 26 on the work is handed to
        // TooltipHelper.
        if (Build.VERSION.SDK_INT < 26) {
            TooltipPopupHandler pending = TooltipPopupHandler.pendingHandler;
            if (pending != null && pending.anchor == view) {
                TooltipPopupHandler.setPendingHandler(null);
            }
            // Empty or null text removes the tooltip: a popup active for this view is hidden, and
            // the long-click and hover listeners are cleared.
            if (TextUtils.isEmpty(charSequence)) {
                TooltipPopupHandler active = TooltipPopupHandler.activeHandler;
                if (active != null && active.anchor == view) {
                    active.hide();
                }
                view.setOnLongClickListener(null);
                view.setLongClickable(false);
                view.setOnHoverListener(null);
                return;
            }
            new TooltipPopupHandler(view, charSequence);
            return;
        }
        TooltipHelper.setTooltip(view, charSequence);
    }

    /**
     * Bounds i to [i2, i3] with the lower bound checked first: clamp(5, 0, 3) is 3 and clamp(-1,
     * 0, 3) is 0. If i2 exceeds i3, clamp(5, 10, 3) gives 10 but clamp(11, 10, 3) gives 3.
     */
    public static int clamp(int i, int i2, int i3) {
        if (i < i2) {
            return i2;
        }
        return i > i3 ? i3 : i;
    }

    public static final boolean containsFlag(int i, int i2) {
        // True only when every bit of i2 is set in i: 6 against 2 is true, 4 against 6 is false,
        // and an i2 of 0 is always true.
        return (i & i2) == i2;
    }

    public static String ensureLeadingSlash(String str) {
        // Every leading slash is skipped and exactly one is added back: "//a" and "a" both become
        // "/a", and an empty string becomes "/".
        int length = str.length();
        int i = 0;
        if (length > 0) {
            while (i < length && str.charAt(i) == '/') {
                i++;
            }
        }
        return "/" + str.substring(i);
    }

    public static long[] toLongArray(Serializable serializable) {
        long[] jArr = null;
        // An int array is widened into a new long array, a long array is returned as the same
        // instance, and anything else, null included, yields null.
        if (serializable instanceof int[]) {
            int[] ints = (int[]) serializable;
            long[] jArr2 = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                jArr2[i] = ints[i];
            }
            jArr = jArr2;
        } else if (serializable instanceof long[]) {
            jArr = (long[]) serializable;
        }
        return jArr;
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    public static String toLowerCaseAscii(String str) {
        int length = str.length();
        int i = 0;
        // The scan stops at the first A–Z letter; if there is none, the original instance is
        // returned without copying.
        while (true) {
            if (i >= length) {
                break;
            } else if (str.charAt(i) >= 'A' && str.charAt(i) <= 'Z') {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if (c >= 'A' && c <= 'Z') {
                        // Flipping bit 0x20 maps ASCII upper case to lower case, e.g. 'A' (0x41)
                        // to 'a' (0x61); characters outside A–Z, non-ASCII letters included, stay
                        // unchanged.
                        charArray[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            } else {
                i++;
            }
        }
        return str;
    }

    public static void checkNonNegative(int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static int toIntClamped(long j) {
        // Saturates instead of wrapping: 3000000000L gives Integer.MAX_VALUE rather than a
        // negative int.
        if (j > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        return j < -2147483648L ? Integer.MIN_VALUE : (int) j;
    }

    public static byte[] hexToBytes(String str) {
        // Null or empty input and every failure below all return an empty array, so callers can't
        // tell them apart.
        if (TextUtils.isEmpty(str)) {
            return new byte[0];
        }
        String upperCase;
        try {
            upperCase = str.toUpperCase(Locale.ENGLISH);
        } catch (Throwable th) {
            PageRenderer.logError("HexUtil", "hex string toUpperCase exception : " + th.getMessage());
            return new byte[0];
        }
        // Two characters make one byte, so an odd trailing character is dropped: "ABC" yields one
        // byte, taken from "AB".
        int length = upperCase.length() / 2;
        byte[] bArr = new byte[length];
        try {
            byte[] bytes = upperCase.getBytes("UTF-8");
            for (int i = 0; i < length; i++) {
                int i2 = i * 2;
                byte[] bArr2 = new byte[1];
                System.arraycopy(bytes, i2, bArr2, 0, 1);
                // Each character is parsed on its own as a hex digit from 0 to 15. The first
                // becomes the high nibble and the second is XORed in as the low one: "7F" gives
                // 0x70 ^ 0xF = 0x7F, and "FF" gives (byte) 0xF0 ^ 15 = -1.
                bArr[i] = (byte) (Byte.decode("0x" + new String(bArr2, "UTF-8")).byteValue() << 4);
                byte[] bArr3 = new byte[1];
                System.arraycopy(bytes, i2 + 1, bArr3, 0, 1);
                bArr[i] = (byte) ((Byte.decode("0x" + new String(bArr3, "UTF-8")).byteValue() ^ bArr[i]) & 255);
            }
            return bArr;
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            PageRenderer.logError("HexUtil", "hex string 2 byte array exception : " + e.getMessage());
            return new byte[0];
        }
    }

    public static String readText(InputStream inputStream) throws IOException {
        StringWriter stringWriter = new StringWriter();
        // The stream is decoded as UTF-8 in 4096-char chunks until read returns -1; neither the
        // reader nor the stream is closed here, so the caller keeps ownership of the stream.
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        char[] cArr = new char[4096];
        while (true) {
            int read = inputStreamReader.read(cArr);
            if (-1 == read) {
                return stringWriter.toString();
            }
            stringWriter.write(cArr, 0, read);
        }
    }

    public static String bytesToHex(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (int i = 0; i < bArr.length; i++) {
            // Formatting a Byte with %02x treats negative values as unsigned, so -1 prints as
            // "ff"; a null array throws NullPointerException.
            sb.append(String.format("%02x", Byte.valueOf(bArr[i])));
        }
        return sb.toString();
    }

    public static String bytesToHexString(byte[] bArr) {
        if (bArr == null || bArr.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bArr.length; i++) {
            // Masking with 255 turns negative bytes into 0–255, and single digits get a leading
            // zero: 10 gives "0a" and -1 gives "ff". Unlike bytesToHex, null maps to an empty
            // string.
            String hexString = Integer.toHexString(bArr[i] & 255);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static RoutePolicy resolveRegion(String str, String str2) {
        RoutePolicy china = RoutePolicy.CHINA;
        RoutePolicy germany = RoutePolicy.GERMANY;
        RoutePolicy russia = RoutePolicy.RUSSIA;
        RoutePolicy singapore = RoutePolicy.SINGAPORE;
        RoutePolicy unknown = RoutePolicy.UNKNOWN;
        // A non-null code always wins and is matched exactly and case-sensitively, so "cn" or any
        // unlisted code gives UNKNOWN without looking at str2; only a null code falls back to
        // substring matching on str2.
        if (str == null) {
            if (str2 != null) {
                return str2.contains("connect-drcn") ? china : str2.contains("connect-dre") ? germany : str2.contains("connect-drru") ? russia : str2.contains("connect-dra") ? singapore : unknown;
            }
            return unknown;
        }
        return "CN".equals(str) ? china : "DE".equals(str) ? germany : "RU".equals(str) ? russia : "SG".equals(str) ? singapore : unknown;
    }

    public static ColorStateList toColorStateList(Drawable drawable) {
        ColorStateList valueOf;
        // A plain color drawable becomes a single-color list. A ColorStateListDrawable is
        // recognised only on API 29 and up, and anything else gives null.
        if (drawable instanceof ColorDrawable) {
            valueOf = ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        } else if (Build.VERSION.SDK_INT >= 29 && (drawable instanceof ColorStateListDrawable)) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        } else {
            return null;
        }
        return valueOf;
    }

    public static void checkArgument(boolean z, String str) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public abstract boolean isViewAttached(View view);

    public abstract boolean canHandleDrop(com.google.common.util.concurrent.u3007Ooo future, ListenerNode expect, ListenerNode update);

    public abstract int getMaxSize();

    public abstract boolean isWithinLimit(float f);

    public abstract int getMinSize();

    public abstract int getViewOffset(View view);

    public abstract void applyTransition(WaiterNode waiter, WaiterNode next);

    public abstract int getPriority();

    public abstract boolean canSwipe(View view, float f);

    public abstract int getDefaultGravity();

    public abstract void applyMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2);

    public abstract ListenerNode findState(com.google.common.util.concurrent.u3007Ooo future);

    public abstract boolean isInRange(float f, float f2);

    public abstract boolean matchesKey(com.google.common.util.concurrent.u3007Ooo future, Object obj, Object obj2);

    public abstract WaiterNode getEntry(com.google.common.util.concurrent.u3007Ooo future);

    public abstract void setOwnerThread(WaiterNode waiter, Thread thread);

    public abstract int getLayoutMode(CoordinatorLayout coordinatorLayout);

    public abstract int getMarginSum(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract int getFlags();

    public abstract float toFloatValue(int i);

    public abstract boolean shouldAccept(PendingFuture future, WaiterNode expect, WaiterNode update);
}
