/*
 * Maps a string key to a string, given a second string.
 */
package app.ui;

public interface StringLookup {
    String getString(String str, String str2);
}
