/*
 * Plain public-field record of a device: its id, name, Ssp value, OnLine integer and group id.
 */
package com.bignerdranch.android.fardimension.common.see51;

public class DevInfo {
    public String DevId;
    public String DevName;
    public String Ssp;
    public int OnLine;
    public String group_id;

    /**
     * Prints every field and quotes the strings; a null field shows as the text null, for example
     * DevId='null'.
     */
    @Override
    public String toString() {
        return "DevInfo{" +
                "DevId='" + DevId + '\'' +
                ", DevName='" + DevName + '\'' +
                ", Ssp='" + Ssp + '\'' +
                ", OnLine=" + OnLine +
                ", group_id='" + group_id + '\'' +
                '}';
    }
}
