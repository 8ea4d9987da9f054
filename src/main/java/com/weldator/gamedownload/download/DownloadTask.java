/*
 * Holds one resumable HTTP download and drives its worker threads. The file is split into
 * fixed-size blocks; the worker for block id k covers bytes from (k-1) times blockSize, and
 * threadOffsets plus the database record how far each block has got, so a task rebuilt with the
 * second constructor can resume. A start goes through fetchFileInfo (size, name, range support),
 * initThreadLayout and allocateFile, then runThreads, which polls the workers every second. When a
 * block finishes and the file is not yet covered, restartThread gives that slot the next block.
 * Progress, errors and the finish reach a DownloadListener, and a short event log in downloadInfo
 * is stored and reported.
 */
package com.weldator.gamedownload.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldator.gamedownload.net.HttpConnection;
import com.weldator.gamedownload.service.dl.DownloadServiceAppStyle;
import com.weldator.gamedownload.util.EncodingUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTask implements DownloadThread.ThreadListener {

    public static interface DownloadListener {
        public void onProgress(DownloadTask task);

        public void onError(DownloadTask task, int errorCode);

        public void onFinish(DownloadTask task);
    }
    
    public static interface FileNameListener {
        public void onFileNameChanged(DownloadTask task);
    }
    
    // 1: downloading, 3: paused, 4: error
    int state = 2;
    /**
     * True only when the server reported byte ranges for a known size; otherwise one worker
     * fetches from byte 0 and blockSize is -1.
     */
    boolean supportsRange;
    private String url;
    /**
     * Bytes downloaded so far, grown through addDownloadedSize.
     */
    int size = 0;
    /**
     * Total length in bytes: 0 until fetched, -1 when the server gave none, and set to size when
     * such a download completes.
     */
    int fileSize = 0;
    /**
     * One slot per concurrent worker; a slot is reused for the next block when its block
     * completes.
     */
    DownloadThread threads[];
    /**
     * Highest block id handed out so far; the next new block starts at blockSize times this value.
     */
    private int maxThreadId;
    private String saveDir;
    /**
     * Name of the file inside saveDir; empty until known.
     */
    String fileName;
    private File localFile;
    /**
     * Block id to the absolute file offset its worker has reached; block k begins at
     * (k-1)*blockSize, so the bytes done in it are the offset minus that start.
     */
    private Map<Integer, Integer> threadOffsets = new ConcurrentHashMap<Integer, Integer>();
    /**
     * 0 before layout, -1 without range support, otherwise at most 262144.
     */
    int blockSize;
    /**
     * Set by pause, cancel or a worker error; it ends the polling loop in runThreads, which then
     * stops the workers.
     */
    boolean requestStop = false;
    DownloadListener dlListener;
    
    private Context context = null;

    private DownloadDatabase database = null;

    /**
     * Semicolon-separated event log built by updateDlInfo and kept to about 1024 characters.
     */
    private String downloadInfo = "";

    /**
     * Holding the task lock keeps this update from interleaving with restartThread, which also
     * rewrites threadOffsets and the database.
     */
    protected void saveThreadOffset(int threadId, int offset) {
        synchronized (this) {
            threadOffsets.put(threadId, offset);
            database.saveThreadOffset(mTaskId, threadId, offset);
        }
    }

    private long finishTime;

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    private String mTaskId;
    private String appId;
    
    /**
     * Bytes gained during the last roughly one-second poll in runThreads.
     */
    private int downloadSpeed;
    
    /**
     * True while the blocks handed out so far end before fileSize, so a slot whose block completes
     * should get a new one.
     */
    private boolean needMoreThreads;
    
    private FileNameListener fileNameListener;

    /**
     * Once a replacement reports that no more blocks are needed, later finishes just leave their
     * slots done.
     */
    @Override
    public void onThreadFinished(DownloadThread thread) {
        DownloadServiceAppStyle.log("download thread finish threadId: "
                + thread.getThreadId() + " thread id: " + thread.getId());

        if (needMoreThreads) {
            needMoreThreads = replaceFinishedThread(thread);
        }
    }

    /**
     * Setting requestStop ends runThreads, which then stops every worker, and state 4 keeps
     * DownloadStarter from turning it into paused.
     */
    @Override
    public void onThreadError(DownloadThread thread, int errorCode) {
        requestStop = true;
        setState(4);
        updateDlInfo("ER");
        postLogInfo();
        if (dlListener != null) {
            dlListener.onError(this, errorCode);
        }
    }

    /**
     * Creates a fresh task with fileSize 0, so DownloadStarter will fetch the file info first; an
     * ST entry starts the event log.
     */
    @SuppressLint("SimpleDateFormat")
    public DownloadTask(Context context, String url, String taskId, String appId,
            String saveDir, String orignFileName) {
        this.url = url;
        this.appId = appId;
        this.mTaskId = taskId;
        database = DownloadDatabase.getInstance(context);
        this.saveDir = saveDir;
        this.state = 2;
        this.fileName = (orignFileName == null ? "" : orignFileName);
        this.context = context;
        updateDlInfo("ST");
        ensureSaveDir();
    }

    // when threadBlockSize==0, it is before requesting header
    @SuppressLint("SimpleDateFormat")
    public DownloadTask(Context context, String url, String taskId, String appId, String destDir,
            String destFile, int fileSize, int threadBlockSize, String dlinfo) {
        // Rebuilds a stored task; a block size of -1 marks a download without range support, and
        // the task ends up paused.
        this.url = url;
        this.fileSize = fileSize;
        this.mTaskId = taskId;
        this.appId = appId;
        database = DownloadDatabase.getInstance(context);
        this.blockSize = threadBlockSize;
        this.supportsRange = threadBlockSize != -1;
        this.saveDir = destDir;
        this.fileName = destFile;
        this.downloadInfo = (dlinfo == null ? "" : dlinfo);
        this.context = context;
        ensureSaveDir();

        // Without a name localFile stays unset until allocateFile creates it.
        if (destFile != null && destFile.length() > 0) {
            localFile = new File(destDir, destFile);
        }

        if (this.blockSize != 0) {
            // get threadOffsets
            Map<Integer, Integer> savedOffsets = database.getThreadOffsets(taskId);
            if (savedOffsets.size() > 0) {
                for (Integer e : savedOffsets.keySet()) {
                    // Each saved block id is placed at the start of its block, so its worker
                    // begins that block from the first byte.
                    threadOffsets.put(e, (e - 1) * blockSize);
                }
            }
            // The thread array gets one slot per saved block, so the resumed run has that many
            // concurrent workers.
            int tsize = savedOffsets.size();
            threads = new DownloadThread[tsize];
            if (tsize > 0) {
                Set<Integer> key_set = threadOffsets.keySet();
                maxThreadId = 1;
                for (Integer key : key_set) {
                    // Id 0 is skipped; block ids start at 1.
                    if (key == 0)
                        continue;
                    if (key > maxThreadId)
                        maxThreadId = key;
                    

                    // Adds the bytes done in each block; with offsets at block starts this adds 0.
                    size += (threadOffsets.get(key) - (key - 1) * blockSize);
                }
            
                if(supportsRange == false){
                    size=0;
                }else{
                    // thread ids below the max without a record count as whole blocks
                    int exist_count=maxThreadId - key_set.size();
                    // For example ids 4, 5 and 6 saved with blockSize 262144 give maxThreadId 6
                    // and exist_count 3, so size starts at 786432, the three missing blocks taken
                    // as complete.
                    if(exist_count > 0 ){
                        size += (exist_count)*blockSize;
                    }
                    
                }
            }                        
        }
        // A rebuilt task waits paused until startDownload.
        state = 3;
    }

    private String decodeText(String text, boolean isUtf8, boolean bEncoded) {
        // Null or empty passes through, so parseFileName can fall back to the URL.
        if (text == null || text.length() == 0) {
            return text;
        }

        String ret = text.trim();
        // Header text holds one char per raw byte. ISO-8859-1 gives those bytes back unchanged,
        // and they are then read as UTF-8 for a name marked so, else as GBK. If that fails, the
        // trimmed text is kept.
        if (isUtf8 || bEncoded) {
            try {
                ret = new String(ret.getBytes("ISO-8859-1"), "UTF-8");
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else if (EncodingUtils.isIso88591Encoded(ret)) {
            try {
                ret = new String(ret.getBytes("ISO-8859-1"), "GBK");
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Keeps only the text after the last slash or backslash, so the name has no directory part;
     * for example a/b\c.apk gives c.apk, and . or .. gives an empty name that makes parseFileName
     * use the URL instead.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(cut + 1);
        if (base.equals(".") || base.equals("..")) {
            return "";
        }
        return base;
    }

    /**
     * Takes the name from Content-Disposition in one of three forms, else from the connection's
     * final URL, then makes it unique within saveDir.
     */
    private void parseFileName(HttpConnection conn) {
        String contentDisposition = conn.getHeader("Content-Disposition");
        if (contentDisposition != null) {
            String attachName = "filename=";
            int index_attachname = contentDisposition.indexOf(attachName);

            String utf8header = "filename=\"=?utf8?";
            int index_utf8 = contentDisposition.indexOf(utf8header);

            String utf8header2 = "filename*=utf8'\"";
            int index_utf82 = contentDisposition.indexOf(utf8header2);

            String disposName = null;
            boolean isUtf8 = false;
            boolean bEncoded = false;
            if (index_utf8 >= 0) {
                // Skips the marker plus two more characters and keeps the text up to ?="; without
                // that end mark the name is dropped.
                disposName = contentDisposition.substring(index_utf8 + utf8header.length() + 2);
                int endQuote = disposName.indexOf("?=\"");
                if (endQuote >= 0) {
                    disposName = disposName.substring(0, endQuote);
                } else {
                    disposName = null;
                }
                isUtf8 = true;
                bEncoded = true;
            } else if (index_utf82 >= 0) {
                // Keeps the text up to the next quote; bEncoded makes decodeText read it as UTF-8.
                disposName = contentDisposition.substring(index_utf82 + utf8header2.length());
                int endQuote = disposName.indexOf("\"");
                if (endQuote >= 0) {
                    disposName = disposName.substring(0, endQuote);
                } else {
                    disposName = null;
                }
                bEncoded = true;
            } else if (index_attachname >= 0) {
                String quoteMark = "\"";
                int index_quote1 = contentDisposition.indexOf(quoteMark);
                // With a quote, the name runs from after the first quote to the header's
                // second-last character, dropping the closing quote; for attachment;
                // filename="game.apk" the first quote is at index 21 and the result is game.apk.
                if (index_quote1 > 0) {
                    disposName = contentDisposition.substring(index_quote1 + 1,
                            contentDisposition.length() - 1);
                    isUtf8 = false;

                } else {
                    // Unquoted: everything after filename= is kept, including any later
                    // parameters.
                    disposName = contentDisposition.substring(index_attachname + attachName.length());
                    isUtf8 = false;
                }
            }

            // If the header matched no form, disposName is null and fileName becomes null, which
            // the check below replaces.
            fileName = lastPathSegment(decodeText(disposName, isUtf8, bEncoded));
        }

        if (fileName == null || fileName.length() == 0) {
            fileName = fileNameFromUrl(conn.getFinalUrl());
        }
        // An existing file in saveDir is not reused; a numbered name is picked instead.
        fileName = uniqueFileName(fileName, saveDir);
        DownloadServiceAppStyle.log("setFileName fileName=" + fileName);
    }

    /**
     * Called from a worker thread: starts the download threads, reports
     * progress to the listener every second and waits until they are done.
     * 
     * @param listener  receives progress and finish callbacks
     * @return -1 if the task is in the error state, otherwise the downloaded size
     */
    int runThreads(DownloadListener listener) {
        // An error recorded before this call, for example by allocateFile, skips starting any
        // worker.
        if (state == 4) {
            return -1;
        }

        DownloadThread thread;
        boolean threadRunning = true;

        // Without range support this is cleared below; with it, it depends on whether the blocks
        // handed out reach fileSize.
        needMoreThreads=true;
        if (supportsRange) {
            
            // For fileSize 1000000 and blockSize 262144, three blocks end at 786432, so one more
            // block will be needed.
            needMoreThreads =  this.blockSize*maxThreadId < this.fileSize; 
            
            // restart unfinished blocks, replace finished ones with new blocks
            Set<Integer> key_set = threadOffsets.keySet();
            // Keys come in map iteration order, so which slot takes which block is not fixed;
            // slots past the number of keys keep id 0 and get no worker here.
            Integer keys[] = key_set.toArray(new Integer[key_set.size()]);
            for (int i = 0; i < threads.length; i++) {
                int threadId = 0;
                if (i < keys.length) {
                    threadId = keys[i];
                }

                if (threadId != 0) {
                    int off = threadOffsets.get(threadId);
                    int off2 = (off - blockSize * (threadId - 1));
                    // off2 is the bytes done in this block; a block with fewer than blockSize
                    // bytes done is resumed from its saved offset.
                    if (off2 < blockSize) {
                        threads[i] = new DownloadThread(this, url, localFile,
                                blockSize, threadOffsets.get(threadId), threadId, fileSize, this);
                        threads[i].setPriority(Thread.MIN_PRIORITY);
                        threads[i].start();
                    } else {
                        // A completed block either passes its slot to the next block or leaves the
                        // slot null once the file is covered.
                        if(needMoreThreads){
                            needMoreThreads=restartThread(i, threadId);
                        }else{
                            threads[i]=null;
                        }
                    }
                }
            }

        } else {
            // One worker fetches the whole file from byte 0 as block 1, and size restarts at 0
            // since the worker starts over.
            threads[0] = new DownloadThread(this, url, localFile,blockSize,0, 1, fileSize, this);
            threads[0].start();
            needMoreThreads = false;
            size = 0;
        }
        
        int start_size = size;
        while (threadRunning && requestStop != true) {
            // downloadSpeed is the size gained since the previous pass, about one second earlier.
            downloadSpeed = size-start_size;
            start_size=size;
            
            DownloadServiceAppStyle.log("in while====downloadSpeed="+downloadSpeed+",,,downloadSIZE="+size);
            
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            // The loop goes on while any worker is unfinished or more blocks remain to be handed
            // out; with every slot null it ends after one pass and counts as finished.
            threadRunning = false;
            for (int i = 0; i < threads.length; i++) {
                if (requestStop) {
                    break;
                }
                thread = threads[i];
                if (thread != null) {
                    DownloadServiceAppStyle.log("thread.isFinish=" + thread.isFinished()+", notEnougthThread="+needMoreThreads);
                       if (!thread.isFinished()||needMoreThreads) {
                    threadRunning = true;
                       }
                  
                }
            }

            if (listener != null) {
                listener.onProgress(this);
            }
        }

        // A stop takes precedence: workers are told to stop and nothing is marked finished.
        if (requestStop) {
            DownloadServiceAppStyle.log("requestStop=" + requestStop);
            for (DownloadThread t : threads) {
                if (t != null)
                    t.stopDownload();
            }
        } else if (threadRunning == false) {
            DownloadServiceAppStyle.log("onfinish filesize:" + fileSize+" downloadSize:"+size);
            // A size the server did not report (-1) or 0 becomes the count actually downloaded.
            if (fileSize <= 0) {
                fileSize = size;
            }

            updateDlInfo("SS");
            postLogInfo();

            // Block records are dropped once the file is complete, before the finish info is
            // stored.
            database.deleteThreadOffsets(mTaskId);
            setFinishTime(System.currentTimeMillis());

            database.updateFinishInfo(url, saveDir, fileName, fileSize,
                    finishTime, mTaskId, downloadInfo);
            if (listener != null) {
                listener.onFinish(this);
            }
        }

        return size;
    }

    public static String fileNameFromUrl(String url) {
        System.out.println("before decode name == "+url);
        // The one-argument decode uses the platform default charset.
        String name = URLDecoder.decode(url);
        int index = 0;
        int len = name.length();
        int index_slash = 0;
        int index_backslash = 0;
        if (name.indexOf("http://") == 0) {
            name = name.substring(7);
            len = name.length();
            index_slash = name.lastIndexOf('/');
        } else {
            index_slash = name.lastIndexOf('/');
        }

        index_backslash = name.lastIndexOf('\\');
        if (index_backslash >= 0 && index_backslash > index_slash) {
            index_slash = index_backslash;
        }

        // No separator, or one at the very end, means there is no file segment.
        if (-1 != index_slash && (len - 1) != index_slash) {
            name = name.substring(index_slash + 1);
            index = name.indexOf('?');
            if (index > 0) {
                name = name.substring(0, index);
            }
            index = name.indexOf(';');
            if (index > 0) {
                name = name.substring(0, index);
            }
            // Unlike ? and ;, at & or # the text after the mark is kept, unless the mark is the
            // last character.
            index = name.indexOf('&');
            if (index > 0 && (index < name.length() - 1)) {
                name = name.substring(index + 1);
            }
            index = name.indexOf('#');
            if (index > 0 && (index < name.length() - 1)) {
                name = name.substring(index + 1);
            }
        } else {
            name = "index.html";
        }

        // For example a segment named download, having no dot, becomes index.html.
        if (name == null || name.length() == 0 || name.indexOf(".") < 1) {
            name = "index.html";
        }

        return name;
    }

    /**
     * Appends (1), (2) and so on before the extension until no file of that name exists in
     * location; game.apk with game.apk and game(1).apk present gives game(2).apk. A name whose
     * only dot is first keeps the whole name as base.
     */
    private String uniqueFileName(String name, String location) {
        File f = new File(location, name);
        
        int index = 1;
        int dot_index = name.lastIndexOf('.');
        String ext = "";
        String dn = name;
        String newName = null;
        if (dot_index > 0) {
            dn = name.substring(0, dot_index);
            ext = name.substring(dot_index);
        }

        while (f.exists()) {
            newName = dn + "(" + index + ")" + ext;
            f = new File(location, newName);
            index++;
        }
        
        if (newName == null) {
            newName = name;
        }

        return newName;
    }

    /**
     * Moves slot i from finished block threadId to a new block after the highest one: id
     * maxThreadId+1 at offset blockSize*maxThreadId, stored in the map and database in place of
     * the old id. With maxThreadId 3, blockSize 262144 and fileSize 1000000, block 4 starts at
     * 786432 and the result is false, since 4 blocks reach 1048576. Synchronized because it is
     * called both from runThreads and from worker callbacks.
     */
    private synchronized boolean restartThread(int i, int threadId)
    {
        threadOffsets.remove(Integer.valueOf(threadId));
        int offsetInLocalFile = blockSize * maxThreadId;
        int newMaxThreadId = maxThreadId + 1;
        database.replaceThreadOffset(mTaskId, threadId, newMaxThreadId,
                offsetInLocalFile);
        threadOffsets.put(newMaxThreadId, offsetInLocalFile);

        threads[i] = new DownloadThread(this, url, localFile,
                blockSize, offsetInLocalFile, newMaxThreadId, fileSize, this);
        threads[i].setPriority(Thread.MIN_PRIORITY);
    
        
        
        maxThreadId = newMaxThreadId;
    
        // After a stop the new block is recorded but its worker is not started.
        if (requestStop == false) {
            threads[i].start();
        }
        DownloadServiceAppStyle.log("maxThreadId:"+maxThreadId+" return:"+( this.blockSize*maxThreadId < this.fileSize));
        return this.blockSize*maxThreadId < this.fileSize; 
    }
    
    /**
     * Finds the slot by identity; a thread no longer in the array yields false, which ends further
     * replacement.
     */
    private synchronized boolean replaceFinishedThread(DownloadThread thread) {
        DownloadServiceAppStyle.log("replaceFinishThread threadId: "
                + thread.getThreadId() + " thread id =" + thread.getId() + " enter");
        for (int i = 0; i < threads.length; i++) {
            if (threads[i] == thread) {
                return restartThread(i, thread.getThreadId());
            }
        }

        DownloadServiceAppStyle.log("replaceFinishThread threadId: "
                + thread.getThreadId() + " thread id =" + thread.getId() + " return false");
        return false;
    }

    public void setState(int aState) {
        this.state = aState;
    }

    /**
     * Returns the active network's type name, or none without a context or an active network.
     */
    public String networkType() {
        if (context == null) {
            return "none";
        }

        String type = "none";
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            String netTypeName = mNetworkInfo.getTypeName();
            if (netTypeName != null) {
                type = netTypeName;
            }
        }

        return type;
    }

    /**
     * Appends an event code with the current size, time and network type, and stores the whole log
     * for this task.
     */
    public void updateDlInfo(String cmd) {
        // CMD:DOWNLOADSIZE:TIME:NET
        String entry = cmd + ":" + size + ":" + currentTimestamp() + ":"
                + networkType();
        DownloadServiceAppStyle.log("XYZ==>DL==> updateDlInfo dlinfo=" + downloadInfo + ",temp=" + entry);

        // An entry that would take the log past 1024 characters is dropped, so later events are
        // lost once the log is full.
        if ((downloadInfo.length() + entry.length()) > 1024) { // too long, do
                                                               // not add
            DownloadServiceAppStyle.log("XYZ==>DL==> updateDlInfo, too long, not add!!");
            return;
        }

        if (downloadInfo == null || downloadInfo.length() == 0) {
            downloadInfo = entry;
        } else {
            downloadInfo = downloadInfo + ";" + entry;
        }

        if (database != null) {
            database.updateDownloadInfo(mTaskId, downloadInfo);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String currentTimestamp() {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between the threads that log events.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * localFile is left as it is; allocateFile or the second constructor sets it.
     */
    public void setSaveLocation(String dir, String name) {
        this.saveDir = dir;
        this.fileName = name;
        ensureSaveDir();
    }

    /**
     * A plain file sitting on the directory path is deleted, then missing directories are created;
     * failures are ignored.
     */
    private void ensureSaveDir() {
        if (saveDir == null) {
            return;
        }

        File f = new File(saveDir);
        if (f.exists() && f.isFile()) {
            f.delete();
        }

        if (f.exists() == false) {
            f.mkdirs();
        }

    }

    /**
     * Unlike pause, this also removes the stored offsets and task record and can delete the
     * partial file; running workers end through requestStop.
     */
    public void cancelDownload(boolean deleteFile) {
        DownloadServiceAppStyle.log("stop and delete downloader " + mTaskId);
        requestStop = true;
        state = 3;
        updateDlInfo("DE");
        postLogInfo();
        database.deleteThreadOffsets(mTaskId);
        database.deleteTaskRecord(saveDir, fileName);
        if (deleteFile && localFile != null && localFile.exists()) {
            localFile.delete();
        }
    }

    // with range support: 3 blocks of at most 256 KB each, otherwise one thread
    final void initThreadLayout() {
        if(!supportsRange){
            // blockSize -1 marks no range support, and the offset for block 1 works out as -1*0 =
            // 0.
            this.blockSize=-1;
            threads = new DownloadThread[1];
        }else{
        // Rounds fileSize / 3 up: fileSize 600000 gives blocks of 200000 covering the file, while
        // 1000000 gives 333334, capped to 262144, leaving the rest to later blocks.
        int blockSizeInit = (this.fileSize + 3 - 1) / 3;
        blockSize = blockSizeInit > 262144 ? 262144 : blockSizeInit;
        threads = new DownloadThread[3];
        }
        
        // Offsets already held for exactly as many blocks as slots are kept, as on resume; any
        // other count is replaced by block starts 0, blockSize, 2*blockSize.
        boolean initThreadOffsets = threadOffsets.size() != threads.length;
        if (initThreadOffsets) {
            threadOffsets.clear();
            for (int i = 0; i < threads.length; i++) {
                threadOffsets.put(i + 1, blockSize * i);
            }
        }

        // New blocks are numbered after the last slot.
        maxThreadId = threads.length;
    }

    /**
     * Creates or opens the target file and, when the size is known, sets its length to fileSize up
     * front; failures set state 4 and report 1000 or 1001, yet the file, block size and one record
     * per slot (ids from 1) are still saved.
     */
    final void allocateFile() {

        localFile = new File(saveDir, fileName);
        RandomAccessFile out = null;
        try {
            out = new RandomAccessFile(localFile, "rw");
            if (fileSize > 0) {
                out.setLength(fileSize);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            setState(4);
            if (dlListener != null) {
                dlListener.onError(this, 1000);
            }
            
        } catch (IOException e) {
            e.printStackTrace();
            setState(4);
            if (dlListener != null) {
                dlListener.onError(this, 1001);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        database.saveFileInfo(mTaskId, saveDir, fileName);
        database.saveBlockSize(mTaskId, blockSize);
        for (int i = 0; i < threads.length; i++) {
            database.saveThreadInfo(url, saveDir, fileName, fileSize,
                    blockSize, i + 1, appId, mTaskId);
        }
    }

    // method return true means the file info is retrieved successfully
    // however, false return value doesn't mean it failed.(when task paused, etc)
    public boolean fetchFileInfo() {
        boolean fileInfoRetrived = false;
        HttpConnection conn = new HttpConnection();
        // Asking for bytes 0-1 lets a range-capable server answer 206 with the total in
        // Content-Range, while others send a normal response with Content-Length.
        HttpConnection.HttpHeader[] rangeHeader = new HttpConnection.HttpHeader[] {
                new HttpConnection.HttpHeader("Range", "bytes=0-1") };

        DownloadServiceAppStyle.log("before getNetFileBaseInfo: requestStop="+requestStop+", fileName =" +fileName);    
        if(requestStop){
            return fileInfoRetrived;
        }

        Object obj = conn.request(url, "GET", rangeHeader, null, null, null, null);
        // A stop requested during the request discards the result.
        if (obj != null && !requestStop) {
            String responseHeader;
            // A name given at creation is kept; the listener is told either way.
            if (fileName == null || fileName.length() == 0) {
                    parseFileName(conn);
            }
            if (fileNameListener != null) {
                fileNameListener.onFileNameChanged(this);
            }
            int code = conn.getResponseCode();
            // -1 marks an unknown size unless a header below provides one.
            fileSize = -1;
            try {
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    responseHeader = conn.getHeader("Content-Range"); // fileSize
                    if (responseHeader != null) {
                        int pos = responseHeader.indexOf('/');
                        // The total follows the slash, as in bytes 0-1/1048576, giving 1048576; a
                        // non-number goes to the catch and leaves -1.
                        if (pos >= 0 && pos < responseHeader.length() - 1) {
                            fileSize = Integer
                                    .parseInt(responseHeader.substring(pos + 1));
                        }
                    }
                } else {
                    String encoding = conn.getHeader("Content-Transfer-Encoding");
                    boolean chunked =  (encoding != null && encoding.contains("chunked"));
                    // For a chunked body Content-Length is not read and the size stays -1.
                    if(!chunked){
                    String len = conn.getHeader("Content-Length");
                    if (len != null) {
                        fileSize = Integer.parseInt(len);
                    }
                    }
                }
            } catch (Exception e) {
                fileSize = -1;
                e.printStackTrace();
            }
            DownloadServiceAppStyle.log("getNetFileBaseInfo: get File Size = " + fileSize);
            
            supportsRange = false;
            final String header = "Accept-Ranges";
            if (fileSize > 0) {
                responseHeader = conn.getHeader(header);
                if (responseHeader == null
                        && code == HttpURLConnection.HTTP_PARTIAL) {
                    responseHeader = conn.getHeader("Content-Range");
                }
                if (responseHeader != null) {
                    // Range support needs a known size, a header mentioning bytes (Accept-Ranges,
                    // or Content-Range on a 206) and a connection that is not chunked.
                    supportsRange = responseHeader.toLowerCase().contains("bytes") && !conn.isChunked();
                }
            }
            
            database.saveFileSize(mTaskId, fileSize);
            conn.close();
            DownloadServiceAppStyle.log("after getNetFileBaseInfo fileName=" + fileName);
            // A stop that came in meanwhile makes this false even though the size was already
            // stored.
            fileInfoRetrived = !requestStop;
        } else {
            DownloadServiceAppStyle.log("getNetFileBaseInfo: doRequest failure");
            conn.close();
        }
        return fileInfoRetrived;
    }

    /**
     * Refuses a task already downloading; otherwise clears any stop request, marks state 1, logs
     * RE and does the work on a new thread, returning at once.
     */
    public boolean startDownload(DownloadListener listener) {
        if (state == 1) {
            return false;
        }
        dlListener = listener;
        requestStop = false;
        setState(1);
        updateDlInfo("RE");
        // DownloadStarter waits for the previous run's workers before starting new ones.
        Thread downloadThread = new Thread(new DownloadStarter(this));
        downloadThread.start();
        return true;
    }

    /**
     * The argument is the count of bytes just written.
     * Synchronized because every worker adds to size.
     */
    protected synchronized void addDownloadedSize(int bytes) {
        size += bytes;
    }
    
    /**
     * Only flags the stop and logs PE; the polling loop in runThreads then stops the workers.
     * Returns false if already paused.
     */
    public boolean pauseDownload() {
        if (state == 3) {
            return false;
        } else {
            requestStop = true;
            state = 3;
            updateDlInfo("PE");
        }

        return true;
    }

    /**
     * Stores zero progress for this task in the database without changing size or offsets in
     * memory.
     */
    public void resetProgress() {
         database.saveTaskProgress(url, saveDir, fileName, 0,0, appId, mTaskId);
    }

    /**
     * Tasks with the same id are equal whatever their URL or state.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            // 参数为null, 一定不相等
            return false;
        }

        if (o instanceof DownloadTask) {
            DownloadTask task = (DownloadTask) o;
            return mTaskId.equals(task.mTaskId);
        }
        return false;
    }

    public int getState() {
        return state;
    }

    public int getFileSize() {
        return this.fileSize;
    }
    public int getDownloadedSize() {
        return size;
    }

    public String getSaveDir() {
        return this.saveDir;
    }

    public String getFileName() {
        return this.fileName;
    }
    
    /**
     * Uses the task's URL as given, not the final URL of a request, and notifies the listener.
     */
    public void resetFileName() {
        fileName = fileNameFromUrl(url);
        if (fileNameListener != null) {
            fileNameListener.onFileNameChanged(this);
        }        
    }

    public String getTaskId() {
        return mTaskId;
    }

    /**
     * @return the appId
     */
    public String getAppId() {
        return appId;
    }
    
    /**
     * Sends the whole accumulated log with the URL to the reporter, when one is set, and flushes
     * it at once.
     */
    public void postLogInfo() {
        DownloadServiceAppStyle.log("XYZ==>DL==> postLogInfo, url="+url+"info="+downloadInfo);
        if (DownloadServiceAppStyle.getLogReporter() != null && downloadInfo != null) {
            DownloadServiceAppStyle.getLogReporter().report(url, downloadInfo);
            DownloadServiceAppStyle.getLogReporter().flush();
        }
    }

}
