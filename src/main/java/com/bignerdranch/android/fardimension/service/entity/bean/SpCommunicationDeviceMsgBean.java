package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * One communication (remote signalling) point of a device. All three fields go straight into
 * TextViews, so they are Strings; a number here would be taken as a resource id by setText.
 */
public class SpCommunicationDeviceMsgBean {

    private String name;
    private String value;
    private String realDgtTime;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getRealDgtTime() {
        return realDgtTime;
    }
}
