/*
 * Stand-in for the contacts SDK's ComManager (outside SDK, not served by any registry): holds the
 * application context the SDK parts read. loadSo keeps the context; there is no native library
 * to load here.
 */
package com.calrorix.android.contacts.common;

import android.content.Context;

public class ComManager {
    public static Context mAppctx;

    public static void loadSo(Context context) {
        if (context != null && mAppctx == null) {
            mAppctx = context.getApplicationContext();
        }
    }
}
