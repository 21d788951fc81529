package com.bignerdranch.android.fardimension.service.entity.model;

/**
 * One row of the power monitoring list: a device name and its status text ("正常" or "异常").
 * The status must not be null, as the row compares it to pick its colour.
 */
public class PowerMonitoringModel {

    private String deviceName;
    private String powerStatus;

    public PowerMonitoringModel(String deviceName, String powerStatus) {
        this.deviceName = deviceName;
        this.powerStatus = powerStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPowerStatus() {
        return powerStatus;
    }
}
