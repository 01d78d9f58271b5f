/*
 * Base for objects bound to one CleanScanner and one native instance. It keeps pending tasks in a
 * map by integer id, guarded by the object's own lock. It posts work to the scanner's main handler
 * tagged with token, so release and reinit can drop that work.
 */
package app.clean.category;

import android.os.SystemClock;
import android.util.SparseArray;

import com.qihoo360.mobilesafe.opti.mmclean.MMCleanNativeImpl;

/**
 * 扫描任务执行器。
 */
public abstract class ScanTaskRunner {
    public final MMCleanNativeImpl nativeImpl;
    public final CleanScanner scanner;
    /**
     * Each access goes through synchronized (this), because SparseArray itself is not thread-safe.
     */
    public final SparseArray pendingTasks;

    public ScanTaskRunner(CleanScanner scanner, MMCleanNativeImpl nativeImpl) {
        this.scanner = scanner;
        this.nativeImpl = nativeImpl;
        this.pendingTasks = new SparseArray();
    }

    @SuppressWarnings("unchecked")
    public <T> T getTask(int id) {
        synchronized (this) {
            return (T) pendingTasks.get(id);
        }
    }

    public void putTask(int id, Object task) {
        synchronized (this) {
            pendingTasks.put(id, task);
        }
    }

    public void removeTask(int id) {
        synchronized (this) {
            pendingTasks.remove(id);
        }
    }

    public void postNow(Runnable r) {
        scanner.mainHandler.postAtTime(r, scanner.token, SystemClock.uptimeMillis());
    }

    public void postDelayed(Runnable r, long delayMs) {
        scanner.mainHandler.postAtTime(r, scanner.token, SystemClock.uptimeMillis() + delayMs);
    }

    /**
     * Removes by runnable identity on the current mainHandler, whatever token the runnable was
     * posted with.
     */
    public void cancel(Runnable r) {
        scanner.mainHandler.removeCallbacks(r);
    }
}
