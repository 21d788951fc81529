package com.bignerdranch.android.fardimension.service.entity.model;

/**
 * Time range sent as the JSON body of the curve, report and TPHY curve requests. Both ends are
 * "yyyy-MM-dd HH:mm:ss" text, for example "2019-05-01 00:00:00" to "2019-05-01 23:59:59". Gson
 * writes the fields by name, so renaming them changes what the server receives.
 */
public class DateModel {

    private String startTime;
    private String endTime;

    public DateModel(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
