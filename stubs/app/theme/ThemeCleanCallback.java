// Stand-in for the vendor theme store's callback interface (an AIDL interface of the theme
// manager service, not served by any registry): reports the results of theme uninstall, apply,
// install and cleanup requests. ThemeCleanCallbackStub is the binder-side base the app extends.
package app.theme;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ThemeCleanCallback extends IInterface {
    void onUninstallCompleted(String pkg, int resultCode);

    void onApplyCompleted(String pkg, int resultCode);

    void onUninstallProgress(String pkg, int resultCodeOrRunning);

    void onCacheCleared(String pkg, int resultCodeOrRemainSize);

    void onGetAllUninstallDataCompleted();

    void onInstallCompleted(String pkg, int resultCode);

    void onDataCleared(String pkg, String dataType, int resultCodeOrRemainSize);

    abstract class ThemeCleanCallbackStub extends Binder implements ThemeCleanCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
