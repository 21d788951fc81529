/*
 * Opens or creates the local SQLite file that stores task answers, with a single taskAnswer table
 * built from CREATE_TASK_ANSWER_TABLE. TaskLab creates this helper and asks it for a writable
 * database.
 */
package com.bignerdranch.android.fardimension.service.entity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The column names in CREATE_TASK_ANSWER_TABLE must match TaskDbSchema.TaskTable.Cols, which
 * TaskLab and TaskCursorWrapper use. The autoincrement id column has no constant there and is
 * filled in by SQLite.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    // TaskAnswer.db 这个变量是数据库名称
    private static final String DATABASE_NAME = "TaskAnswer.db";
    // 该变量是版本号
    private static final int VERSION = 1;
    // 该变量是 在数据库中使用SQL命令创建表的过程,
    public static final String CREATE_TASK_ANSWER_TABLE = "create table taskAnswer (" +
            "id integer primary key autoincrement, " +
            "uuid text, " +
            "task_id integer, " +
            "manager_id integer, " +
            "user_id integer, " +
            "station_id integer, " +
            "fileName text, " +
            "date text, " +
            "work_answer text, " +
            "work_result text, " +
            "details text, " +
            "isSave integer)";

    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper calls this only when the database file is first created, so a later
        // change to the create statement does not reach an existing install.
        sqLiteDatabase.execSQL(CREATE_TASK_ANSWER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
