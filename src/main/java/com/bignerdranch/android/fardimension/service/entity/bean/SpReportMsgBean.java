/*
 * Holds a three-level structure: a top object with anaName and updateList strings and a listMap of
 * ReportListMapBean, each of which wraps a data list of DataBean rows. Every accessor stores or
 * returns its value unchanged, lists included, so callers share the same list objects with the
 * bean. The top level has the same field names and types as SpCurveDeviceMsgBean, except for the
 * element type of listMap.
 */
package com.bignerdranch.android.fardimension.service.entity.bean;

import java.util.List;

public class SpReportMsgBean {
    private String anaName;
    /**
     * listMap stays null until setListMap is called. A caller walking getListMap() and then each
     * getData() must check both levels for null before iterating.
     */
    private List<ReportListMapBean> listMap;


    /**
     * updateList is a single String, and this class does no parsing of it.
     */
    private String updateList;

    public String getUpdateList() {
        return updateList;
    }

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
     * Returns the stored reference, not a copy, so adding to the returned list changes what the
     * next getListMap() call sees.
     */
    public List<ReportListMapBean> getListMap() {
        return listMap;
    }

    public void setListMap(List<ReportListMapBean> listMap) {
        this.listMap = listMap;
    }

    /**
     * Because this class is static nested, new SpReportMsgBean.ReportListMapBean() works without
     * an outer instance. It holds nothing but its data list.
     */
    public static class ReportListMapBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Also static nested, so rows can be created without any ReportListMapBean or
         * SpReportMsgBean instance.
         */
        public static class DataBean {

            /**
             * value is the only primitive field: it reads 0 until set and cannot be null. Every
             * other field is a String that defaults to null.
             */
            private int value;
            private String updateDT;
            private String stationName;
            private String changeFlag;
            private String runstatus;
            private String comstatus;
            private String updateTime;
            /**
             * Fields that are ints in SpHealthBean, such as score, id and stationId, are Strings
             * here. Integer.parseInt turns "85" into 85 but throws NumberFormatException for null,
             * empty or non-numeric text, so callers converting them need to guard against that.
             */
            private String score;
            private String calcTime;
            private String id;
            private String name;
            private String addr;
            private String url;
            private String desc;
            private String remark;
            private String manufacturersId;
            /**
             * iedTypeName and iedtypeId are two separate fields that differ only in letter case;
             * their getters are getIedTypeName and getIedtypeId.
             */
            private String iedTypeName;

            /**
             * These accessors sit between field declarations. Java resolves fields regardless of
             * declaration order, so moving them changes nothing.
             */
            public String getIedTypeName() {
                return iedTypeName;
            }

            public void setIedTypeName(String iedTypeName) {
                this.iedTypeName = iedTypeName;
            }

            private String iedtypeId;
            private String parentId;
            private String bayId;
            private String stationId;
            private String childLine;

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public String getUpdateDT() {
                return updateDT;
            }

            public void setUpdateDT(String updateDT) {
                this.updateDT = updateDT;
            }

            public String getStationName() {
                return stationName;
            }

            public void setStationName(String stationName) {
                this.stationName = stationName;
            }

            public String getChangeFlag() {
                return changeFlag;
            }

            public void setChangeFlag(String changeFlag) {
                this.changeFlag = changeFlag;
            }

            public String getRunstatus() {
                return runstatus;
            }

            public void setRunstatus(String runstatus) {
                this.runstatus = runstatus;
            }

            public String getComstatus() {
                return comstatus;
            }

            public void setComstatus(String comstatus) {
                this.comstatus = comstatus;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getCalcTime() {
                return calcTime;
            }

            public void setCalcTime(String calcTime) {
                this.calcTime = calcTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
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

            public String getManufacturersId() {
                return manufacturersId;
            }

            public void setManufacturersId(String manufacturersId) {
                this.manufacturersId = manufacturersId;
            }

            public String getIedtypeId() {
                return iedtypeId;
            }

            public void setIedtypeId(String iedtypeId) {
                this.iedtypeId = iedtypeId;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public String getBayId() {
                return bayId;
            }

            public void setBayId(String bayId) {
                this.bayId = bayId;
            }

            public String getStationId() {
                return stationId;
            }

            public void setStationId(String stationId) {
                this.stationId = stationId;
            }

            public String getChildLine() {
                return childLine;
            }

            public void setChildLine(String childLine) {
                this.childLine = childLine;
            }
        }
    }
}
