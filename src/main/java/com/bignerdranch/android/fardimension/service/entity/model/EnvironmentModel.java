package com.bignerdranch.android.fardimension.service.entity.model;

/**
 * One cell of the environment grid: an image resource, the type name and the sensor count. The
 * count is text and "0" means no sensor of this type; the presenter overwrites it from the
 * server list.
 */
public class EnvironmentModel {

    private int deviceImage;
    private String deviceName;
    private String deviceNum;

    public EnvironmentModel(int deviceImage, String deviceName, String deviceNum) {
        this.deviceImage = deviceImage;
        this.deviceName = deviceName;
        this.deviceNum = deviceNum;
    }

    public int getDeviceImage() {
        return deviceImage;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }
}
