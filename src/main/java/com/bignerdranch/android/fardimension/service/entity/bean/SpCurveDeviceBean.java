package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * A device offered for a curve type. The id is the deviceId of the curve request, and reads 0
 * until set.
 */
public class SpCurveDeviceBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
