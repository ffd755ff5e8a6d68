/*
 * Extends OauthResult with one mutable public token string, which is null until set.
 */
package app.ui;

import com.baidu.oauth.sdk.result.OauthResult;

public final class OauthTokenResult extends OauthResult {
    public String token;
}
