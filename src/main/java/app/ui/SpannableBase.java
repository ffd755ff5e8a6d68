/*
 * Abstract base that declares Spannable and implements none of its methods itself.
 */
package app.ui;

import android.text.Spannable;

public abstract class SpannableBase implements Spannable {}
