/*
 * Holds one record with String, int and Object fields behind getter and setter pairs that store
 * and return values unchanged, with no validation and no link between fields.
 */
package com.bignerdranch.android.fardimension.service.entity.bean;

public class SpStationAlertMsgBean {

    private String name;
    /**
     * index and knowflag are primitive ints defaulting to 0, so an unset value cannot be told
     * apart from a stored 0.
     */
    private int index;
    private String desc;
    private String updatedt;
    /**
     * evttype is a String, and evtType further down is a separate Object field. Java names are
     * case-sensitive, so getEvttype and getEvtType return different values.
     */
    private String evttype;
    private int knowflag;
    /**
     * tabname through evtState are typed Object, so they accept any reference and default to null;
     * callers must check the runtime type before casting.
     */
    private Object tabname;
    private Object evtId;
    private Object deviceName;
    private Object devId;
    private Object evtType;
    private Object varId;
    private Object evtDesc;
    private Object evtTime;
    private Object evtState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * updatedt is spelled all in lower case, unlike updateDT in other beans of this package, so
     * its accessors are getUpdatedt and setUpdatedt.
     */
    public String getUpdatedt() {
        return updatedt;
    }

    public void setUpdatedt(String updatedt) {
        this.updatedt = updatedt;
    }

    public String getEvttype() {
        return evttype;
    }

    public void setEvttype(String evttype) {
        this.evttype = evttype;
    }

    public int getKnowflag() {
        return knowflag;
    }

    public void setKnowflag(int knowflag) {
        this.knowflag = knowflag;
    }

    public Object getTabname() {
        return tabname;
    }

    public void setTabname(Object tabname) {
        this.tabname = tabname;
    }

    public Object getEvtId() {
        return evtId;
    }

    public void setEvtId(Object evtId) {
        this.evtId = evtId;
    }

    public Object getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(Object deviceName) {
        this.deviceName = deviceName;
    }

    public Object getDevId() {
        return devId;
    }

    public void setDevId(Object devId) {
        this.devId = devId;
    }

    public Object getEvtType() {
        return evtType;
    }

    public void setEvtType(Object evtType) {
        this.evtType = evtType;
    }

    public Object getVarId() {
        return varId;
    }

    public void setVarId(Object varId) {
        this.varId = varId;
    }

    public Object getEvtDesc() {
        return evtDesc;
    }

    public void setEvtDesc(Object evtDesc) {
        this.evtDesc = evtDesc;
    }

    public Object getEvtTime() {
        return evtTime;
    }

    public void setEvtTime(Object evtTime) {
        this.evtTime = evtTime;
    }

    public Object getEvtState() {
        return evtState;
    }

    public void setEvtState(Object evtState) {
        this.evtState = evtState;
    }
}
