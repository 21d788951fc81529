/*
 * Callback shapes for data loads: each pairs one success method with the shared failure method
 * that takes a message string. The curve variant also passes back a first-load flag and an extra
 * string.
 */
package com.bignerdranch.android.fardimension.service.interfaces;

/**
 * 定义数据源的操作的接口
 */

public interface DataSource {

    interface CallbackCurve<T> extends SuccessCallbackCurve<T>,FailedCallback{
    }

    interface Callback<T> extends SuccessCallback<T>, FailedCallback {
    }

    interface FailedCallback {
        void onDataNotAvailable(final String strRes);
    }

    interface SuccessCallback<T> {
        void onDataLoaded(T data);
    }

    interface SuccessCallbackCurve<T> {
        void onDataLoaded(T data, boolean isLoaderFirst, final String params);
    }
}
