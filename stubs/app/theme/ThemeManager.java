// Stand-in for the vendor theme store's ThemeManager service interface (AIDL, not served by any
// registry). The service lives in the vendor theme app (stand-in:
// com.samsung.android.thememanager.ThemeManagerService); Stub.asInterface finds its binder's local
// interface and yields null for any other binder, where callers take their "not connected" path.
package app.theme;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface ThemeManager extends IInterface {
    /** Installed packages of one theme type ("themes", "wallpaper", "appicon", "aod"). */
    List getThemeList(String type, int start, int count, int order) throws RemoteException;

    /** The package of the type currently applied. */
    String queryTheme(String type) throws RemoteException;

    Map getConfigMap() throws RemoteException;

    void registerCallback(String taskId, ThemeCleanCallback callback) throws RemoteException;

    void deleteTheme(String taskId) throws RemoteException;

    void setTheme(String name, String path) throws RemoteException;

    abstract class Stub {
        public static ThemeManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(ThemeManager.class.getName());
            return local instanceof ThemeManager ? (ThemeManager) local : null;
        }
    }
}
