package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * One station the user owns, as listed by user/getStationInfo. The list screen shows stationName
 * and remark. stationId and score have the types Account.saveToStationIdAndRemark takes (String
 * and int); score reads 0 until set, and the String fields read null.
 */
public class StationListBean {

    private String stationId;
    private String stationName;
    private String remark;
    private int score;

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getRemark() {
        return remark;
    }

    public int getScore() {
        return score;
    }
}
