package com.bignerdranch.android.fardimension.service.entity.bean;

import java.util.List;

/**
 * One finished work card. The list screen turns it into JSON and the detail screen reads it back
 * with Gson, so every field below survives that round trip. workcardList holds one list per sub
 * task whose first entry is the task text; picPathList holds server paths of the photos. Lists
 * that were never sent read as null.
 */
public class SpHistoryDetailMsgBean {

    private String name;
    private String desc;
    private String nickname;
    private String userName;
    private String stationName;
    private String updatedt;
    private String workanswer;
    private List<List<String>> workcardList;
    private List<String> picPathList;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getStationName() {
        return stationName;
    }

    public String getUpdatedt() {
        return updatedt;
    }

    public String getWorkanswer() {
        return workanswer;
    }

    public List<List<String>> getWorkcardList() {
        return workcardList;
    }

    public List<String> getPicPathList() {
        return picPathList;
    }

    @Override
    public String toString() {
        return "SpHistoryDetailMsgBean{" +
                "name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userName='" + userName + '\'' +
                ", stationName='" + stationName + '\'' +
                ", updatedt='" + updatedt + '\'' +
                ", workanswer='" + workanswer + '\'' +
                ", workcardList=" + workcardList +
                ", picPathList=" + picPathList +
                '}';
    }
}
