/*
 * Process-wide memo of app labels keyed only by package name: getAppLabel returns a cached
 * non-empty label, or loads one for the user that owns the uid and stores it.
 */
package app.util5;

import android.text.TextUtils;

import app.context.AppContextHolder;
import app.util6.SepGlobalCompat;

import java.util.concurrent.ConcurrentHashMap;

public class AppLabelCache {
    public ConcurrentHashMap labelCache = new ConcurrentHashMap();

    public void clear() {
        this.labelCache.clear();
    }

    public static AppLabelCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getAppLabel(String pkgName, int uid) {
        String label = (String) this.labelCache.get(pkgName);
        if(!TextUtils.isEmpty(label)) {
            return label;
        }

        // An empty cached label counts as a miss, so it is loaded again.
        label = AppManagerUtils.getAppLabelAsUser(AppContextHolder.getAppContext(), pkgName, SepGlobalCompat.getUserIdOf(uid));
        // The loaded label, or the package-name fallback, is cached, and that one entry then
        // serves every user.
        this.labelCache.put(pkgName, label);
        return label;

    }

    public abstract static class InstanceHolder {
        public static final AppLabelCache INSTANCE = new AppLabelCache();
    }

}
