/*
 * Reads and restores security settings through DeviceSecurityDbUtils using a DozeSettingsModel.
 * notificationEnabled holds the function-usage agreement. checkInterval and retryThreshold hold
 * the install and background auto-scan agreements as 1 or 0, or -1 when dual auto scan is
 * unsupported. On restore, the usage agreement is applied through SecurityEulaManager before the
 * two scan flags.
 */
package app.backup.restore;

import android.content.Context;
import android.util.Log;

import app.backup.DozeSettingsModel;
import app.security3.SecurityEulaManager;
import app.threat2.DeviceSecurityDbUtils;
import app.threat2.SecurityUtils;

public abstract class SecurityBackupModule {
    public DozeSettingsModel readDataModel(Context context) {
        DozeSettingsModel dozeSettingsModel = new DozeSettingsModel();
        Log.i("Dc.BaseModuleSecurity", "buildDataModelFromDb");
        DeviceSecurityDbUtils deviceSecurityDbUtils = new DeviceSecurityDbUtils(context);
        // parseBoolean is true only for "true" in any case. A null or any other stored value reads
        // as false.
        dozeSettingsModel.notificationEnabled = Boolean.parseBoolean(deviceSecurityDbUtils.getValue("permission_function_usage"));
        dozeSettingsModel.checkInterval = getAutoScanSetting(context, deviceSecurityDbUtils, "permission_function_install_auto_scan_agreed");
        dozeSettingsModel.retryThreshold = getAutoScanSetting(context, deviceSecurityDbUtils, "permission_function_background_auto_scan_agreed");
        return dozeSettingsModel;
    }

    public int getAutoScanSetting(Context context, DeviceSecurityDbUtils deviceSecurityDbUtils, String key) {
        // The value stays -1 when dual auto scan is unsupported, which restore treats as "nothing
        // to restore".
        int setting = -1;
        if (SecurityUtils.isDualAutoScanSupported(context)) {
            setting = Boolean.parseBoolean(deviceSecurityDbUtils.getValue(key)) ? 1 : 0;
        } else {
            Log.e("Dc.BaseModuleSecurity", "This model does not support AutoScan, so we do not backup!!");
        }
        Log.i("Dc.BaseModuleSecurity", "getAutoScanSetting : " + key + " -> result = " + setting);
        return setting;
    }

    public void restoreSecurityState(Context context, DozeSettingsModel dozeSettingsModel) {
        DeviceSecurityDbUtils deviceSecurityDbUtils = new DeviceSecurityDbUtils(context);
        // Nothing is restored unless the model's enabled flag is set. readDataModel does not set
        // that flag.
        if (dozeSettingsModel.enabled) {
            Log.i("Dc.BaseModuleSecurity", "changeStateSecurityEula,backupValue = " + dozeSettingsModel.notificationEnabled);
            SecurityEulaManager securityEulaManager = new SecurityEulaManager(context);
            // If the user has not decided yet, the backed-up choice is recorded as the agreement.
            // Otherwise only the function-usage value is changed.
            if (!securityEulaManager.isDecided()) {
                securityEulaManager.updateAgreement(dozeSettingsModel.notificationEnabled, true);
            } else {
                securityEulaManager.setFunctionUsage(dozeSettingsModel.notificationEnabled);
            }
        }
        // This returns early when restore is disabled or the device lacks dual auto scan. In the
        // second case the agreement above has already been applied.
        if (!dozeSettingsModel.enabled || !SecurityUtils.isDualAutoScanSupported(context)) {
            Log.e("Dc.BaseModuleSecurity", "This model does not support security auto scan, so we do not restore!!");
            return;
        }
        Log.i("Dc.BaseModuleSecurity", "Restore : InstallScan = " + dozeSettingsModel.checkInterval + ",BackgroundScan = " + dozeSettingsModel.retryThreshold);
        int installScan = dozeSettingsModel.checkInterval;
        if (installScan == -1) {
            Log.e("Dc.BaseModuleSecurity", "No backup securityInstallAutoScan, so we can not restore");
        } else {
            // The flag is stored as the text "true" or "false". Any value other than 1, such as 0,
            // stores "false".
            deviceSecurityDbUtils.setValue("permission_function_install_auto_scan_agreed", String.valueOf(installScan == 1));
        }
        int backgroundScan = dozeSettingsModel.retryThreshold;
        if (backgroundScan == -1) {
            Log.e("Dc.BaseModuleSecurity", "No backup securityBackgroundAutoScan, so we can not restore");
        } else {
            deviceSecurityDbUtils.setValue("permission_function_background_auto_scan_agreed", String.valueOf(backgroundScan == 1));
        }
    }
}
