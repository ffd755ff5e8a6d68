// Stand-in for HMS Account Kit's AuthHuaweiId (com.huawei.hms.support.hwid.result, not served by any
// registry here): the signed-in account, of which the app reads the union ID and the access token.
package com.huawei.hms.support.hwid.result;

/** A signed-in HUAWEI ID. */
public class AuthHuaweiId {
    private final String unionId;
    private final String accessToken;

    public AuthHuaweiId(String unionId, String accessToken) {
        this.unionId = unionId;
        this.accessToken = accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    /** Null unless the sign-in asked for an access token. */
    public String getAccessToken() {
        return accessToken;
    }
}
