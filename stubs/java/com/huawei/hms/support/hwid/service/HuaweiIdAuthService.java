// Stand-in for HMS Account Kit's HuaweiIdAuthService (com.huawei.hms.support.hwid.service, not
// served by any registry here): the HUAWEI ID flavour of AuthService.
package com.huawei.hms.support.hwid.service;

import com.huawei.hms.support.feature.service.AuthService;

/** HUAWEI ID sign-in service. */
public interface HuaweiIdAuthService extends AuthService {
}
