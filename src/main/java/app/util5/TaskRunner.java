/*
 * Runs background work on a process-wide pool of six worker threads and, for the callback
 * variants, reports start and result back on the main thread. Callers get the shared instance from
 * getInstance. execute and submit hand plain runnables to the pool. The callback variants wrap the
 * Callable in runAndDeliver, which posts onStart, runs the call on the worker and posts onResult
 * through one main-looper Handler.
 */
package app.util5;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskRunner {
    public static TaskRunner instance;
    /**
     * Core and max are both 6 and the queue is unbounded, so the pool never grows past six threads
     * and extra tasks wait in the queue.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(
            6,          //  core
            6,          //  max
            8,          //  keepalive
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new NamedThreadFactory("AlreTo-TaskRunner", 10)
    );
    public Handler mainHandler;


    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }


    public static class NamedThreadFactory implements ThreadFactory {
        public final int priority;
        public final String namePrefix;
        public final AtomicInteger threadCounter = new AtomicInteger();

        public NamedThreadFactory(String threadNamePrefix, int threadPriority) {
            namePrefix = threadNamePrefix;
            priority = threadPriority;
        }

        @Override
        public Thread newThread(final Runnable r) {
            // Threads are named prefix-0, prefix-1 and so on from the shared counter.
            return new Thread(r, namePrefix + "-" + threadCounter.getAndIncrement()) {

                @Override
                public void run() {
                    // The priority is set inside the new thread because Process.setThreadPriority
                    // acts on the calling thread; 10 is the background level.
                    android.os.Process.setThreadPriority(priority);
                    // Preparing a Looper lets code on the worker create a Handler without
                    // throwing; the loop itself is never started.
                    Looper.prepare();
                    super.run();
                }

            };
        }

    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }


    public void executeWithCallback(Callable task, TaskCallback callback) {
        executor.execute(() -> runTask(task, callback));
    }


    public Executor getExecutor() {
        return executor;
    }

    public final Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    public Future submit(Runnable runnable) {
        return executor.submit(runnable);
    }


    public Future submitWithCallback(Callable task, TaskCallback callback) {
        // The lambda returns nothing, so the Future only signals completion and yields null; the
        // value reaches the callback instead.
        return executor.submit(() -> runTaskInPool(task, callback));
    }


    public static void notifyStart(TaskCallback callback) {
        callback.onStart();
    }


    public static void notifyResult(TaskCallback callback, Object result) {
        callback.onResult(result);
    }


    public static void notifyEmpty(TaskCallback callback) {
        callback.onResult(null);
    }


    private void runTask(Callable callable, TaskCallback callback) {
        runAndDeliver(callable, callback);
    }


    private void runTaskInPool(Callable callable, TaskCallback callback) {
        runAndDeliver(callable, callback);
    }


    public final void runAndDeliver(Callable callable, TaskCallback callback) {
        try {
            // All posts go through the same main Handler, so onStart always runs before onResult;
            // a throwing Callable is logged and delivered as onResult(null).
            getMainHandler().post(() -> notifyStart(callback));
            Object result = callable.call();
            getMainHandler().post(() -> notifyResult(callback, result));
        } catch (Exception e) {
            Log.e("TaskRunner", String.valueOf(e.getMessage()));
            getMainHandler().post(() -> notifyEmpty(callback));
        }
    }

    public interface TaskCallback {

        void onStart();

        void onResult(Object result);
    }

}
