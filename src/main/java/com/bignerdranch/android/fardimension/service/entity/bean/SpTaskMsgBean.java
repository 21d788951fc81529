package com.bignerdranch.android.fardimension.service.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One work card. It is Parcelable because the task list hands it to SpTaskMsgDetailActivity as an
 * Intent extra. The ids are ints, as the local Task table stores them, and read 0 until set.
 * workresult is the status text (待接单, 待巡视, 待审核, 巡视结束); workcard and workanswer join their
 * entries with "@". The String fields read null until set, and the screens expect them non-null.
 */
public class SpTaskMsgBean implements Parcelable {

    private int id;
    private int managerid;
    private int userid;
    private int stationid;
    private String name;
    private String nickname;
    private String stationName;
    private String updatedt;
    private String workcard;
    private String workresult;
    private String workanswer;
    private String desc;

    public SpTaskMsgBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected SpTaskMsgBean(Parcel in) {
        id = in.readInt();
        managerid = in.readInt();
        userid = in.readInt();
        stationid = in.readInt();
        name = in.readString();
        nickname = in.readString();
        stationName = in.readString();
        updatedt = in.readString();
        workcard = in.readString();
        workresult = in.readString();
        workanswer = in.readString();
        desc = in.readString();
    }

    public static final Creator<SpTaskMsgBean> CREATOR = new Creator<SpTaskMsgBean>() {
        @Override
        public SpTaskMsgBean createFromParcel(Parcel in) {
            return new SpTaskMsgBean(in);
        }

        @Override
        public SpTaskMsgBean[] newArray(int size) {
            return new SpTaskMsgBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getManagerid() {
        return managerid;
    }

    public int getUserid() {
        return userid;
    }

    public int getStationid() {
        return stationid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStationName() {
        return stationName;
    }

    public String getUpdatedt() {
        return updatedt;
    }

    public String getWorkcard() {
        return workcard;
    }

    public String getWorkresult() {
        return workresult;
    }

    public String getWorkanswer() {
        return workanswer;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(managerid);
        dest.writeInt(userid);
        dest.writeInt(stationid);
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(stationName);
        dest.writeString(updatedt);
        dest.writeString(workcard);
        dest.writeString(workresult);
        dest.writeString(workanswer);
        dest.writeString(desc);
    }
}
