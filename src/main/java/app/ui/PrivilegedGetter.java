/*
 * Privileged action that returns ReflectiveLookup.findValue(), letting IllegalAccessException
 * reach its caller.
 */
package app.ui;

import java.security.PrivilegedExceptionAction;

public final class PrivilegedGetter implements PrivilegedExceptionAction<Object> {
    @Override
    public Object run() throws IllegalAccessException {
        return ReflectiveLookup.findValue();
    }
}
