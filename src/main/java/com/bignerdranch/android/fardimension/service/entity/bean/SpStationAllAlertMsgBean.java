/*
 * Holds one all-stations alert response: a list of strings plus a list of history event entries,
 * each a HisEvtDtosBean. AccountHelper.stationAllAlertMsg delivers one such object to its callback
 * after taking it out of its BaseRspBean envelope. Both classes only store values through getters
 * and setters, so any null, empty or default value reaches the reader exactly as it was set.
 */
package com.bignerdranch.android.fardimension.service.entity.bean;

import java.util.List;

public class SpStationAllAlertMsgBean {

    /**
     * Elements are Strings. The getter returns the stored list itself, so a change made through
     * one reference is seen by every holder of this bean.
     */
    private List<String> stationIdAddIndex_list;
    /**
     * Null until set, so callers must handle null as well as an empty list.
     */
    private List<HisEvtDtosBean> hisEvtDtos;

    public List<String> getStationIdAddIndex_list() {
        return stationIdAddIndex_list;
    }

    public void setStationIdAddIndex_list(List<String> stationIdAddIndex_list) {
        this.stationIdAddIndex_list = stationIdAddIndex_list;
    }

    public List<HisEvtDtosBean> getHisEvtDtos() {
        return hisEvtDtos;
    }

    public void setHisEvtDtos(List<HisEvtDtosBean> hisEvtDtos) {
        this.hisEvtDtos = hisEvtDtos;
    }

    /**
     * One event entry. Its first seven fields have concrete types. The rest are declared as
     * Object, so no getter converts them, and readers must check the runtime type before casting.
     */
    public static class HisEvtDtosBean {

        /**
         * An int here, whereas the AccountHelper request methods take station ids as Strings, so a
         * value from here needs converting before it is sent.
         */
        private int stationId;
        private String name;
        private int index;
        private String desc;
        private String updatedt;
        private String evttype;
        /**
         * A primitive int, so it reads 0 when never set, and nothing here tells that apart from an
         * explicit 0.
         */
        private int knowflag;
        private Object tabname;
        /**
         * Declared as Object. AccountHelper.stationAlertMsgConfirm takes the event id as a String,
         * so a value read from here has to be converted before that call.
         */
        private Object evtId;
        private Object deviceName;
        private Object devId;
        private Object evtType;
        private Object varId;
        private Object evtDesc;
        private Object evtTime;
        private Object evtState;

        public int getStationId() {
            return stationId;
        }

        public void setStationId(int stationId) {
            this.stationId = stationId;
        }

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
}
