/*
 * Runs one start or resume of a DownloadTask on a thread of its own, begun by startDownload. It
 * waits for the previous run's workers, then either reuses a known size and name or fetches them
 * over HTTP. When no block layout is stored it sets up blocks and the file, then calls runThreads,
 * which blocks until the download ends or stops. Past the early checks, the task is left paused
 * unless an error was recorded.
 */
package com.weldator.gamedownload.download;

import com.weldator.gamedownload.service.dl.DownloadServiceAppStyle;

class DownloadStarter implements Runnable {
    private final DownloadTask task;

    DownloadStarter(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 首先确保线程都已经运行完成
        if (task.threads != null) {
            for (DownloadThread t : task.threads) {
                if (t != null) {
                    try {
                        // Waiting here keeps two runs' workers from writing the same file at once;
                        // an interrupt only skips the wait for that one thread.
                        t.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A pause issued before this point has already moved the state off 1, so nothing is
        // started.
        if (task.state != 1) {
            return;
        }

        if (task.requestStop) {
            task.setState(3);
            return;
        }

        // fileSize and fileName already known: continue without retrieving
        // the file info again
        if (task.fileSize != 0 && task.fileName != null
                && task.fileName.length() != 0) {
            // Block size 0 means no layout was saved yet, so blocks and file are set up now;
            // otherwise the saved blocks are resumed.
            if (task.blockSize == 0) { // create file
                task.initThreadLayout();
                task.allocateFile();
                
                 // Without range support the single worker restarts at byte 0, so earlier progress
                 // is not counted.
                 if(task.supportsRange == false){
                     task.size=0;
                 }
                 task.runThreads(task.dlListener);
            } else {
                // continue download
                if(task.supportsRange == false){
                    task.size=0;
                }
                task.runThreads(task.dlListener);
            }
        } else {

            if (task.fetchFileInfo()) {
                task.initThreadLayout();
                task.allocateFile();
                task.runThreads(task.dlListener);
                DownloadServiceAppStyle.log("---fileName=" + task.fileName);
            } else {
                // task error
                task.setState(4);
                // 1002 is the code reported when the file info was not retrieved.
                task.updateDlInfo("ER");
                task.postLogInfo();
                task.dlListener.onError(task, 1002);
            }
        }

        // ERROR state means download interrupt by some error, it will be shown
        // in UI
        if (task.state != 4) {
            task.setState(3);
        }
    }
}
