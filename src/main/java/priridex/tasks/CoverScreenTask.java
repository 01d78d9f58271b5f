/*
 * For a PririDexState event, starts one of three cover-screen service actions in this app, but
 * only on fold-type devices that also pass DeviceFeatures.isPlatform145.
 */
package priridex.tasks;

import android.content.Context;
import android.content.Intent;

import app.util5.DeviceInfoUtils;
import priridex.PririDexState;
import app.util6.DeviceFeatures;

public class CoverScreenTask implements Runnable {
    public Context context;
    public PririDexState event;

    public CoverScreenTask(Context context, PririDexState event) {
        this.context = context;
        this.event = event;
    }

    /**
     * The intent has an action and this app's package but no class, so the service is resolved by
     * action within the package.
     */
    public final void sendCoverScreenAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(this.context.getPackageName());
        this.context.startService(intent);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both device checks must pass, or the task does nothing for any event. TX_ENABLED starts
        // the service, RX_CONNECTED reports the connection and TX_DISABLED stops it. Any other
        // state reaches default and sends nothing.
        if (DeviceInfoUtils.isFoldType() && DeviceFeatures.isPlatform145()) {
            switch (this.event) {
                case TX_ENABLED:
                    sendCoverScreenAction("com.samsung.android.sm.ACTION_COVER_SCREEN_START_SERVICE");
                    break;
                case RX_CONNECTED:
                    sendCoverScreenAction("com.samsung.android.sm.ACTION_COVER_SCREEN_RX_CONNECTED");
                    break;
                case TX_DISABLED:
                    sendCoverScreenAction("com.samsung.android.sm.ACTION_COVER_SCREEN_STOP_SERVICE");
                    break;
                default:
                    break;
            }
        }
    }
}
