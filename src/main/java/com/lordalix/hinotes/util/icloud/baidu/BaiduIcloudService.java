/*
 * Builds three Retrofit clients for three configured base URLs, each with an RxJava2 call adapter
 * and Gson conversion, and hands out the API interfaces they generate. The first two share one
 * OkHttp client with short timeouts. The third uses its own client that allows 120 seconds per
 * phase. Everything is built in the constructor, so the getters return ready instances.
 */
package com.lordalix.hinotes.util.icloud.baidu;

import com.lordalix.hinotes.HiConfig;
import app.ui.LogUtil;

import com.lordalix.hinotes.util.icloud.baidu.api.BaiduIcloudApi;
import com.lordalix.hinotes.util.icloud.baidu.api.BaiduPanApi;
import com.lordalix.hinotes.util.icloud.baidu.api.BaiduPcsApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaiduIcloudService {
    /**
     * Package-private, so code in the same package can reach these clients directly.
     */
    Retrofit mRetrofit, mPanRetrofit, mPcsRetrofit;

    String mBaiduHost = HiConfig.BAIDU_URL;
    String mBaiduPanHost = HiConfig.BAIDU_PAN_URL;
    String mBaiduPcsHost = HiConfig.BAIDU_PCS_URL;
    BaiduIcloudApi mBaiduDriveApi;
    BaiduPanApi mBaiduPanApi;
    BaiduPcsApi mBaiduPcsApi;

    public BaiduIcloudService() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // 15 seconds to connect and 20 to read or write apply to both the drive and pan APIs.
        httpClient.connectTimeout(15, TimeUnit.SECONDS);
        httpClient.readTimeout(20, TimeUnit.SECONDS);
        httpClient.writeTimeout(20, TimeUnit.SECONDS);
        HttpLoggingInterceptor iterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.d("RetrofitLog", "retrofitBack=" + message);

            }
        });
        // request and response bodies carry OAuth tokens, so they are not logged
        iterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // The logger prints nothing at level NONE.
        httpClient.addInterceptor(iterceptor);

        // This one client instance serves both mRetrofit and mPanRetrofit.
        OkHttpClient okHttpClient = httpClient.build();

        mRetrofit = new Retrofit.Builder().baseUrl(mBaiduHost)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mPanRetrofit = new Retrofit.Builder().baseUrl(mBaiduPanHost)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        OkHttpClient.Builder httpClient2 = new OkHttpClient.Builder();
        // Each phase gets 120 seconds on this client, which only the PCS API uses.
        httpClient2.connectTimeout(120, TimeUnit.SECONDS);
        httpClient2.readTimeout(120, TimeUnit.SECONDS);
        httpClient2.writeTimeout(120, TimeUnit.SECONDS);
        // The same interceptor instance is added to both clients, so changing its level changes
        // logging for all three APIs at once.
        iterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClient2.addInterceptor(iterceptor);

        OkHttpClient okHttpClient2 = httpClient2.build();
        mPcsRetrofit = new Retrofit.Builder().baseUrl(mBaiduPcsHost)
                .client(okHttpClient2)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Retrofit creates an implementation of each interface bound to its own base URL.
        mBaiduDriveApi = mRetrofit.create(BaiduIcloudApi.class);
        mBaiduPanApi = mPanRetrofit.create(BaiduPanApi.class);

        mBaiduPcsApi = mPcsRetrofit.create(BaiduPcsApi.class);
    }

    public BaiduIcloudApi getBaiduDriveApi() {
        return mBaiduDriveApi;
    }

    public BaiduPanApi getBaiduPanApi() {
        return mBaiduPanApi;
    }

    public BaiduPcsApi getBaiduPcsApi() {
        return mBaiduPcsApi;
    }
}
