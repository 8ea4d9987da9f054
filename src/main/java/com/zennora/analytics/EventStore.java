/*
 * Keeps events waiting for upload in one SQLite table, one row per event, behind a single shared
 * instance whose synchronized methods run all of this process's database work one call at a time.
 * add inserts a row, getMaxCount counts rows, load reads the oldest rows by their autoincrement
 * _id, and remove deletes rows by that same id. Passing load's result to remove deletes only those
 * rows, so rows added in between stay for the next load.
 */
package com.zennora.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Events waiting for upload, in SQLite, oldest first.
 */
final class EventStore {
    static final String DB_NAME = "__wk_agent_event.db";

    private static final EventStore instance = new EventStore();

    private SQLiteOpenHelper helper;

    static EventStore getInstance() {
        return instance;
    }

    /**
     * The helper is built once, on first use, from the application context; later calls reuse it
     * and ignore the context they pass. The version is 1 and onUpgrade is empty, so raising the
     * version would leave the old table unchanged.
     */
    private synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, seq INTEGER, data TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    synchronized void add(Context context, Event event) {
        ContentValues values = new ContentValues();
        values.put("seq", event.seq);
        values.put("data", event.json);
        db(context).insert("events", null, values);
    }

    /** how many events wait */
    synchronized int getMaxCount(Context context) {
        return (int) DatabaseUtils.queryNumEntries(db(context), "events");
    }

    /** the oldest events, at most limit */
    synchronized List<Event> load(Context context, int limit) {
        List<Event> events = new ArrayList<Event>();
        // Ordering by the autoincrement _id gives insertion order, oldest first. The limit is
        // bound as a string parameter.
        Cursor cursor = db(context).rawQuery("SELECT _id, seq, data FROM events ORDER BY _id LIMIT ?",
                new String[]{String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                events.add(new Event(cursor.getLong(0), cursor.getLong(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    synchronized void remove(Context context, List<Event> events) {
        SQLiteDatabase db = db(context);
        // All deletes run in one transaction, so on failure none of them is kept. An event whose
        // row is already gone deletes nothing and does not stop the rest.
        db.beginTransaction();
        try {
            for (Event event : events) {
                db.delete("events", "_id = ?", new String[]{String.valueOf(event.rowId)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
