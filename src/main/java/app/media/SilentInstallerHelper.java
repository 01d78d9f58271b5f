/*
 * Installs APK files one after another without user interaction through PackageInstaller sessions
 * and reports results to a single consumer. Callers enqueue ApkInfo items into a bounded queue;
 * the first enqueue while idle registers a broadcast receiver and starts a worker thread that
 * takes items, streams each file into a new session and commits it with a PendingIntent aimed at
 * that receiver. Committed items wait in consumerList until the receiver's broadcast, or a write
 * failure, passes them to finishItem, which records the outcome, notifies resultConsumer and
 * removes them. Stopping clears the queue and enqueues a sentinel item named by the cancel string,
 * which ends the thread.
 */
package app.media;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.util.Log;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.files2.ApkInfo;
import app.context.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

public class SilentInstallerHelper {
    private static final String TAG = "DC.SilentInstallerHelper";
    public static volatile SilentInstallerHelper instance;
    public final ArrayBlockingQueue<ApkInfo> pendingQueue;
    public Consumer<ApkInfo> resultConsumer;
    public Thread installerThread;
    public InstallResultReceiver resultReceiver;
    /**
     * Committed items whose result broadcast has not yet arrived; a copy-on-write set, so the
     * installer thread, the receiver and callers can iterate and modify it at the same time.
     */
    public final Set<ApkInfo> consumerList;
    public final Context context;
    /**
     * Shared between caller threads and the installer thread, whose loop checks it before each
     * item.
     */
    public volatile boolean installing = false;

    public SilentInstallerHelper() {
        this.context = AppContextHolder.getAppContext();
        // Fair queue of capacity 100; put in enqueueInstall blocks the caller while it is full.
        this.pendingQueue = new ArrayBlockingQueue<>(100, true);
        this.consumerList = new CopyOnWriteArraySet<>();
        this.installerThread = new InstallerThread();
    }

    /**
     * Lazily creates the one helper under the class lock; it holds the application context rather
     * than an activity's.
     */
    public static synchronized SilentInstallerHelper getInstance() {
        if (instance == null) instance = new SilentInstallerHelper();
        return instance;
    }

    public void enqueueInstall(ApkInfo apk) {
        if (context == null || consumerList == null || pendingQueue == null) return;
        try {
            // An item already awaiting a result is treated as an inconsistent state: every awaited
            // entry is dropped and this request is ignored.
            if (consumerList.contains(apk)) {
                Log.i(TAG, "consumerList status error");
                consumerList.clear();
                return;
            }
            if (!installing) {
                // While idle, leftover cancel sentinels from an earlier stopInstalling are removed
                // so the new thread does not stop on its first take.
                pendingQueue.removeIf(item -> context.getString(R.string.cancel).equals(item.getPackageName()));
            }
            pendingQueue.put(apk);
            Log.i(TAG, "install APK : " + apk.getSourcePath());
            // Only the idle-to-installing transition registers the receiver and starts a thread;
            // later calls just add to the queue the running thread drains.
            if (!installing) {
                installing = true;
                registerResultReceiver();
                startInstallerThread();
            }
        } catch (Exception e) {
            Log.e(TAG, "silentInstall error", e);
        }
    }

    public void stopInstalling() {
        try {
            installing = false;
            pendingQueue.clear();
            ApkInfo cancel = new ApkInfo();
            cancel.setPackageName(context.getString(R.string.cancel));
            // The sentinel wakes a thread blocked in take() and makes it leave its loop; clearing
            // first keeps it from installing anything still queued. Results arriving later reach
            // no consumer, and the receiver stays registered while consumerList still holds items.
            pendingQueue.add(cancel);
            resultConsumer = null;
            unregisterReceiverIfIdle();
        } catch (Exception e) {
            Log.i(TAG, "stop error", e);
        }
    }

    public void removeByPackage(String packageName) {
        if (consumerList != null && !consumerList.isEmpty() && packageName != null) {
            // Drops awaited items for this package, so their later broadcast finds nothing in
            // finishItem.
            consumerList.removeIf(item -> matchesPackage(packageName, item));
        }
    }

    public boolean containsConsumer(ApkInfo item) {
        return consumerList != null && consumerList.contains(item);
    }

    public void setResultConsumer(Consumer<ApkInfo> consumer) {
        resultConsumer = consumer;
        // Setting a consumer also discards queued items that have not started.
        pendingQueue.clear();
    }

    /**
     * A Thread can start only once, so a finished one is replaced; a thread still running is left
     * alone and keeps draining the queue.
     */
    public final void startInstallerThread() {
        if (installerThread.getState() == Thread.State.TERMINATED) {
            installerThread = new InstallerThread();
        }
        if (installerThread.getState() == Thread.State.NEW) {
            installerThread.start();
        }
    }

    public final void registerResultReceiver() {
        if (resultReceiver == null) resultReceiver = new InstallResultReceiver();
        // Registered as not exported for the InstallerCallback action that each commit's
        // PendingIntent targets.
        context.registerReceiver(resultReceiver, new IntentFilter("InstallerCallback"), Context.RECEIVER_NOT_EXPORTED);
    }

    public final void unregisterReceiverIfIdle() {
        // Unregisters only once installing has stopped and no committed item still awaits a
        // result; it runs after every result broadcast and from stopInstalling.
        if (resultReceiver != null && consumerList.isEmpty() && !installing) {
            context.unregisterReceiver(resultReceiver);
            resultReceiver = null;
            Log.i(TAG, "unregisterContentObserver");
        }
    }

    public static boolean matchesPackage(String packageName, ApkInfo item) {
        return item.getPackageName().equals(packageName);
    }

    /**
     * Matches by package name, taking the last match if several, records updatable only for result
     * 1, clears the selection and hands the item to the current consumer before removing it.
     * Unknown package names are ignored.
     */
    public final void finishItem(int result, String packageName) {
        ApkInfo finished = null;
        for (ApkInfo item : consumerList) {
            if (packageName.equals(item.getPackageName())) finished = item;
        }
        if (finished != null) {
            finished.setUpdatable(result == 1);
            finished.setSelected2(false);
            Consumer<ApkInfo> consumer = resultConsumer;
            if (consumer != null) consumer.accept(finished);
            consumerList.remove(finished);
            Log.i(TAG, "remove item from consumer: " + finished.getPackageName() + " consumer size: " + consumerList.size());
        }
    }

    public class InstallerThread extends Thread {
        @Override
        public void run() {
            ApkInfo currentItem = null;
            FileInputStream is = null;
            OutputStream os = null;
            android.content.pm.PackageInstaller.Session session = null;
            try {
                PackageInstaller pi = context.getPackageManager().getPackageInstaller();
                PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                while (installing) {
                    int sessionId = pi.createSession(params);
                    session = pi.openSession(sessionId);
                    // Blocks until an item or the cancel sentinel arrives; the sentinel ends the
                    // loop.
                    currentItem = pendingQueue.take();
                    if (context.getString(R.string.cancel).equals(currentItem.getPackageName())) break;

                    File apkFile = new File(currentItem.getSourcePath());
                    is = new FileInputStream(apkFile);
                    // Declares the whole file length up front and streams the file in 64 KB
                    // chunks; fsync flushes the written bytes to the session before commit.
                    os = session.openWrite(apkFile.getName(), 0, apkFile.length());

                    int totalSize = 0;
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = is.read(buffer)) > 0) {
                        totalSize += read;
                        os.write(buffer, 0, read);
                    }
                    session.fsync(os);
                    SemLog.d(TAG, "finish write session size : " + totalSize);
                    is.close();
                    os.close();

                    Intent callbackIntent = new Intent("InstallerCallback");
                    callbackIntent.setPackage("com.samsung.android.sm_cn");
                    callbackIntent.putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, currentItem.getPackageName());
                    // The session id as request code gives each commit its own PendingIntent, and
                    // the package-name extra lets the receiver match the result, since finishItem
                    // looks items up by package.
                    PendingIntent pi2 = PendingIntent.getBroadcast(context, sessionId, callbackIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    session.commit(pi2.getIntentSender());
                    // Added only after commit, so an item is awaited only once its install has
                    // been submitted.
                    consumerList.add(currentItem);
                    Log.i(TAG, "add item to consumer: " + currentItem.getPackageName() + "  consumer size: " + consumerList.size() + "  commit session id: " + sessionId);
                    currentItem = null;
                }
            } catch (InterruptedException e) {
                SemLog.e(TAG, "InterruptedException : " + e);
            } catch (IOException e) {
                SemLog.e(TAG, "IOException : " + e);
                // A write failure stops installing; the current item is added and finished at once
                // with -2, so the consumer still receives it marked not updatable.
                installing = false;
                if (currentItem != null) {
                    consumerList.add(currentItem);
                    finishItem(-2, currentItem.getPackageName());
                }
            } finally {
                // Closes whatever the last iteration left open; streams already closed after a
                // successful write are closed again.
                try { if (is != null) is.close(); } catch (IOException ignored) {}
                try { if (os != null) os.close(); } catch (IOException ignored) {}
                if (session != null) session.close();
            }
        }
    }

    public class InstallResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (!"InstallerCallback".equals(intent.getAction()) || ctx == null) return;
            // Status 0 maps to result 1 and any other status to -1; a broadcast without a package
            // name is not matched but still triggers the idle check.
            int sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1);
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0);
            String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
            SemLog.d(TAG, "sessionId [" + sessionId + "], result [" + status + "], packageName [" + packageName + "]");
            if (packageName != null) {
                int result;
                if (status == 0) result = 1;
                else result = -1;
                finishItem(result, packageName);
            }
            unregisterReceiverIfIdle();
        }
    }
}
