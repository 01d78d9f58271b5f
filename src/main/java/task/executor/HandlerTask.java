/*
 * Base for tasks without a parent, holding two shared statics: a handler bound to the main looper,
 * and a high-priority pool with five core threads that DefaultTaskDispatcher uses. The handler
 * accepts only messages whose obj is a TaskProxy, and throws on a null or any other object.
 */
package task.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class HandlerTask extends BaseTask {

    public static final MainThreadHandler mainHandler = new MainThreadHandler();
    public static final PriorityThreadPool backgroundExecutor = new PriorityThreadPool(5, true);

    protected HandlerTask() {
        super(null);
    }

    public static abstract class TaskProxy {

    }

    public static final class MainThreadHandler extends Handler {

        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                throw new IllegalArgumentException("msg must not be null");
            } else if (msg.obj instanceof TaskProxy) {
                final TaskProxy item = (TaskProxy) msg.obj;
            } else {
                throw new RuntimeException("msg.obj not instanceof TaskProxy");
            }
        }
    }
}
