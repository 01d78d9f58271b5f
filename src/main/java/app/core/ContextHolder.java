/*
 * Holds process-wide statics. Loading the class makes sure a single DefaultTaskDispatcher exists
 * and then shares it through instance, which other code uses to run tasks.
 */
package app.core;

import android.content.Context;

import task.executor.DefaultTaskDispatcher;
import task.executor.TaskDispatcher;

public abstract class ContextHolder {
    public static Context appContext;
    public static TaskDispatcher instance;
    public static HttpClientProvider provider;

    static {
        // create the shared default dispatcher once
        if (DefaultTaskDispatcher.instance == null) {
            synchronized (TaskDispatcher.class) {
                // The second check under the lock stops two threads that both passed the first
                // check from each creating a dispatcher.
                if (DefaultTaskDispatcher.instance == null) {
                    DefaultTaskDispatcher.instance = new DefaultTaskDispatcher();
                }
            }
        }
        TaskDispatcher dispatcher = DefaultTaskDispatcher.instance;
        if (instance == null) {
            instance = dispatcher;
        }
    }
}
