/*
 * Turns raw battery broadcast values into small integer codes and maps those codes to display
 * strings. getBatteryPhase picks a phase code from a BatteryManager status. For charging it asks
 * getChargingPhase, which looks at charging time; for discharging it asks getDischargingPhase,
 * which uses a remaining-usage estimate and the level. getBatteryPhaseText turns some of those
 * codes into text. Separately, getChargerType reduces a battery intent to a charger code whose
 * values are the ones getChargerConnectedText matches. One shared instance holds only the
 * application context.
 */
package app.battery;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.android.hardware.SemBatteryUtils;
import com.samsung.android.sm_cn.R;

public class BatteryInfoUtils {
    /**
     * Created lazily by getInstance on the first call; later calls return it whatever context they
     * pass.
     */
    public static BatteryInfoUtils instance;
    public final Context appContext;

    public BatteryInfoUtils(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to the
        // caller's Activity or Service.
        this.appContext = context.getApplicationContext();
    }

    public static BatteryInfoUtils getInstance(Context context) {
        if (instance == null)
            instance = new BatteryInfoUtils(context);
        return instance;
    }

    public String getBatteryPhaseText(int batteryPhase) {
        String batteryPhaseText;
        // Codes 2, 5, 8 and 9 get a string; any other code, including 1, 3, 4, 6 and 7 from
        // getBatteryPhase, yields an empty string.
        String text = batteryPhase != 2 ? batteryPhase != 5 ? batteryPhase != 8 ? batteryPhase != 9 ?
                "" : this.appContext.getString(R.string.battery_no_battery_mode_text) :
                this.appContext.getString(R.string.battery_estimated_calculating) :
                this.appContext.getString(R.string.fully_charged) :
                this.appContext.getString(R.string.charger_connected);
        batteryPhaseText = text;
        Log.d("BatteryInfoUtils", "batteryPhaseText : " + batteryPhaseText);
        return batteryPhaseText;
    }

    public String getChargerConnectedText(int chargerType) {
        String string;
        if (chargerType != 2) {
            if (chargerType != 100) {
                if (chargerType != 200) {
                    if (chargerType != 300) {
                        // Codes not matched above fall through to the generic charger text, such
                        // as 1 from a plain AC charger or -1 when getChargerType found no known
                        // plug.
                        string = chargerType != 4 ? chargerType != 5 ?
                                this.appContext.getString(R.string.charger_connected) :
                                this.appContext.getString(R.string.fcharger_connected) :
                                this.appContext.getString(R.string.wireless_charger_connected);
                    } else {
                        string = this.appContext.getString(R.string.super_fast_charger_20_connected);
                    }
                } else {
                    string = this.appContext.getString(R.string.super_fast_charger_connected);
                }
            } else {
                string = this.appContext.getString(R.string.fast_wireless_charger_connected);
            }
        } else {
            string = this.appContext.getString(R.string.usb_connected);
        }
        return string;
    }

    public int getChargingPhase() {
        long chargingTime = ChargingTimeUtils.getChargingTime();
        Log.d("BatteryInfoUtils", "battery charging time : " + chargingTime);
        int i = 2;
        // Any nonzero charging time, negative included, selects phase 3; only exactly 0 gives 2.
        if (chargingTime != 0) {
            i = 3;
        }
        return i;
    }

    public final int getDischargingPhase(int batteryLevel) {
        Context context = this.appContext;
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        // The remaining-time query is told whether power-save mode is on, passed as 1 or 0.
        long batteryRemainingUsageTime = SemBatteryUtils.getBatteryRemainingUsageTime(context, powerManager.isPowerSaveMode() ? 1 : 0);
        Log.d("BatteryInfoUtils", "time : " + batteryRemainingUsageTime + " / level : " + batteryLevel);
        int i;
        // With time left, level 0 to 5 gives 7, 6 to 15 gives 6, and above 15 or negative gives 4.
        // For example, level 10 gives 6 and level -1 gives 4. With no estimate (0 or less), the
        // result is 8 whatever the level.
        if (batteryRemainingUsageTime > 0) {
            i = (batteryLevel <= -1 || batteryLevel > 5) ? (batteryLevel <= -1 || batteryLevel > 15) ? 4 : 6 : 7;
        } else {
            i = 8;
        }
        return i;
    }

    public boolean isChargingStatus(int batteryStatus) {
        // True for the raw status values 2, 3 and 5 only; every other value, including 4, returns
        // false.
        return batteryStatus == 2 || batteryStatus == 3 || batteryStatus == 5;
    }

    public int getBatteryPhase(int batteryStatus, int batteryLevel) {
        int chargingPhase;
        if (batteryStatus != BatteryManager.BATTERY_STATUS_CHARGING) {
            if (batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING || batteryStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                chargingPhase = getDischargingPhase(batteryLevel);
            } else {
                // Full maps to 5; unknown or any other status maps to 1.
                chargingPhase = batteryStatus != BatteryManager.BATTERY_STATUS_FULL ? 1 : 5;
            }
        } else {
            // Charging is decided by charging time alone; the level is only logged.
            chargingPhase = getChargingPhase();
        }
        Log.d("BatteryInfoUtils", "BatteryStatus : " + batteryStatus + " BatteryLevel : " + batteryLevel + " BatteryPhase : " + chargingPhase);
        return chargingPhase;
    }

    public int getChargerType(Intent intent, int previousChargerType) {

        // Subtype extra, read only on the AC branch; 0 when the extra is absent.
        int intType = intent.getIntExtra("charger_type", 0);

        // Stays -1 when the plug extra is missing or matches none of AC, USB or wireless.
        int chargerPlugType = -1;

        int chargerPlugTypeIntent = intent.getIntExtra("plugged", -1);
        if (chargerPlugTypeIntent != BatteryManager.BATTERY_PLUGGED_AC) {
            if (chargerPlugTypeIntent != BatteryManager.BATTERY_PLUGGED_USB) {
                // Wireless yields 4 unless the caller's previous result was already 100, in which
                // case 100 is kept. This method never moves to 100 on its own, so 100 persists
                // only if a caller passes it in.
                if (chargerPlugTypeIntent == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                    chargerPlugType = 100;
                    if (previousChargerType != 100) {
                        chargerPlugType = 4;
                    }
                }
            } else {
                chargerPlugType = 2;
            }
        } else {
            // For AC, subtype 3 maps to 200 and 4 maps to 300; otherwise the hv_charger extra
            // picks 5, else 1. For example, AC with charger_type 0 and hv_charger true gives 5.
            switch (intType) {
                case 3:
                    chargerPlugType = 200;
                    break;
                case 4:
                    chargerPlugType = 300;
                    break;
                default:
                    if (intent.getBooleanExtra("hv_charger", false)) {
                        chargerPlugType = 5;
                    } else {
                        chargerPlugType = 1;
                    }
                    break;
            }
        }

        Log.i("BatteryInfoUtils", "chargerType : " + intType + "/ plugType : " + chargerPlugTypeIntent + " / result : " + chargerPlugType);

        return chargerPlugType;
    }
}
