/*
 * Retrofit declarations for the OAuth token endpoint. Both methods send a GET to the same path
 * with every argument in the query string, and they differ only in those parameters and in the
 * bean the reply is mapped to.
 */
package com.lordalix.hinotes.util.icloud.baidu.api;

import com.lordalix.hinotes.been.netbeen.BaiduLogin;
import com.lordalix.hinotes.been.netbeen.BaiduRefreshToken;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BaiduIcloudApi {

    @GET("oauth/2.0/token")
    Observable<BaiduLogin> login(
            @Query("grant_type") String grant_type,
            @Query("code") String code,
            @Query("client_id") String client_id,
            @Query("client_secret") String client_secret,
            @Query("redirect_uri") String redirect_uri);

    /**
     * Uses the same path as login, but sends refresh_token in place of code and drops
     * redirect_uri.
     */
    @GET("oauth/2.0/token")
    Observable<BaiduRefreshToken> refreshToken(
            @Query("grant_type") String grant_type,
            @Query("refresh_token") String refresh_token,
            @Query("client_id") String client_id,
            @Query("client_secret") String client_secret);
}
