package app.ui;

/**
 * Abstract and without members, so only its static initializer has an effect.
 */
public abstract class SliderConstants {
	// Touches Configuration so that it is initialized together with this class
	static {
		Object o = Configuration.INSTANCE;
	}
}
