/*
 * Holds one record with two parallel groups of fields, one whose names end in _humidity and one
 * without, plus shared identity and text fields. Getter and setter pairs pass every field through
 * unchanged. No accessor touches any field but its own, so this class never keeps the two groups
 * in step. toString is the only method that reads several fields together, and it builds its text
 * from a subset of them.
 */
package com.bignerdranch.android.fardimension.service.entity.bean;

public class SPEnvironmentalTPHYDataBean {

    /**
     * lowvalue_humidity, llowvalue_humidity and hhighvalue_humidity are Object, while
     * highvalue_humidity and value_humidity are double. Comparing across them needs unwrapping
     * first; for example, a stored Double 10.5 becomes 10.5 via ((Number) o).doubleValue(), and a
     * null must be checked before that.
     */
    private Object lowvalue_humidity;
    /**
     * Primitive doubles default to 0.0, so highvalue_humidity and value_humidity read 0.0 until
     * set, and a real 0.0 looks the same as unset.
     */
    private double highvalue_humidity;
    private Object llowvalue_humidity;
    private Object hhighvalue_humidity;
    private double value_humidity;
    private int id_humidity;
    private String updateDT;
    /**
     * id, id_humidity and spaceId are primitive ints defaulting to 0, whereas
     * SPEnvironmentalFloodDataBean types its id and spaceId as Object.
     */
    private int id;
    private Object name;
    private Object addr;
    private Object url;
    private Object desc;
    private Object remark;
    private Object type;
    private Object warning;
    private Object unit;
    private int spaceId;
    private Object index;
    private Object reportflag;
    private Object lowvalue;
    private double highvalue;
    private Object llowvalue;
    private Object hhighvalue;
    /**
     * value and highvalue use the same types as value_humidity and highvalue_humidity, but nothing
     * links the pairs. Setting one leaves its counterpart at its old value.
     */
    private double value;
    private String iedName;
    private Object realAnaTime;

    public Object getLowvalue_humidity() {
        return lowvalue_humidity;
    }

    public void setLowvalue_humidity(Object lowvalue_humidity) {
        this.lowvalue_humidity = lowvalue_humidity;
    }

    public double getHighvalue_humidity() {
        return highvalue_humidity;
    }

    public void setHighvalue_humidity(double highvalue_humidity) {
        this.highvalue_humidity = highvalue_humidity;
    }

    public Object getLlowvalue_humidity() {
        return llowvalue_humidity;
    }

    public void setLlowvalue_humidity(Object llowvalue_humidity) {
        this.llowvalue_humidity = llowvalue_humidity;
    }

    public Object getHhighvalue_humidity() {
        return hhighvalue_humidity;
    }

    public void setHhighvalue_humidity(Object hhighvalue_humidity) {
        this.hhighvalue_humidity = hhighvalue_humidity;
    }

    public double getValue_humidity() {
        return value_humidity;
    }

    public void setValue_humidity(double value_humidity) {
        this.value_humidity = value_humidity;
    }

    public int getId_humidity() {
        return id_humidity;
    }

    public void setId_humidity(int id_humidity) {
        this.id_humidity = id_humidity;
    }

    public String getUpdateDT() {
        return updateDT;
    }

    public void setUpdateDT(String updateDT) {
        this.updateDT = updateDT;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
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

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getWarning() {
        return warning;
    }

    public void setWarning(Object warning) {
        this.warning = warning;
    }

    public Object getUnit() {
        return unit;
    }

    public void setUnit(Object unit) {
        this.unit = unit;
    }

    public int getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public Object getIndex() {
        return index;
    }

    public void setIndex(Object index) {
        this.index = index;
    }

    public Object getReportflag() {
        return reportflag;
    }

    public void setReportflag(Object reportflag) {
        this.reportflag = reportflag;
    }

    public Object getLowvalue() {
        return lowvalue;
    }

    public void setLowvalue(Object lowvalue) {
        this.lowvalue = lowvalue;
    }

    public double getHighvalue() {
        return highvalue;
    }

    public void setHighvalue(double highvalue) {
        this.highvalue = highvalue;
    }

    public Object getLlowvalue() {
        return llowvalue;
    }

    public void setLlowvalue(Object llowvalue) {
        this.llowvalue = llowvalue;
    }

    public Object getHhighvalue() {
        return hhighvalue;
    }

    public void setHhighvalue(Object hhighvalue) {
        this.hhighvalue = hhighvalue;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getIedName() {
        return iedName;
    }

    public void setIedName(String iedName) {
        this.iedName = iedName;
    }

    public Object getRealAnaTime() {
        return realAnaTime;
    }

    public void setRealAnaTime(Object realAnaTime) {
        this.realAnaTime = realAnaTime;
    }

    @Override
    public String toString() {
        // The text leaves out addr, url, desc, remark, type, warning, unit, index and reportflag,
        // so two instances that differ only in those fields print the same. String fields are
        // wrapped in single quotes and Object fields are not. A null iedName prints as
        // iedName='null', while a null name prints as name=null. Doubles go through
        // Double.toString, so 21.5 prints as 21.5 and an unset value as 0.0.
        return "SPEnvironmentalTPHYDataBean{" +
                "lowvalue_humidity=" + lowvalue_humidity +
                ", highvalue_humidity=" + highvalue_humidity +
                ", llowvalue_humidity=" + llowvalue_humidity +
                ", hhighvalue_humidity=" + hhighvalue_humidity +
                ", value_humidity=" + value_humidity +
                ", id_humidity=" + id_humidity +
                ", updateDT='" + updateDT + '\'' +
                ", id=" + id +
                ", name=" + name +
                ", spaceId=" + spaceId +
                ", lowvalue=" + lowvalue +
                ", highvalue=" + highvalue +
                ", llowvalue=" + llowvalue +
                ", hhighvalue=" + hhighvalue +
                ", value=" + value +
                ", iedName='" + iedName + '\'' +
                ", realAnaTime=" + realAnaTime +
                '}';
    }
}
