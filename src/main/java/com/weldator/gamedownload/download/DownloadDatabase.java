/*
 * Stores download progress in two SQLite tables: tasks holds one row per task id with its URL,
 * save location, sizes, log text and finish time, and threads holds one offset per task and thread
 * pair. The task setters go through taskRow, so the row exists before their UPDATE runs. Every
 * data method is synchronized on the one shared helper, so calls from several download threads run
 * one at a time. getUnfinishedTask reads a task back for a URL. The thread offset methods record
 * how far each block has got.
 */
package com.weldator.gamedownload.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each download task (its URL, where it is saved, size, block size, log) and the offset
 * each of its threads has reached, so that a paused or interrupted task resumes.
 */
public class DownloadDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 1;

    private static DownloadDatabase instance;

    /**
     * Only the application context is held, so the singleton never keeps a caller's Activity;
     * later calls get the first instance back whatever context they pass.
     */
    public static synchronized DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private DownloadDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // New rows start with file_size, block_size and finish_time at 0, and a finish_time of 0
        // is what getUnfinishedTask treats as unfinished.
        db.execSQL("CREATE TABLE tasks (task_id TEXT PRIMARY KEY, url TEXT, app_id TEXT,"
                + " save_dir TEXT, file_name TEXT, file_size INTEGER DEFAULT 0,"
                + " block_size INTEGER DEFAULT 0, download_info TEXT,"
                + " finish_time INTEGER DEFAULT 0)");
        // The composite key allows one offset row per thread of a task, which is what lets the
        // INSERT OR REPLACE statements overwrite a thread's old offset.
        db.execSQL("CREATE TABLE threads (task_id TEXT, thread_id INTEGER, thread_offset INTEGER,"
                + " PRIMARY KEY (task_id, thread_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Every task method below works on the task's row, made here when it is not there yet.
    private SQLiteDatabase taskRow(String taskId) {
        SQLiteDatabase db = getWritableDatabase();
        // INSERT OR IGNORE leaves an existing row as it is; without this insert, the UPDATE that
        // each caller runs next would match no row for a new task id and change nothing.
        db.execSQL("INSERT OR IGNORE INTO tasks (task_id) VALUES (?)", new Object[] { taskId });
        return db;
    }

    /**
     * Replaces the thread's previous row, so only its latest offset is kept.
     */
    public synchronized void saveThreadOffset(String taskId, int threadId, int offset) {
        getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO threads (task_id, thread_id, thread_offset) VALUES (?, ?, ?)",
                new Object[] { taskId, threadId, offset });
    }

    /** Thread id to the offset it reached, for every thread recorded for the task. */
    public synchronized Map<Integer, Integer> getThreadOffsets(String taskId) {
        // Stays empty when the task has no thread rows.
        Map<Integer, Integer> offsets = new HashMap<Integer, Integer>();
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT thread_id, thread_offset FROM threads WHERE task_id = ?", new String[] { taskId });
        try {
            while (c.moveToNext()) {
                offsets.put(c.getInt(0), c.getInt(1));
            }
        } finally {
            c.close();
        }
        return offsets;
    }

    /** The record of a finished thread gives way to the thread that takes the next block. */
    public synchronized void replaceThreadOffset(String taskId, int oldThreadId, int newThreadId,
            int offset) {
        SQLiteDatabase db = getWritableDatabase();
        // Inside one transaction the delete and the insert take effect together or not at all, so
        // a failure cannot leave the block with neither record.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM threads WHERE task_id = ? AND thread_id = ?",
                    new Object[] { taskId, oldThreadId });
            db.execSQL("INSERT OR REPLACE INTO threads (task_id, thread_id, thread_offset) VALUES (?, ?, ?)",
                    new Object[] { taskId, newThreadId, offset });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteThreadOffsets(String taskId) {
        getWritableDatabase().execSQL("DELETE FROM threads WHERE task_id = ?", new Object[] { taskId });
    }

    /**
     * Rows are matched by location, not by task id, so every task row saved to that directory and
     * file name is removed; its thread rows are left.
     */
    public synchronized void deleteTaskRecord(String saveDir, String fileName) {
        getWritableDatabase().execSQL("DELETE FROM tasks WHERE save_dir = ? AND file_name = ?",
                new Object[] { saveDir, fileName });
    }

    public synchronized void updateDownloadInfo(String taskId, String downloadInfo) {
        taskRow(taskId).execSQL("UPDATE tasks SET download_info = ? WHERE task_id = ?",
                new Object[] { downloadInfo, taskId });
    }

    public synchronized void saveFileInfo(String taskId, String saveDir, String fileName) {
        taskRow(taskId).execSQL("UPDATE tasks SET save_dir = ?, file_name = ? WHERE task_id = ?",
                new Object[] { saveDir, fileName, taskId });
    }

    public synchronized void saveBlockSize(String taskId, int blockSize) {
        taskRow(taskId).execSQL("UPDATE tasks SET block_size = ? WHERE task_id = ?",
                new Object[] { blockSize, taskId });
    }

    public synchronized void saveFileSize(String taskId, int fileSize) {
        taskRow(taskId).execSQL("UPDATE tasks SET file_size = ? WHERE task_id = ?",
                new Object[] { fileSize, taskId });
    }

    /** Records the task and its thread threadId, which starts at the beginning of its block. */
    public synchronized void saveThreadInfo(String url, String saveDir, String fileName,
            int fileSize, int blockSize, int threadId, String appId, String taskId) {
        // The start is the block's first byte: threadId 3 with blockSize 1000 gives (3-1)*1000 =
        // 2000, and a blockSize of 0 or -1 gives 0.
        saveTaskProgress(url, saveDir, fileName, fileSize, blockSize, appId, taskId);
        saveThreadOffset(taskId, threadId, blockSize > 0 ? (threadId - 1) * blockSize : 0);
    }

    public synchronized void saveTaskProgress(String url, String saveDir, String fileName,
            int fileSize, int blockSize, String appId, String taskId) {
        taskRow(taskId).execSQL("UPDATE tasks SET url = ?, save_dir = ?, file_name = ?,"
                + " file_size = ?, block_size = ?, app_id = ? WHERE task_id = ?",
                new Object[] { url, saveDir, fileName, fileSize, blockSize, appId, taskId });
    }

    public synchronized void updateFinishInfo(String url, String saveDir, String fileName,
            int fileSize, long finishTime, String taskId, String downloadInfo) {
        // Setting finish_time is what takes the task out of getUnfinishedTask's results; a
        // finishTime of 0 would leave it there.
        taskRow(taskId).execSQL("UPDATE tasks SET url = ?, save_dir = ?, file_name = ?,"
                + " file_size = ?, finish_time = ?, download_info = ? WHERE task_id = ?",
                new Object[] { url, saveDir, fileName, fileSize, finishTime, downloadInfo, taskId });
    }

    /**
     * The latest unfinished task for url whose file was laid out, restored paused with its
     * thread records; null when there is none.
     */
    public synchronized DownloadTask getUnfinishedTask(Context context, String url) {
        // block_size <> 0 and a non-null file_name keep only rows whose file layout was saved, and
        // -1 (no range support) counts as saved; ORDER BY rowid DESC takes the most recently
        // inserted of several matches.
        Cursor c = getReadableDatabase().rawQuery("SELECT task_id, app_id, save_dir, file_name,"
                + " file_size, block_size, download_info FROM tasks WHERE url = ? AND finish_time = 0"
                + " AND block_size <> 0 AND file_name IS NOT NULL ORDER BY rowid DESC LIMIT 1",
                new String[] { url });
        String taskId, appId, saveDir, fileName, downloadInfo;
        int fileSize, blockSize;
        try {
            // With no match the method returns null, and the finally still closes the cursor.
            if (!c.moveToFirst()) {
                return null;
            }
            taskId = c.getString(0);
            appId = c.getString(1);
            saveDir = c.getString(2);
            fileName = c.getString(3);
            fileSize = c.getInt(4);
            blockSize = c.getInt(5);
            downloadInfo = c.getString(6);
        } finally {
            c.close();
        }
        // The values were copied out first, so the cursor is already closed when the task is
        // built.
        return new DownloadTask(context, url, taskId, appId, saveDir, fileName, fileSize,
                blockSize, downloadInfo);
    }
}
