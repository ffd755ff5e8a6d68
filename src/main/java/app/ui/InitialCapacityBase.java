/*
 * Base class that passes an initial capacity to LegacyFontLoader and uses 7 when none is given.
 */
package app.ui;

public abstract class InitialCapacityBase extends LegacyFontLoader implements CapacityContract {
	public InitialCapacityBase() {
		super(7);
	}

	public InitialCapacityBase(int capacity) {
		super(capacity);
	}
}
