/*
 * Writes log records to per-day files with a size limit, and prunes old files. publish writes on
 * the calling thread, or for the thread named main it queues a PublishTask on a single worker
 * thread; every write goes through writeRecord under a fair lock, which moves to a new day or file
 * index as needed. Each file starts with an 8-byte timestamp that Cleaner reads; Cleaner runs on
 * the same worker at construction and again at each day change.
 */
package app.disklog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Handler that appends records to dated files named prefix_yyyyMMdd_N.log, with N from 0 to
 * maxFileCount-1. It keeps no stream open between records, so flush has nothing to release.
 */
public class DiskHandler extends Handler {

    public final File logDir;
    public final int maxAgeDays;
    public final long maxFileSize;
    public final String prefix;
    public final int maxFileCount;
    public final ExecutorService executor;

    /**
     * Fair lock shared with Cleaner; it guards currentFile, currentSize, fileIndex, dayStart,
     * dateStamp and date.
     */
    public final ReentrantLock lock = new ReentrantLock(true);
    public final Date date = new Date();
    public File currentFile;
    public long currentSize;
    public int fileIndex;
    public long dayStart; //存储当天凌晨12点的时间戳
    public String dateStamp; //存储当前日期字符串，格式yyyyMMdd

    public DiskHandler(Builder builder) {
        maxFileSize = builder.maxFileSize;
        maxFileCount = builder.maxFileCount;
        prefix = builder.prefix;
        maxAgeDays = builder.maxAgeDays;
        // One worker with an unbounded queue, so queued writes and cleanups run one at a time in
        // submission order; the idle non-daemon worker keeps the JVM running until close shuts the
        // pool down.
        executor = new ThreadPoolExecutor(1, 1,
                100L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>(), new LoggerThreadFactory());
        if (builder.directory == null) {
            logDir = new File(".");
        } else {
            logDir = new File(builder.directory);
        }
        long timeStamp = date.getTime();
        //以下是计算时间戳，所代表时间的凌晨12点
        long offset = TimeZone.getDefault().getOffset(timeStamp);
        // Local midnight in epoch millis: shift to local time, truncate to whole days, shift back.
        // With timeStamp 100,000,000 and offset 28,800,000: 128,800,000 gives 1 day, and
        // 86,400,000 − 28,800,000 = 57,600,000.
        dayStart = TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(timeStamp + offset)) - offset;
        // %< reuses the same Date for month and day, giving yyyyMMdd.
        dateStamp = String.format(Locale.getDefault(), "%tY%<tm%<td", date);
        setFilter(new SourceFilter(builder.filter));
        setLevel(builder.level);
        setFormatter(builder.formatter);
        // Without forcing, this resumes today's first missing or not-yet-full file instead of
        // truncating it.
        openLogFile(0, false);
        scheduleCleanup();
    }

    public static Builder builder() {
        return new Builder();
    }

    public final void scheduleCleanup() {
        Cleaner cleaner = new Cleaner(this);
        executor.submit(cleaner);
    }

    //查看是否有文件大小已经满了，有的话新建，没的话打开
    //不存在的话新建
    public final void openLogFile(int start, boolean forceNewFile) {
        // Callers other than the constructor hold the lock. With forceNewFile the loop stops at
        // index start and deletes any existing file there. If no index qualifies, or start is
        // maxFileCount or more, it wraps to index 0 and deletes that file; for example,
        // maxFileCount 3 and openLogFile(3, true) reuse file _0.
        File nextFile = null;
        int fileIndex = 0;

        //打开目录下的一个文件，按记录序号从start开始看是否小于规定最大数
        //forceNewFile表示新建
        //文件不存在，或长度小于最大长度，则使用该文件
        for (int i = start; i < maxFileCount; i++) {
            String name = String.format(Locale.getDefault(), "%s_%s_%d.log", prefix, dateStamp, i);
            nextFile = new File(logDir, name);
            if (forceNewFile) {
                if (nextFile.exists()) {
                    nextFile.delete();
                }
                fileIndex = i;
                break;
            } else if (!nextFile.exists() || nextFile.length() < maxFileSize) {
                fileIndex = i;
                break;
            }
            // Reset so that a loop ending without a match leaves nextFile null and triggers the
            // wrap.
            nextFile = null;
        }
        //如果没找到文件，则从序号0的文件重新开始
        if (nextFile == null) {
            String name = String.format(Locale.getDefault(), "%s_%s_%d.log", prefix, dateStamp, 0);
            nextFile = new File(logDir, name);
            if (nextFile.exists()) {
                nextFile.delete();
            }
            fileIndex = 0;
        }
        currentFile = nextFile;
        // length() is 0 for a missing or just-deleted file, which makes writeRecord write the
        // timestamp header first.
        currentSize = currentFile.length();
        this.fileIndex = fileIndex;
    }

    @Override
    public void publish(final LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }
        String threadName = Thread.currentThread().getName();
        // main-thread callers return without doing file I/O; records from all other threads are
        // written on the caller's thread.
        if ("main".equals(threadName)) {
            StackTraceElement[] stack = null;
            Formatter formatter = getFormatter();
            if (formatter != null && formatter instanceof TraceFormatter) {
                if (((TraceFormatter) formatter).isTraceEnabled()) {
                    // Captured here because on the worker the stack would show the worker, not the
                    // logging call.
                    stack = Thread.currentThread().getStackTrace();
                }
            }
            PublishTask task = new PublishTask(this, stack, record);
            executor.execute(task);
        } else {
            writeRecord(record);
        }
    }

    /**
     * Runs on the caller's thread or on the worker; without a formatter nothing is written.
     */
    public final void writeRecord(LogRecord record) {
        final Formatter formatter = getFormatter();
        if (formatter == null) {
            return;
        }
        lock.lock();
        try {
            long time = record.getMillis();
            //时间一天，过了时间，需要新建一个
            if (Math.abs(time - dayStart) >= TimeUnit.DAYS.toMillis(1)) {
                // Uses the record's own time, so a record a day or more before dayStart also lands
                // here and moves dayStart back.
                date.setTime(time);
                long timeStamp = date.getTime();
                long offset = TimeZone.getDefault().getOffset(timeStamp);
                dayStart = TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(timeStamp + offset)) - offset;
                dateStamp = String.format(Locale.getDefault(), "%tY%<tm%<td", date);
                // Forcing index 0 deletes any existing _0 file for the new date.
                openLogFile(0, true);
                // The cleanup cannot run until this method releases the lock.
                executor.submit(new Cleaner(this));
            }
            if (currentFile == null) {
                return;
            }
            // An existing directory or unwritable file drops the record silently.
            if (currentFile.exists()) {
                if (currentFile.isDirectory()) {
                    return;
                }
                if (!currentFile.canWrite()) {
                    return;
                }
            } else {
                File parentDir = currentFile.getParentFile();
                if (parentDir != null) {
                    // mkdirs returns false when the directory already exists, so isDirectory
                    // separates that case from a real failure.
                    if (!parentDir.mkdirs() && !parentDir.isDirectory()) {
                        return;
                    }
                }
            }
            String message = formatter.format(record);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(currentFile, true);
                //如果读到0，那么需要设首时间
                if (currentSize == 0L) {
                    // Big-endian record time in the layout that readLong expects in Cleaner; it
                    // counts toward the size limit.
                    byte[] b = new byte[8];
                    b[0] = (byte) (time >>> 56);
                    b[1] = (byte) (time >>> 48);
                    b[2] = (byte) (time >>> 40);
                    b[3] = (byte) (time >>> 32);
                    b[4] = (byte) (time >>> 24);
                    b[5] = (byte) (time >>> 16);
                    b[6] = (byte) (time >>> 8);
                    b[7] = (byte) (time);
                    out.write(b, 0, b.length);
                    currentSize = currentSize + 8L;
                }
                byte[] buf = message.getBytes(Charset.forName("UTF-8"));
                out.write(buf);
                // Counts encoded UTF-8 bytes, not characters.
                currentSize = currentSize + buf.length;
                //当前文件写完了，跳到另一个文件
                //另一个文件在当前文件位置+1的地方创建
                if (currentSize >= maxFileSize) { //写入数大小超了
                    // Checked after writing, so a file can overshoot: with a limit of 10,240, a
                    // file at 10,200 bytes takes a 100-byte record to 10,300 before the next index
                    // opens.
                    openLogFile(fileIndex + 1, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                //其他异常忽略
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        // Stops accepting tasks, so a later publish from main has its execute rejected; tasks
        // already queued still run.
        executor.shutdown();
    }

    //builder参数：最大文件大小，最大文件数，最大天数，文件名前缀，目录，过滤器，level，formatter
    public static class Builder {
        /**
         * 10*1024 = 10,240 bytes.
         */
        public int maxFileSize = 10*1024;

        public int maxFileCount = 3;
        public int maxAgeDays = 5;
        public String prefix = "log";
        public String directory;
        public Filter filter;
        public Level level = Log2.WARN;
        /**
         * Left null, writeRecord writes nothing.
         */
        public Formatter formatter;
    }

    /**
     * Log2 passes its tag as the source method name, so records tagged DiskHandler are rejected
     * before the delegate is consulted; with no delegate, the rest pass.
     */
    public static class SourceFilter implements Filter {
        public final Filter delegate;

        public SourceFilter(Filter delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean isLoggable(LogRecord record) {
            String methodName = record.getSourceMethodName();
            if ("DiskHandler".equals(methodName)) {
                return false;
            } else if (this.delegate != null) {
                return this.delegate.isLoggable(record);
            }
            return true;
        }
    }

    public static class LoggerThreadFactory implements ThreadFactory {

        public final ThreadGroup group;

        public LoggerThreadFactory() {
            SecurityManager sm = System.getSecurityManager();
            group = (sm != null) ? sm.getThreadGroup() : Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(Runnable r) {
            // Stack size 0 keeps the default. New threads inherit daemon status and priority from
            // their creator, so both are reset here.
            Thread t = new Thread(this.group, r, "LoggerThread", 0L);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}//end of class
