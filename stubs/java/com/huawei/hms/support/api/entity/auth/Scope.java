// Stand-in for HMS Account Kit's Scope (com.huawei.hms.support.api.entity.auth, not served by any
// registry here): one authorization scope, named by its URI.
package com.huawei.hms.support.api.entity.auth;

/** An authorization scope requested at sign-in. */
public class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && String.valueOf(scopeUri).equals(String.valueOf(((Scope) o).scopeUri));
    }

    @Override
    public int hashCode() {
        return String.valueOf(scopeUri).hashCode();
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
