/*
 * Holds the token pair returned when the authorization code is exchanged. The access token
 * authorizes later calls, and the refresh token is what the refresh_token grant takes to get a new
 * pair.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Reply of the Baidu OAuth token call that exchanges the authorization code. Accessor names keep
 * the snake_case reply keys.
 */
public class BaiduLogin {

    private String access_token;
    private String refresh_token;
    /**
     * Seconds of validity, as OAuth defines expires_in.
     */
    private long expires_in;
    private String scope;
    private String session_key;
    private String session_secret;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getScope() {
        return scope;
    }

    public String getSession_key() {
        return session_key;
    }

    public String getSession_secret() {
        return session_secret;
    }
}
