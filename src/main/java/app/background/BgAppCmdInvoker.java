/*
 * Executes task commands and stops pending ones, either synchronously or asynchronously.
 */
package app.background;

public interface BgAppCmdInvoker {
    void execute(Runnable cmd);
    void stop();
}
