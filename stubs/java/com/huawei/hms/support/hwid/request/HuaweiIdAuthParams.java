// Stand-in for HMS Account Kit's HuaweiIdAuthParams (com.huawei.hms.support.hwid.request, not
// served by any registry here): what a sign-in asks for (scopes, access token, ID token).
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Immutable sign-in request; built with HuaweiIdAuthParamsHelper. */
public class HuaweiIdAuthParams {
    /** The default request: the base profile scope, no access token and no ID token. */
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(
            Collections.singletonList(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE), false, false);

    private final List<Scope> scopes;
    private final boolean accessToken;
    private final boolean idToken;

    HuaweiIdAuthParams(List<Scope> scopes, boolean accessToken, boolean idToken) {
        // Duplicates are dropped, first request order kept.
        Set<Scope> set = new LinkedHashSet<Scope>(scopes);
        this.scopes = Collections.unmodifiableList(new ArrayList<Scope>(set));
        this.accessToken = accessToken;
        this.idToken = idToken;
    }

    public List<Scope> getRequestScopeList() {
        return scopes;
    }

    public boolean isAccessTokenRequested() {
        return accessToken;
    }

    public boolean isIdTokenRequested() {
        return idToken;
    }
}
