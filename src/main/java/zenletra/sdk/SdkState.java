/*
 * Process-wide static flags and a shared Context with plain getters and setters. Each setter
 * overwrites the previous value, and ClearModuleImpl's constructor calls setContext for every
 * module it builds.
 */
package zenletra.sdk;

import android.content.Context;

public class SdkState {

    /**
     * Read by isInitialized; this class has no setter for it.
     */
    public static boolean initialized;
    public static boolean debugMode;
    public static Context context;
    public static boolean cloudEnabled;
    public static SandboxProvider sandbox;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setDebugMode(boolean debugMode) {
        SdkState.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setContext(Context context) {
        SdkState.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setCloudEnabled(boolean cloudEnabled) {
        SdkState.cloudEnabled = cloudEnabled;
    }

    public static boolean isCloudEnabled() {
        return cloudEnabled;
    }
}
