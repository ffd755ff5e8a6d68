// Stand-in for HMS Account Kit's HuaweiIdAuthParamsHelper (com.huawei.hms.support.hwid.request, not
// served by any registry here): builder of HuaweiIdAuthParams.
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

/** Builds a sign-in request starting from an existing one. */
public class HuaweiIdAuthParamsHelper {
    private final List<Scope> scopes = new ArrayList<Scope>();
    private boolean accessToken;
    private boolean idToken;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        scopes.addAll(params.getRequestScopeList());
        accessToken = params.isAccessTokenRequested();
        idToken = params.isIdTokenRequested();
    }

    /** Asks for an access token in the sign-in result. */
    public HuaweiIdAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    /** Asks for an ID token in the sign-in result. */
    public HuaweiIdAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    /** Adds the given scopes to those already requested. */
    public HuaweiIdAuthParamsHelper setScopeList(List<Scope> scopeList) {
        if (scopeList != null) {
            scopes.addAll(scopeList);
        }
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(scopes, accessToken, idToken);
    }
}
