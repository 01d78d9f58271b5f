/*
 * Starts this app's power-share timer service for every event. extra_start is true only when the
 * event reports TX enabled, so disabled, connected and error events all send false.
 */
package priridex.tasks;

import android.content.Context;
import android.content.Intent;

import priridex.PririDexState;

public class TimerServiceTask implements Runnable {
    public final Context context;
    public final PririDexState event;

    public TimerServiceTask(Context context, PririDexState event) {
        this.context = context;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public void run() {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.ACTION_POWER_SHARE_TIMER_SERVICE");
        intent.putExtra("extra_start", this.event.isTxEnabled());
        intent.setPackage(this.context.getPackageName());
        this.context.startService(intent);
    }
}
