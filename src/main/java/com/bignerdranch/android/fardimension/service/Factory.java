/*
 * A process-wide singleton built when the class loads. It hands out the application, one shared
 * Gson and a four-thread pool.
 */
package com.bignerdranch.android.fardimension.service;

import android.app.Application;

import com.bignerdranch.android.fardimension.common.app.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared services: the application, the Gson instance and a thread pool for background work.
 */
public class Factory {
    private static final Factory instance = new Factory();
    private final ExecutorService executor;
    private final Gson gson;

    private Factory() {
        // At most four background jobs run at once; more wait in the queue.
        executor = Executors.newFixedThreadPool(4);
        // Dates are read and written in this pattern by every caller of getGson.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    public static Application app() {
        // Null until BaseApplication.onCreate has run.
        return BaseApplication.getInstance();
    }

    public static Gson getGson() {
        return instance.gson;
    }

    /**
     * 异步运行
     */
    public static void runOnAsync(Runnable runnable) {
        instance.executor.execute(runnable);
    }
}
