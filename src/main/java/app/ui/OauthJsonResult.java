/*
 * Extends the OAuth SDK result so it can also carry a JSON object.
 */
package app.ui;

import com.baidu.oauth.sdk.result.OauthResult;

import org.json.JSONObject;

public final class OauthJsonResult extends OauthResult
{
    public JSONObject json;
}
