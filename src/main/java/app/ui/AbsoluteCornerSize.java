/*
 * Supplies a fixed corner value that ignores the rectangle it is given. Equality and hashing
 * depend only on size, and toString renders the size with a px suffix.
 */
package app.ui;

import android.graphics.RectF;

import java.util.Arrays;

public final class AbsoluteCornerSize implements RectValueProvider {
	public final float size;

	public AbsoluteCornerSize(float size) {
		this.size = size;
	}

	@Override
	public final float computeValue(RectF rectF) {
		return this.size;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AbsoluteCornerSize)) {
			return false;
		}
		AbsoluteCornerSize absoluteCornerSize = (AbsoluteCornerSize) obj;
		return size == absoluteCornerSize.size;
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode(new Object[]{Float.valueOf(size)});
	}

	@Override
	public final String toString() {
		return this.size + "px";
	}
}
