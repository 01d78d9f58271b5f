package app.clean.scan;

import android.content.Context;

/**
 * Loads the scanner's native library whose name is the two parts joined; false when it can't.
 */
public interface NativeLoader {
    boolean tryLoad(Context context, String name, String suffix);
}
