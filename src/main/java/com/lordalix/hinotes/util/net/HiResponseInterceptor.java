/*
 * Captures the session cookie from login replies and stores it in MyApplication. In foreign mode
 * it checks only the passport login URL and the lordalix_passport_note_session cookie; otherwise
 * it checks the login and register URLs and the note_token cookie. The whole Set-Cookie line is
 * saved as the cookie, and the value after the cookie name is saved as the token. The response is
 * returned as received, with its body left unread.
 */
package com.lordalix.hinotes.util.net;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;

import java.io.IOException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;

public class HiResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The URL checks use contains, so the ?appId=NOTE suffix added earlier in the chain still
        // matches; for example, LOGIN_URL + "login?appId=NOTE" contains LOGIN_URL + "login".
        String url = chain.request().url().toString();

        if (HiConfig.isForeign) {
            if (url.contains(HiConfig.FOREIGN_URL + "passport_note/api/login")) {
                Headers headers = response.headers();
                if (headers != null) {
                    // OkHttp matches header names regardless of case, so set-Cookie here and
                    // Set-Cookie below find the same headers.
                    List<String> cookies = headers.values("set-Cookie");
                    for (String s : cookies) {
                        if (s.contains("lordalix_passport_note_session")) {
                            MyApplication.setCOOKIE(s);
                            // Example: "lordalix_passport_note_session=abc; path=/" stores token
                            // "abc".
                            String[] split = s.split(";");
                            for (String value : split) {
                                if (value.contains("lordalix_passport_note_session")) {
                                    MyApplication.setTOKEN(value.trim().replace("lordalix_passport_note_session=", ""));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            //国内, 登录和注册接口
            if (url.contains(HiConfig.LOGIN_URL + "login") || url.contains(HiConfig.LOGIN_URL + "register")) {
                if (response != null) {
                    Headers headers = response.headers();
                    if (headers != null) {
                        List<String> cookies = headers.values("Set-Cookie");
                        // The outer loop does not stop at a match, so when several cookies match,
                        // the last one is what remains stored.
                        for (String s : cookies) {
                            if (s.contains("note_token")) {

                                MyApplication.setCOOKIE(s);

                                // For example, note_token=xyz; Path=/ splits into note_token=xyz
                                // and Path=/, and the first piece, once trimmed, gives the token
                                // xyz.
                                String[] split = s.split(";");
                                for (String value : split) {
                                    if (value.contains("note_token")) {
                                        MyApplication.setTOKEN(value.trim().replace("note_token=", ""));
                                        break;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        return response;
    }
}
