package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * Sensor count for one environment type. The name must match one of the fixed type labels to be
 * used, and num is compared with "0" as text, so both are Strings.
 */
public class SpEnvironmentDeviceListBean {

    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
