/*
 * Holds one record of int, String and Object fields, each reachable through a getter and setter
 * that pass the value through untouched. Fields declared as Object accept any reference, so
 * readers must check the runtime type before casting. The int fields can never hold null.
 */
package com.bignerdranch.android.fardimension.service.entity.bean;

public class SPEnvironmentalFloodDataBean {

    /**
     * descscore, warning, reportflag and value are primitive ints that default to 0, so an unset
     * value reads the same as a stored 0.
     */
    private int descscore;
    /**
     * sensorId, standardValue, id, addr, url, spaceId and index are typed Object and default to
     * null. (Integer) getId() throws ClassCastException if a String was stored, and returns null
     * if nothing was set.
     */
    private Object sensorId;
    private Object standardValue;
    private Object id;
    private String name;
    private Object addr;
    private Object url;
    private String desc;
    private String remark;
    private String type;
    private int warning;
    private String charshow;
    private Object spaceId;
    private Object index;
    private int reportflag;
    private int value;
    private String iedName;
    private String realDgtTime;

    public int getDescscore() {
        return descscore;
    }

    public void setDescscore(int descscore) {
        this.descscore = descscore;
    }

    public Object getSensorId() {
        return sensorId;
    }

    public void setSensorId(Object sensorId) {
        this.sensorId = sensorId;
    }

    public Object getStandardValue() {
        return standardValue;
    }

    public void setStandardValue(Object standardValue) {
        this.standardValue = standardValue;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWarning() {
        return warning;
    }

    public void setWarning(int warning) {
        this.warning = warning;
    }

    public String getCharshow() {
        return charshow;
    }

    public void setCharshow(String charshow) {
        this.charshow = charshow;
    }

    public Object getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(Object spaceId) {
        this.spaceId = spaceId;
    }

    public Object getIndex() {
        return index;
    }

    public void setIndex(Object index) {
        this.index = index;
    }

    public int getReportflag() {
        return reportflag;
    }

    public void setReportflag(int reportflag) {
        this.reportflag = reportflag;
    }

    public int getValue() {
        return value;
    }

    /**
     * value is an int here, so fractions cannot be stored and a double must be narrowed by the
     * caller first; for example, (int) 2.7 gives 2.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getIedName() {
        return iedName;
    }

    public void setIedName(String iedName) {
        this.iedName = iedName;
    }

    public String getRealDgtTime() {
        return realDgtTime;
    }

    /**
     * realDgtTime is kept as an unparsed String with no format check, so any text, empty or null,
     * is stored as given.
     */
    public void setRealDgtTime(String realDgtTime) {
        this.realDgtTime = realDgtTime;
    }
}
