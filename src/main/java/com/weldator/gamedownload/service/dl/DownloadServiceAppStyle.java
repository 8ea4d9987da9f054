package com.weldator.gamedownload.service.dl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weldator.game.common.util.Util;
import com.weldator.game.config.GameConfig;
import com.weldator.game.ddz.MainActivity;
import com.weldator.gamedownload.download.DownloadDatabase;
import com.weldator.gamedownload.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads the apps Lua asks for (Util.startDownloadApp): each start intent carries the app's
 * URL in the extra "url". A URL whose download is already known to the service, or left
 * unfinished in DownloadDatabase, resumes; any other gets a new DownloadTask into the apps
 * directory (GameConfig.appsDirPath under the SD directory).
 */
public class DownloadServiceAppStyle extends Service {
    private static final String TAG = "DownloadServiceAppStyle";

    public static final String EXTRA_URL = "url";

    private static final LogReporter logReporter = new LogReporter();

    /** Tasks of this service by URL, until they finish. */
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    public static void log(String msg) {
        Util.logv(TAG, msg);
    }

    public static LogReporter getLogReporter() {
        return logReporter;
    }

    /**
     * Collects each task's download log ("CMD:SIZE:TIME:NET" entries joined by ';') under its
     * URL; flush writes what was collected to the log.
     */
    public static class LogReporter {
        private final List<String> pending = new ArrayList<String>();

        public synchronized void report(String url, String downloadInfo) {
            pending.add(url + " " + downloadInfo);
        }

        public synchronized void flush() {
            for (String entry : pending) {
                Util.logi(TAG, "download log: " + entry);
            }
            pending.clear();
        }
    }

    private final DownloadTask.DownloadListener listener = new DownloadTask.DownloadListener() {
        @Override
        public void onProgress(DownloadTask task) {
            log("progress " + task.getFileName() + " " + task.getDownloadedSize() + "/" + task.getFileSize());
        }

        @Override
        public void onError(DownloadTask task, int errorCode) {
            Util.loge(TAG, "download error " + errorCode + " " + task.getFileName());
            taskEnded(task);
        }

        @Override
        public void onFinish(DownloadTask task) {
            Util.logi(TAG, "download finished " + new File(task.getSaveDir(), task.getFileName()));
            taskEnded(task);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null || url.length() == 0) {
            log("onStartCommand without url");
            return START_NOT_STICKY;
        }
        DownloadTask task;
        synchronized (tasks) {
            task = tasks.get(url);
            if (task == null) {
                task = DownloadDatabase.getInstance(this).getUnfinishedTask(this, url);
            }
            if (task == null) {
                String sdDir = MainActivity.getSDCardDirectory();
                if (sdDir == null) {
                    Util.loge(TAG, "no SD directory for " + url);
                    return START_NOT_STICKY;
                }
                String taskId = String.valueOf(System.currentTimeMillis());
                task = new DownloadTask(this, url, taskId, taskId,
                        new File(sdDir, GameConfig.appsDirPath).getPath(), null);
            }
            tasks.put(url, task);
        }
        log("start download " + url + " task " + task.getTaskId() + " started=" + task.startDownload(listener));
        return START_NOT_STICKY;
    }

    // A finished or failed task leaves the service, which stops once no task is left.
    private void taskEnded(DownloadTask task) {
        synchronized (tasks) {
            tasks.values().remove(task);
            if (tasks.isEmpty()) {
                stopSelf();
            }
        }
    }
}
