/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.utils.JavaProcessLock (not served by any
 * registry): a lock shared by threads and processes, held on a file in the app's files dir.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class JavaProcessLock {
    private final String name;
    private final ReentrantLock threadLock = new ReentrantLock();
    private RandomAccessFile file;
    private FileLock fileLock;

    public JavaProcessLock(String name) {
        this.name = name;
    }

    /**
     * Waits at most timeoutMs for both locks and returns whether they are held. shared asks for a
     * shared (read) file lock.
     */
    public boolean timedLock(Context context, boolean shared, int timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        try {
            if (!threadLock.tryLock(timeoutMs, TimeUnit.MILLISECONDS)) {
                return false;
            }
            file = new RandomAccessFile(new File(context.getFilesDir(), name), "rw");
            while ((fileLock = file.getChannel().tryLock(0, Long.MAX_VALUE, shared)) == null
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            if (fileLock != null) {
                return true;
            }
        } catch (Exception e) {
            // falls through to release what was taken
        }
        unlock();
        return false;
    }

    public void unlock() {
        try {
            if (fileLock != null) {
                fileLock.release();
            }
            if (file != null) {
                file.close();
            }
        } catch (Exception ignored) {
        }
        fileLock = null;
        file = null;
        if (threadLock.isHeldByCurrentThread()) {
            threadLock.unlock();
        }
    }
}
