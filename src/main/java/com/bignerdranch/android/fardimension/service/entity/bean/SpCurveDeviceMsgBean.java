/*
 * Holds anaName, updateList and a list of SpCurveDeviceDescMsgBean entries, each returned by its
 * getter exactly as set.
 */
package com.bignerdranch.android.fardimension.service.entity.bean;

import java.util.List;

public class SpCurveDeviceMsgBean {
    private String anaName;
    private List<SpCurveDeviceDescMsgBean> listMap;

    public String getUpdateList() {
        return updateList;
    }

    private String updateList;

    public void setUpdateList(String updateList) {
        this.updateList = updateList;
    }

    public String getAnaName() {
        return anaName;
    }

    public void setAnaName(String anaName) {
        this.anaName = anaName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this bean. The
     * list is null until setListMap runs.
     */
    public List<SpCurveDeviceDescMsgBean> getListMap() {
        return listMap;
    }

    public void setListMap(List<SpCurveDeviceDescMsgBean> listMap) {
        this.listMap = listMap;
    }
}
