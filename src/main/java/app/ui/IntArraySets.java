/*
 * Static factory that returns the set of int arrays built by LegacyFontLoader.createIntSet.
 */
package app.ui;

import java.util.Set;

public abstract class IntArraySets {
	public static Set<int[]> createIntArraySet() {
		return LegacyFontLoader.createIntSet();
	}
}
