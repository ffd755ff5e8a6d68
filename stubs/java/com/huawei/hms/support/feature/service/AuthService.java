// Stand-in for HMS Account Kit's AuthService (com.huawei.hms.support.feature.service, not served by
// any registry here): the sign-in service, of which the app uses only the sign-in intent.
package com.huawei.hms.support.feature.service;

import android.content.Intent;

/** Sign-in service handed out by HuaweiIdAuthManager.getService. */
public interface AuthService {

    /**
     * The intent to start with startActivityForResult; the activity result goes to
     * HuaweiIdAuthManager.parseAuthResultFromIntent.
     */
    Intent getSignInIntent();
}
