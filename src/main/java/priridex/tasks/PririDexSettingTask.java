/*
 * When the event reports a TX retry, sends the TX-mode broadcast again with true through
 * TxConnectionManager; other events do nothing.
 */
package priridex.tasks;

import android.content.Context;

import priridex.PririDexState;
import priridex.TxConnectionManager;

public class PririDexSettingTask implements Runnable {
    public final Context context;
    public final PririDexState event;

    public PririDexSettingTask(Context context, PririDexState pririDexState) {
        this.context = context;
        this.event = pririDexState;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.event.isTxRetry()) {
            new TxConnectionManager(this.context).sendTxModeBroadcast(true);
        }
    }
}
