/*
 * Runs each command on the shared TaskRunner, first cancelling the previously submitted one, so a
 * newer scan or kill task replaces a pending one.
 */
package app.background;

import android.util.Log;

import java.util.concurrent.Future;

import app.util5.TaskRunner;

public class AsyncCmdInvoker implements BgAppCmdInvoker {
    public Future future;

    /**
     * Interrupts the last submitted future if there is one. Failures are printed, and the field
     * still holds the cancelled future afterwards.
     */
    public final void cancelPending() {
        try {
            Future future = this.future;
            if (future != null) {
                future.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void execute(Runnable cmd) {
        cancelPending();
        Log.i("BgAppCmdInvoker", "submit BgAppCmd");
        this.future = TaskRunner.getInstance().submit(cmd);
    }

    @Override
    public void stop() {
        Log.i("BgAppCmdInvoker", "stop BgAppCmd");
        cancelPending();
    }
}
