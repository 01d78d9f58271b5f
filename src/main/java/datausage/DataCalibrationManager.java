/*
 * Starts and tracks an automatic data calibration run whose state is kept in Settings.System, so
 * it persists across process restarts. startCalibration registers a shared content observer on the
 * result key, starts the service and writes 2 along with the chosen sub id. When the key changes,
 * the observer reads the result, applies the data plan policy for 1 and notifies listeners. For
 * any result other than 2 it then unregisters itself and resets the key to 0. refreshStatus
 * recovers from a stored 2 whose service is no longer running.
 */
package datausage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.context.AppContextHolder;
import app.datausage.plan.DataPlanManager;
import app.util2.TelroTo;

import com.samsung.android.sm.datausage.utils.WarningDialog;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

public class DataCalibrationManager {
    /**
     * One observer is shared by all instances and created by the first constructor call; its
     * callbacks run on the main looper.
     */
    public static ContentObserver contentObserver;
    /**
     * A listener list shared by all instances; it is created when the first non-null listener is
     * passed in.
     */
    public static List listeners;
    /**
     * Read back from settings on each observer callback.
     */
    public int currentSubId;
    public Context context;

    public interface CalibrationListener {
        void onCalibrationChanged(int subId, int result);
    }

    public DataCalibrationManager(Context context) {
        this(context, null);
    }

    public DataCalibrationManager(Context context, CalibrationListener calibrationListener) {
        // Keeps the application context, so the manager holds no reference to an activity.
        this.context = context.getApplicationContext();
        if (calibrationListener != null) {
            if (listeners == null) {
                listeners = new ArrayList();
            }
            listeners.add(calibrationListener);
        }
        if (contentObserver == null) {
            contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    DataCalibrationManager dataCalibrationManager = DataCalibrationManager.this;
                    DataCalibrationManager.this.currentSubId = dataCalibrationManager.getSimSubId();
                    int calibrationResult = DataCalibrationManager.this.getCalibrationResult();
                    Log.i("DataCalibrationManager", "onChange: current status:" + DataCalibrationManager.this.getCalibrationResult() + " current calibration subId: " + DataCalibrationManager.this.currentSubId);
                    // A result of 2 only notifies listeners and leaves the observer registered, so
                    // later changes are still seen.
                    if (calibrationResult == 2) {
                        if (DataCalibrationManager.listeners != null && !DataCalibrationManager.listeners.isEmpty()) {
                            for (CalibrationListener listener : (List<CalibrationListener>) DataCalibrationManager.listeners) {
                                listener.onCalibrationChanged(DataCalibrationManager.this.currentSubId, calibrationResult);
                            }
                        }
                        return;
                    }
                    if (calibrationResult == 1) {
                        // For result 1, the data plan policy for the sub id is applied and synced
                        // before listeners are told.
                        DataPlanManager.getInstance(AppContextHolder.getAppContext()).applyPolicy(DataCalibrationManager.this.currentSubId, null);
                        DataPlanManager.getInstance(AppContextHolder.getAppContext()).syncPolicyState(DataCalibrationManager.this.currentSubId);
                        if (DataCalibrationManager.listeners != null && !DataCalibrationManager.listeners.isEmpty()) {
                            // Iterates over a copy, so a listener that removes itself during the
                            // callback does not disturb the loop.
                            for (CalibrationListener listener : new ArrayList<CalibrationListener>((List<CalibrationListener>) DataCalibrationManager.listeners)) {
                                listener.onCalibrationChanged(DataCalibrationManager.this.currentSubId, calibrationResult);
                            }
                        }
                    } else if (calibrationResult == -1 && DataCalibrationManager.listeners != null && !DataCalibrationManager.listeners.isEmpty()) {
                        for (CalibrationListener listener : new ArrayList<CalibrationListener>((List<CalibrationListener>) DataCalibrationManager.listeners)) {
                            listener.onCalibrationChanged(DataCalibrationManager.this.currentSubId, calibrationResult);
                        }
                    }
                    // Reached for every result except 2: the observer unregisters and 0 is written
                    // back. A stored 0 arriving here notifies no one and only unregisters.
                    DataCalibrationManager.this.context.getContentResolver().unregisterContentObserver(this);
                    DataCalibrationManager.this.setCalibrationResult(0);
                }
            };
        }
    }

    /**
     * Matches the stored result against the service: a 2 whose calibration service is not running
     * becomes -1. A remaining 2 registers the observer again, while 0, 1 and -1 are all reset to 0
     * without notifying listeners. Example: a stored 2 with no running service becomes -1 and then
     * 0.
     */
    public void refreshStatus() {
        int calibrationResult = getCalibrationResult();
        if (calibrationResult == 2 && !TelroTo.isServiceRunning(this.context, "com.samsung.android.sm.datausage.autocalibration.AutoCalibrationService")) {
            setCalibrationResult(-1);
            calibrationResult = -1;
        }
        if (calibrationResult == 2) {
            setCalibrationResult(2);
            this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("key_auto_calibration_result"), false, contentObserver);
        } else if (calibrationResult == 0 || calibrationResult == 1 || calibrationResult == -1) {
            setCalibrationResult(0);
        }
    }

    public void stopCalibrationService() {
        // Stops the service only if it is running, naming it by explicit component.
        if (TelroTo.isServiceRunning(this.context, "com.samsung.android.sm.datausage.autocalibration.AutoCalibrationService")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.datausage.autocalibration.AutoCalibrationService"));
            this.context.stopService(intent);
        }
    }

    public void setAutoUpdateEnabled(boolean enabled) {
        Settings.System.putInt(this.context.getContentResolver(), "auto_update_sdk_value", enabled ? 1 : 0);
    }

    public boolean isAutoUpdateEnabled() {
        // Only a stored 1 counts as enabled; a missing key reads as 0.
        return Settings.System.getInt(this.context.getContentResolver(), "auto_update_sdk_value", 0) == 1;
    }

    public void removeListener(CalibrationListener calibrationListener) {
        listeners.remove(calibrationListener);
    }

    public void startCalibration(int subId) {
        Log.i("DataCalibrationManager", "startAutoCalibrationService: ");
        // Registered before the service starts, so a result the service writes quickly is not
        // missed.
        this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("key_auto_calibration_result"), false, contentObserver);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.datausage.autocalibration.AutoCalibrationService"));
        intent.setAction("com.samsung.android.sm.ACTION_AUTO_CALIBRATION");
        intent.putExtra("subId", subId);
        this.context.startService(intent);
        // 2 marks the run as in progress; requestCalibration and refreshStatus both test for this
        // value.
        setCalibrationResult(2);
        setSimSubId(subId);
    }

    public void requestCalibration(int subId, AppCompatActivity appCompatActivity) {
        // A missing operator or province choice shows a warning dialog first. A run already in
        // progress shows a toast instead of starting a second run. Otherwise calibration starts
        // for subId.
        int calibrationResult = getCalibrationResult();
        String operatorChoice = getOperatorChoice(subId);
        String provinceChoice = getProvinceChoice(subId);
        Log.i("DataCalibrationManager", "startCalibrateTraffic: operator: " + operatorChoice + " province: " + provinceChoice + " currentStatus: " + calibrationResult);
        if (operatorChoice == null || provinceChoice == null) {
            WarningDialog.showWarning(appCompatActivity, subId);
        } else if (calibrationResult == 2) {
            Toast.makeText(this.context, this.context.getString(R.string.message_calibration_sent), Toast.LENGTH_SHORT).show();
        } else {
            startCalibration(subId);
        }
    }

    public final int getSimSubId() {
        // Returns -1 when no sub id has been stored.
        return Settings.System.getInt(this.context.getContentResolver(), "key_auto_calibration_current_sim_sub_id", -1);
    }

    public void setSimSubId(int subId) {
        Settings.System.putInt(this.context.getContentResolver(), "key_auto_calibration_current_sim_sub_id", subId);
    }

    public void setCalibrationResult(int result) {
        Settings.System.putInt(this.context.getContentResolver(), "key_auto_calibration_result", result);
    }

    public int getCalibrationResult() {
        // A missing key reads as 0, the value written after each finished run.
        return Settings.System.getInt(this.context.getContentResolver(), "key_auto_calibration_result", 0);
    }

    public String getOperatorChoice(int subId) {
        // Keys are built by appending the sub id, so sub id 1 uses operator_choose_sdk1; getString
        // returns null when the key is unset.
        return Settings.System.getString(this.context.getContentResolver(), "operator_choose_sdk" + subId);
    }

    public void setOperatorChoice(int subId, String choice) {
        Settings.System.putString(this.context.getContentResolver(), "operator_choose_sdk" + subId, choice);
    }

    public void setProvinceChoice(int subId, String choice) {
        Settings.System.putString(this.context.getContentResolver(), "province_choose_sdk" + subId, choice);
    }

    public String getProvinceChoice(int subId) {
        return Settings.System.getString(this.context.getContentResolver(), "province_choose_sdk" + subId);
    }

    public void setPackageChoice(int subId, String choice) {
        Settings.System.putString(this.context.getContentResolver(), "package_choose_sdk" + subId, choice);
    }

    public String getPackageChoice(int subId) {
        return Settings.System.getString(this.context.getContentResolver(), "package_choose_sdk" + subId);
    }
}
