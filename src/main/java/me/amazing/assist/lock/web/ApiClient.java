/*
 * Builds LeanCloud requests for the ad config table. getInstance hands out one lazily made client.
 * Each loadAdConfig call builds a fresh Retrofit around the shared OkHttpClient, so a changed URL
 * property applies to the next call, and returns a Call that the caller must execute or enqueue.
 */
package me.amazing.assist.lock.web;

import com.abc.common.entity.CloudResult;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.app.lock.privacy.protect.free.R;

import me.amazing.assist.lock.MainApp;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;

import xyz.valmeren.ad.AdConfig;

/**
 * LeanCloud REST client. The base URL is read from the system property leancloud.api.url each time
 * a request is built.
 */
public class ApiClient {
    private static ApiClient instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private LeanCloudApi createApi() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("leancloud.api.url", "https://api.leancloud.cn/1.1/"))
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .build()
                .create(LeanCloudApi.class);
    }

    public Call<CloudResult<AdConfig>> loadAdConfig() {
        MainApp app = MainApp.getInstance();
        // The app id and key go out as the X-LC-Id and X-LC-Key headers, read from string
        // resources on every call.
        return createApi().loadAdConfig(app.getString(R.string.lean_cloud_app_id), app.getString(R.string.lean_cloud_app_key));
    }

    interface LeanCloudApi {
        @GET("classes/AdConfig")
        Call<CloudResult<AdConfig>> loadAdConfig(@Header("X-LC-Id") String appId, @Header("X-LC-Key") String appKey);
    }
}
