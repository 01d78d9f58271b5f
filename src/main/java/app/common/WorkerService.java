/*
 * Runs intents one at a time on a private HandlerThread. onStartCommand forwards to onStart, which
 * queues the intent with its start id. WorkerHandler then calls the subclass's onHandleIntent and
 * stopSelf with that id, so the service stops only once the latest start has been handled.
 * onDestroy quits the looper, which discards messages still queued, delayed ones included.
 */
package app.common;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

public abstract class WorkerService extends Service {

    public final String threadName;
    public volatile Looper looper;
    public volatile WorkerHandler handler;
    /**
     * Read on each onStartCommand: true asks the system to redeliver the intent after the process
     * is killed, while false lets the service stay stopped.
     */
    public boolean redeliver;

    public WorkerService(String threadName) {
        this.threadName = threadName;
    }

    public abstract void onHandleIntent(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread handlerThread = new HandlerThread("IntentService[" + threadName + "]");
        handlerThread.start();

        looper = handlerThread.getLooper();
        handler = new WorkerHandler(looper);
    }

    @Override
    public void onDestroy() {
        looper.quit();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;

        // A positive long extra delays handling by that many milliseconds; a null intent or a
        // missing extra runs it at once.
        long delayed = intent != null ? intent.getLongExtra("dc.delayed.time", 0) : 0;
        if (delayed > 0) {
            handler.sendMessageDelayed(msg, delayed);
        } else {
            handler.sendMessage(msg);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return redeliver ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    public final class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);
            stopSelf(msg.arg1);
        }
    }
}
