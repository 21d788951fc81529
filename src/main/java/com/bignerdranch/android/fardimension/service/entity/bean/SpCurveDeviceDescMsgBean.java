package com.bignerdranch.android.fardimension.service.entity.bean;

import java.util.List;

/**
 * One curve series, taken from SpCurveDeviceMsgBean.getListMap(). The whole bean is turned back
 * into JSON by Gson and handed to the chart page, so data keeps the server's layout: one row per
 * point, each row a list of Strings such as time and value. A null or empty data list counts as
 * no curve.
 */
public class SpCurveDeviceDescMsgBean {

    private List<List<String>> data;

    public List<List<String>> getData() {
        return data;
    }
}
