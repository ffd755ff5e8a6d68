/*
 * Holds one shared MailManager, built with argument 0 when this class is first initialised.
 */
package app.ui;

import com.lordalix.hinotes.util.MailManager;

public abstract class MailManagerHolder {

    public static final MailManager mailManager = new MailManager(0);
}
