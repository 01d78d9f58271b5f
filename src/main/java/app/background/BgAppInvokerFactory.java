/*
 * Returns a new asynchronous invoker when usesAsync is true and an inline invoker otherwise.
 */
package app.background;

public class BgAppInvokerFactory {

    public BgAppCmdInvoker createInvoker(boolean usesAsync) {
        BgAppCmdInvoker invoker;
        if (usesAsync)
            invoker = new AsyncCmdInvoker();
        else
            invoker = new SyncCmdInvoker();
        return invoker;
    }
}
