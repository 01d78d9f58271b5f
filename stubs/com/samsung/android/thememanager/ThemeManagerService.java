/*
 * Stand-in for the vendor theme store's ThemeManagerService (app com.samsung.android.themecenter,
 * not served by any registry), which the storage screen's Themes page binds. It keeps the store's
 * downloaded items per type ("wallpaper", "themes", "appicon", "aod") as "package#path", each
 * package's "<package>_size", "_lastTime" (epoch milliseconds) and "_path" in its config map, and
 * the applied package per type. Items come in through addTheme (the start and tests).
 * registerCallback keeps the callback under its task id and answers onGetAllUninstallDataCompleted;
 * setTheme(type, package) removes that item and answers onUninstallCompleted (0 when removed, -1
 * when the store holds no such item); deleteTheme drops the task's callback.
 */
package com.samsung.android.thememanager;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.theme.ThemeCleanCallback;
import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThemeManagerService extends Service {
    private static final Map<String, List<String>> ITEMS = new ConcurrentHashMap<>();
    private static final Map<String, String> CONFIG = new ConcurrentHashMap<>();
    private static final Map<String, String> APPLIED = new ConcurrentHashMap<>();
    private static final Map<String, ThemeCleanCallback> CALLBACKS = new ConcurrentHashMap<>();

    /** Adds a downloaded item of a type; an applied one becomes the type's current item. */
    public static void addTheme(String type, String packageName, String path, long size, long lastTime, boolean applied) {
        ITEMS.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(packageName + "#" + path);
        CONFIG.put(packageName + "_size", String.valueOf(size));
        CONFIG.put(packageName + "_lastTime", String.valueOf(lastTime));
        CONFIG.put(packageName + "_path", path);
        if (applied) {
            APPLIED.put(type, packageName);
        }
    }

    private final IBinder binder = new Store();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static class Store extends Binder implements ThemeManager {
        Store() {
            attachInterface(this, ThemeManager.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public List getThemeList(String type, int start, int count, int order) {
            List<String> all = new ArrayList<>(ITEMS.getOrDefault(type, new ArrayList<>()));
            return new ArrayList<>(all.subList(Math.min(start, all.size()), (int) Math.min((long) start + count, all.size())));
        }

        @Override
        public String queryTheme(String type) {
            return APPLIED.get(type);
        }

        @Override
        public Map getConfigMap() {
            return new HashMap<>(CONFIG);
        }

        @Override
        public void registerCallback(String taskId, ThemeCleanCallback callback) {
            CALLBACKS.put(taskId, callback);
            callback.onGetAllUninstallDataCompleted();
        }

        @Override
        public void deleteTheme(String taskId) {
            CALLBACKS.remove(taskId);
        }

        @Override
        public void setTheme(String name, String path) {
            List<String> items = ITEMS.getOrDefault(name, new ArrayList<>());
            boolean removed = items.removeIf(item -> item.split("#")[0].equals(path));
            if (removed) {
                CONFIG.keySet().removeAll(List.of(path + "_size", path + "_lastTime", path + "_path"));
            }
            for (ThemeCleanCallback callback : CALLBACKS.values()) {
                callback.onUninstallCompleted(path, removed ? 0 : -1);
            }
        }
    }
}
