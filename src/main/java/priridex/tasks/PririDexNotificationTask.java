/*
 * Picks at most one notification service request for a PririDexState event and starts it in this
 * app.
 */
package priridex.tasks;

import android.content.Context;
import android.content.Intent;

import priridex.PririDexState;
import priridex.PririDexUtils;

public class PririDexNotificationTask implements Runnable {
    public final Context context;
    public final PririDexState event;

    public PririDexNotificationTask(Context context, PririDexState event) {
        this.context = context;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The branches are tested in order and only the first match runs. TX disabled cancels with
        // cancel_all 2, and TX enabled cancels with cancel_all 1 and passes the event.
        if (this.event.isTxDisabled()) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_SHARE_NOTIFICATION_CANCEL");
            intent.putExtra("cancel_all", 2);
            intent.setPackage(this.context.getPackageName());
            this.context.startService(intent);
        } else if (this.event.isTxEnabled()) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_SHARE_NOTIFICATION_CANCEL");
            intent.putExtra("cancel_all", 1);
            intent.putExtra("message", this.event);
            intent.setPackage(this.context.getPackageName());
            this.context.startService(intent);
        } else if (this.event.isRxConnected() && !new PririDexUtils().hasHeartRateSensor(this.context)) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_SHARE_TX_MODE_ON_NOTIFICATION");
            intent.setPackage(this.context.getPackageName());
            this.context.startService(intent);
        } else if (this.event.isError()) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_SHARE_TX_MODE_OFF_NOTIFICATION");
            intent.putExtra("message", this.event);
            intent.setPackage(this.context.getPackageName());
            this.context.startService(intent);
        }
    }
}
