/*
 * On flip foldable devices, passes every PririDexState event as the "event" extra to this app's
 * sub display service; on other devices it does nothing.
 */
package priridex.tasks;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.util.SemLog;

import app.util5.DeviceInfoUtils;
import priridex.PririDexState;

public class SubDisplayTask implements Runnable {
    public final Context context;
    public final PririDexState event;

    public SubDisplayTask(Context context, PririDexState pririDexState) {
        this.context = context;
        this.event = pririDexState;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Events are not filtered here: every event is logged and sent.
        if (DeviceInfoUtils.isFlipFoldable()) {
            SemLog.d("SubDisplayCommand", "Send to PririDex Sub Display Service");
            SemLog.d("SubDisplayCommand", "mEvent:" + this.event);
            Intent intent = new Intent();
            intent.setPackage(this.context.getPackageName());
            intent.setAction("com.samsung.android.sm.ACTION_SERVICE_SUB_DISPLAY");
            intent.putExtra("event", this.event);
            this.context.startService(intent);
        }
    }
}
