package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * Details of the station the user is logged in to (user/getOwnerInfo), shown above its function
 * grid.
 */
public class StationInfoBean {
    /**
     * stationName : 城东110kV变电站
     * address : 城东区建设路18号
     * voltageLevel : 110kV
     */

    private String stationName;
    private String address;
    private String voltageLevel;

    public String getStationName() {
        return stationName;
    }

    public String getAddress() {
        return address;
    }

    public String getVoltageLevel() {
        return voltageLevel;
    }
}
