/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.utils.ClearSDKUtils (not served by any
 * registry): holds the SDK environment and module, and serves the updater and the whitelist.
 * The module itself comes from the caller's factory, which receives sSDKAuthorizationCode; until a
 * module is set, getClearModulel, getUpdateImpl and getWhitelistImpl throw ClearSDKException.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.i.IClearModule;
import com.qihoo.cleandroid.sdk.i.IUpdate;
import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClearSDKUtils {
    public static String sSDKAuthorizationCode;
    public static Object sFunctionManager;
    private static IClearModule sModule;

    public static void setClearSDKEnv(String authorizationCode, Object functionManager) {
        sSDKAuthorizationCode = authorizationCode;
        sFunctionManager = functionManager;
    }

    public static void setClearModule(Context context, IClearModule module) {
        sModule = module;
    }

    public static IClearModule getClearModulel(Context context) {
        IClearModule module = sModule;
        if (module == null) {
            throw new ClearSDKException(-1, "clear module not created");
        }
        return module;
    }

    /** True for system apps and apps granted DELETE_CACHE_FILES (needed to clear other apps' caches). */
    public static boolean hasSystemPermission(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        return (ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                || context.checkCallingOrSelfPermission(Manifest.permission.DELETE_CACHE_FILES)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The rules are built into TrashClearSDKHelper2 and no rule server is reached: with the module's
     * network switch on doUpdate answers 3 (latest installed), off -1001 (network error).
     */
    public static IUpdate getUpdateImpl(Context context) {
        getClearModulel(context);
        return new IUpdate() {
            public int doUpdate() {
                return "1".equals(getClearModulel(context).getOption("network_switch")) ? 3 : -1001;
            }

            public void setAutoUpdate(boolean auto) {
                prefs(context).edit().putBoolean("auto_update", auto).apply();
            }
        };
    }

    /** Whitelist entries are kept in the SDK preferences as "type:value" strings. */
    public static IWhitelist getWhitelistImpl(Context context) {
        getClearModulel(context);
        return new IWhitelist() {
            public void init(int type) {
            }

            public boolean insert(WhitelistInfo info) {
                return edit(context, info, true);
            }

            public boolean remove(WhitelistInfo info) {
                return edit(context, info, false);
            }
        };
    }

    public static List<WhitelistInfo> readWhitelist(Context context) {
        List<WhitelistInfo> list = new ArrayList<>();
        for (String s : prefs(context).getStringSet("whitelist", new HashSet<>())) {
            int cut = s.indexOf(':');
            WhitelistInfo info = new WhitelistInfo();
            info.type = Integer.parseInt(s.substring(0, cut));
            info.value = s.substring(cut + 1);
            list.add(info);
        }
        return list;
    }

    private static synchronized boolean edit(Context context, WhitelistInfo info, boolean add) {
        Set<String> set = new HashSet<>(prefs(context).getStringSet("whitelist", new HashSet<>()));
        String key = info.type + ":" + info.value;
        boolean changed = add ? set.add(key) : set.remove(key);
        prefs(context).edit().putStringSet("whitelist", set).apply();
        return changed;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SharedPrefUtils.NAME, Context.MODE_PRIVATE);
    }
}
