/*
 * Subclasses SearchActivity with an empty body, inheriting all of its behavior.
 */
package com.lordalix.hinotes.shell;

import app.ui.SearchActivity;

public class ShellSearchActivity extends SearchActivity {
}
