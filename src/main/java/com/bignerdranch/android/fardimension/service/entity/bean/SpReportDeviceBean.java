package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * A device offered for a report type. The id is the deviceId of the report request, and reads 0
 * until set.
 */
public class SpReportDeviceBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
