/*
 * PrivilegedAction that reads one named system property when run.
 */
package app.ui;

import java.security.PrivilegedAction;

public final class SystemPropertyAction implements PrivilegedAction {
    public final int mode;
    public final String propertyName;

    public SystemPropertyAction(String str, int i) {
        this.mode = i;
        this.propertyName = str;
    }

    @Override
    public final Object run() {
        // Every mode gives the same result, because getProperty with a null default acts like the
        // one-argument form and returns null when the property is unset.
        switch (this.mode) {
            case 0:
                return System.getProperty(this.propertyName, null);
            case 1:
                return System.getProperty(this.propertyName);
            default:
                return System.getProperty(this.propertyName);
        }
    }
}
