/*
 * Controls the current activity's window: it toggles the fullscreen flag, reports multi-window use
 * as any non-zero mode from the platform multi-window manager, and asks the window manager to
 * start or stop delivering a system key to a component.
 */
package app.util5;

import android.app.Activity;
import android.content.ComponentName;
import android.view.WindowManager;

import com.samsung.android.app.SemMultiWindowManager;
import com.samsung.android.view.SemWindowManager;

/**
 * Helper class to control the application window.
 */
public abstract class WindowUtils {

    public static void setFullScreen(Activity activity) {
        // Passing the flag as both value and mask sets only the fullscreen bit and leaves other
        // window flags untouched.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void disableFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isMultiWindowMode() {
        SemMultiWindowManager mSemMultiWindowManager = new SemMultiWindowManager();
        return mSemMultiWindowManager.getMode() != 0;
    }

    public static boolean requestSystemKeyEvent2(int keyCode, boolean request, ComponentName componentName) {
        SemWindowManager mWM = SemWindowManager.getInstance();
        return mWM.requestSystemKeyEvent(keyCode, componentName, request);
    }
}
