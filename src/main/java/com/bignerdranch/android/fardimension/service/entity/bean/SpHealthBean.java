/*
 * Holds one record of int, String and Object fields behind getter and setter pairs that store and
 * return values unchanged; no method reads another field. Its field names match those of
 * SpReportMsgBean.ReportListMapBean.DataBean, but the types differ, so moving data between the two
 * needs explicit conversion.
 */
package com.bignerdranch.android.fardimension.service.entity.bean;

public class SpHealthBean {

    /**
     * value, runstatus, comstatus, score, id, manufacturersId, iedtypeId, parentId and stationId
     * are primitive ints. They read 0 until set and cannot be null, whereas in DataBean every
     * field except value is a String.
     */
    private int value;
    /**
     * updateDT, stationName, changeFlag, addr, url, desc, remark, iedTypeName, bayId and childLine
     * are typed Object, so any reference fits and callers must check the runtime type before
     * casting. Casting a stored String to Integer throws ClassCastException.
     */
    private Object updateDT;
    private Object stationName;
    private Object changeFlag;
    private int runstatus;
    private int comstatus;
    /**
     * updateTime and calcTime are plain Strings with no format check, so any text or null is
     * stored as given.
     */
    private String updateTime;
    private int score;
    private String calcTime;
    private int id;
    private String name;
    private Object addr;
    private Object url;
    private Object desc;
    private Object remark;
    private int manufacturersId;
    private Object iedTypeName;

    /**
     * These accessors sit between field declarations. Java resolves fields regardless of
     * declaration order, so they use the iedTypeName field declared above.
     */
    public Object getIedTypeName() {
        return iedTypeName;
    }

    public void setIedTypeName(Object iedTypeName) {
        this.iedTypeName = iedTypeName;
    }

    /**
     * iedtypeId differs from iedTypeName only in the case of one letter. It is a separate int
     * field with its own getIedtypeId and setIedtypeId.
     */
    private int iedtypeId;
    private int parentId;
    private Object bayId;
    private int stationId;
    private Object childLine;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Object getUpdateDT() {
        return updateDT;
    }

    public void setUpdateDT(Object updateDT) {
        this.updateDT = updateDT;
    }

    public Object getStationName() {
        return stationName;
    }

    public void setStationName(Object stationName) {
        this.stationName = stationName;
    }

    public Object getChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(Object changeFlag) {
        this.changeFlag = changeFlag;
    }

    public int getRunstatus() {
        return runstatus;
    }

    public void setRunstatus(int runstatus) {
        this.runstatus = runstatus;
    }

    public int getComstatus() {
        return comstatus;
    }

    public void setComstatus(int comstatus) {
        this.comstatus = comstatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCalcTime() {
        return calcTime;
    }

    public void setCalcTime(String calcTime) {
        this.calcTime = calcTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getAddr() {
        return addr;
    }

    public void setAddr(Object addr) {
        this.addr = addr;
    }

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public int getManufacturersId() {
        return manufacturersId;
    }

    public void setManufacturersId(int manufacturersId) {
        this.manufacturersId = manufacturersId;
    }

    public int getIedtypeId() {
        return iedtypeId;
    }

    public void setIedtypeId(int iedtypeId) {
        this.iedtypeId = iedtypeId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public Object getBayId() {
        return bayId;
    }

    public void setBayId(Object bayId) {
        this.bayId = bayId;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public Object getChildLine() {
        return childLine;
    }

    public void setChildLine(Object childLine) {
        this.childLine = childLine;
    }
}
