/*
 * Gathers the device conditions that can block power sharing and turns them into one user-facing
 * block message. Two broadcast receivers and a camera availability callback update shared fields:
 * the OTG flag, battery level, plug type, wireless and high-voltage charging, and a map of which
 * cameras are in use. Each of them then reports to onReceiverLoaded. Once all three sources have
 * reported after setListener, getBlockMessage runs once and its result goes to the listener; null
 * means nothing blocks. Call setListener before registerReceivers, because reports that arrive
 * while no listener is set are not recorded, and call unregisterReceivers only after
 * registerReceivers.
 */
package priridex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.util5.DesktopModeUtils;

public class PreconditionManager {
    public ResultCallback listener;
    public CameraManager cameraManager;
    /**
     * The defaults of 100 percent and plug type 0 hold until the first BATTERY_CHANGED broadcast
     * overwrites them.
     */
    public int batteryLevel = 100;
    public int plugType = 0;
    public boolean wirelessCharging = false;
    public boolean otg = false;
    public boolean highVoltageCharger = false;
    /**
     * Set by setListener and cleared after the first result, so each setListener call gives at
     * most one onResult.
     */
    public boolean listenerSet = false;
    public BroadcastReceiver batteryEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.samsung.server.BatteryService.action.SEC_BATTERY_EVENT".equals(intent.getAction())) {
                int secBatteryEvent = intent.getIntExtra("sec_plug_type", -1);
                boolean isOtg = true;
                // OTG is set only when the bit with value 65536 of sec_plug_type is present. A
                // missing extra reads as -1, which has every bit set, so it also counts as OTG.
                if (65536 != (secBatteryEvent & 65536)) {
                    isOtg = false;
                }
                PreconditionManager.this.otg = isOtg;
                SemLog.d("PririDexTxPreconditionManager", "mIsOtg:" + PreconditionManager.this.otg);
                PreconditionManager.this.onReceiverLoaded("battery_event");
            }
        }
    };
    public final CameraManager.AvailabilityCallback cameraCallback = new CameraManager.AvailabilityCallback() {
        @Override
        public void onCameraAvailable(String cameraId) {
            super.onCameraAvailable(cameraId);
            SemLog.d("PririDexTxPreconditionManager", "onCamera Off : " + cameraId);
            // A camera that becomes available is recorded as not in use. Every id reported here
            // adds to the map whose size onReceiverLoaded compares with the camera id count.
            PreconditionManager.this.cameraStates.put(cameraId, Boolean.valueOf(false));
            PreconditionManager.this.onReceiverLoaded("camera_manager");
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            super.onCameraUnavailable(cameraId);
            SemLog.d("PririDexTxPreconditionManager", "onCamera On : " + cameraId);
            // An unavailable camera is recorded as in use, which getBlockMessage turns into the
            // camera block message.
            PreconditionManager.this.cameraStates.put(cameraId, Boolean.valueOf(true));
            PreconditionManager.this.onReceiverLoaded("camera_manager");
        }
    };
    public BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int batteryMisc = intent.getIntExtra("misc_event", -1);
                // The level is scaled to a percentage and truncated. For example, level 1 of scale
                // 3 gives 33.33, which is stored as 33.
                PreconditionManager.this.batteryLevel = (int) (((float) level) / ((float) scale) * 100.0f);
                SemLog.d("PririDexTxPreconditionManager", "BatteryLevel:" + PreconditionManager.this.batteryLevel);
                // A value of 0 means not plugged in, which selects the battery-limit branch of
                // getBlockMessage.
                PreconditionManager.this.plugType = intent.getIntExtra("plugged", -1);
                PreconditionManager.this.highVoltageCharger = intent.getBooleanExtra("hv_charger", false);
                boolean hasWirelessBit = true;
                if ((batteryMisc & 64) == 0) {
                    hasWirelessBit = false;
                }
                // Wireless charging counts when misc_event has bit 64 set (a missing extra, -1,
                // included) or plugged equals BatteryManager.BATTERY_PLUGGED_WIRELESS.
                PreconditionManager.this.wirelessCharging = hasWirelessBit || PreconditionManager.this.plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS;
                SemLog.d("PririDexTxPreconditionManager", "misc:" + batteryMisc);
                SemLog.d("PririDexTxPreconditionManager", "Plugged:" + PreconditionManager.this.plugType);
                SemLog.d("PririDexTxPreconditionManager", "Wireless:" + PreconditionManager.this.wirelessCharging);
                SemLog.d("PririDexTxPreconditionManager", "mHighVoltageCharger:" + PreconditionManager.this.highVoltageCharger);
                PreconditionManager.this.onReceiverLoaded("battery_changed");
            }
        }
    };
    public Context context;
    /**
     * Maps a camera id to an in-use flag; isCameraInUse is true when any entry is true.
     */
    public Map cameraStates;
    /**
     * Holds the names of sources that have reported. The keys are battery_event, battery_changed
     * and camera_manager, so a size of 3 means all have delivered.
     */
    public Map receiverList;

    public PreconditionManager(Context context) {
        this.context = context;
        this.cameraStates = new HashMap();
        this.receiverList = new HashMap();
    }

    public String getBlockMessage() {
        PririDexUtils mPririDexUtils = new PririDexUtils();
        // Cable conditions come first: OTG or desktop mode returns the cable message before any
        // battery, camera or call check.
        if (this.otg || DesktopModeUtils.isDexMode(this.context)) {
            return this.context.getResources().getString(R.string.power_share_block_msg_cable);
        }
        if (this.plugType == 0) {
            // The limit comes from system settings and is 30 when unset.
            int criterionLevel = mPririDexUtils.getBatteryLimit(this.context);
            if (this.batteryLevel <= criterionLevel) {
                // With limit 50, level 40 gives the charge-or-change-limit message formatted with
                // 50 and 40. With limit 30, level 25 shows only the limit 30. Level 60 passes on
                // to the camera and call checks.
                if (this.batteryLevel > 30) {
                    return this.context.getResources().getString(R.string.power_share_block_msg_charge_over_limit_or_change_limit, new Object[]{Integer.valueOf(criterionLevel), Integer.valueOf(this.batteryLevel)});
                }
                return this.context.getResources().getString(R.string.power_share_block_msg_charge_over_limit, new Object[]{Integer.valueOf(criterionLevel)});
            }
        } else if (this.wirelessCharging) {
            return this.context.getResources().getString(R.string.power_share_block_msg_wireless_charging);
        } else {
            // On a wired charger, the 5V adapter message applies only on models that support it
            // and only when the charger is not high voltage. Otherwise the checks continue.
            if (PririDexUtils.is5vTaSupported() && !this.highVoltageCharger) {
                return this.context.getResources().getString(R.string.power_share_block_msg_5v_ta);
            }
        }
        // Reached when the power checks did not block: either unplugged with the level above the
        // limit, or plugged without wireless charging and outside the 5V case.
        if (isCameraInUse()) {
            return this.context.getResources().getString(R.string.power_share_block_msg_using_camera);
        }
        if (PririDexUtils.isInCall(this.context)) {
            return this.context.getResources().getString(R.string.power_share_block_msg_call);
        }
        // Null tells the listener that no condition blocks power sharing.
        return null;
    }

    public final boolean isCameraInUse() {
        for (Boolean value : (Collection<Boolean>) this.cameraStates.values()) {
            if (value.booleanValue()) {
                return true;
            }
        }
        return false;
    }

    public final void registerCameraCallback() {
        SemLog.d("PririDexTxPreconditionManager", "registerCameraCallback");
        // The manager is kept in a field because onReceiverLoaded and unregisterCameraCallback use
        // it. A null handler makes callbacks run on the calling thread's looper.
        CameraManager cameraManager2 = (CameraManager) this.context.getSystemService("camera");
        this.cameraManager = cameraManager2;
        cameraManager2.registerAvailabilityCallback(this.cameraCallback, null);
    }

    public void registerReceivers() {
        SemLog.d("PririDexTxPreconditionManager", "registerReceiver");
        // BATTERY_CHANGED is a sticky broadcast, so its receiver gets the current state right
        // after registration.
        this.context.registerReceiver(this.batteryEventReceiver, new IntentFilter("com.samsung.server.BatteryService.action.SEC_BATTERY_EVENT"));
        this.context.registerReceiver(this.batteryChangedReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        registerCameraCallback();
    }

    public void setListener(ResultCallback resultCallback) {
        SemLog.d("PririDexTxPreconditionManager", "setListener");
        this.listener = resultCallback;
        this.listenerSet = true;
    }

    public final void unregisterCameraCallback() {
        SemLog.d("PririDexTxPreconditionManager", "unregisterCameraCallback");
        CameraManager.AvailabilityCallback availabilityCallback = this.cameraCallback;
        if (availabilityCallback != null) {
            // Requires registerCameraCallback to have run first, since cameraManager is assigned
            // only there.
            this.cameraManager.unregisterAvailabilityCallback(availabilityCallback);
        }
    }

    public void unregisterReceivers() {
        SemLog.d("PririDexTxPreconditionManager", "unregisterReceiver");
        this.context.unregisterReceiver(this.batteryEventReceiver);
        this.context.unregisterReceiver(this.batteryChangedReceiver);
        unregisterCameraCallback();
    }

    // Reports the block message once all three sources (battery event, battery change, cameras) have delivered
    public void onReceiverLoaded(String name) {
        // With no listener nothing is recorded, so reports that arrive before setListener do not
        // count toward completion.
        if (this.listener != null) {
            SemLog.d("PririDexTxPreconditionManager", "Receiver:" + name + " // mReceiverList size:" + this.receiverList.size());
            if ("camera_manager".equals(name)) {
                try {
                    // The camera source counts as loaded only once every camera id has reported
                    // its availability at least once. An exception from the id query leaves it
                    // unmarked.
                    if (this.cameraManager.getCameraIdList().length == this.cameraStates.size()) {
                        this.receiverList.put(name, Boolean.valueOf(true));
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            } else {
                this.receiverList.put(name, Boolean.valueOf(true));
            }
            // Keys repeat, so later reports keep the size at 3; listenerSet makes the result go
            // out only once per setListener.
            if (this.receiverList.size() == 3 && this.listenerSet) {
                this.listenerSet = false;
                this.listener.onResult(getBlockMessage());
                SemLog.d("PririDexTxPreconditionManager", "onCallbacksLoadFinished");
            }
        }
    }
}
