/*
 * Names the taskAnswer table and its columns as constants, shared by TaskLab for queries and
 * writes and by TaskCursorWrapper for reads.
 */
package com.bignerdranch.android.fardimension.service.entity.db;

public class TaskDbSchema {
    public static final class TaskTable {

        /**
         * Must equal the table name in MyDatabaseHelper.CREATE_TASK_ANSWER_TABLE; if the two
         * differ, every query fails with no such table.
         */
        public static final String NAME = "taskAnswer";

        /**
         * Each value must match a column name in the create statement exactly.
         */
        public static final class Cols {
            public static final String UUID = "uuid";
            public static final String TASK_ID = "task_id";
            public static final String MANAGER_ID = "manager_id";
            public static final String USER_ID = "user_id";
            public static final String STATION_ID = "station_id";
            public static final String FILE_NAME = "fileName";
            public static final String DATE = "date";
            public static final String WORK_ANSWER = "work_answer";
            public static final String WORK_RESULT = "work_result";
            public static final String DETAILS = "details";
            public static final String IS_SAVE = "isSave";
        }
    }
}
