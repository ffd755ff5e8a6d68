/*
 * Rewrites outgoing requests by target. A request whose URL contains OWNER_URL passes through
 * unchanged, and in foreign mode a request gets the stored cookie as a Cookie header. Every other
 * request gets ?appId=NOTE appended to its URL, plus the cookie when one is stored.
 */
package com.lordalix.hinotes.util.net;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HiRequestInterceptor implements Interceptor {

    public HiRequestInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String cookie;

        if (chain.request().url().toString().contains(HiConfig.OWNER_URL)) {
            Request request = chain.request().newBuilder()
                    .build();
            return chain.proceed(request);
        }
        // In foreign mode the Cookie header is added even when the stored cookie is empty.
        if (HiConfig.isForeign) {
            cookie = MyApplication.getCookie();
            Request request = chain.request().newBuilder()
                    .addHeader("Cookie", cookie)
                    .build();
            return chain.proceed(request);
        }
        cookie = MyApplication.getCookie();
        if (!cookie.equals("")) {
            Request request = chain.request().newBuilder()
                    .url(chain.request().url().toString() + "?appId=NOTE")
                    .addHeader("Cookie", cookie)
                    .build();
            return chain.proceed(request);
        }
        Request request = chain.request().newBuilder()
                .url(chain.request().url().toString() + "?appId=NOTE")
                .build();
        return chain.proceed(request);
    }

}
