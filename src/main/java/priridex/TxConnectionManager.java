/*
 * Tracks whether wireless power sharing transmit mode is on and asks the system to change it. A
 * registered receiver keeps txModeEnabled in step with the enabled broadcast and passes each
 * change to the listener. queryTxMode reads the last sticky value without a receiver, and
 * sendTxModeBroadcast requests a new state. Only the two-argument constructor registers the
 * receiver, and release undoes it.
 */
package priridex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class TxConnectionManager {
    public final BroadcastReceiver wirelessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_ENABLED".equals(intent.getAction())) {
                // A missing extra reads as false.
                TxConnectionManager.this.txModeEnabled = intent.getBooleanExtra("enabled", false);
                Log.d("PririDexTxConnectionManager", "onReceive TxMode : " + TxConnectionManager.this.txModeEnabled);
                if (TxConnectionManager.this.listener != null) {
                    TxConnectionManager.this.listener.onTxModeChanged(TxConnectionManager.this.txModeEnabled);
                }
            }
        }
    };
    public final Context context;
    public boolean txModeEnabled;
    public TxModeListener listener;

    public interface TxModeListener {
        void onTxModeChanged(boolean enabled);
    }

    /**
     * Registers nothing and sets no listener. Call registerWirelessReceiver before release,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public TxConnectionManager(Context context) {
        this.context = context;
    }

    public TxConnectionManager(Context context, TxModeListener listener) {
        this.context = context;
        this.txModeEnabled = false;
        this.listener = listener;
        registerWirelessReceiver();
    }

    public boolean queryTxMode() {
        // A null receiver returns the last sticky intent for the action without registering
        // anything, or null if none has been broadcast.
        Intent intent = this.context.getApplicationContext().registerReceiver(null, new IntentFilter("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_ENABLED"));
        if (intent != null) {
            try {
                return intent.getBooleanExtra("enabled", false);
            } catch (Exception e) {
                Log.d("PririDexTxConnectionManager", "Exception:" + e.toString());
                return false;
            }
        } else {
            return false;
        }
    }

    public void registerWirelessReceiver() {
        this.context.registerReceiver(this.wirelessReceiver, new IntentFilter("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_ENABLED"));
    }

    public void sendTxModeBroadcast(boolean enabled) {
        Log.d("PririDexTxConnectionManager", "sendBroadcastTxMode() : " + enabled);
        Intent intent = new Intent("com.samsung.android.sm.ACTION_WIRELESS_POWER_SHARING");
        // The request uses the extra key "enable", while the status broadcast is read with
        // "enabled".
        intent.putExtra("enable", enabled);
        // Only receivers that hold the named permission get this broadcast.
        this.context.sendBroadcast(intent, "com.samsung.android.permission.wirelesspowersharing");
    }

    public void release() {
        // Clearing the listener stops further callbacks. The receiver stays unregistered
        // afterwards, so a second release would throw.
        this.listener = null;
        BroadcastReceiver broadcastReceiver = this.wirelessReceiver;
        if (broadcastReceiver != null) {
            this.context.unregisterReceiver(broadcastReceiver);
        }
    }
}
