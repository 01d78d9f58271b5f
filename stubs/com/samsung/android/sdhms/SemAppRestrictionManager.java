/*
 * Stand-in for the vendor framework's com.samsung.android.sdhms.SemAppRestrictionManager (the
 * device health service's app restriction API; not served by any registry). It keeps the
 * restrictions the app sets, per restriction type, package and uid, in a private preferences file
 * (the device service keeps them across restarts too) and answers the queries from them.
 * A restriction is in force (state 1) after restrict(.., 1, true, ..) or an update with action 1;
 * any other action, or restrict(.., 1, false, ..), lifts it. The service keeps one of sleep (type 1)
 * and deep sleep (type 0) per app: restricting an app in one lifts the other.
 */
package com.samsung.android.sdhms;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SemAppRestrictionManager {
    private static final String PREFS = "sdhms_app_restrictions";
    private static final int ACTION_RESTRICT = 1;
    private static final int STATE_RESTRICTED = 1;
    private static final int TYPE_OPTIMIZED = 2;

    private final Context context;
    private final SharedPreferences store;

    public SemAppRestrictionManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.store = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class RestrictionInfo {
        private final int type;
        private final int action;
        private final String reason;

        public RestrictionInfo(int type, int action, String reason) {
            this.type = type;
            this.action = action;
            this.reason = reason;
        }

        public int getType() {
            return type;
        }

        /** 1 while the restriction is in force. */
        public int getState() {
            return action == ACTION_RESTRICT ? STATE_RESTRICTED : 0;
        }

        public String getReason() {
            return reason;
        }
    }

    public static class AppRestrictionInfo {
        private final String packageName;
        private final int uid;
        private RestrictionInfo restrictionInfo;

        public AppRestrictionInfo(String packageName, int uid) {
            this.packageName = packageName;
            this.uid = uid;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getUid() {
            return uid;
        }

        /** The restriction in force on the app (the lowest type when there are several), or null. */
        public RestrictionInfo getRestrictionInfo() {
            return restrictionInfo;
        }
    }

    /**
     * The device lets an app be restricted when it is installed with that uid, is not the caller
     * itself and is not a system app (unless it was updated from a store).
     */
    public boolean canRestrict(int type, String packageName, int uid) {
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return false;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (UserHandle.getAppId(ai.uid) != UserHandle.getAppId(uid)) {
                return false;
            }
            boolean system = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            return !system || (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean restrict(int type, int action, boolean restricted, String packageName, int uid) {
        SharedPreferences.Editor editor = store.edit();
        String key = key(type, packageName, uid);
        if (action == ACTION_RESTRICT && restricted) {
            editor.putString(key, "");
            liftOther(editor, type, packageName, uid);
        } else {
            editor.remove(key);
        }
        return editor.commit();
    }

    public boolean updateRestrictionInfo(RestrictionInfo info, List<AppRestrictionInfo> apps) {
        if (info == null || apps == null) {
            return false;
        }
        SharedPreferences.Editor editor = store.edit();
        for (AppRestrictionInfo app : apps) {
            String key = key(info.getType(), app.getPackageName(), app.getUid());
            if (info.getState() == STATE_RESTRICTED) {
                editor.putString(key, info.getReason() == null ? "" : info.getReason());
                liftOther(editor, info.getType(), app.getPackageName(), app.getUid());
            } else {
                editor.remove(key);
            }
        }
        return editor.commit();
    }

    public RestrictionInfo getRestrictionInfo(int type, String packageName, int uid) {
        String reason = store.getString(key(type, packageName, uid), null);
        return reason == null ? null : new RestrictionInfo(type, ACTION_RESTRICT, reason);
    }

    public List<AppRestrictionInfo> getRestrictedList(int type) {
        List<AppRestrictionInfo> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            String[] parts = entry.getKey().split("/", 3);
            if (Integer.parseInt(parts[0]) == type) {
                AppRestrictionInfo app = new AppRestrictionInfo(parts[2], Integer.parseInt(parts[1]));
                app.restrictionInfo = new RestrictionInfo(type, ACTION_RESTRICT, (String) entry.getValue());
                list.add(app);
            }
        }
        return list;
    }

    /**
     * Every installed app of this user, plus the restricted apps of other users. An installed app
     * with nothing stored has its default entry: optimized (type 2), not in force.
     */
    public List<AppRestrictionInfo> getAllList() {
        Map<String, AppRestrictionInfo> apps = new LinkedHashMap<>();
        for (ApplicationInfo ai : context.getPackageManager().getInstalledApplications(0)) {
            AppRestrictionInfo app = new AppRestrictionInfo(ai.packageName, ai.uid);
            app.restrictionInfo = new RestrictionInfo(TYPE_OPTIMIZED, 0, "");
            apps.put(ai.uid + "/" + ai.packageName, app);
        }
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            String[] parts = entry.getKey().split("/", 3);
            int type = Integer.parseInt(parts[0]);
            String appKey = parts[1] + "/" + parts[2];
            AppRestrictionInfo app = apps.get(appKey);
            if (app == null) {
                app = new AppRestrictionInfo(parts[2], Integer.parseInt(parts[1]));
                apps.put(appKey, app);
            }
            if (app.restrictionInfo == null || app.restrictionInfo.getState() != STATE_RESTRICTED
                    || type < app.restrictionInfo.getType()) {
                app.restrictionInfo = new RestrictionInfo(type, ACTION_RESTRICT, (String) entry.getValue());
            }
        }
        return new ArrayList<>(apps.values());
    }

    /** Sleep (1) and deep sleep (0) exclude each other. */
    private static void liftOther(SharedPreferences.Editor editor, int type, String packageName, int uid) {
        if (type == 0 || type == 1) {
            editor.remove(key(1 - type, packageName, uid));
        }
    }

    private static String key(int type, String packageName, int uid) {
        return type + "/" + uid + "/" + packageName;
    }
}
