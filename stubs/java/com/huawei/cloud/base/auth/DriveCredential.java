// Stand-in for Huawei Drive Kit's DriveCredential (com.huawei.cloud.base.auth, not served by any
// registry here): the signed-in user's union ID and access token, renewed through an AccessMethod.
package com.huawei.cloud.base.auth;

import java.io.IOException;

/** Credential of the drive client. */
public class DriveCredential {
    private final String unionId;
    private final AccessMethod accessMethod;
    private String accessToken;

    DriveCredential(String unionId, AccessMethod accessMethod) {
        this.unionId = unionId;
        this.accessMethod = accessMethod;
    }

    public DriveCredential setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    /**
     * Asks the AccessMethod for a new token and keeps it. Returns false when none is given.
     */
    public boolean refreshToken() throws IOException {
        if (accessMethod == null) {
            return false;
        }
        String token = accessMethod.refreshToken();
        if (token == null || token.isEmpty()) {
            return false;
        }
        accessToken = token;
        return true;
    }

    /** Supplies a fresh access token when the current one is missing or rejected. */
    public interface AccessMethod {
        String refreshToken() throws IOException;
    }

    public static class Builder {
        private final String unionId;
        private final AccessMethod accessMethod;

        public Builder(String unionId, AccessMethod accessMethod) {
            this.unionId = unionId;
            this.accessMethod = accessMethod;
        }

        public DriveCredential build() {
            return new DriveCredential(unionId, accessMethod);
        }
    }
}
