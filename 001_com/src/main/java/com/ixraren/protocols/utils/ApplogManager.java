/*
 * Buffers app log lines in memory, one queue per file name, and appends them to text files away
 * from the calling thread, trimming each file once it passes 4 MiB. The public init sets the base,
 * log, crash and player directories once, then the private init marks the manager ready;
 * invokeMethod and onLog drop every event until then. Each event becomes a timestamped line passed
 * to writeString, which runs doFileTask on a ten-thread pool. doFileTask queues the line in
 * listDataToWrite and, once the queue is large enough and writingFileList does not hold that name,
 * starts a WriteFileThread that drains the queue into the file. flush takes the same path for
 * every non-empty queue with a threshold of zero.
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.logger.Ilogger;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared instance comes from getInstance and holds all queues and flags; baseInfo is static so
 * the static WriteFileThread can read it when trimming.
 */
public class ApplogManager implements Ilogger
{
    public static final String TAG_LOGCAT = "[LOG]";
    public static final String TAG_CRASH = "[LOGCAT_CRASH]";
    public static final String TAG_BASE = "[BASE_INFO]";
    public static final String TAG_START = "[START_INFO]";
    public static final String TAG_PLAY = "[PLAY_INFO]";
    public static final String TAG_PASSPORT = "[PASSPORT_INFO]";
    public static final String TAG_DOWNLOAD = "[DOWNLOAD_INFO]";
    public static final String TAG_HTTP = "[HTTP_INFO]";
    public static final int ACTION_APPSTART = 1;
    public static final int ACTION_APP_START_OK = 2;
    public static final int ACTION_LOGIN = 3;
    public static final int ACTION_LOGOUT = 4;
    public static final int ACTION_HTTP_REQUEST = 5;
    public static final int ACTION_DOWNLOAD_ERROR = 6;
    public static final int ACTION_PLAYER = 7;
    public static final int ACTION_LOGCAT = 8;
    public static final int ACTION_CRASH = 9;
    public static String TAG_APP = "APP--";
    /**
     * Queue size that triggers a write. Each writeString reads it when it builds its task, so a
     * change affects later calls only.
     */
    public static int LOG_CACHE_COUNT = 1000;
    private static final String TAG = "AppLogMgr";
    /**
     * 4 MiB, that is 4 * 1024 * 1024; WriteFileThread repeats this value as a literal, so the two
     * must change together.
     */
    private static final int MAX_SIZE = 4194304;
    private static ApplogManager instance;
    /**
     * With ten workers running doFileTask, two writeString calls may reach their queue in either
     * order.
     */
    private static ExecutorService logThreadPool = Executors.newFixedThreadPool(10);
    private String APP_BASE_DIR;
    public String APP_LOG_DIR;
    public String APP_CARSH_DIR;
    public String APP_PLAYER_DIR;
    /**
     * Copied from the devel flag; when true, the log, crash and player directories all equal the
     * base directory.
     */
    public boolean mIsLogPathRooted;
    private SimpleDateFormat format;
    /**
     * Added as the first entry of each newly created per-file queue, and written at the start of a
     * file after it is trimmed.
     */
    private static String baseInfo;
    /**
     * Set as soon as the public init starts, so any later call does nothing, even with different
     * arguments.
     */
    public boolean init;
    /**
     * Set only at the end of the private init; until then invokeMethod discards events instead of
     * queueing them.
     */
    private boolean inited;

    /**
     * Builds the timestamp formatter, uses the app cache directory when logDir is null or empty,
     * and passes an existing directory to FileUtil.deleteFile when overwrite is set.
     */
    private String init(Context context, String logDir, boolean overwrite)
    {
        this.format = new SimpleDateFormat("MM-dd HH:mm:ss SSS");
        if ((logDir == null) || (logDir.isEmpty()))
        {
            logDir = context.getCacheDir().getAbsolutePath();
        }
        File file = new File(logDir);
        if ((file.exists()) && (overwrite)) {
            FileUtil.deleteFile(file);
        }
        this.inited = true;
        return logDir;
    }

    private ConcurrentHashMap<String, ConcurrentLinkedQueue<String>> listDataToWrite = new ConcurrentHashMap();
    private volatile Hashtable<String, Boolean> writingFileList = new Hashtable();

    /**
     * An empty appDir makes getDirPath pick the base directory from the remountable flag. Example
     * with base /b and devel false: log /b/log, crash /b/log/crash, player /b/log/player.
     */
    public void init(String appDir, boolean devel, boolean overwrite, Context context, boolean remountable, String baseInfo)
    {
        if (!this.init)
        {
            this.init = true;
            ApplogManager.baseInfo = baseInfo;
            this.mIsLogPathRooted = devel;
            if (TextUtils.isEmpty(appDir)) {
                this.APP_BASE_DIR = getDirPath(context, remountable);
            } else {
                this.APP_BASE_DIR = appDir;
            }
            FileUtil.getInstance().init(context);
            if (devel)
            {
                LogUtils.d(TAG_APP, "app base dir:" + this.APP_BASE_DIR);
                this.APP_LOG_DIR = this.APP_BASE_DIR;
                LogUtils.d(TAG_APP, "app log dir" + this.APP_LOG_DIR);
                this.APP_CARSH_DIR = this.APP_BASE_DIR;
                LogUtils.d(TAG_APP, "app crash dir" + this.APP_CARSH_DIR);
                this.APP_PLAYER_DIR = this.APP_BASE_DIR;
                LogUtils.d(TAG_APP, "app player dir" + this.APP_PLAYER_DIR);
            }
            else
            {
                LogUtils.d(TAG_APP, "app base dir:" + this.APP_BASE_DIR);
                this.APP_LOG_DIR = (this.APP_BASE_DIR + File.separator + "log");
                LogUtils.d(TAG_APP, "app log dir" + this.APP_LOG_DIR);
                this.APP_CARSH_DIR = (this.APP_LOG_DIR + File.separator + "crash");
                LogUtils.d(TAG_APP, "app crash dir" + this.APP_CARSH_DIR);
                this.APP_PLAYER_DIR = (this.APP_LOG_DIR + File.separator + "player");
                LogUtils.d(TAG_APP, "app player dir" + this.APP_PLAYER_DIR);
            }
            // The player directory is the one overwrite clears; in devel mode that is the base
            // directory itself.
            init(context, this.APP_PLAYER_DIR, overwrite);
        }
    }

    /**
     * Appends the last dot-separated part of the package name to the storage path, so
     * com.example.app gives the storage path plus /app; a name with no dot gives the storage path
     * alone.
     */
    private static String getDirPath(Context context, boolean devel)
    {
        String pkg = context.getPackageName();
        int index = pkg.lastIndexOf(".");
        if (index >= 0)
        {
            pkg = pkg.substring(index + 1);
            LogUtils.d(TAG_APP, "==init app dir path with packagename:" + pkg);
            if (pkg != null) {
                return FileUtil.getAvailableStroagePath(context, devel) + File.separator + pkg;
            }
        }
        return FileUtil.getAvailableStroagePath(context, devel);
    }

    private ApplogManager() {}

    /**
     * Creates the instance lazily and checks again inside the class lock, so two threads racing
     * here build only one.
     */
    public static ApplogManager getInstance()
    {
        if (instance == null) {
            synchronized (ApplogManager.class)
            {
                if (instance == null) {
                    instance = new ApplogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps an ACTION_ code to its writer; login, download error and player write nothing, and
     * unknown codes are ignored.
     */
    public void invokeMethod(int type, String content, String tag)
    {
        if (!this.inited) {
            return;
        }
        switch (type)
        {
            case ACTION_APPSTART:
                invokeAppStart();
                break;
            case ACTION_APP_START_OK:
                invokeAppStartEnd();
                break;
            case ACTION_LOGIN:
                invokeLogin();
                break;
            case ACTION_LOGOUT:
                invokeLogout();
                break;
            case ACTION_HTTP_REQUEST:
                invokeHttpRequest(content);
                break;
            case ACTION_DOWNLOAD_ERROR:
                break;
            case ACTION_PLAYER:
                break;
            case ACTION_LOGCAT:
                invokeLogcat(content, tag);
                break;
            case ACTION_CRASH:
                invokeCrash(content);
                break;
        }
    }

    /**
     * Skips lines whose tag is null or empty. Each line is the time tag, a space, the tag, then
     * [LOG] and the content, written to all.txt in the player directory.
     */
    private void invokeLogcat(String content, String type)
    {
        if (!TextUtils.isEmpty(type)) {
            writeString(getTimeTag() + " " + type + " [LOG]" + content, this.APP_PLAYER_DIR, "all.txt");
        }
    }

    /**
     * Crash lines go to crash.txt in the crash directory, which is the only file flush sends
     * elsewhere than the player directory.
     */
    private void invokeCrash(String content)
    {
        writeString(getTimeTag() + TAG_CRASH + content, this.APP_CARSH_DIR, "crash.txt");
    }

    /**
     * Priority is ignored; every message goes through ACTION_LOGCAT with its tag, so it is lost
     * before init finishes or when the tag is empty.
     */
    @Override
    public void onLog(int priority, String tag, String msg)
    {
        invokeMethod(8, msg, tag);
    }

    /**
     * count is the queue size needed before writing. With the default 1000, the first call queues
     * baseInfo plus one line and a writer starts once baseInfo and 999 lines are queued; later
     * rounds need 1000 new lines, because baseInfo is added only when the queue is created.
     */
    private void doFileTask(String content, String dir, String fileName, int count)
    {
        if (this.listDataToWrite.get(fileName) == null)
        {
            this.listDataToWrite.put(fileName, new ConcurrentLinkedQueue());
            ((ConcurrentLinkedQueue)this.listDataToWrite.get(fileName)).add(baseInfo);
        }
        ((ConcurrentLinkedQueue)this.listDataToWrite.get(fileName)).add(content);
        // Lines added while a writer runs join the same queue and are either drained by that
        // writer or wait for the next trigger.
        if ((this.writingFileList.get(fileName) == null) && (((ConcurrentLinkedQueue)this.listDataToWrite.get(fileName)).size() >= count))
        {
            Log.d(TAG, fileName + " is not in writing,going to write");
            // Marked before any file work so a later call on the same name sees it as busy.
            this.writingFileList.put(fileName, Boolean.valueOf(true));

            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(dir, fileName);
            if (!file.exists()) {
                try
                {
                    file.createNewFile();

                    // Makes the log file readable and writable by the owner only.
                    file.setReadable(true, true);
                    file.setWritable(true, true);
                }
                catch (IOException e)
                {
                    Log.e(TAG, "----create logfile Exception " + fileName);
                    // Releasing the name lets a later call try again; the queued lines stay in
                    // memory.
                    this.writingFileList.remove(fileName);
                }
            }
            // Still set only when the file existed or was just created.
            if (this.writingFileList.get(fileName) != null) {

                // A new thread per write, outside the pool; the writer removes the name from
                // writingFileList when it ends.
                new Thread(new WriteFileThread(file, this.listDataToWrite, this.writingFileList)).start();
            }
        }
    }

    /**
     * Returns at once; the line is queued later on a pool thread.
     */
    private void writeString(String content, String dir, String fileName)
    {
        logThreadPool.execute(new WriteTask(content, dir, fileName, LOG_CACHE_COUNT));
    }

    /**
     * Runs on a new thread. A threshold of 0 is always met, so each non-empty queue is written
     * unless its name is already busy, in which case the marker line still joins the queue.
     */
    @Override
    public void flush()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                if ((listDataToWrite != null) && (listDataToWrite.size() > 0))
                {
                    LogUtils.d(TAG, " flush all logs with tid:" + Thread.currentThread().getId());
                    Log.d(TAG, " flush all logs with tid:" + Thread.currentThread().getId());

                    for (String key : listDataToWrite.keySet()) {
                        if ((listDataToWrite.get(key)).size() > 0)
                        {
                            Log.d(TAG, " flush file:" + key);

                            // Adds a marker line and forces a write with threshold 0. crash.txt is
                            // flushed into the crash directory, every other queue into the player
                            // directory.
                            doFileTask("-------flush-----------------", "crash.txt".equals(key) ? APP_CARSH_DIR : APP_PLAYER_DIR, key, 0);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Start and start-finished lines both go to app.txt.
     */
    private void invokeAppStart()
    {
        writeString(getTimeTag() + "[START_INFO]" + "app start", this.APP_PLAYER_DIR, "app.txt");
    }

    private void invokeAppStartEnd()
    {
        writeString(getTimeTag() + "[START_INFO]" + "app ok", this.APP_PLAYER_DIR, "app.txt");
    }

    private void invokeLogin() {}

    /**
     * Logout lines go to user.txt.
     */
    private void invokeLogout()
    {
        writeString(getTimeTag() + "[PASSPORT_INFO]" + "user logout", this.APP_PLAYER_DIR, "user.txt");
    }

    /**
     * Request URLs go to netrequest.txt.
     */
    private void invokeHttpRequest(String url)
    {
        writeString(getTimeTag() + "[HTTP_INFO]" + url, this.APP_PLAYER_DIR, "netrequest.txt");
    }

    /**
     * Synchronized because SimpleDateFormat keeps internal state and is not safe for concurrent
     * use. Returns the bracketed month-day and millisecond time followed by a space.
     */
    public synchronized String getTimeTag()
    {
        return String.format("[%s] ", new Object[] { this.format.format(new Date(System.currentTimeMillis())) });
    }

    /**
     * Carries one line to doFileTask on a pool thread; the threshold is fixed when the task is
     * built.
     */
    private class WriteTask implements Runnable
    {
        String content;
        String fileDir;
        String fileName;
        int writeCount;

        public WriteTask(String content, String fileDir, String fileName, int writeCount)
        {
            this.content = content;
            this.fileDir = fileDir;
            this.fileName = fileName;
            this.writeCount = writeCount;
        }

        public void run()
        {
            ApplogManager.this.doFileTask(this.content, this.fileDir, this.fileName, this.writeCount);
        }
    }

    /**
     * Drains one file's queue into the file, then frees its name in writingFileList. It is static,
     * so it reaches the manager's state only through the map and table it is given.
     */
    private static class WriteFileThread
            implements Runnable
    {
        private File file;
        ConcurrentHashMap<String, ConcurrentLinkedQueue<String>> listDataToWrite;
        private Hashtable<String, Boolean> writtingFileList;

        public WriteFileThread(File f, ConcurrentHashMap<String, ConcurrentLinkedQueue<String>> datas, Hashtable<String, Boolean> fs)
        {
            this.file = f;
            this.listDataToWrite = datas;
            this.writtingFileList = fs;
        }

        /**
         * The queue used is looked up by the new file's name.
         */
        public void setFile(File file)
        {
            this.file = file;
        }

        public void run()
        {
            synchronized (this.file)
            {
                Log.d(ApplogManager.TAG, this.file.getName() + " is going to FIO with thread id:" + Thread.currentThread().getId());
                // The queue is found by file name, so the File must carry the same name used as
                // the map key.
                if (!((ConcurrentLinkedQueue)this.listDataToWrite.get(this.file.getName())).isEmpty())
                {
                    BufferedWriter writer = null;
                    FileWriter fileWriter = null;
                    try
                    {
                        Log.d(ApplogManager.TAG, this.file.getName() + "  FIO start with thread id:" + Thread.currentThread().getId());
                        // Append mode keeps earlier content.
                        fileWriter = new FileWriter(this.file, true);
                        writer = new BufferedWriter(fileWriter);
                        ConcurrentLinkedQueue<String> queue = this.listDataToWrite.get(this.file.getName());
                        String line;
                        // poll removes each line as it is written, and lines added during the loop
                        // are written as well. A line break comes before each line, so the file
                        // starts with an empty line.
                        while ((line = queue.poll()) != null)
                        {
                            writer.newLine();
                            writer.write(line);
                        }
                        writer.flush();
                        // Example: a file that grows to 5,000,000 bytes is cut to at most
                        // 4,194,304.
                        if (this.file.length() > 4194304L)
                        {
                            Log.d(ApplogManager.TAG, this.file.getName() + "  file length > MAX_SIZE,do file shrink action " + Thread.currentThread().getId());


                            readAndRemoveFirstLines(this.file, 4194304L);//keep only about the last MAX_SIZE bytes
                        }
                    }
                    catch (Exception e)
                    {
                        ThrowableExtension.printStackTrace(e);
                        Log.e(ApplogManager.TAG, "Exception:" + e.toString());
                    }
                    finally
                    {
                        if (writer != null)
                        {
                            try
                            {
                                writer.close();
                            }
                            catch (Exception e)
                            {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        if (fileWriter != null)
                        {
                            try
                            {
                                fileWriter.close();
                            }
                            catch (Exception e)
                            {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        // In finally, so an I/O failure still frees the name; lines already polled
                        // are not queued again.
                        this.writtingFileList.remove(this.file.getName());
                        Log.d(ApplogManager.TAG, this.file.getName() + " FIO finished with tid" + Thread.currentThread().getId());
                        this.file = null;
                    }
                }
                else
                {
                    // Empty queue: only the name is released.
                    try
                    {
                        if (((ConcurrentLinkedQueue)this.listDataToWrite.get(this.file.getName())).isEmpty()) {
                            this.writtingFileList.remove(this.file.getName());
                        }
                    }
                    catch (Exception e)
                    {
                        ThrowableExtension.printStackTrace(e);
                        Log.e(ApplogManager.TAG, "Exception:" + e.toString());
                        this.writtingFileList.remove(this.file.getName());
                    }
                }
            }
        }

        // Drops whole lines from the start until about keepSize bytes remain, then writes baseInfo at the start.
        private void readAndRemoveFirstLines(File file, long initialIndex) throws IOException
        {
            RandomAccessFile raf = null;
            try
            {
                raf = new RandomAccessFile(file, "rw");
                // Starts at 0 in a newly opened file; kept bytes are copied here.
                long writePos = raf.getFilePointer();
                long readPos = 0L;
                // Skips whole lines until the pointer reaches length minus initialIndex. With
                // 5,000,000 bytes and 4,194,304 to keep, it stops at the first line end at or past
                // 805,696, so copying starts on a line boundary.
                while ((raf.readLine() != null) && ((readPos = raf.getFilePointer()) < file.length() - initialIndex)) {}
                byte[] buffer = new byte[1024];
                int n;
                // The file has a single pointer, so each 1024-byte chunk is read at readPos, then
                // written at writePos, moving both forward.
                while (-1 != (n = raf.read(buffer)))
                {
                    raf.seek(writePos);
                    raf.write(buffer, 0, n);
                    readPos += n;
                    writePos += n;
                    raf.seek(readPos);
                }
                // Cuts off the old tail left after the copy.
                raf.setLength(writePos);
                raf.seek(0L);
                // writeUTF writes a two-byte length and then baseInfo in modified UTF-8, starting
                // at offset 0.
                raf.writeUTF(ApplogManager.baseInfo);
            }
            catch (IOException e)
            {
                // Rethrown so the caller's catch logs it.
                throw e;
            }
            finally
            {
                if (raf != null) {
                    raf.close();
                }
            }
        }
    }

    /**
     * Closes a stream and ignores any exception; a null stream is skipped.
     */
    private void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }
}
