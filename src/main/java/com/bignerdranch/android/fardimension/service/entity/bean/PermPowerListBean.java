/*
 * Holds a flat record of integer values, each exposed through a getter and setter pair that stores
 * or returns the field unchanged. No method reads another field, so there is no shared state, no
 * derived value and no required call order.
 */
package com.bignerdranch.android.fardimension.service.entity.bean;

public class PermPowerListBean {

    /**
     * Every field is a primitive int, so each getter on a freshly built instance returns 0. A
     * stored 0 cannot be told apart from a value that was never set.
     */
    private int id;
    private int stationId;
    private int mainSvg;
    private int realYc;
    private int realYx;
    private int warnEvent;
    private int tableCalc;
    private int cureCalc;
    private int lookRepair;
    private int videoManger;
    private int environMonitor;
    private int healthEval;
    private int powerManager;
    private int userManager;

    public int getId() {
        return id;
    }

    /**
     * Setters do no range or sign check: setId(-5) stores -5, and getId() then returns -5.
     */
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

    /**
     * The accessor pair is spelled getVideoManger and setVideoManger, so code that finds
     * properties by JavaBeans naming sees a property called videoManger. Renaming the field alone
     * does not change that name.
     */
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
