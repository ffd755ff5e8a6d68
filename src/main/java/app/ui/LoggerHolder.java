/*
 * Holds one shared Logger, named after a class in Guava's cache package.
 */
package app.ui;

import java.util.logging.Logger;

public abstract class LoggerHolder {
	public static final Logger logger = Logger.getLogger(com.google.common.cache.O8u3007oO8u300788.class.getName());
}
