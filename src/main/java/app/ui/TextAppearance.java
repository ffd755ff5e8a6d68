/*
 * Reads a text appearance style and turns it into TextPaint settings. The constructor pulls size,
 * colors, style, typeface index, font family, shadow, letter spacing and, on API 26 and up, font
 * variation settings from two styleable sets. Font resolution goes in stages. tryLoadFont tries a
 * synchronous resource load and then a system family named in the font XML. resolveTypeface falls
 * back to the family string or a generic typeface. loadFontAsync requests the font in the
 * background and reports through callbacks. applyDrawState runs prepareFont and then sets text and
 * shadow colors; fontResolved and fontRequested stop finished steps from repeating.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import androidx.appcompat.R;

import org.xmlpull.v1.XmlPullParser;

public final class TextAppearance {

    public final int textStyle;
    public final int typefaceIndex;
    public final int fontId;
    public final String fontFamily;
    public final float shadowDx;
    /**
     * Holds the shadowDx attribute, while shadowDx holds shadowDy. applyDrawState passes shadowDx2
     * first and shadowDx second as the shadow offsets.
     */
    public final float shadowDx2;
    public final float shadowRadius;
    public final ColorStateList shadowColor;
    public final ColorStateList textColor;
    /**
     * Set once the font XML has been scanned for a system family, so that scan runs at most once
     * per instance.
     */
    public boolean fontRequested;
    public final float letterSpacing;
    public final boolean hasLetterSpacing;
    public String fontVariationSettings;
    public float textSize;
    public Typeface typeface;
    /**
     * True once the typeface is final or loading has stopped with an error. When it is set,
     * tryLoadFont returns true at once.
     */
    public boolean fontResolved;

    public TextAppearance(Context context, int i) {
        this.fontRequested = false;
        this.fontResolved = false;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, R.styleable.TextAppearance);
        this.textSize = obtainStyledAttributes.getDimension(R.styleable.TextAppearance_android_textSize, 0.0f);
        this.textColor = DensityUtil.getColorStateList(context, obtainStyledAttributes, R.styleable.TextAppearance_android_textColor);
        DensityUtil.getColorStateList(context, obtainStyledAttributes, R.styleable.TextAppearance_android_textColorHint);
        DensityUtil.getColorStateList(context, obtainStyledAttributes, R.styleable.TextAppearance_android_textColorLink);
        this.textStyle = obtainStyledAttributes.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        // The default index 1 is the one resolveTypeface maps to sans serif.
        this.typefaceIndex = obtainStyledAttributes.getInt(R.styleable.TextAppearance_android_typeface, 1);
        int fontIndex = R.styleable.TextAppearance_fontFamily;
        int androidFontIndex = R.styleable.TextAppearance_android_fontFamily;
        // The app fontFamily attribute wins over android:fontFamily when both are present. fontId
        // and fontFamily are both read from the chosen index, so fontId is 0 when the value is a
        // plain family name rather than a resource.
        if (!obtainStyledAttributes.hasValue(fontIndex)) {
            fontIndex = androidFontIndex;
        }
        this.fontId = obtainStyledAttributes.getResourceId(fontIndex, 0);
        this.fontFamily = obtainStyledAttributes.getString(fontIndex);
        obtainStyledAttributes.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        this.shadowColor = DensityUtil.getColorStateList(context, obtainStyledAttributes, R.styleable.TextAppearance_android_shadowColor);
        this.shadowDx2 = obtainStyledAttributes.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0f);
        this.shadowDx = obtainStyledAttributes.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0f);
        obtainStyledAttributes.recycle();
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(i,
                com.google.android.material.R.styleable.MaterialTextAppearance);
        int letterSpacingIndex = com.google.android.material.R.styleable.MaterialTextAppearance_android_letterSpacing;
        this.hasLetterSpacing = obtainStyledAttributes2.hasValue(letterSpacingIndex);
        this.letterSpacing = obtainStyledAttributes2.getFloat(letterSpacingIndex, 0.0f);
        if (Build.VERSION.SDK_INT >= 26) {
            int variationIndex = com.google.android.material.R.styleable.MaterialTextAppearance_fontVariationSettings;
            int androidVariationIndex = com.google.android.material.R.styleable.MaterialTextAppearance_android_fontVariationSettings;
            // The same precedence applies here: the app attribute is used when present, otherwise
            // the android one.
            this.fontVariationSettings = obtainStyledAttributes2.getString(!obtainStyledAttributes2.hasValue(variationIndex) ? androidVariationIndex : variationIndex);
        }
        obtainStyledAttributes2.recycle();
    }

    /**
     * Returns true only when a typeface is ready without waiting, and false whenever fontId is 0.
     * It first tries a synchronous load of fontId, which is skipped for restricted contexts. On
     * the first failure only, it reads the first font-family tag's system font family from the
     * font XML and creates it with textStyle.
     */
    public final boolean tryLoadFont(Context context) {
        Typeface loadFont;
        ThreadLocal threadLocal;
        if (this.fontResolved) {
            return true;
        }
        int i = this.fontId;
        if (i != 0) {
            threadLocal = FontResourceLoader.localBuffer;
            Typeface loadFont2 = null;
            if (context.isRestricted()) {
                loadFont = null;
            } else {
                loadFont = FontResourceLoader.loadFont(context, i, new TypedValue(), 0, null, false, true);
            }
            if (loadFont != null) {
                this.typeface = loadFont;
                this.fontResolved = true;
                return true;
            }
            // Later calls skip the XML scan, so only the synchronous load is retried.
            if (!this.fontRequested) {
                this.fontRequested = true;
                Resources resources = context.getResources();
                int i2 = this.fontId;
                String str = null;
                // Only resources of type font are parsed. Any parsing error is swallowed, which
                // leaves str null and the scan counted as a miss.
                if (i2 != 0 && resources.getResourceTypeName(i2).equals("font")) {
                    try {
                        XmlPullParser xmlResourceParser = resources.getXml(i2);
                        while (xmlResourceParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                            if (xmlResourceParser.getEventType() == XmlPullParser.START_TAG && xmlResourceParser.getName().equals("font-family")) {
                                TypedArray obtainAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser),
                                        androidx.core.R.styleable.FontFamily);
                                String string = obtainAttributes.getString(androidx.core.R.styleable.FontFamily_fontProviderSystemFontFamily);
                                obtainAttributes.recycle();
                                str = string;
                                break;
                            }
                            xmlResourceParser.next();
                        }
                    } catch (Throwable th) {
                        // ignore
                    }
                }
                if (str != null) {
                    Typeface create = Typeface.create(str, 0);
                    // A family name that is not found comes back as Typeface.DEFAULT, so that
                    // result is treated as no match.
                    if (create != Typeface.DEFAULT) {
                        loadFont2 = Typeface.create(create, this.textStyle);
                    }
                }
            }
            if (loadFont2 != null) {
                this.typeface = loadFont2;
                this.fontResolved = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Fills typeface only while it is still null. It tries the family string first, then a generic
     * typeface chosen by typefaceIndex: 1 sans serif, 2 serif, 3 monospace, anything else default.
     * Each is created with textStyle; for example, index 3 with style 1 gives bold monospace.
     */
    public final void resolveTypeface() {
        Typeface create;
        Typeface typeface = this.typeface;
        int i = this.textStyle;
        if (typeface == null) {
            String str = this.fontFamily;
            if (str != null) {
                this.typeface = Typeface.create(str, i);
            }
        }
        if (this.typeface == null) {
            switch (this.typefaceIndex) {
                case 1:
                    create = Typeface.SANS_SERIF;
                    break;
                case 2:
                    create = Typeface.SERIF;
                    break;
                case 3:
                    create = Typeface.MONOSPACE;
                    break;
                default:
                    create = Typeface.DEFAULT;
                    break;
            }
            this.typeface = Typeface.create(create, i);
        }
    }

    public final void applyToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        // The helper may swap in a typeface adjusted for the configuration; a null result means
        // the given typeface is used as is.
        Typeface resolveTypefaceForConfig = KeyboardUtil.resolveTypefaceForConfig(context.getResources().getConfiguration(), typeface);
        if (resolveTypefaceForConfig == null) {
            resolveTypefaceForConfig = typeface;
        }
        textPaint.setTypeface(resolveTypefaceForConfig);
        // Only style bits the typeface lacks are faked. Example: textStyle 3 (bold and italic) on
        // a typeface whose style is 1 gives ~1 & 3 = 2. That means no fake bold, but a -0.25 skew
        // for italic.
        int i = (~resolveTypefaceForConfig.getStyle()) & this.textStyle;
        textPaint.setFakeBoldText((i & 1) != 0);
        textPaint.setTextSkewX((i & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (Build.VERSION.SDK_INT >= 26) {
            // Resetting first keeps variation settings from an earlier use of the same paint from
            // carrying over.
            FontVariationHelper.resetVariations(textPaint);
            FontVariationHelper.applyVariations(textPaint, this.fontVariationSettings);
        }
        // Without the attribute, the paint's current letter spacing is left unchanged.
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    /**
     * Makes sure typeface is non-null first. It then reports that typeface at once when there is
     * no fontId or the font is already resolved. Otherwise it starts an asynchronous load through
     * FontCallbackAdapter.
     */
    public final void loadFontAsync(Context context, KeyboardUtil callbacks) {
        ThreadLocal threadLocal;
        if (!tryLoadFont(context)) {
            resolveTypeface();
        }
        // With no font resource there is nothing to wait for, so the current typeface becomes
        // final.
        if (this.fontId == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            callbacks.onFontResult(this.typeface, true);
            return;
        }
        try {
            DrawableUtils adapter = new FontCallbackAdapter(this, callbacks);
            threadLocal = FontResourceLoader.localBuffer;
            if (context.isRestricted()) {
                // A restricted context cannot load the resource, so code -4 is posted through the
                // adapter instead.
                adapter.postOnMainThread(-4);
            } else {
                FontResourceLoader.loadFont(context, this.fontId, new TypedValue(), 0, adapter, false, false);
            }
        } catch (Resources.NotFoundException e) {
            // Both failure paths set fontResolved so no further load is attempted. They report 1
            // for a missing resource and -3 for any other error.
            this.fontResolved = true;
            callbacks.onFontError(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
            this.fontResolved = true;
            callbacks.onFontError(-3);
        }
    }

    public final void applyDrawState(Context context, TextPaint textPaint, KeyboardUtil callbacks) {
        prepareFont(context, textPaint, callbacks);
        ColorStateList colorStateList = this.textColor;
        // Each color is picked for the paint's drawableState, falling back to the list's default
        // color. With no text color the paint uses opaque black, and with no shadow color it uses
        // 0.
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : 0xFF000000);
        ColorStateList colorStateList2 = this.shadowColor;
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx2, this.shadowDx, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }

    /**
     * Takes the fast path when tryLoadFont already has a typeface. Otherwise it applies the
     * fallback typeface now so text can be drawn immediately. It then starts loadFontAsync with a
     * wrapper that holds this paint, the context and the caller's callbacks.
     */
    public final void prepareFont(Context context, TextPaint textPaint, KeyboardUtil callbacks) {
        if (tryLoadFont(context) && this.fontResolved) {
            Typeface typeface = this.typeface;
            if (typeface != null) {
                applyToPaint(context, textPaint, typeface);
                return;
            }
        }
        resolveTypeface();
        applyToPaint(context, textPaint, this.typeface);
        loadFontAsync(context, new TypefaceCallbackWrapper(this, context, textPaint, callbacks));
    }
}
