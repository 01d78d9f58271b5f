/*
 * A content provider whose only working behaviour is in onCreate. When the welneTix system
 * property is set, it initialises WelnetixManager with the provider's context and registers one
 * WelnetixActionHandler under ten battery and charging action names. Because a single handler
 * instance serves all ten names, any state inside it is shared across them. onCreate returns true
 * in both branches, so the provider reports a successful load whether or not registration ran.
 */
package com.samsung.android.sm.external.welnetix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.util6.DeviceFeatures;

import welnetix.battery.WelnetixActionHandler;

import welnetix.WelnetixManager;

import action.ActionHandler;

/**
 * Provider used for its onCreate hook, which registers the Welnetix actions when the process starts.
 * Every data operation throws.
 */
public class WelnetixStarter extends ContentProvider {

    private ActionHandler handler;

    @Override
    public boolean onCreate() {
        // Actions are registered only when the "welneTix" property is enabled. Otherwise the handler
        // stays null and nothing is registered.
        if (DeviceFeatures.isSystemPropertySet("welneTix")) {
            registerActions();
        }
        return true;
    }

    @Override
    public Cursor query(
            Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("Unsupported operation query");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Unsupported operation getType");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Unsupported operation insert");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Unsupported operation delete");
    }

    @Override
    public int update(
            Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Unsupported operation update");
    }

    /**
     * onCreate calls this at most once per provider instance, and getContext() is non-null by the
     * time onCreate runs.
     */
    private void registerActions() {
        // Must run before any WelnetixManager.get() call below.
        WelnetixManager.init(getContext());
        handler = new WelnetixActionHandler(getContext());
        // All ten registrations pass the same handler object, so it receives every one of these
        // action names.
        WelnetixManager.get().register("viv.deviceMaintenanceCNApp.ShowBatteryLife", handler);
        WelnetixManager.get().register("viv.deviceMaintenanceCNApp.ShowChargingTime", handler);
        WelnetixManager.get().register("viv.deviceMaintenanceCNApp.TurnOnWirelessPowerSharing", handler);
        WelnetixManager.get().register("viv.deviceMaintenanceCNApp.TurnOffWirelessPowerSharing", handler);
        WelnetixManager.get().register("viv.deviceMaintenanceCNApp.TurnOnChargingMode", handler);
        WelnetixManager.get().register("viv.deviceMaintenanceCNApp.TurnOffChargingMode", handler);
        WelnetixManager.get().register("viv.deviceMaintenanceCNApp.TurnOnBatteryPercentageDisplay", handler);
        WelnetixManager.get().register("viv.deviceMaintenanceCNApp.TurnOffBatteryPercentageDisplay", handler);
        WelnetixManager.get().register("viv.deviceMaintenanceCNApp.TurnOnBatteryProtection", handler);
        WelnetixManager.get().register("viv.deviceMaintenanceCNApp.TurnOffBatteryProtection", handler);

    }

}
