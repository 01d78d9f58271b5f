/*
 * Serves ten battery and charging actions that registerHandlers maps to one shared handler
 * instance. executeAction answers five of them at once through WelnetixActionResponseHelper. The
 * other five need fresh battery state, so registerBatteryReceiver listens for BATTERY_CHANGED,
 * stores level, phase, status, plug type and the two controllable flags in the fields, then calls
 * executeChargingAction and unregisters after the first broadcast. TurnOnWirelessPowerSharing
 * instead waits for a PreconditionManager to report, responds through respondAndStop and releases
 * the manager. Because one instance serves every request, these fields are shared state between
 * requests.
 */
package app.welnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.battery.BatteryInfoUtils;

import welnetix.registry.WelnetixActionRegistry;

import priridex.PreconditionManager;
import priridex.ResultCallback;

import welnetix.action.ActionHandler;
import welnetix.action.ResultListener;

public class WelnetixBatteryHandler extends ActionHandler {
    /**
     * Stays -1 until a broadcast carries a usable level and scale; a broadcast without them keeps
     * the previous value.
     */
    public int batteryLevel = -1;
    /**
     * Computed by BatteryInfoUtils from status and the freshly computed batteryLevel.
     */
    public int batteryPhase;
    /**
     * Set from isFastChargingAvailable on each broadcast; wasCableControllable is then copied from
     * it in the same broadcast, and wirelessControllable comes from isUltraFastChargingAvailable.
     */
    public boolean cableControllable = false;
    public boolean wasCableControllable = false;
    public boolean wirelessControllable = false;
    /**
     * status and chargeType hold the raw "status" and "plugged" extras, -1 when the extra is
     * absent.
     */
    public int status;
    public int chargeType;
    /**
     * Holds a manager only while a TurnOnWirelessPowerSharing request is waiting; respondAndStop
     * resets it to null.
     */
    public PreconditionManager chargingController;
    public final Context context;
    /**
     * Holds the receiver last registered; set to null only after a successful unregister.
     */
    public BroadcastReceiver batteryReceiver;

    public WelnetixBatteryHandler(Context context) {
        this.context = context;
    }

    /**
     * These static accessors take the handler explicitly; the anonymous receiver uses them to read
     * and write the shared fields.
     */
    public static boolean isCableControllable(WelnetixBatteryHandler handler) {
        return handler.cableControllable;
    }

    public static boolean isWirelessControllable(WelnetixBatteryHandler handler) {
        return handler.wirelessControllable;
    }

    public static Context getContext(WelnetixBatteryHandler handler) {
        return handler.context;
    }

    public static int getBatteryLevel(WelnetixBatteryHandler handler) {
        return handler.batteryLevel;
    }

    public static int getBatteryPhase(WelnetixBatteryHandler handler) {
        return handler.batteryPhase;
    }

    public static int getStatus(WelnetixBatteryHandler handler) {
        return handler.status;
    }

    public static int getChargeType(WelnetixBatteryHandler handler) {
        return handler.chargeType;
    }

    public static void setCableControllable(WelnetixBatteryHandler handler, boolean value) {
        handler.cableControllable = value;
    }

    public static void setWirelessControllable(WelnetixBatteryHandler handler, boolean value) {
        handler.wirelessControllable = value;
    }

    public static void setWasCableControllable(WelnetixBatteryHandler handler, boolean value) {
        handler.wasCableControllable = value;
    }

    public static void setBatteryLevel(WelnetixBatteryHandler handler, int value) {
        handler.batteryLevel = value;
    }

    public static void setBatteryPhase(WelnetixBatteryHandler handler, int value) {
        handler.batteryPhase = value;
    }

    public static void setStatus(WelnetixBatteryHandler handler, int value) {
        handler.status = value;
    }

    public static void setChargeType(WelnetixBatteryHandler handler, int value) {
        handler.chargeType = value;
    }

    /**
     * Every action ID is bound to the same instance, so all requests share its battery fields and
     * receiver slot.
     */
    public static void registerHandlers(Context context) {
        WelnetixBatteryHandler handler = new WelnetixBatteryHandler(context);
        WelnetixActionRegistry.getInstance().registerAction("viv.deviceMaintenanceCNApp.ShowBatteryLife",handler);
        WelnetixActionRegistry.getInstance().registerAction("viv.deviceMaintenanceCNApp.ShowChargingTime", handler);
        WelnetixActionRegistry.getInstance().registerAction("viv.deviceMaintenanceCNApp.TurnOnWirelessPowerSharing", handler);
        WelnetixActionRegistry.getInstance().registerAction("viv.deviceMaintenanceCNApp.TurnOffWirelessPowerSharing", handler);
        WelnetixActionRegistry.getInstance().registerAction("viv.deviceMaintenanceCNApp.TurnOnChargingMode", handler);
        WelnetixActionRegistry.getInstance().registerAction("viv.deviceMaintenanceCNApp.TurnOffChargingMode", handler);
        WelnetixActionRegistry.getInstance().registerAction("viv.deviceMaintenanceCNApp.TurnOnBatteryPercentageDisplay",handler);
        WelnetixActionRegistry.getInstance().registerAction("viv.deviceMaintenanceCNApp.TurnOffBatteryPercentageDisplay", handler);
        WelnetixActionRegistry.getInstance().registerAction("viv.deviceMaintenanceCNApp.TurnOnBatteryProtection", handler);
        WelnetixActionRegistry.getInstance().registerAction("viv.deviceMaintenanceCNApp.TurnOffBatteryProtection", handler);
    }

    /**
     * Copies the Serializable "params" HashMap into a new map, giving an empty map for a null
     * bundle, a missing key or a failed cast, which is caught and logged.
     */
    public static Map<String, Object> toParamMap(Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        if (bundle != null) {
            try {
                HashMap<String, Object> map = (HashMap<String, Object>)bundle.getSerializable("params");
                if (map != null) {
                    params.putAll((Map) map);
                }
            } catch (Exception | Error e) {
                Log.w("DC.WELNETIX2", "err", e);
            }
            return params;
        }
        return params;
    }

    @Override
    public void executeAction(Context context, String actionId, Bundle objectBundle, ResultListener responseCallback) {
        Log.e("WelnetixActionHandler", "executeAction: ActionId=" + actionId);
        // These five responses depend on battery state, so they wait for a BATTERY_CHANGED
        // broadcast; the cases below need none and respond straight away. An unknown ID is only
        // logged and the callback is never invoked.
        switch (actionId) {
            case "viv.deviceMaintenanceCNApp.ShowChargingTime":
            case "viv.deviceMaintenanceCNApp.ShowBatteryLife":
            case "viv.deviceMaintenanceCNApp.TurnOnChargingMode":
            case "viv.deviceMaintenanceCNApp.TurnOnWirelessPowerSharing":
            case "viv.deviceMaintenanceCNApp.TurnOffChargingMode":
                registerBatteryReceiver(actionId, objectBundle, responseCallback);
                break;
            case "viv.deviceMaintenanceCNApp.TurnOffWirelessPowerSharing":
                respond(responseCallback, WelnetixActionResponseHelper.disableChargeLimit(this.context));
                break;
            case "viv.deviceMaintenanceCNApp.TurnOnBatteryProtection":
                respond(responseCallback, WelnetixActionResponseHelper.enableBatteryProtection(this.context));
                break;
            case "viv.deviceMaintenanceCNApp.TurnOffBatteryProtection":
                respond(responseCallback, WelnetixActionResponseHelper.disableBatteryProtection(this.context));
                break;
            case "viv.deviceMaintenanceCNApp.TurnOffBatteryPercentageDisplay":
                respond(responseCallback, WelnetixActionResponseHelper.disableChargeProtection(this.context));
                break;
            case "viv.deviceMaintenanceCNApp.TurnOnBatteryPercentageDisplay":
                respond(responseCallback, WelnetixActionResponseHelper.enableChargeProtection(this.context));
                break;
            default:
                Log.e("WelnetixActionHandler", "action_error");
                break;
        }
    }

    public void executeChargingAction(String actionId, Bundle objectBundle, ResultListener responseCallback) {
        Map map;
        if (objectBundle != null) {
            map = toParamMap(objectBundle);
        } else {
            map = null;
        }
        // map is null when objectBundle is null, and that null is passed on to
        // getChargingModeValue.
        String chargingModeValue = WelnetixActionUtils.getChargingModeValue(map);
        // True when the requested mode is none of "1", "2" or "3"
        boolean isOtherMode = !chargingModeValue.equals("1") && !chargingModeValue.equals("2") && !chargingModeValue.equals("3");
        // For example, a mode value of "2" gives isOtherMode false, while "4" gives true; both on
        // and off charging modes also receive the flags captured by the last broadcast.
        switch (actionId) {
            case "viv.deviceMaintenanceCNApp.TurnOnChargingMode":
                respond(responseCallback, WelnetixActionResponseHelper.enablePririDexMode(context, isOtherMode, chargingModeValue, this.cableControllable, this.wasCableControllable, this.wirelessControllable));
                break;
            case "viv.deviceMaintenanceCNApp.TurnOnWirelessPowerSharing":
                // A new manager is built for each request; it registers its own receivers and
                // reports once through the listener set below.
                PreconditionManager preconditionManager = new PreconditionManager(context);
                this.chargingController = preconditionManager;
                preconditionManager.registerReceivers();
                this.chargingController.setListener(new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        // The field is re-pointed to this request's manager before respondAndStop,
                        // which unregisters and clears whatever the field then holds.
                        WelnetixBatteryHandler.this.chargingController = preconditionManager;
                        respondAndStop(responseCallback, result);
                    }
                });
                break;
            case "viv.deviceMaintenanceCNApp.TurnOffChargingMode":
                respond(responseCallback, WelnetixActionResponseHelper.disablePririDexMode(context, isOtherMode, chargingModeValue, this.cableControllable, this.wasCableControllable, this.wirelessControllable));
                break;
            case "viv.deviceMaintenanceCNApp.ShowChargingTime":
                respond(responseCallback, WelnetixActionResponseHelper.buildChargeLimitResult(this.batteryLevel, this.status));
                break;
            case "viv.deviceMaintenanceCNApp.ShowBatteryLife":
                respond(responseCallback, WelnetixActionResponseHelper.buildBatteryResult(context, this.batteryLevel, this.batteryPhase));
                break;
            default:
                Log.e("WelnetixActionHandler", "action_error");
                break;
        }
    }

    /**
     * Must run only while chargingController is non-null; the result uses the batteryLevel stored
     * by the last broadcast.
     */
    private void respondAndStop(ResultListener responseCallback, String result) {
        respond(responseCallback, WelnetixActionResponseHelper.setBatteryLimit(context, batteryLevel, result));
        this.chargingController.unregisterReceivers();
        this.chargingController = null;
    }

    /**
     * BATTERY_CHANGED is a sticky broadcast, so registering normally delivers the current battery
     * state right away and the action runs without waiting for a change.
     */
    public void registerBatteryReceiver(final String actionId, final Bundle objectBundle, final ResultListener responseCallback) {
        Log.e("WelnetixActionHandler", "register receiver");
        try {
            this.batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    WelnetixBatteryHandler.this.status = intent.getIntExtra("status", -1);
                    WelnetixBatteryHandler.this.chargeType = intent.getIntExtra("plugged", -1);
                    int level = intent.getIntExtra("level", -1);
                    int scale = intent.getIntExtra("scale", -1);
                    // Integer percentage: level 57 with scale 100 gives 57, and level 150 with
                    // scale 200 gives 75. A negative level or a non-positive scale skips the
                    // update.
                    if (level >= 0 && scale > 0) {
                        WelnetixBatteryHandler.this.batteryLevel = (level * 100) / scale;
                    }
                    WelnetixBatteryHandler phaseHandler = WelnetixBatteryHandler.this;
                    // Phase is derived after status and batteryLevel are set, so it reflects this
                    // broadcast.
                    phaseHandler.batteryPhase = BatteryInfoUtils.getInstance(getContext(phaseHandler)).getBatteryPhase(getStatus(WelnetixBatteryHandler.this), getBatteryLevel(WelnetixBatteryHandler.this));
                    WelnetixBatteryHandler cableHandler = WelnetixBatteryHandler.this;
                    setCableControllable(cableHandler, WelnetixActionUtils.isFastChargingAvailable(getContext(cableHandler), intent, getStatus(WelnetixBatteryHandler.this), getChargeType(WelnetixBatteryHandler.this)));
                    WelnetixBatteryHandler wasCableHandler = WelnetixBatteryHandler.this;
                    setWasCableControllable(wasCableHandler, isCableControllable(wasCableHandler));
                    WelnetixBatteryHandler wirelessHandler = WelnetixBatteryHandler.this;
                    setWirelessControllable(wirelessHandler, WelnetixActionUtils.isUltraFastChargingAvailable(getContext(wirelessHandler), intent, getStatus(WelnetixBatteryHandler.this), getChargeType(WelnetixBatteryHandler.this)));
                    Log.e("WelnetixActionHandler", "status=" + getStatus(WelnetixBatteryHandler.this) + " type=" + getChargeType(WelnetixBatteryHandler.this));
                    Log.e("WelnetixActionHandler", "mBatteryLevel=" + getBatteryLevel(WelnetixBatteryHandler.this) + " mBatteryPhase=" + getBatteryPhase(WelnetixBatteryHandler.this));
                    Log.e("WelnetixActionHandler", "CableChargingControllable=" + isCableControllable(WelnetixBatteryHandler.this) + " WirelessChargingControllable=" + isWirelessControllable(WelnetixBatteryHandler.this));
                    // The action runs only after every field is refreshed; unregistering
                    // afterwards yields one response per request.
                    WelnetixBatteryHandler.this.executeChargingAction(actionId, objectBundle, responseCallback);
                    // Points the field at this receiver so unregisterBatteryReceiver removes this
                    // one even if a later request replaced the field.
                    WelnetixBatteryHandler.this.batteryReceiver = this;
                    WelnetixBatteryHandler.this.unregisterBatteryReceiver();
                }
            };
            IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            // If registration throws, the error is only logged and the callback is never invoked.
            this.context.registerReceiver(this.batteryReceiver, intentFilter);
        } catch (Exception e) {
            Log.e("WelnetixActionHandler", "register receiver", e);
        }
    }


    /**
     * With a null callback the result is dropped after logging.
     */
    public void respond(ResultListener responseCallback, String result) {
        if (responseCallback != null) {
            Log.e("WelnetixActionHandler", "return welnetix result=" + result);
            responseCallback.onResult(result);
            return;
        }
        Log.e("WelnetixActionHandler", "responseCallback null");
    }

    public void unregisterBatteryReceiver() {
        try {
            // If unregistering throws, batteryReceiver keeps its old value because the reset below
            // is skipped.
            this.context.unregisterReceiver(this.batteryReceiver);
            this.batteryReceiver = null;
        } catch (Exception e) {
            Log.e("WelnetixActionHandler", "Unregister receiver", e);
        }
    }
}
