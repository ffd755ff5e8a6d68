// Stand-in for HMS Account Kit's sign-in hub activity (com.huawei.hms.hwid.internal.ui.activity,
// normally registered by the Account Kit library's own manifest; not served by any registry here).
// No sign-in service is rebuilt: the page at once signs in a fixed local test account and returns
// it as the activity result. It must be declared in the app manifest.
package com.huawei.hms.hwid.internal.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.UUID;

/** Sign-in page started by the intent of HuaweiIdAuthService.getSignInIntent. */
public class HwIdSignInHubActivity extends Activity {
    /** Request extras: scope URIs (ArrayList of String) and whether an access token is wanted. */
    public static final String EXTRA_SCOPES = "hwid.scopes";
    public static final String EXTRA_WANT_ACCESS_TOKEN = "hwid.want_access_token";
    public static final String EXTRA_WANT_ID_TOKEN = "hwid.want_id_token";
    /** Result extras of a successful sign-in. */
    public static final String EXTRA_UNION_ID = "hwid.union_id";
    public static final String EXTRA_ACCESS_TOKEN = "hwid.access_token";
    public static final String EXTRA_ID_TOKEN = "hwid.id_token";
    public static final String EXTRA_GRANTED_SCOPES = "hwid.granted_scopes";

    /** The fixed local test account that every sign-in returns. */
    public static final String TEST_UNION_ID = "local-test-union-id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        result.putExtra(EXTRA_UNION_ID, TEST_UNION_ID);
        // Every requested scope is granted.
        ArrayList<String> scopes = request.getStringArrayListExtra(EXTRA_SCOPES);
        result.putStringArrayListExtra(EXTRA_GRANTED_SCOPES, scopes == null ? new ArrayList<String>() : scopes);
        // Tokens are issued only when the request asked for them; each sign-in issues a new one.
        if (request.getBooleanExtra(EXTRA_WANT_ACCESS_TOKEN, false)) {
            // These tokens are random local strings that no HUAWEI ID server issued or could
            // verify.
            result.putExtra(EXTRA_ACCESS_TOKEN, "local-at-" + UUID.randomUUID());
        }
        if (request.getBooleanExtra(EXTRA_WANT_ID_TOKEN, false)) {
            result.putExtra(EXTRA_ID_TOKEN, "local-idt-" + UUID.randomUUID());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
