// Stand-in for HMS Account Kit's HuaweiIdAuthAPIManager (com.huawei.hms.support.hwid, not served by
// any registry here): holds the base profile scope.
package com.huawei.hms.support.hwid;

import com.huawei.hms.support.api.entity.auth.Scope;

/** Constants of the HUAWEI ID API. */
public final class HuaweiIdAuthAPIManager {
    /** Basic account information (profile) scope. */
    public static final Scope HUAWEIID_BASE_SCOPE = new Scope("https://www.huawei.com/auth/account/base.profile");

    private HuaweiIdAuthAPIManager() {
    }
}
