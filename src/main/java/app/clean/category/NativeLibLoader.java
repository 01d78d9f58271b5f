/*
 * Loads a native library whose name is the two strings joined, returning true on success, or
 * logging any Throwable and returning false.
 */
package app.clean.category;

import android.content.Context;

import app.clean.scan.NativeLoader;
import zenletra.sdk.Log2;

public class NativeLibLoader implements NativeLoader {
    @Override
    public boolean tryLoad(Context context, String s, String s1) {
        try {
            System.loadLibrary(s + s1);
            return true;
        } catch (Throwable th) {
            Log2.error(2, "tryLoadNativeLib: error=" + th.getMessage());
            return false;
        }
    }
}
