/*
 * Lazily builds one shared Retrofit instance that uses the app's Gson converter and the API base
 * URL, and hands out RemoteService proxies created from it.
 */
package com.bignerdranch.android.fardimension.service.net;

import com.bignerdranch.android.fardimension.common.Common;
import com.bignerdranch.android.fardimension.service.Factory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 简单的构建一个Retrofit实例
 */

public class Network {
    private static Network instance = new Network();
    private Retrofit retrofit;
    private OkHttpClient client;


    private Network() {

    }

    public static Retrofit getRetrofit() {
        // Only the first call builds the instance. Every later call returns the cached one, so the
        // converter and base URL set here stay fixed for as long as the static instance lives.
        if (instance.retrofit != null)
            return instance.retrofit;

        // 设置Json转换工具
        instance.retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(Factory.getGson()))
                .baseUrl(Common.Constance.API_URL)
                .build();

        return instance.retrofit;
    }

    /** 返回一个请求代理 */
    public static RemoteService remote() {
        // Each call creates a new proxy from the shared Retrofit instance instead of caching one.
        return Network.getRetrofit().create(RemoteService.class);
    }
}
