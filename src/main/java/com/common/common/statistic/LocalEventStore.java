/*
 * A static SQLiteOpenHelper set by init backs saveEvent, which inserts one row stamped with the
 * current time. Both methods are synchronized on the class, so a re-init cannot swap the helper in
 * the middle of an insert.
 */
package com.common.common.statistic;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.common.utils.LogUtil;

/**
 * Keeps events on the device: one row per event (name, parameters as JSON, time) in the SQLite
 * database "local_events.db". Events saved before init are dropped.
 */
public class LocalEventStore {
    public static final String DB_NAME = "local_events.db";
    public static final String TABLE = "events";
    private static SQLiteOpenHelper helper;

    public static synchronized void init(Application application) {
        if (helper != null) {
            // A second init closes the old helper before replacing it.
            helper.close();
        }
        // Schema version 1; the table is made in onCreate on the first open, which
        // getWritableDatabase triggers lazily.
        helper = new SQLiteOpenHelper(application, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps _id rising and never reused.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " event TEXT, params TEXT, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void saveEvent(String event, String params) {
        if (helper == null) {
            LogUtil.log("COM-LocalEventStore", "未初始化，不入库事件:" + event);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("event", event);
        values.put("params", params);
        values.put("time", System.currentTimeMillis());
        // Errors such as a full disk are logged and the event is lost; the caller is not told.
        try {
            helper.getWritableDatabase().insert(TABLE, null, values);
        } catch (RuntimeException e) {
            LogUtil.log("COM-LocalEventStore", "入库失败:" + event + "," + e);
        }
    }
}
