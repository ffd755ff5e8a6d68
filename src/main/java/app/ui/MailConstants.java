/*
 * Creates one shared MailManager2 with argument 0 when the class is first initialised.
 */
package app.ui;

import com.lordalix.hinotes.util.MailManager2;

public abstract class MailConstants {
    public static final MailManager2 mailManager = new MailManager2(0);
}
