// Stand-in for Google's authorization service (Identity of play-services-auth, which needs Google Play
// services on the device): a sign-in service, not rebuilt. This class comes before the library's
// Identity on the class path; its AuthorizationClient grants every request at once, with no consent
// screen, for the account named by the system property hinotes.google.account (default
// user@localhost): a fresh access token for each request, and all the requested scopes.
package com.google.android.gms.auth.api.identity;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Entry point of Google authorization. */
public final class Identity {

    private Identity() {
    }

    public static AuthorizationClient getAuthorizationClient(Activity activity) {
        // Both overloads ignore their argument and return a new LocalAuthorizationClient, whereas
        // the library's client works through Google Play services.
        return new LocalAuthorizationClient();
    }

    public static AuthorizationClient getAuthorizationClient(Context context) {
        return new LocalAuthorizationClient();
    }

    /** The account every authorization is granted for. */
    private static Account account() {
        return new Account(System.getProperty("hinotes.google.account", "user@localhost"), "com.google");
    }

    static final class LocalAuthorizationClient implements AuthorizationClient {

        @Override
        public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
            List<Scope> scopes = request.getRequestedScopes();
            List<String> granted = new ArrayList<String>();
            for (Scope scope : scopes) {
                granted.add(scope.getScopeUri());
            }
            GoogleSignInAccount account = GoogleSignInAccount.fromAccountAndScopes(account(), scopes.get(0),
                    scopes.subList(1, scopes.size()).toArray(new Scope[0]));
            return Tasks.forResult(new AuthorizationResult(null, "local-" + UUID.randomUUID(), null, granted, account, null));
        }

        /** No consent screen is ever shown, so no activity result carries an authorization. */
        @Override
        public AuthorizationResult getAuthorizationResultFromIntent(Intent intent) throws ApiException {
            throw new ApiException(new Status(CommonStatusCodes.CANCELED));
        }

        @Override
        public Task<Void> revokeAccess(RevokeAccessRequest request) {
            // Completes at once and revokes nothing, whereas the library asks Google Play services
            // to revoke the grant.
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> clearToken(ClearTokenRequest request) {
            // Completes at once and clears no cached token, whereas the library asks Google Play
            // services to clear it.
            return Tasks.forResult(null);
        }

        /** Only Google Play services' own client machinery reads the key. */
        @Override
        public ApiKey getApiKey() {
            throw new UnsupportedOperationException("no Google Play services");
        }
    }
}
