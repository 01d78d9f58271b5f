/*
 * At startup, if IncompatibleAppPrefs reports check state -1, sends this package a broadcast to
 * show the incompatible-apps check notification, then runs the base provider setup.
 */
package com.samsung.android.sm.iafd;

import android.content.Intent;

import prefs.IncompatibleAppPrefs;

import startup.BaseStartupProvider;

public class InitializationProviderCN extends BaseStartupProvider {
    @Override
    public boolean onCreate() {
        if (new IncompatibleAppPrefs().getCheckState() == -1) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_SHOW_INCOMPATIBLE_APPS_CHECK_NOTI");
            intent.setPackage(getContext().getPackageName());
            getContext().sendBroadcast(intent);
        }
        super.onCreate();
        return true;
    }
}
