/*
 * Parcelable bundle of page display settings, where boxed Integer and Boolean fields use null for
 * "not set". writeToParcel writes them in a fixed order, and the shared ListsParcelCreator behind
 * CREATOR must read them back in that same order. Any reordering or added field has to change both
 * sides together.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class PageSettings implements Parcelable {
    /**
     * Reading is delegated to ListsParcelCreator with argument 4.
     */
    public static final Parcelable.Creator<PageSettings> CREATOR = new ListsParcelCreator(4);
    public int pageIndex;
    public int alphaLimit;
    public CharSequence subtitleText;
    public CharSequence titleText;
    public Boolean visible;
    /**
     * Null means unset; writeSerializable below carries null through the parcel.
     */
    public Integer strokeWidth = null;
    public Integer alpha = null;
    public Integer gravity = null;
    public Integer tintColor = null;
    public Integer textSize = null;
    public Integer typefaceStyle = null;
    public Integer letterSpacing = null;
    public Integer lineHeight = null;
    public Integer fillColor = null;
    public Integer textColor = null;
    public Integer backgroundColor = null;
    public Integer paddingStart = null;
    public Integer marginTop = null;
    public Integer paddingEnd = null;
    public Integer marginBottom = null;
    public Integer shadowRadius = null;
    public Integer shadowColor = null;
    public Integer maxLines = null;
    public int minWidth;
    public int maxWidth;
    public int lowerBound;
    public int upperBound;
    public int stepSize;
    public String fontFamily = null;
    public Locale locale = null;
    public Boolean enabledFlag;

    /**
     * Sets alphaLimit to 255, lowerBound, upperBound and stepSize to -2, and enabledFlag to TRUE.
     */
    public PageSettings() {
        this.alphaLimit = 255;
        this.lowerBound = -2;
        this.upperBound = -2;
        this.stepSize = -2;
        this.enabledFlag = Boolean.TRUE;
    }

    // Leaves every field at its Java default.
    public PageSettings(int i) {
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageIndex);
        dest.writeSerializable(this.textColor);
        dest.writeSerializable(this.backgroundColor);
        dest.writeSerializable(this.paddingStart);
        dest.writeSerializable(this.marginTop);
        dest.writeSerializable(this.strokeWidth);
        dest.writeSerializable(this.maxLines);
        dest.writeSerializable(this.marginBottom);
        dest.writeInt(this.alphaLimit);
        dest.writeString(this.fontFamily);
        dest.writeInt(this.lowerBound);
        dest.writeInt(this.upperBound);
        dest.writeInt(this.stepSize);
        CharSequence charSequence = this.subtitleText;
        // Both texts are flattened to String, which drops any spans; null is written as a null
        // string.
        dest.writeString(charSequence != null ? charSequence.toString() : null);
        CharSequence charSequence2 = this.titleText;
        dest.writeString(charSequence2 != null ? charSequence2.toString() : null);
        dest.writeInt(this.maxWidth);
        dest.writeSerializable(this.letterSpacing);
        dest.writeSerializable(this.textSize);
        dest.writeSerializable(this.typefaceStyle);
        dest.writeSerializable(this.alpha);
        dest.writeSerializable(this.tintColor);
        dest.writeSerializable(this.gravity);
        dest.writeSerializable(this.shadowRadius);
        dest.writeSerializable(this.lineHeight);
        dest.writeSerializable(this.shadowColor);
        dest.writeSerializable(this.paddingEnd);
        dest.writeSerializable(this.enabledFlag);
        // Locale is Serializable, so it goes through the same path as the boxed values.
        dest.writeSerializable(this.locale);
        dest.writeSerializable(this.visible);
        dest.writeSerializable(this.fillColor);
    }
}
