package appops;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import app.util5.StorageUtils;

/**
 * Gives this app the app-op access a screen needs while it is shown. USE_APP is the usage stats
 * access (app launch times and sizes). register turns the access on and remembers whether it was
 * already on; unregister turns it off again only if it was off before.
 */
public class AppOpsController {
    public enum AccessPermission {
        USE_APP
    }

    private final Context context;
    private final AppOpsCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean usageAccessWasOn = true;

    public AppOpsController(Context context, AppOpsCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * The callback hears of the connection on the main thread, after this returns.
     */
    public boolean connect() {
        connected = true;
        handler.post(() -> {
            if (connected) {
                callback.onConnected();
                callback.onAccessGranted();
            }
        });
        return true;
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        callback.onDisconnected();
        callback.onAccessRevoked();
    }

    public void release() {
        disconnect();
    }

    public void register(AccessPermission[] permissions) throws RemoteException {
        for (AccessPermission permission : permissions) {
            if (permission == AccessPermission.USE_APP) {
                usageAccessWasOn = StorageUtils.hasUsageAccess(context);
                if (!usageAccessWasOn) {
                    StorageUtils.setUsageAccessEnabled(context, true);
                }
            }
        }
    }

    public void unregister(AccessPermission[] permissions) throws RemoteException {
        for (AccessPermission permission : permissions) {
            if (permission == AccessPermission.USE_APP && !usageAccessWasOn) {
                StorageUtils.setUsageAccessEnabled(context, false);
                usageAccessWasOn = true;
            }
        }
    }

    public void grantAccess(AccessPermission[] permissions) throws RemoteException {
        register(permissions);
    }

    public void revokeAccess(AccessPermission[] permissions) throws RemoteException {
        unregister(permissions);
    }

    public boolean isAccessAllowed() {
        return StorageUtils.hasUsageAccess(context);
    }
}
