package com.bignerdranch.android.fardimension.service.entity.model;

/**
 * One entry of the station feature menu: a label, a drawable resource id and the status taken
 * from the matching StationAppPerBean flag. The presenter puts an entry with status n above 0 at
 * place n (1-based) and lets the entries with status 0 follow in their own order.
 */
public class FeaturesModel {

    private String name;
    private int icon;
    private int status;

    public FeaturesModel(String name, int icon, int status) {
        this.name = name;
        this.icon = icon;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }
}
