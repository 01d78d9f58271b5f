/*
 * Deletes expired log files on the handler's worker thread. Holding the handler's lock, it reads
 * the 8-byte leading timestamp of each file in the log directory whose name starts with the
 * prefix, and deletes files that fall outside the age limit.
 */
package app.disklog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

class Cleaner implements Runnable {

    public final DiskHandler diskHandler;

    Cleaner(DiskHandler diskHandler) {
        this.diskHandler = diskHandler;
    }

    @Override
    public void run() {
        diskHandler.lock.lock();
        try {
            File logDir = diskHandler.logDir;
            // Any name that starts with the prefix is read, not only names in the dated pattern;
            // listFiles returns null when the directory is missing or cannot be read.
            File[] files = logDir.listFiles(new PrefixFilter(this));
            if (files == null) {
                return;
            }
            if (files.length == 0) {
                return;
            }
            DataInputStream in = null;
            //files是目录下以前缀开头的日志文件
            for (File f : files) {
                try {
                    in = new DataInputStream(new FileInputStream(f));
                    // Reads the big-endian first-record time that writeRecord writes at the head
                    // of each file; a file shorter than 8 bytes throws EOFException, which is
                    // printed, and the file is kept.
                    long time = in.readLong();
                    //在时间规定外，则删除文件
                    if (Math.abs(diskHandler.dayStart - time) >= diskHandler.maxAgeDays * TimeUnit.DAYS.toMillis(1)) {
                        f.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } finally {
            diskHandler.lock.unlock();
        }
    }
}
