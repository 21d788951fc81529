/*
 * Keeps one process-wide store of Task rows backed by the taskAnswer table. get creates the
 * instance on first use and opens a writable database through MyDatabaseHelper. Reads go through
 * queryTask and TaskCursorWrapper, and writes build their values with getContentValues, so both
 * directions use the TaskDbSchema column names. Single lookups and updates select rows by the uuid
 * column.
 */
package com.bignerdranch.android.fardimension.service.entity.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TaskLab {
    private static TaskLab sTaskLab;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static TaskLab get(Context context) {
        if (sTaskLab == null) {
            sTaskLab = new TaskLab(context);
        }
        return sTaskLab;
    }

    private TaskLab(Context context) {
        // Stores the application context, which lives as long as the process, rather than the
        // caller's context.
        mContext = context.getApplicationContext();
        // Opens the database once for the instance. The first open runs MyDatabaseHelper.onCreate
        // to build the table.
        mDatabase = new MyDatabaseHelper(mContext).getWritableDatabase();
    }

    public List<Task> getTasks() {
        List<Task> tasks = new ArrayList<>();
        TaskCursorWrapper cursor = queryTask(null, null);
        try {
            // On an empty table, moveToFirst finds no row and isAfterLast is already true, so the
            // loop is skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                tasks.add(cursor.getTask());
                cursor.moveToNext();
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }

        return tasks;
    }

    public Task getTask(String uuid) {
        TaskCursorWrapper cursor = queryTask("uuid= ?", new String[]{ uuid });
        try {
            // Returns null when no row matches. If several rows share the uuid, only the first one
            // returned is used.
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getTask();
        } finally {
            cursor.close();
        }
    }

    /**
     * The schema puts no unique constraint on uuid, so adding the same Task twice stores two rows.
     */
    public void addTask(Task task) {
        ContentValues values = getContentValues(task);
        mDatabase.insert(TaskDbSchema.TaskTable.NAME, null, values);
    }

    public void updateTask(Task task) {
        String uuidString = task.getId();
        ContentValues values = getContentValues(task);
        // Matches rows by uuid and rewrites every mapped column. A Task that was never added
        // changes no rows.
        mDatabase.update(TaskDbSchema.TaskTable.NAME, values, TaskDbSchema.TaskTable.Cols.UUID + "= ?", new String[]{ uuidString });
    }

    private TaskCursorWrapper queryTask(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                TaskDbSchema.TaskTable.NAME,
                null,
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );
        return new TaskCursorWrapper(cursor);
    }

    /**
     * Passes the clause straight to SQLite, so a null whereClause deletes every row.
     */
    public void deleteTask(String whereClause, String[] whereArgs) {
        mDatabase.delete(TaskDbSchema.TaskTable.NAME, whereClause, whereArgs);
    }

    /**
     * Leaves out the id column, so SQLite assigns it on insert and an update keeps the existing
     * value.
     */
    private ContentValues getContentValues(Task task) {
        ContentValues values = new ContentValues();
        values.put(TaskDbSchema.TaskTable.Cols.UUID, task.getId());
        values.put(TaskDbSchema.TaskTable.Cols.TASK_ID, task.getTaskId());
        values.put(TaskDbSchema.TaskTable.Cols.MANAGER_ID, task.getManagerId());
        values.put(TaskDbSchema.TaskTable.Cols.USER_ID, task.getUserId());
        values.put(TaskDbSchema.TaskTable.Cols.STATION_ID, task.getStationId());
        values.put(TaskDbSchema.TaskTable.Cols.FILE_NAME, task.getFileName());
        values.put(TaskDbSchema.TaskTable.Cols.DATE, task.getDate());
        values.put(TaskDbSchema.TaskTable.Cols.WORK_ANSWER, task.getWorkAnswer());
        values.put(TaskDbSchema.TaskTable.Cols.WORK_RESULT, task.getWorkResult());
        values.put(TaskDbSchema.TaskTable.Cols.DETAILS, task.getDetails());
        values.put(TaskDbSchema.TaskTable.Cols.IS_SAVE, task.getIsSave());

        return values;
    }
}
