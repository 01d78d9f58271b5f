package com.samsung.android.sm.datausage.wrapper.NetworkLoader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.SparseArray;

/**
 * Resolves and caches the label and icon of a uid (the app, or the first of the apps sharing
 * it) or of a user key. Keys at or below -2000 stand for a whole user (buildKeyForUser).
 */
public class UidDetailProvider {
    private static final int KEY_USER_BASE = -2000;

    private final Context context;
    private final SparseArray<UidDetail> cache = new SparseArray<>();

    public UidDetailProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static int buildKeyForUser(int userHandle) {
        return KEY_USER_BASE - userHandle;
    }

    public static boolean isKeyForUser(int key) {
        return key <= KEY_USER_BASE;
    }

    public static int getUserIdForKey(int key) {
        return KEY_USER_BASE - key;
    }

    /** True when key is a user key whose user is a managed (work) profile. */
    public static boolean isManagedProfile(Context context, int key) {
        if (!isKeyForUser(key)) {
            return false;
        }
        UserManager um = context.getSystemService(UserManager.class);
        UserInfo info = um == null ? null : um.getUserInfo(getUserIdForKey(key));
        return info != null && info.isManagedProfile();
    }

    public void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /** Cached detail, or null when absent and blocking is false; otherwise resolves and caches it. */
    public UidDetail getUidDetail(int uid, boolean blocking) {
        UidDetail detail;
        synchronized (cache) {
            detail = cache.get(uid);
        }
        if (detail != null || !blocking) {
            return detail;
        }
        detail = buildUidDetail(uid);
        synchronized (cache) {
            cache.put(uid, detail);
        }
        return detail;
    }

    private UidDetail buildUidDetail(int uid) {
        PackageManager pm = context.getPackageManager();
        UidDetail detail = new UidDetail();
        detail.label = pm.getNameForUid(uid);
        detail.icon = pm.getDefaultActivityIcon();
        if (uid == Process.SYSTEM_UID) {
            detail.label = context.getString(android.R.string.untitled);
            return detail;
        }
        if (isKeyForUser(uid)) {
            UserManager um = context.getSystemService(UserManager.class);
            UserInfo info = um == null ? null : um.getUserInfo(getUserIdForKey(uid));
            if (info != null) {
                detail.label = info.name;
                detail.icon = pm.getUserBadgedIcon(pm.getDefaultActivityIcon(), info.getUserHandle());
            }
            return detail;
        }
        String[] packages = pm.getPackagesForUid(uid);
        if (packages != null) {
            UserHandle user = UserHandle.getUserHandleForUid(uid);
            for (String pkg : packages) {
                try {
                    ApplicationInfo ai = pm.getApplicationInfoAsUser(pkg, 0, user.getIdentifier());
                    detail.label = ai.loadLabel(pm).toString();
                    detail.icon = pm.getUserBadgedIcon(ai.loadIcon(pm), user);
                    if (packages.length == 1 || ai.uid == uid) {
                        break;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Try the next package sharing the uid.
                }
            }
        }
        if (detail.label == null) {
            detail.label = Integer.toString(uid);
        }
        detail.contentDescription = pm.getUserBadgedLabel(detail.label, UserHandle.getUserHandleForUid(uid));
        return detail;
    }
}
