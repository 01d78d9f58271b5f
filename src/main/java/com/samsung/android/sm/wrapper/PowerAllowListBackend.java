/*
 * Process-wide singleton over the device-idle system service that edits the user power-save allow
 * list and answers membership queries. The system allow list is cached in a set, filled at
 * construction and refilled after each add or remove, while the user-list and allow-list queries
 * go to the service every time. When the service handle is null, queries return false or null
 * instead of throwing.
 */
package com.samsung.android.sm.wrapper;

import android.os.IDeviceIdleController;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.ArraySet;
import android.util.Log;

import com.samsung.android.util.SemLog;

/**
 *  Wraps the power-save allow list of {@link android.os.IDeviceIdleController} and caches its system allow list.
 */
public class PowerAllowListBackend {
    private final String TAG = "DeviceIdleCOntrollerWrapper";

    /**
     * Cached copy of the system allow list, read by isInSystemAllowList and rewritten only by
     * refreshList.
     */
    private final ArraySet<String> mSysAllowListApps = new ArraySet<>();
    private static final String DEVICE_IDLE_SERVICE = "deviceidle";
    private IDeviceIdleController mDeviceIdleService;

    /**
     * Private so that the single instance comes from SingleTonHolder, created once when that
     * holder class is first loaded by getInstance.
     */
    private PowerAllowListBackend() {
        try {
            mDeviceIdleService = IDeviceIdleController.Stub.asInterface(ServiceManager.getService(DEVICE_IDLE_SERVICE));
            refreshList();
        } catch (Error e) {
            mDeviceIdleService = null;
            Log.e("DeviceIdleCOntrollerWrapper", "Please check your app's signature key, it should system platform ", e);
        }
    }

    public static PowerAllowListBackend getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public boolean isInSystemAllowList(String packageName){
        return mSysAllowListApps.contains(packageName);
    }

    private void refreshList() {
        if (mSysAllowListApps != null) {
            // The set is cleared first so that packages dropped from the system list do not
            // linger; if the service call fails, the set stays empty.
            mSysAllowListApps.clear();
            try {
                for (String allowListApp : mDeviceIdleService.getSystemPowerWhitelist()) {
                    mSysAllowListApps.add(allowListApp);
                }
            } catch (RemoteException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
    public void addPowerSaveAllowListApp(String packageName) {
        if (mDeviceIdleService != null) {
            try {
                mDeviceIdleService.addPowerSaveWhitelistApp(packageName);
            } catch (RemoteException e) {
                SemLog.e("DeviceIdleCOntrollerWrapper", e.getMessage());
            }
        }
        refreshList();
    }

    public String[] getUserPowerSaveAllListApps() {
        try {
            return mDeviceIdleService.getUserPowerWhitelist();
        } catch (RemoteException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isInAllowList(String packageName) {
        try {
            return mDeviceIdleService.isPowerSaveWhitelistApp(packageName);
        } catch (RemoteException | NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void removePowerSaveAllowListApp(String packageName) {
        if (mDeviceIdleService != null) {
            try {
                mDeviceIdleService.removePowerSaveWhitelistApp(packageName);
            } catch (Exception e) {
                Log.e("DeviceIdleCOntrollerWrapper", e.getMessage());
            }
        }
        refreshList();
    }


    private static class SingleTonHolder {
        private static final PowerAllowListBackend INSTANCE = new PowerAllowListBackend();
    }
}
