/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.cleanwx.sdk.cloudquery.utils.JZlib (not
 * served by any registry): b() loads the engine's native library; the engine here is
 * MMCleanNativeImpl in Java, so it is always available.
 */
package com.qihoo.cleandroid.cleanwx.sdk.cloudquery.utils;

import android.content.Context;

public class JZlib {
    public static boolean b(Context context) {
        return true;
    }
}
