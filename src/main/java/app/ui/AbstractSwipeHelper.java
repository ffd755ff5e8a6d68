/*
 * Empty abstract subtype of ConnectionHelper that declares no members of its own.
 */
package app.ui;

public abstract class AbstractSwipeHelper extends ConnectionHelper {
}
