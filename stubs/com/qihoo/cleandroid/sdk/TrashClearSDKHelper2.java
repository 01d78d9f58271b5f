/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.TrashClearSDKHelper2 (not served by any
 * registry): the junk engine behind BaseClearHelper. It walks the storage roots of
 * TrashClearUtils.getScanList and sorts what it finds into the junk types the callers ask for:
 * 32 app caches (Android/data/<installed pkg>/cache, one sub-item 321 each), 33 leftovers of uninstalled apps (Android/data, obb,
 * media dirs of packages not installed), 34 APK files, 35 large files (>= "big_file_size" bytes,
 * 10 MiB by default), 36 system junk (361 temp files, 362 log files, 363 empty folders,
 * 364 thumbnail caches, 365 LOST.DIR) and 323 ad caches (folders named ad/ads/adcache/splash...).
 * Whitelisted items (ClearSDKUtils' whitelist) are flagged, and clear deletes the selected items.
 * It works only through the SDK's module (ClearSDKUtils.getClearModulel), which also holds its
 * options: while no module was created (the SDK's authorization refused it), a scan ends with
 * nothing found and a clear deletes nothing.
 */
package com.qihoo.cleandroid.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.IClearModule;
import com.qihoo.cleandroid.sdk.i.debrisclear.ICallbackDebrisScan;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class TrashClearSDKHelper2 {
    private static final int[] ALL_TYPES = {32, 33, 34, 35, 36, 323};
    private static final String[] JUNK_NAMES = {"Temporary files", "Log files", "Empty folders",
            "Thumbnail cache", "Lost files"};
    private static final Pattern AD_DIR = Pattern.compile("\\.?(ad|ads|adcache|ad_cache|adnet|splashad|splash_ad|splashcache)");
    private static final Pattern PKG = Pattern.compile("[a-zA-Z]\\w*(\\.\\w+)+");

    private final Context context;
    private final Map<Integer, TrashCategory> categories = new LinkedHashMap<>();
    private int[] subTypes = ALL_TYPES;
    private IClear.ICallbackScan scanCallback;
    private IClear.ICallbackClear clearCallback;
    private List<WhitelistInfo> whitelist = new ArrayList<>();
    private volatile boolean scanCancelled;
    private volatile boolean clearCancelled;
    private long total;
    private long totalSelected;

    public TrashClearSDKHelper2(Context context) {
        this.context = context;
    }

    public void setType(int mainType, int[] subTypes) {
        this.subTypes = subTypes == null || subTypes.length == 0 ? ALL_TYPES : subTypes.clone();
    }

    public void setCallback(IClear.ICallbackScan scan, IClear.ICallbackClear clear) {
        scanCallback = scan;
        clearCallback = clear;
    }

    public void setOption(String key, String value) {
        ClearSDKUtils.getClearModulel(context).setOption(key, value);
    }

    /** The SDK's module, or null while none was created. */
    private IClearModule module() {
        try {
            return ClearSDKUtils.getClearModulel(context);
        } catch (ClearSDKException e) {
            return null;
        }
    }

    private static String option(IClearModule module, String key) {
        return module == null ? null : module.getOption(key);
    }

    /** No debris (leftover fragment) scan here, so the callback is never called. */
    public void setCallbackDebrisScan(ICallbackDebrisScan callback) {
    }

    /** Internal caches of other apps are not scanned here, so system permission changes nothing. */
    public void setSingleClearASC(boolean value) {
    }

    private boolean wants(int type) {
        for (int t : subTypes) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    public void scan() {
        scanCancelled = false;
        total = 0;
        totalSelected = 0;
        whitelist = ClearSDKUtils.readWhitelist(context);
        Map<Integer, TrashCategory> found = new LinkedHashMap<>();
        for (int t : subTypes) {
            found.put(t, new TrashCategory(t));
        }
        // Without the module no root is walked: the scan ends with empty categories.
        IClearModule module = module();
        List<String> roots = module == null ? new ArrayList<>() : TrashClearUtils.getScanList(context);
        String extra = option(module, "sdcard_path");
        if (extra != null && !roots.contains(extra) && new File(extra).isDirectory()) {
            roots.add(extra);
        }
        Set<String> installed = new HashSet<>();
        for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
            installed.add(pi.packageName);
        }
        long bigSize = parse(option(module, "big_file_size"), 10L << 20);
        boolean emptyDirs = !"0".equals(option(module, "empty_folder_switch"));
        List<List<String>> junk = new ArrayList<>();
        long[] junkSizes = new long[JUNK_NAMES.length];
        for (int i = 0; i < JUNK_NAMES.length; i++) {
            junk.add(new ArrayList<>());
        }
        for (int r = 0; r < roots.size() && !scanCancelled; r++) {
            File root = new File(roots.get(r));
            progress(r * 1000 / roots.size(), root.getPath());
            scanAppDirs(root, installed, found);
            File[] top = root.listFiles();
            for (int c = 0; top != null && c < top.length && !scanCancelled; c++) {
                progress((r * 1000 + c * 1000 / top.length) / roots.size(), top[c].getPath());
                if (!top[c].getName().equals("Android")) {
                    walk(top[c], 0, bigSize, emptyDirs, found, junk, junkSizes);
                }
            }
        }
        for (int k = 0; k < JUNK_NAMES.length && found.containsKey(36); k++) {
            if (!junk.get(k).isEmpty()) {
                TrashInfo info = item(361 + k, null, JUNK_NAMES[k], junk.get(k).get(0), junkSizes[k], true);
                info.count = junk.get(k).size();
                info.bundle.putStringArrayList("multiPathList", new ArrayList<>(junk.get(k)));
                add(found.get(36), info);
            }
        }
        synchronized (categories) {
            categories.clear();
            categories.putAll(found);
        }
        for (TrashCategory category : found.values()) {
            TrashClearUtils.refresh(category);
            if (scanCallback != null) {
                scanCallback.onSingleTaskEnd(category.type, category.size, category.selectedSize);
            }
        }
        progress(1000, "");
        if (scanCallback != null) {
            scanCallback.onAllTaskEnd(scanCancelled);
        }
    }

    private void progress(int value, String path) {
        if (scanCallback != null) {
            scanCallback.onProgressUpdate(value, 1000, path);
        }
    }

    /** Caches of installed apps (32) and app folders of packages no longer installed (33). */
    private void scanAppDirs(File root, Set<String> installed, Map<Integer, TrashCategory> found) {
        Map<String, TrashInfo> residual = new LinkedHashMap<>();
        for (String area : new String[]{"data", "obb", "media"}) {
            File[] dirs = new File(root, "Android/" + area).listFiles();
            for (int i = 0; dirs != null && i < dirs.length && !scanCancelled; i++) {
                String pkg = dirs[i].getName();
                if (!dirs[i].isDirectory() || !PKG.matcher(pkg).matches() || pkg.equals(context.getPackageName())) {
                    continue;
                }
                if (installed.contains(pkg)) {
                    File cache = new File(dirs[i], "cache");
                    long size = sizeOf(cache);
                    if (area.equals("data") && size > 0 && found.containsKey(32)) {
                        TrashInfo info = item(32, pkg, label(pkg), rel(dirs[i]), size, true);
                        addSub(info, item(321, pkg, "Cache", rel(cache), size, true), cache);
                        add(found.get(32), info);
                    }
                } else if (found.containsKey(33)) {
                    long size = sizeOf(dirs[i]);
                    TrashInfo info = residual.get(pkg);
                    if (info == null) {
                        info = item(33, pkg, pkg, rel(dirs[i]), 0, true);
                        residual.put(pkg, info);
                    }
                    info.size += size;
                    addSub(info, item(33, pkg, pkg, rel(dirs[i]), size, true), dirs[i]);
                }
            }
        }
        for (TrashInfo info : residual.values()) {
            add(found.get(33), info);
        }
    }

    private void walk(File file, int depth, long bigSize, boolean emptyDirs, Map<Integer, TrashCategory> found,
                      List<List<String>> junk, long[] junkSizes) {
        String name = file.getName().toLowerCase(Locale.US);
        if (file.isDirectory()) {
            if (found.containsKey(323) && AD_DIR.matcher(name).matches()) {
                TrashInfo info = item(323, null, file.getName(), file.getPath(), sizeOf(file), true);
                info.bundle.putStringArrayList("multiPathList", list(file.getPath()));
                add(found.get(323), info);
                return;
            }
            int kind = name.equals(".thumbnails") ? 3 : name.equals("lost.dir") ? 4 : -1;
            File[] children = file.listFiles();
            if (kind < 0 && children != null && children.length == 0 && emptyDirs) {
                kind = 2;
            }
            if (kind >= 0) {
                if (kind != 4 || children != null && children.length > 0) {
                    junk.get(kind).add(file.getPath());
                    junkSizes[kind] += sizeOf(file);
                }
                return;
            }
            for (int i = 0; children != null && i < children.length && depth < 16 && !scanCancelled; i++) {
                walk(children[i], depth + 1, bigSize, emptyDirs, found, junk, junkSizes);
            }
            return;
        }
        long size = file.length();
        if (name.endsWith(".apk")) {
            if (found.containsKey(34)) {
                add(found.get(34), apkItem(file));
            }
        } else if (name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith("~")) {
            junk.get(0).add(file.getPath());
            junkSizes[0] += size;
        } else if (name.endsWith(".log")) {
            junk.get(1).add(file.getPath());
            junkSizes[1] += size;
        } else if (size >= bigSize && found.containsKey(35)) {
            TrashInfo info = item(35, null, file.getName(), file.getPath(), size, false);
            String mime = java.net.URLConnection.guessContentTypeFromName(name);
            info.dataType = mime == null ? 0 : mime.startsWith("video") ? 1 : mime.startsWith("audio") ? 2
                    : mime.startsWith("image") ? 4 : 0;
            add(found.get(35), info);
        }
    }

    /** Selected when the same or a newer version of the package is installed. */
    private TrashInfo apkItem(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), 0);
        TrashInfo info = item(34, null, file.getName(), file.getPath(), file.length(), false);
        if (archive != null) {
            info.packageName = archive.packageName;
            try {
                info.isSelected = pm.getPackageInfo(archive.packageName, 0).getLongVersionCode()
                        >= archive.getLongVersionCode();
            } catch (PackageManager.NameNotFoundException e) {
                info.isSelected = false;
            }
        }
        return info;
    }

    private TrashInfo item(int type, String pkg, String desc, String path, long size, boolean selected) {
        TrashInfo info = new TrashInfo();
        info.type = type;
        info.packageName = pkg;
        info.desc = desc;
        info.path = path;
        info.size = size;
        info.count = 1;
        info.isSelected = selected;
        return info;
    }

    private void addSub(TrashInfo parent, TrashInfo sub, File dir) {
        if (dir != null) {
            sub.bundle.putStringArrayList("multiPathList", list(dir.getPath()));
        }
        ArrayList<TrashInfo> subs = parent.bundle.getParcelableArrayList("subList");
        if (subs == null) {
            subs = new ArrayList<>();
            parent.bundle.putParcelableArrayList("subList", subs);
        }
        subs.add(sub);
    }

    private void add(TrashCategory category, TrashInfo info) {
        markWhitelist(info);
        category.trashInfoList.add(info);
        boolean counted = info.isSelected && !info.isInWhiteList;
        total += info.size;
        totalSelected += counted ? info.size : 0;
        if (scanCallback != null) {
            scanCallback.onFoundJunk(category.type, info.size, counted ? info.size : 0, info);
            scanCallback.onFoundJunk(total, totalSelected, info);
        }
    }

    private void markWhitelist(TrashInfo info) {
        info.isInWhiteList = false;
        List<String> paths = info.bundle.getStringArrayList("multiPathList");
        for (WhitelistInfo w : whitelist) {
            boolean hit = w.value != null && (w.value.equals(info.packageName)
                    || info.path != null && info.path.contains(w.value));
            for (int i = 0; paths != null && i < paths.size() && !hit; i++) {
                hit = w.value != null && paths.get(i).contains(w.value);
            }
            info.isInWhiteList |= hit;
        }
    }

    public TrashCategory getTrashClearCategory(int mainType, int subType) {
        synchronized (categories) {
            return categories.get(subType);
        }
    }

    public ResultSummaryInfo getResultInfo() {
        ResultSummaryInfo result = new ResultSummaryInfo();
        synchronized (categories) {
            for (TrashCategory c : categories.values()) {
                TrashClearUtils.refresh(c);
                result.size += c.size;
                result.count += c.count;
                result.selectedSize += c.selectedSize;
                result.selectedCount += c.selectedCount;
            }
        }
        return result;
    }

    public List<TrashInfo> getClearList() {
        List<TrashInfo> list = new ArrayList<>();
        synchronized (categories) {
            for (TrashCategory c : categories.values()) {
                for (TrashInfo info : c.trashInfoList) {
                    if (info.isSelected && !info.isInWhiteList) {
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }

    /** Flips the item's selection. */
    public void onSelectedChanged(TrashInfo info) {
        TrashClearUtils.onSelectedChanged(info, !info.isSelected);
        refreshAll();
    }

    public void onSelectedChanged(TrashCategory category) {
        TrashClearUtils.onSelectedChanged(category);
        TrashClearUtils.refresh(category);
    }

    /** Flips the item's whitelist state and stores it (by package name, else by path). */
    public void onWhitelistChanged(TrashInfo info) {
        WhitelistInfo w = new WhitelistInfo();
        w.type = info.type;
        w.value = info.packageName != null ? info.packageName : info.path;
        info.isInWhiteList = !info.isInWhiteList;
        if (info.isInWhiteList) {
            ClearSDKUtils.getWhitelistImpl(context).insert(w);
        } else {
            ClearSDKUtils.getWhitelistImpl(context).remove(w);
        }
        refreshAll();
    }

    /** Rereads the stored whitelist and flags the current results again. */
    public void onWhitelistChanged(List<WhitelistInfo> changed) {
        whitelist = ClearSDKUtils.readWhitelist(context);
        synchronized (categories) {
            for (TrashCategory c : categories.values()) {
                for (TrashInfo info : c.trashInfoList) {
                    markWhitelist(info);
                }
            }
        }
        refreshAll();
    }

    private void refreshAll() {
        synchronized (categories) {
            for (TrashCategory c : categories.values()) {
                TrashClearUtils.refresh(c);
            }
        }
    }

    public void clear() {
        clear(getClearList());
    }

    /** Deletes the files of each selected, non-whitelisted item and drops it from the results (nothing without the module). */
    public void clear(List<TrashInfo> list) {
        clearCancelled = false;
        if (module() == null) {
            return;
        }
        SharedPrefUtils.putLong(context, "clear_trashclear_status", System.currentTimeMillis());
        for (int i = 0; list != null && i < list.size() && !clearCancelled; i++) {
            TrashInfo info = list.get(i);
            if (!info.isSelected || info.isInWhiteList) {
                continue;
            }
            List<String> paths = new ArrayList<>();
            ArrayList<TrashInfo> subs = info.bundle.getParcelableArrayList("subList");
            for (TrashInfo sub : subs != null ? subs : new ArrayList<TrashInfo>()) {
                if (sub.isSelected && !sub.isInWhiteList) {
                    addPaths(paths, sub);
                }
            }
            if (subs == null) {
                addPaths(paths, info);
            }
            for (String p : paths) {
                File f = new File(p);
                delete(f.isAbsolute() ? f : new File(Environment.getExternalStorageDirectory(), p));
            }
            synchronized (categories) {
                for (TrashCategory c : categories.values()) {
                    c.trashInfoList.remove(info);
                }
            }
            if (clearCallback != null) {
                clearCallback.onProgressUpdate(i + 1, list.size(), info);
            }
        }
        refreshAll();
        SharedPrefUtils.putLong(context, "clear_trashclear_status", 0);
    }

    private static void addPaths(List<String> paths, TrashInfo info) {
        List<String> multi = info.bundle.getStringArrayList("multiPathList");
        if (multi != null) {
            paths.addAll(multi);
        } else if (info.path != null) {
            paths.add(info.path);
        }
    }

    public boolean isClearCancelled() {
        return clearCancelled;
    }

    public void cancelClear() {
        clearCancelled = true;
    }

    public void cancelScan() {
        scanCancelled = true;
    }

    public void onDestroy() {
        cancelScan();
        cancelClear();
        synchronized (categories) {
            categories.clear();
        }
    }

    private String label(String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
        } catch (Exception e) {
            return pkg;
        }
    }

    /** Path relative to the primary external storage root when under it, else absolute. */
    private static String rel(File file) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String p = file.getAbsolutePath();
        return p.startsWith(root) ? p.substring(root.length()) : p;
    }

    private static ArrayList<String> list(String path) {
        ArrayList<String> l = new ArrayList<>();
        l.add(path);
        return l;
    }

    private static long parse(String value, long def) {
        try {
            return value == null ? def : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += sizeOf(children[i]);
        }
        return size;
    }

    static boolean delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        return file.delete() || !file.exists();
    }
}
