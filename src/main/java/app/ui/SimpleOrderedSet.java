/*
 * Final class implementing OrderedSet whose body declares no members.
 */
package app.ui;

public final class SimpleOrderedSet implements OrderedSet {
}
