/*
 * Maps the current row of a taskAnswer query onto a Task object. TaskLab wraps each of its query
 * cursors in this class and calls getTask once per row as it moves the cursor.
 */
package com.bignerdranch.android.fardimension.service.entity.db;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * 这是一个cursor的wrapper类,
 * 将cursor对象转化成任务类的对象,
 * 在从数据库读取数据对象的时候, 简化了很多的数据读取语句
 */
public class TaskCursorWrapper extends CursorWrapper {

    public TaskCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads the row at the cursor's current position, so the caller must first move to a valid
     * row. getColumnIndex returns -1 for a column that is absent from the result, and reading at
     * that index fails. The autoincrement id column is not read.
     */
    public Task getTask() {
        String uuidString = getString(getColumnIndex(TaskDbSchema.TaskTable.Cols.UUID));
        int task_id = getInt(getColumnIndex(TaskDbSchema.TaskTable.Cols.TASK_ID));
        int manager_id = getInt(getColumnIndex(TaskDbSchema.TaskTable.Cols.MANAGER_ID));
        int user_id = getInt(getColumnIndex(TaskDbSchema.TaskTable.Cols.USER_ID));
        int station_id = getInt(getColumnIndex(TaskDbSchema.TaskTable.Cols.STATION_ID));
        String fileName = getString(getColumnIndex(TaskDbSchema.TaskTable.Cols.FILE_NAME));
        String date = getString(getColumnIndex(TaskDbSchema.TaskTable.Cols.DATE));
        String workAnswer = getString(getColumnIndex(TaskDbSchema.TaskTable.Cols.WORK_ANSWER));
        String workResult = getString(getColumnIndex(TaskDbSchema.TaskTable.Cols.WORK_RESULT));
        String details = getString(getColumnIndex(TaskDbSchema.TaskTable.Cols.DETAILS));
        int isSave = getInt(getColumnIndex(TaskDbSchema.TaskTable.Cols.IS_SAVE));
        // The uuid is the only value given to the constructor, and every other field is set
        // afterwards, so the Task mirrors the columns that TaskLab.getContentValues writes.
        Task task = new Task(uuidString);
        task.setTaskId(task_id);
        task.setManagerId(manager_id);
        task.setUserId(user_id);
        task.setStationId(station_id);
        task.setFileName(fileName);
        task.setDate(date);
        task.setWorkAnswer(workAnswer);
        task.setWorkResult(workResult);
        task.setDetails(details);
        task.setIsSave(isSave);
        return task;
    }
}
