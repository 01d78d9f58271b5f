package dispatch;

/**
 * Runs a queued item handed over by the SMS SDK or the file loader: a Runnable is run on the
 * calling thread; anything else, including null from an empty queue, is ignored.
 */
public abstract class Dispatcher {
    public static void dispatch(Object item) {
        if (item instanceof Runnable) {
            ((Runnable) item).run();
        }
    }
}
