/*
 * Holds updateDT, name, value and iedName for one entry, with pass-through accessors and a
 * toString that prints all four.
 */
package com.bignerdranch.android.fardimension.service.entity.bean;

public class SpEnvironmentListBean {

    private String updateDT;
    private String name;
    private double value;
    private String iedName;

    public String getUpdateDT() {
        return updateDT;
    }

    public void setUpdateDT(String updateDT) {
        this.updateDT = updateDT;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and value goes through Double.toString, so a
        // name T1 with value 3 prints as name='T1', value=3.0. Null strings print as 'null'.
        return "SpEnvironmentListBean{" +
                "updateDT='" + updateDT + '\'' +
                ", name='" + name + '\'' +
                ", value=" + value +
                ", iedName='" + iedName + '\'' +
                '}';
    }
}
