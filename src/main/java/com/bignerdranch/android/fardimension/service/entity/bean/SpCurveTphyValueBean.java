/*
 * Holds humidityData and temperatureData as lists of string lists behind getters and setters, plus
 * a toString that prints both.
 */
package com.bignerdranch.android.fardimension.service.entity.bean;

import java.util.List;

public class SpCurveTphyValueBean {

    private List<List<String>> humidityData;
    private List<List<String>> temperatureData;

    public List<List<String>> getHumidityData() {
        return humidityData;
    }

    public void setHumidityData(List<List<String>> humidityData) {
        this.humidityData = humidityData;
    }

    public List<List<String>> getTemperatureData() {
        return temperatureData;
    }

    public void setTemperatureData(List<List<String>> temperatureData) {
        this.temperatureData = temperatureData;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString; with standard java.util lists, an inner list
        // holding a and 1 appears as [[a, 1]]. An unset list prints as null.
        return "SpCurveTphyValueBean{" +
                "humidityData=" + humidityData +
                ", temperatureData=" + temperatureData +
                '}';
    }
}
