/*
 * Subclasses RecycleActivity with an empty body, so behavior is entirely inherited.
 */
package com.lordalix.hinotes.shell;

import app.RecycleActivity;

public class ShellPadRcyActivity extends RecycleActivity {
}
