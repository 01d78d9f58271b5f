/*
 * Holds the process-wide Context and Application in static fields that are set through the setters
 * and read anywhere. Each getter waits one time when its field is still null, 30 ms for the
 * context and 500 ms for the application, so a setter running on another thread has a moment to
 * fill it in; the getter then returns the field even if it is still null.
 */
package app.context;

import android.app.Application;
import android.content.Context;

public abstract class AppContextHolder {
    public static Context appContext;
    public static Application application;

    // Waits briefly once when the context has not been set yet, then returns whatever is there.
    public static Context getAppContext() {
        if (AppContextHolder.appContext == null) {
            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return AppContextHolder.appContext;
    }

    /**
     * An interrupt ends the wait early. The field is then returned as it stands, possibly null.
     */
    public static Application getApplication() {
        if (null == AppContextHolder.application) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return AppContextHolder.application;
    }

    public static void setAppContext(Context context) {
        AppContextHolder.appContext = context;
    }

    public static void setApplication(Application application) {
        AppContextHolder.application = application;
    }
}
