package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * One video entry of a station. A remark of exactly "1" makes the monitor screen log in to the
 * video service; null or other remarks are skipped.
 */
public class SpMonitorBean {

    private String name;
    private String remark;

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }
}
