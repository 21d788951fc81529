package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * One device of a station. The name is shown in the device dialog and the id, an int that reads 0
 * until set, is the deviceId of the later telemetry and communication requests.
 */
public class SpAllDeviceBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
