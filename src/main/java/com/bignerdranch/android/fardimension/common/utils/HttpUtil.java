package com.bignerdranch.android.fardimension.common.utils;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 不经过Retrofit的简单请求
 */
public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GET address; the answer or the failure goes to callback on OkHttp's thread.
     */
    public static void sendOKHttpRequest(String address, Callback callback) {
        client.newCall(new Request.Builder().url(address).build()).enqueue(callback);
    }
}
