/*
 * Closes ID 3001, the notification ScanProgressHandler posts while scanning, then asks the
 * optional SecurityNotifier to cancel everything it shows. A null notifier skips that second step.
 */
package app.security;

import android.content.Context;
import android.util.Log;

import notification.NotificationHelper;

public class CancelNotificationHandler implements EventHandler {
    public final Context context;
    public final SecurityNotifier callback;

    public CancelNotificationHandler(Context context, SecurityNotifier callback){
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void handle(){
        Log.i("SB_CancelNotification", "close security scan ongoing notification");
        NotificationHelper.cancelNotification(this.context, 3001);

        if(this.callback != null) {
            this.callback.cancelAll();
        }
    }
}
