// Stand-in for HMS Account Kit's HuaweiIdAuthManager (com.huawei.hms.support.hwid, not served by any
// registry here): hands out the sign-in service and reads the sign-in activity result. The sign-in
// page is the local HwIdSignInHubActivity, which signs in a fixed test account.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hwid.internal.ui.activity.HwIdSignInHubActivity;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.ArrayList;

/** Entry point of HUAWEI ID sign-in. */
public final class HuaweiIdAuthManager {

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(final Activity activity, final HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService() {
            @Override
            public Intent getSignInIntent() {
                Intent intent = new Intent(activity, HwIdSignInHubActivity.class);
                ArrayList<String> scopes = new ArrayList<String>();
                for (Scope scope : params.getRequestScopeList()) {
                    scopes.add(scope.getScopeUri());
                }
                intent.putStringArrayListExtra(HwIdSignInHubActivity.EXTRA_SCOPES, scopes);
                intent.putExtra(HwIdSignInHubActivity.EXTRA_WANT_ACCESS_TOKEN, params.isAccessTokenRequested());
                intent.putExtra(HwIdSignInHubActivity.EXTRA_WANT_ID_TOKEN, params.isIdTokenRequested());
                return intent;
            }
        };
    }

    /**
     * Reads the data intent of the sign-in activity result. A missing intent or one without an
     * account (the page was cancelled) gives a failed task.
     */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String unionId = data == null ? null : data.getStringExtra(HwIdSignInHubActivity.EXTRA_UNION_ID);
        if (unionId == null || unionId.isEmpty()) {
            // The failure is a plain Exception, whereas Account Kit fails this task with an
            // ApiException holding a status code, so a cast to ApiException would throw here.
            return new AuthTask(null, new Exception("HUAWEI ID sign-in cancelled or failed"));
        }
        // An ID token the sign-in page returns is dropped, as this AuthHuaweiId holds none.
        return new AuthTask(new AuthHuaweiId(unionId, data.getStringExtra(HwIdSignInHubActivity.EXTRA_ACCESS_TOKEN)), null);
    }

    /** A finished sign-in: either an account or an exception. */
    private static final class AuthTask extends Task<AuthHuaweiId> {
        private final AuthHuaweiId result;
        private final Exception exception;

        AuthTask(AuthHuaweiId result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return result != null;
        }

        @Override
        public AuthHuaweiId getResult() {
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
