/*
 * Loads battery graph data on one shared background thread. startLoading posts a task that runs
 * the loaders in list order: the event loader first, then the usage loader. The usage loader reads
 * the timestamp that the event loader has just written into the shared snapshot, so that order
 * matters. Listeners chosen through setListener receive results on the loader thread.
 */
package battery.graph2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.samsung.android.util.SemLog;

import java.util.ArrayList;

public class BatteryGraphModel {

    /**
     * Static, so every model instance queues its work on the same thread and queue.
     */
    public static final HandlerThread loaderThread;
    public static final Handler loaderHandler;

    static {
        loaderThread = new HandlerThread("graph-loader");
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
    }

    public final ArrayList<GraphDataLoader> loaders;
    public GraphEventDataLoader eventLoader;
    public GraphUsageDataLoader usageLoader;
    public final Object lock = new Object();
    public GraphLoaderTask loadTask;

    public BatteryGraphModel(Context context) {
        loaders = new ArrayList();
        this.initLoaders(context);
    }

    public static ArrayList getLoaders(BatteryGraphModel m) {
        return m.loaders;
    }
    // Runs directly when already on the loader thread, otherwise posts to it
    public static void runOnLoaderThread(Runnable r) {
        // On the loader thread the task runs inline instead of queuing behind itself; from any
        // other thread it is posted.
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }
    public final void initLoaders(Context context) {
        loaders.clear();

        eventLoader = new GraphEventDataLoader(context);
        usageLoader = new GraphUsageDataLoader(context);

        loaders.add(eventLoader);
        // The insertion order here is the order in which GraphLoaderTask calls load.
        loaders.add(usageLoader);
    }

    // type 0 selects the event loader, type 1 the usage loader
    public void setListener(
            int type,
            LoadListener listener) {
        GraphDataLoader loader = null;
        // Any type other than 0 or 1 leaves loader null, so the call does nothing.
        if (type != 0) {
            switch (type) {
                case 1: {
                    loader = usageLoader;
                    break;
                }
            }
        } else {
            loader = eventLoader;
        }
        if (loader != null) {
            loader.setListener(listener);
        }
    }

    public void startLoading() {
        Object lock = this.lock;
        synchronized (lock) {
            SemLog.i(
                    "DC.BatteryGraphModel",
                    "start Loader!!");
            // Each call creates a new task, and the task reads the loaders list when it runs, not
            // when it is posted.
            this.loadTask = new GraphLoaderTask();
            loaderThread.setPriority(Thread.NORM_PRIORITY);
            BatteryGraphModel.runOnLoaderThread(this.loadTask);
        }
    }

    public void stopLoading() {
        SemLog.i(
                "DC.BatteryGraphModel",
                "Try to stop loader!!");
        loaderThread.interrupt();
    }

    public class GraphLoaderTask implements Runnable {

        @Override
        public void run() {
            for (GraphDataLoader loader : loaders) {
                loader.load();
            }
        }
    }
}
