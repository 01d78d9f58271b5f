package com.samsung.android.sm.apphealthchecker.util;

import android.net.Uri;

import util.request.SettingsIntents;

/**
 * Store pages opened from the app health checker. The update notification names no single
 * outdated app, so UPDATE_URI opens the store's details page of this app's package, where the
 * store offers its update.
 */
public final class PlayStoreUris {
    public static final Uri UPDATE_URI = Uri.parse("market://details?id=" + SettingsIntents.getPackageName());

    private PlayStoreUris() {
    }
}
