/*
 * Maps a PririDexState event to a light-control service action and starts it in this app. On
 * devices without a heart rate sensor it does nothing.
 */
package priridex.tasks;

import android.content.Context;
import android.content.Intent;

import priridex.PririDexState;
import priridex.PririDexUtils;

public class LightTurnTask implements Runnable {
    public Context context;
    public PririDexState event;

    public LightTurnTask(Context context, PririDexState event) {
        this.context = context;
        this.event = event;
    }

    /**
     * The intent has an action and the package but no class, so the service is resolved by action
     * inside this app.
     */
    public final void sendLightAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(this.context.getPackageName());
        this.context.startService(intent);
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!new PririDexUtils().hasHeartRateSensor(this.context)) {
            return;
        }
        // TX_DISABLED sends the all-lights-off action, TX_ENABLED the blue-light action and
        // RX_CONNECTED the red-light action. Any other state starts nothing.
        switch (this.event) {
            case TX_DISABLED:
                sendLightAction("com.samsung.android.sm.ACTION_ALL_LIGHT_TURN_OFF_START_SERVICE");
                break;
            case TX_ENABLED:
                sendLightAction("com.samsung.android.sm.ACTION_BLUE_LIGHT_TURN_ON_START_SERVICE");
                break;
            case RX_CONNECTED:
                sendLightAction("com.samsung.android.sm.ACTION_RED_LIGHT_TURN_ON_START_SERVICE");
                break;
            default:
                break;
        }
    }
}
