/*
 * Resolves per-user package details (application info, uid, icon, label) by keeping one Context
 * per user id in a lazily filled cache. Each lookup first calls ensureContext, which stores the
 * app context for the current user and a package context created for the user handle for any other
 * user. It then queries that context's PackageManager. Lookup failures are logged and turned into
 * null, -1 or the package name, so callers get a value instead of an exception.
 */
package app.util5;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.UserManager;
import android.util.Log;
import android.util.SparseArray;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.util.SemLog;

import app.context.AppContextHolder;
import app.util6.PlatformCompat;
import app.util6.SamsungCompat;
import app.util6.SepGlobalCompat;

public class PkgUtils {

    /**
     * Cache from user id to Context. Entries are never removed, and when context creation fails
     * the app context is cached instead, so creation is not retried.
     */
    public SparseArray contexts = new SparseArray();
    public Context context;
    /**
     * The user this process runs as, read once; it decides when the app context can be reused
     * directly.
     */
    public final int userId = SepGlobalCompat.getMyUserId();

    public PkgUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns false when the system user sees an app whose user id is 10 to 20 inclusive, or when
     * a non-system user sees an app from any other user. Every other case returns true.
     */
    public static boolean isPackageInUser(Context context, int uid) {
        boolean inUser = false;
        UserManager userManager = context.getSystemService(UserManager.class);
        int appUserId = SepGlobalCompat.getUserIdOf(uid);
        int myUserId = SepGlobalCompat.getMyUserId();
        if (userManager.isSystemUser() && appUserId >= 10 && appUserId <= 20 || !userManager.isSystemUser() && appUserId != myUserId) {
            SemLog.i("PkgUtils", "This app is in " + appUserId + " , but WelraTia is in " + myUserId);
        } else {
            inUser = true;
        }

        return inUser;
    }

    /**
     * Synchronized because the cache is shared. Only the first call for a user id builds an entry,
     * so the package name of that first call is the one used to create the context.
     */
    public final synchronized void ensureContext(String packageName, int userId) {
        if (this.contexts.get(userId) == null) {
            Context userContext;
            // Restores the app context if the field was cleared, so context creation below has a
            // base to work from.
            if (this.context == null) {
                Log.e("PkgUtils", "context is null ");
                this.context = AppContextHolder.getAppContext();
            }

            if (userId == this.userId) {
                this.contexts.append(userId, this.context);
            } else if ((userContext = SamsungCompat.createPackageContextForHandle(this.context, packageName, PlatformCompat.getUserHandle(userId))) != null) {
                this.contexts.append(userId, userContext);
            } else {
                Log.w("PkgUtils", "Context is not created properly. Use default context");
                this.contexts.append(userId, this.context);
            }

            Log.i("PkgUtils", "" + packageName + "" + userId);
        }

    }

    /**
     * Newlines become spaces, e.g. "My\nApp" gives "My App"; a null or empty label falls back to
     * the package name.
     */
    public final String sanitizeLabel(String label, String packageName) {
        String result;
        if (label != null && !label.isEmpty()) {
            result = label.replace("\n", " ");
        } else {
            SemLog.e("PkgUtils", packageName + " has null/empty label, so return pkgName");
            result = packageName;
        }

        return result;
    }

    /**
     * The PkgUid's uid is passed where ensureContext expects a user id, so the uid is also the
     * cache key read back here.
     */
    public Context getContext(PkgUid pkgUid) {
        this.ensureContext(pkgUid.getPackageName(), pkgUid.getUid());
        return (Context) this.contexts.get(pkgUid.getUid());
    }

    public ApplicationInfo getApplicationInfo(PkgUid pkgUid) {
        return this.getApplicationInfo(pkgUid.getPackageName(), pkgUid.getUid());
    }

    /**
     * Returns null when no context is cached for the user or the platform lookup throws.
     */
    public ApplicationInfo getApplicationInfo(String packageName, int userId) {
        this.ensureContext(packageName, userId);
        Context userContext = (Context) this.contexts.get(userId);
        ApplicationInfo info = null;
        if (userContext != null) {
            try {
                info = PlatformCompat.getApplicationInfoAsUser(userContext.getPackageManager(), packageName, userId);
            } catch (Exception e) {
                SemLog.w("PkgUtils", "Application Info cannot Found", e);
            }
        }

        return info;
    }

    /**
     * -1 marks a package for which no application info could be found.
     */
    public int getUid(String packageName, int userId) {
        ApplicationInfo info;
        if ((info = this.getApplicationInfo(packageName, userId)) == null) {
            Log.e("PkgUtils", "pkg=" + packageName + " userId=" + userId + " has no information");
            return -1;
        } else {
            return info.uid;
        }
    }

    public Drawable getDrawable(PkgUid pkgUid) {
        return this.getDrawable(pkgUid.getPackageName(), pkgUid.getUid());
    }

    /**
     * Prefers the tray icon and badges it for the user, falling back to the unbadged icon if
     * badging throws. With no tray icon it loads the icon from the PackageManager, and it returns
     * null if the package is not found or no context exists.
     */
    public Drawable getDrawable(String packageName, int userId) {
        Drawable icon = null;
        Log.i("PkgUtils", "getDrawable " + userId);
        this.ensureContext(packageName, userId);
        Context userContext = (Context) this.contexts.get(userId);
        if (userContext == null) {
            return icon;
        } else {
            icon = SepGlobalCompat.getAppIconForTray((Context) this.contexts.get(userId), packageName, SepGlobalCompat.getOne());
            PackageManager packageManager = userContext.getPackageManager();
            if (icon == null) {
                try {
                    return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).loadIcon(packageManager);
                } catch (PackageManager.NameNotFoundException e) {
                    SemLog.w("PkgUtils", "Cannot get Pkg Drawable from PackageManager " + e.getMessage());
                    return null;
                }
            } else {
                try {
                    Drawable badgedIcon = packageManager.getUserBadgedIcon(icon, SepGlobalCompat.getUserHandle(userId));
                    return badgedIcon;
                } catch (Exception e) {
                    SemLog.w("PkgUtils", "Cannot get Pkg Drawable with getUserBadgedIcon");
                    return icon;
                }
            }
        }
    }

    public String getLabel(PkgUid pkgUid) {
        return this.getLabel(pkgUid.getPackageName(), pkgUid.getUid());
    }

    /**
     * Starts from an empty label, so any failure reaches sanitizeLabel and yields the package
     * name.
     */
    public String getLabel(String packageName, int userId) {
        this.ensureContext(packageName, userId);
        String label = "";
        Context userContext;
        if ((userContext = (Context) this.contexts.get(userId)) != null) {
            try {
                PackageManager packageManager = userContext.getPackageManager();
                PackageItemInfo info;
                if ((info = this.getApplicationInfo(packageName, userId)) != null) {
                    label = info.loadLabel(packageManager).toString();
                }
            } catch (Exception e) {
                SemLog.w("PkgUtils", "Application Label cannot Found : " + e.getMessage());
            }
        }

        return this.sanitizeLabel(label, packageName);
    }
}
