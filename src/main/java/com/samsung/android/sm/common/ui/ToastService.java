/*
 * A started service, not bindable, that shows one short toast per start request and then stops
 * itself. The text is EXTRA_TOAST_MSG, or the string resource in EXTRA_TOAST_MSG_STR_ID when that
 * text is empty.
 */
package com.samsung.android.sm.common.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * A service to show a Toast.
 */
public class ToastService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int id) {
        if (intent != null) {
            if ("com.samsung.android.sm.ACTION_SHOW_TOAST".equals(intent.getAction())) {
                String message = intent.getStringExtra("EXTRA_TOAST_MSG");
                int messageResId = intent.getIntExtra("EXTRA_TOAST_MSG_STR_ID", -1);
                try {
                    // If neither extra is set, the id is -1 and getString throws. The catch logs
                    // it, and no toast appears.
                    String msg = TextUtils.isEmpty(message) ? getApplicationContext().getString(messageResId) : message;
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } catch (Error | Exception e) {
                    Log.w("DC.TOAST.SVC", "err", e);
                }
            }
        }
        // stopSelf runs for every start, including null intents and other actions.
        // START_NOT_STICKY keeps the system from restarting the service with nothing to do.
        stopSelf();
        return START_NOT_STICKY;
    }
}
