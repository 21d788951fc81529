/*
 * Holds one page-permission record for a station: its own id, the station id and one int per app
 * page or function, as labelled in the field comments. AccountHelper.stationAppPerInfo delivers a
 * list of these for a given station id. The class only stores the values and does not define which
 * int values grant or deny access.
 */
package com.bignerdranch.android.fardimension.service.entity.bean;

public class StationAppPerBean {

    /**
     * Both ids are ints, while AccountHelper sends the station id in the request as a String, so
     * comparing the two needs a conversion.
     */
    private int id;
    /**
     * This field and every flag below are primitive ints, so a value absent from the response
     * stays 0 rather than null.
     */
    private int stationId;
    // 父站
    private int mainSvg;
    // 遥测数据
    private int realYc;
    // 遥信数据
    private int realYx;
    // 告警
    private int warnEvent;
    // 计算电能
    private int tableCalc;
    // 电能曲线
    private int cureCalc;
    // 运维
    private int lookRepair;
    // 视频监控
    private int videoManger;
    // 环境监测
    private int environMonitor;
    // 综合评估
    private int healthEval;
    // 权限管理
    private int powerManager;
    // 用户管理
    private int userManager;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public int getMainSvg() {
        return mainSvg;
    }

    public void setMainSvg(int mainSvg) {
        this.mainSvg = mainSvg;
    }

    public int getRealYc() {
        return realYc;
    }

    public void setRealYc(int realYc) {
        this.realYc = realYc;
    }

    public int getRealYx() {
        return realYx;
    }

    public void setRealYx(int realYx) {
        this.realYx = realYx;
    }

    public int getWarnEvent() {
        return warnEvent;
    }

    public void setWarnEvent(int warnEvent) {
        this.warnEvent = warnEvent;
    }

    public int getTableCalc() {
        return tableCalc;
    }

    public void setTableCalc(int tableCalc) {
        this.tableCalc = tableCalc;
    }

    public int getCureCalc() {
        return cureCalc;
    }

    public void setCureCalc(int cureCalc) {
        this.cureCalc = cureCalc;
    }

    public int getLookRepair() {
        return lookRepair;
    }

    public void setLookRepair(int lookRepair) {
        this.lookRepair = lookRepair;
    }

    public int getVideoManger() {
        return videoManger;
    }

    public void setVideoManger(int videoManger) {
        this.videoManger = videoManger;
    }

    public int getEnvironMonitor() {
        return environMonitor;
    }

    public void setEnvironMonitor(int environMonitor) {
        this.environMonitor = environMonitor;
    }

    public int getHealthEval() {
        return healthEval;
    }

    public void setHealthEval(int healthEval) {
        this.healthEval = healthEval;
    }

    public int getPowerManager() {
        return powerManager;
    }

    public void setPowerManager(int powerManager) {
        this.powerManager = powerManager;
    }

    public int getUserManager() {
        return userManager;
    }

    public void setUserManager(int userManager) {
        this.userManager = userManager;
    }
}
