/*
 * Runs each command on the caller's thread, so nothing is ever pending and stop does nothing.
 */
package app.background;

public class SyncCmdInvoker implements BgAppCmdInvoker {

    @Override
    public void execute(Runnable cmd) {
        cmd.run();
    }

    @Override
    public void stop() {

    }
}
