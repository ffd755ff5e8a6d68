/*
 * Empty final subclass that inherits DrawableUtils unchanged and adds nothing.
 */
package app.ui;

public final class DefaultHashUtil
        extends DrawableUtils {

}
