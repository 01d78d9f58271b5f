/*
 * Keeps one battery status record current from ACTION_BATTERY_CHANGED broadcasts. The constructor
 * seeds it from the current battery intent, and every later broadcast goes through
 * updateFromIntent. That method derives the level, charger type and charge phase, copies them
 * together with remaining-time and charging-time figures into the same AppStateRecord, posts the
 * record, and logs any changes.
 */
package battery.graph2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.lifecycle.LiveData;

import app.battery.BatteryInfoUtils;
import app.battery.BatteryPreferences;
import app.battery.ChargingTimeUtils;
import app.battery.RemainingTimeUtils;

import app.battery.usage.AppStateRecord;

import app.util5.BatteryIntentUtils;
import app.util5.TimeUtils;

/**
 * Process-wide battery status published as one AppStateRecord; it listens for battery broadcasts
 * only between onActive() and onInactive().
 */
public class BatteryInfoLiveData extends LiveData<AppStateRecord> {
    /**
     * Created lazily by getInstance, which keeps the application context of the first caller.
     */
    public static BatteryInfoLiveData instance;

    public final Context appContext;
    public final AppStateRecord batteryInfo;
    public int level = 0;
    public int plugType;
    public int chargePhase;
    public BroadcastReceiver receiver;
    public int lastLevel = 0;
    public int lastState = 0;

    public BatteryInfoLiveData(Context context) {
        appContext = context.getApplicationContext();
        // level is still 0 here; loadInitialState fills in real values right after this.
        batteryInfo = new AppStateRecord(level);
        loadInitialState();
    }

    public static BatteryInfoLiveData getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryInfoLiveData(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onActive() {
        // Paired with onInactive(): the receiver is registered here and released there.
        registerReceiver();
        super.onActive();
    }

    @Override
    public void onInactive() {
        super.onInactive();
        unregisterReceiver();
    }

    public final void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dispatchIntent(BatteryInfoLiveData.this, intent);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the latest battery intent
        // to onReceive straight away.
        appContext.registerReceiver(receiver, filter);
        Log.d("BatteryInfoLiveData", "registerReceiver");
    }

    public static void dispatchIntent(BatteryInfoLiveData vm, Intent intent) {
        vm.updateFromIntent(intent);
    }

    public final void updateFromIntent(Intent intent) {
        // When the misc_event flag marks direct power, the level, scale, online and status extras
        // are all ignored.
        if (BatteryIntentUtils.isDirectPowerFlag(intent.getIntExtra("misc_event", 0))) {
            this.level = 100;
            this.plugType = 0;
            this.chargePhase = 9;
        } else {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int status = intent.getIntExtra("online", 0);
            // The level is scaled to a percentage with integer division, e.g. level 45 of scale 50
            // gives 90. When either extra is missing, the previous level is kept and is still used
            // for the phase below.
            if (level >= 0 && scale > 0) {
                level = level * 100 / scale;
                this.level = level;
            }

            this.plugType = BatteryInfoUtils.getInstance(appContext).getChargerType(intent, status);
            int battStatus = intent.getIntExtra("status", -1);
            // The phase depends on the level computed above, so this step must come after it.
            this.chargePhase = BatteryInfoUtils.getInstance(appContext).getBatteryPhase(battStatus, this.level);
        }
        publishInfo();
        logChanges();
    }

    public final void publishInfo() {
        AppStateRecord batteryInfoRecord = batteryInfo;
        if (batteryInfoRecord != null) {
            batteryInfoRecord.setLevel(this.level);
            // The record's setters carry other meanings here: scan count holds the remaining usage
            // time, retry count the charging time, label the charger text, name the phase text,
            // error count the phase, and enabled whether the battery is charging.
            batteryInfoRecord.setScanCount(RemainingTimeUtils.getRemainingUsageTime(appContext));
            batteryInfoRecord.setRetryCount(ChargingTimeUtils.getChargingTime());
            batteryInfoRecord.setLabel(BatteryInfoUtils.getInstance(appContext).getChargerConnectedText(plugType));
            batteryInfoRecord.setName(BatteryInfoUtils.getInstance(appContext).getBatteryPhaseText(chargePhase));
            batteryInfoRecord.setErrorCount(chargePhase);
            batteryInfoRecord.setEnabled(
                    BatteryInfoUtils.getInstance(appContext).isChargingStatus(chargePhase));
            // The same record instance is posted every time. LiveData delivers it on the main
            // thread, and posts made before delivery collapse into the latest one.
            postValue(batteryInfoRecord);
        }
    }

    public void loadInitialState() {
        Intent initial = BatteryIntentUtils.getBatteryIntent(appContext);
        if (initial != null) {
            updateFromIntent(initial);
        }
    }

    public final void logChanges() {
        // lastLevel starts at 0, so the first nonzero level is always written. The summary goes to
        // preferences only when the level changes, while plug-type changes are only logged.
        if (lastLevel != level) {
            lastLevel = level;
            String batteryInfoString = "Level : " + level + " / " + "Phase : " + batteryInfo.getErrorCount()
                    + " / " + "AvailableTime : " + batteryInfo.getScanCount()
                    + " / " + "RemainingChargedTime : " + batteryInfo.getRetryCount()
                    + " / " + "isCharging : " + batteryInfo.isEnabled()
                    + " / " + TimeUtils.formatDateMdy(System.currentTimeMillis());
            BatteryPreferences.getInstance(appContext).putString("key_battery_info", batteryInfoString);
            Log.d("BatteryInfoLiveData", "battery level : " + BatteryPreferences.getInstance(appContext).getString("key_battery_info"));
        }
        if (lastState != plugType) {
            lastState = plugType;
            Log.d("BatteryInfoLiveData", "state : " + plugType);
        }
    }

    public final void unregisterReceiver() {
        try {
            // receiver stays set after unregistering, so a second call throws, and the catch logs
            // it.
            if (this.receiver != null) {
                this.appContext.unregisterReceiver(this.receiver);
                Log.d("BatteryInfoLiveData", "unRegisterReceiver");
            }
        } catch (Exception e) {
            Log.w("BatteryInfoLiveData", "Battery Receiver not registered" , e);
        }
    }

}
