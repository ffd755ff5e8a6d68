/*
 * Builds and caches three Retrofit services, each with its own OkHttp client and a base URL taken
 * from HiConfig. The first getter called while its field is null runs initRetrofit, which builds
 * all three at once, so the other getters then find their fields already set. All three clients
 * share the same timeouts, the same request and response interceptors and one logging interceptor.
 * Every service returns RxJava Observables; the foreign service parses JSON with
 * MyGsonConverterFactory, while the other two use the stock Gson converter.
 */
package com.lordalix.hinotes.util.net;

import app.ui.LogUtil;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.util.net.api.ApiService;
import com.lordalix.hinotes.util.net.api.ForeignApi;
import com.lordalix.hinotes.util.net.api.OwnerApi;
import com.lordalix.hinotes.util.net.gsonfactory.MyGsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HiNoteNetService {

    static Retrofit LORDALIX_RETROFIT;
    static Retrofit OWNER_RETROFIT;
    static Retrofit FOREIGN_RETROFIT;
    static ApiService LORDALIX_API;
    static ForeignApi FOREIGN_API;
    static OwnerApi OWNER_API;

    public static ForeignApi getForeignApi() {
        if (FOREIGN_API == null) {
            initRetrofit();
        }
        return FOREIGN_API;
    }


    public static ApiService getLordalixAPI() {
        if (LORDALIX_API == null) {
            initRetrofit();
        }
        return LORDALIX_API;
    }

    public static OwnerApi getOwnerApi() {
        if (OWNER_API == null) {
            initRetrofit();
        }
        return OWNER_API;
    }

    /**
     * Each run rebuilds every client and service and overwrites all six static fields, so services
     * handed out earlier keep pointing at their old clients.
     */
    private static void initRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.log("RetrofitLog", "retrofitBack=" + message);
            }
        });

        // headers and bodies carry cookies, tokens and passwords, so only request lines are logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Application interceptors run in the order they are added. HiRequestInterceptor edits the
        // request first, then HiResponseInterceptor proceeds and reads the reply, and the logger
        // runs last. As a result, the log shows the URL with the appended appId, and the logger
        // sees each response before the cookie is read from it.
        builder.addInterceptor(new HiRequestInterceptor());
        builder.addInterceptor(new HiResponseInterceptor());
        builder.addInterceptor(loggingInterceptor);

        final OkHttpClient lordalixClient = builder.build();

        LORDALIX_RETROFIT = new Retrofit.Builder().baseUrl(HiConfig.LOGIN_URL)
                .client(lordalixClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        LORDALIX_API = LORDALIX_RETROFIT.create(ApiService.class);

        // The owner client repeats the first client's timeouts and interceptors on a fresh
        // builder; the same logging interceptor instance is reused rather than recreated.
        final OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        builder1.connectTimeout(15, TimeUnit.SECONDS);
        builder1.readTimeout(20, TimeUnit.SECONDS);
        builder1.writeTimeout(20, TimeUnit.SECONDS);
        builder1.addInterceptor(new HiRequestInterceptor());
        builder1.addInterceptor(new HiResponseInterceptor());

        builder1.addInterceptor(loggingInterceptor);

        final OkHttpClient ownerClient = builder1.build();

        OWNER_RETROFIT = new Retrofit.Builder().baseUrl(HiConfig.OWNER_URL)
                .client(ownerClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        OWNER_API = OWNER_RETROFIT.create(OwnerApi.class);

        final OkHttpClient.Builder builder2 = new OkHttpClient.Builder();
        builder2.connectTimeout(15, TimeUnit.SECONDS);
        builder2.readTimeout(20, TimeUnit.SECONDS);
        builder2.writeTimeout(20, TimeUnit.SECONDS);
        builder2.addInterceptor(new HiRequestInterceptor());
        builder2.addInterceptor(new HiResponseInterceptor());
        builder2.addInterceptor(loggingInterceptor);

        final OkHttpClient foreignClient = builder2.build();

        FOREIGN_RETROFIT = new Retrofit.Builder().baseUrl(HiConfig.FOREIGN_URL)
                .client(foreignClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MyGsonConverterFactory.create())
                .build();


         FOREIGN_API = FOREIGN_RETROFIT.create(ForeignApi.class);

    }

}
