/*
 * Stand-in for the vendor battery driver's wireless charging control (a device service no
 * registry serves): setDriverControl switches the driver's own control of wireless fast charging.
 * Here the request is only logged.
 */
package charging;

import android.content.Context;
import android.util.Log;

public class DriverControl {
    public final Context context;

    public DriverControl(Context context) {
        this.context = context;
    }

    public void setDriverControl(boolean enabled) {
        Log.i("DriverControl", "setDriverControl " + enabled);
    }
}
