/*
 * Packs three unrelated jobs into one class, selected by type and backed by two untyped slots,
 * first and second. Built from a Context and a string, it is type 3 and serves getString: first
 * holds a ConcurrentHashMap cache, and second holds a ClockHost whose ResourceDecryptor builds one
 * CipherHolder on first use and decrypts named resources. Built from WindowInsetsAnimation.Bounds,
 * it is type 2 and holds the lower and upper bounds for toString. Built from a ViewPager, it is
 * type 0 and hands insets on to the pages; the three-argument constructor serves the remaining
 * types, which pad and add margins to a bottom-sheet view.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsAnimation;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceReader implements InsetsListener, StringLookup {

    // Selects the variant used by toString and onApplyWindowInsets.
    public final int type;

    public final Object first;

    public final Object second;

    public ResourceReader(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public String getString(String key, String defaultValue) {
        // The casts hold only for instances from the Context constructor; the other constructors
        // put a Rect, EventArgs or a caller object in these slots.
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.first;
        String str = (String) concurrentHashMap.get(key);
        // A cached result is returned at once; only non-null results are stored below, so a key
        // that fails to decrypt is decrypted again on every call.
        if (str != null) {
            return str;
        }
        ResourceDecryptor resourceDecryptor = ((ClockHost) this.second).resourceDecryptor;
        String decrypted;
        // The holder is built once per ResourceDecryptor and then reused. Mode 0 uses key parts
        // from four fixed resources, while every other mode first tries a key description stored
        // in a resource.
        switch (resourceDecryptor.mode) {
            case 0: {
                String packageName = resourceDecryptor.packageName;
                Context context = resourceDecryptor.context;
                if (resourceDecryptor.cipherHolder == null) {
                    resourceDecryptor.cipherHolder = new CipherHolder(new PbeKeySpec(KeyboardUtil.readResource(context, packageName, "agc_", "/AD91D45E3E72DB6989DDCB13287E75061FABCB933D886E6C6ABEF0939B577138"), KeyboardUtil.readResource(context, packageName, "agc_", "/B314B3BF013DF5AC4134E880AF3D2B7C9FFBE8F0305EAC1C898145E2BCF1F21C"), 5000, KeyboardUtil.readResource(context, packageName, "agc_", "/C767BD8FDF53E53D059BE95B09E2A71056F5F180AECC62836B287ACA5793421B"), KeyboardUtil.readResource(context, packageName, "agc_", "/DCB3E6D4C2CF80F30D89CDBC412C964DA8381BB84668769391FBCC3E329AD0FD"), "PBKDF2WithHmacSHA1"));
                }
                // Mode 0 reads the ciphertext under the same prefix as its key parts.
                decrypted = resourceDecryptor.cipherHolder.decrypt(KeyboardUtil.readResource(context, packageName, "agc_", key));
                break;
            }
            default: {
                String packageName = resourceDecryptor.packageName;
                Context context = resourceDecryptor.context;
                if (resourceDecryptor.cipherHolder == null) {
                    // A missing component resource leaves the holder null, which sends control to
                    // the fallback below.
                    String component = KeyboardUtil.readResource(context, packageName, "agc_plugin_", "crypto_component");
                    CipherHolder flexibleHolder;
                    if (component != null) {
                        try {
                            // The component is decoded by ByteDecoder and read as UTF-8 JSON,
                            // which must supply rx, ry, rz, salt, iterationCount and algorithm; rz
                            // and salt take the slots of the third and fourth fixed parts.
                            JSONObject jsonObject = new JSONObject(new String(ByteDecoder.decode(component), "utf-8"));
                            String rx = jsonObject.getString("rx");
                            String ry = jsonObject.getString("ry");
                            String rz = jsonObject.getString("rz");
                            String salt = jsonObject.getString("salt");
                            int iterationCount = jsonObject.getInt("iterationCount");
                            String algorithm = jsonObject.getString("algorithm");
                            flexibleHolder = new CipherHolder(new PbeKeySpec(rx, ry, iterationCount, rz, salt, algorithm));
                        } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
                            Log.e("AGC_FlexibleDecrypt", "FlexibleDecrypt exception: " + e.getMessage());
                            flexibleHolder = null;
                        }
                    } else {
                        flexibleHolder = null;
                    }
                    resourceDecryptor.cipherHolder = flexibleHolder;
                }
                // Falls back to the fixed key parts, so the decrypt call below always has a
                // holder.
                if (resourceDecryptor.cipherHolder == null) {
                    Log.w("AGC_FlexibleDecrypt", "decrypt Flexible Decrypt error, use old instead");
                    Log.d("AGC_FixedDecrypt", "init");
                    resourceDecryptor.cipherHolder = new CipherHolder(new PbeKeySpec(KeyboardUtil.readResource(context, packageName, "agc_", "/AD91D45E3E72DB6989DDCB13287E75061FABCB933D886E6C6ABEF0939B577138"), KeyboardUtil.readResource(context, packageName, "agc_", "/B314B3BF013DF5AC4134E880AF3D2B7C9FFBE8F0305EAC1C898145E2BCF1F21C"), 5000, KeyboardUtil.readResource(context, packageName, "agc_", "/C767BD8FDF53E53D059BE95B09E2A71056F5F180AECC62836B287ACA5793421B"), KeyboardUtil.readResource(context, packageName, "agc_", "/DCB3E6D4C2CF80F30D89CDBC412C964DA8381BB84668769391FBCC3E329AD0FD"), "PBKDF2WithHmacSHA1"));
                }
                // Ciphertext is read with the plugin prefix here even when the fixed key parts are
                // in use.
                decrypted = resourceDecryptor.cipherHolder.decrypt(KeyboardUtil.readResource(context, packageName, "agc_plugin_", key));
                break;
            }
        }
        // Only successful results enter the cache.
        if (decrypted != null) {
            concurrentHashMap.put(key, decrypted);
            return decrypted;
        }
        return null;
    }

    @Override
    public String toString() {
        // Type 3 prints a fixed text that includes nothing from the instance; type 0 and all other
        // types use Object's identity string.
        switch (this.type) {
            case 2:
                return "Bounds{lower=" + ((EventArgs) this.first) + " upper=" + ((EventArgs) this.second) + "}";
            case 3:
                return "SecurityResourcesReader{mKey=, encrypt=true}";
            default:
                return super.toString();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.type) {
            case 0:
                // Type 0: second is the pager, and first is the Rect that is reused on every pass.
                ViewPager viewPager = (ViewPager) this.second;
                // The pager applies the insets to itself first; if it consumes them, nothing is
                // passed on to the pages.
                WindowInsetsCompat applied = ViewCompatHelper2.onApplyWindowInsets(view, windowInsetsCompat);
                if (!applied.impl.isConsumed()) {
                    Rect rect = (Rect) this.first;
                    // The Rect starts from the pager's own insets, and each side can only shrink
                    // as the pages report theirs.
                    rect.left = applied.getSystemWindowInsetLeft();
                    rect.top = applied.getSystemWindowInsetTop();
                    rect.right = applied.getSystemWindowInsetRight();
                    rect.bottom = applied.getSystemWindowInsetBottom();
                    int childCount = viewPager.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        // Every page receives the same insets, so a page that consumes them cannot
                        // take them from its siblings. For each side, the result keeps the
                        // smallest inset any page left: a top of 80 with pages returning 80 and 0
                        // gives 0.
                        WindowInsetsCompat childInsets = ViewCompatHelper2.dispatchApplyWindowInsets(viewPager.getChildAt(i), applied);
                        rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
                        rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
                        rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
                        rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
                    }
                    // The minima go up to the pager's parent as the new system-window insets.
                    return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
                }
                return applied;
            default:
                // Other types: first is the bottom-sheet callback whose host is the behavior, and
                // second supplies the base values minCount, currentCount and maxCount.
                ToolbarMenuCallback toolbarMenuCallback = (ToolbarMenuCallback) this.first;
                Counters counters = (Counters) this.second;
                int i2 = counters.minCount;
                int i3 = counters.currentCount;
                int i4 = counters.maxCount;
                InsetsCompat insetsCompat = windowInsetsCompat.impl;
                // Two inset sets are read with masks 519 and 32, ignoring visibility; the first
                // drives the padding, the margins and insetTop, and the second only
                // gestureInsetBottom.
                EventArgs insetsIgnoringVisibility = insetsCompat.getInsetsIgnoringVisibility(519);
                EventArgs insetsIgnoringVisibility2 = insetsCompat.getInsetsIgnoringVisibility(32);
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) toolbarMenuCallback.host;
                bottomSheetBehavior.insetTop = insetsIgnoringVisibility.top;
                int layoutDirection = view.getLayoutDirection();
                boolean z = true;
                // Layout direction 1 is right-to-left, which swaps the base values. In LTR the
                // left padding uses minCount and the right uses currentCount; RTL reverses this.
                // For example, minCount 16, currentCount 24 and a left inset of 10 give a left
                // padding of 26 in LTR and 34 in RTL.
                boolean z2 = layoutDirection == 1;
                int paddingBottom = view.getPaddingBottom();
                int paddingLeft = view.getPaddingLeft();
                int paddingRight = view.getPaddingRight();
                if (bottomSheetBehavior.paddingBottomSystemWindowInsets) {
                    int bottomInset = windowInsetsCompat.getSystemWindowInsetBottom();
                    bottomSheetBehavior.insetBottom = bottomInset;
                    // Bottom padding is the system-window bottom inset plus maxCount; the inset is
                    // also saved on the behavior.
                    paddingBottom = bottomInset + i4;
                }
                if (bottomSheetBehavior.paddingLeftSystemWindowInsets) {
                    paddingLeft = (z2 ? i3 : i2) + insetsIgnoringVisibility.left;
                }
                if (bottomSheetBehavior.paddingRightSystemWindowInsets) {
                    paddingRight = (z2 ? i2 : i3) + insetsIgnoringVisibility.right;
                }
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The layout params must be MarginLayoutParams, otherwise this cast throws.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // z starts out true and is cleared here unless the left margin actually changed;
                // the right and top checks can set it again.
                if (!bottomSheetBehavior.marginLeftSystemWindowInsets || marginLayoutParams.leftMargin == insetsIgnoringVisibility.left) {
                    z = false;
                } else {
                    marginLayoutParams.leftMargin = insetsIgnoringVisibility.left;
                }
                if (bottomSheetBehavior.marginRightSystemWindowInsets) {
                    int i5 = marginLayoutParams.rightMargin;
                    int i6 = insetsIgnoringVisibility.right;
                    if (i5 != i6) {
                        marginLayoutParams.rightMargin = i6;
                        z = true;
                    }
                }
                if (bottomSheetBehavior.marginTopSystemWindowInsets) {
                    int i7 = marginLayoutParams.topMargin;
                    int i8 = insetsIgnoringVisibility.top;
                    if (i7 != i8) {
                        marginLayoutParams.topMargin = i8;
                        z = true;
                    }
                }
                // setLayoutParams, which requests a new layout, runs only when some margin
                // changed.
                if (z) {
                    view.setLayoutParams(layoutParams);
                }
                // Top padding keeps its current value.
                view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
                if (toolbarMenuCallback.closing) {
                    bottomSheetBehavior.gestureInsetBottom = insetsIgnoringVisibility2.bottom;
                }
                // Peek height is recomputed whenever the bottom padding or the gesture inset may
                // have changed; every path returns the insets unconsumed.
                if (bottomSheetBehavior.paddingBottomSystemWindowInsets || toolbarMenuCallback.closing) {
                    bottomSheetBehavior.updatePeekHeight();
                    return windowInsetsCompat;
                }
                return windowInsetsCompat;
        }
    }

    /**
     * Type 3: an empty cache and a ClockHost built from the Context and the string.
     */
    public ResourceReader(Context context, String str) {
        this.type = 3;
        this.first = new ConcurrentHashMap<>();
        this.second = new ClockHost(context, str);
    }

    /**
     * Type 2: both platform bounds are converted once here, so toString makes no platform call.
     */
    public ResourceReader(WindowInsetsAnimation.Bounds bounds) {
        this.type = 2;
        this.first = EventArgs.fromPlatform(bounds.getLowerBound());
        this.second = EventArgs.fromPlatform(bounds.getUpperBound());
    }

    /**
     * Type 0: the Rect is allocated once and overwritten on every inset pass.
     */
    public ResourceReader(ViewPager viewPager) {
        this.type = 0;
        this.second = viewPager;
        this.first = new Rect();
    }
}
