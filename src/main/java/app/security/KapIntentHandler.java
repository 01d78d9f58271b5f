/*
 * Responds to a bridge event unless the security.remove system property is set. It creates the
 * module from the application context and, only when isTimaEnabled reports true, clears its safe
 * mode and opens the security screen. If no activity answers the intent, the error is logged and
 * nothing else happens.
 */
package app.security;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util6.DeviceFeatures;

public class KapIntentHandler implements EventHandler {
    public Context context;

    public KapIntentHandler(Context context){
        this.context = context.getApplicationContext();
    }

    @Override
    public void handle(){
        Log.i("SB_KapIntentFromSLA", "handle bridge event");
        if(DeviceFeatures.isSystemPropertySet("security.remove")){
            Log.w("SB_KapIntentFromSLA", "Remove security model");
            return;
        }

        KnoxKapModule m = new KnoxKapModule(context);
        if(m.isTimaEnabled()) {
            m.clearSafeMode();
            showSystemProtectionStatus(this.context);
            Log.w("SB_KapIntentFromSLA", "showSystemProtectionStatus called");
        }
    }

    public final void showSystemProtectionStatus(Context context){
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.ACTION_SECURITY");
        // NEW_TASK is required because an application context, not an activity, starts the screen.
        // SINGLE_TOP reuses the screen if it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromNoti", true);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("SB_KapIntentFromSLA", "err", e);
        }
    }
}
