/*
 * Plain holder for one task row: the constructor fixes mId, which has no setter, so the row's key
 * cannot change once the object exists. Every other field starts at Java's default (0 for the
 * ints, null for the Strings) and keeps it until its setter runs. Code that fills a Task from the
 * table, or writes one back, therefore has to set each column itself, or it reads or stores those
 * defaults.
 */
package com.bignerdranch.android.fardimension.service.entity.db;

/**
 * One row of the local task table (TaskDbSchema): the draft of a work card's answers, keyed by
 * its uuid, which the task list sets to the card's id.
 */
public class Task {

    private String mId;
    private int mTaskId;
    private int mManagerId;
    private int mUserId;
    private int mStationId;
    private String mFileName;
    private String mDate;
    private String mWorkAnswer;
    private String mWorkResult;
    private String mDetails;
    private int mIsSave;

    /**
     * The id is the only value set here, so a new Task(id) has every other field at 0 or null.
     */
    public Task(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public int getTaskId() {
        return mTaskId;
    }

    public void setTaskId(int taskId) {
        mTaskId = taskId;
    }

    public int getManagerId() {
        return mManagerId;
    }

    public void setManagerId(int managerId) {
        mManagerId = managerId;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public int getStationId() {
        return mStationId;
    }

    public void setStationId(int stationId) {
        mStationId = stationId;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getWorkAnswer() {
        return mWorkAnswer;
    }

    public void setWorkAnswer(String workAnswer) {
        mWorkAnswer = workAnswer;
    }

    public String getWorkResult() {
        return mWorkResult;
    }

    public void setWorkResult(String workResult) {
        mWorkResult = workResult;
    }

    public String getDetails() {
        return mDetails;
    }

    public void setDetails(String details) {
        mDetails = details;
    }

    public int getIsSave() {
        return mIsSave;
    }

    public void setIsSave(int isSave) {
        mIsSave = isSave;
    }
}
