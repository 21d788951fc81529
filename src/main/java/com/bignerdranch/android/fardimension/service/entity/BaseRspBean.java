package com.bignerdranch.android.fardimension.service.entity;

/**
 * Envelope around every server reply. The helpers treat code 1 as success and then hand data on
 * as it is, which may be null; any other code is reported as a failed request.
 *
 * @param <T> type of the payload carried in data
 */
public class BaseRspBean<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
