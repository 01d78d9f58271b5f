package app.files2;

import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.category.item.FileEntry;
import app.highcpu.contract.TimeConstants;
import app.util5.AppManagerUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the removable apps (launchable apps that are not system apps) with the time each was last
 * used, least recently used first. Entry path is the package, size the last-used time (0 when never used in
 * the usage history), dateModified the app's storage size (the row's size, as the list adapter reads it),
 * typeId the user id, and flagged marks apps unused for monthUnit months or longer (the adapter's
 * "unused over months" text). Filter 0 lists all apps, filter 1 only the flagged ones.
 */
public class FileSearcher {
    private static final long DAY_MS = 24L * 60L * 60L * 1000L;
    private final Application application;
    private final MutableLiveData<List<FileEntry>> liveData = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private List<FileEntry> allApps;
    private int filter;
    private String searchText = "";

    public FileSearcher(Application application) {
        this.application = application;
    }

    public MutableLiveData<List<FileEntry>> getLiveData() {
        return liveData;
    }

    /** Applies the filter; reload re-reads the apps instead of reusing the last list. */
    public void applyFilter(int filterIndex, boolean reload) {
        filter = filterIndex;
        executor.execute(() -> {
            if (reload || allApps == null) {
                allApps = loadApps();
            }
            publish();
        });
    }

    /** Narrows the list to apps whose label contains the text; mode is taken as the filter. */
    public void loadFiles(String text, int mode) {
        searchText = text == null ? "" : text.toLowerCase(Locale.getDefault());
        applyFilter(mode, false);
    }

    public void removePackage(String packageName, int filterIndex) {
        filter = filterIndex;
        executor.execute(() -> {
            if (allApps != null) {
                allApps.removeIf(entry -> packageName.equals(entry.getPath()));
            }
            publish();
        });
    }

    private void publish() {
        List<FileEntry> result = new ArrayList<>();
        if (allApps != null) {
            for (FileEntry entry : allApps) {
                boolean matches = TextUtils.isEmpty(searchText)
                        || (entry.getName() != null && entry.getName().toLowerCase(Locale.getDefault()).contains(searchText));
                if (matches && (filter != 1 || entry.isFlagged())) {
                    result.add(entry);
                }
            }
        }
        liveData.postValue(result);
    }

    private List<FileEntry> loadApps() {
        Context context = application;
        PackageManager pm = context.getPackageManager();
        long now = System.currentTimeMillis();
        Map<String, UsageStats> usage = null;
        UsageStatsManager usm = context.getSystemService(UsageStatsManager.class);
        if (usm != null) {
            usage = usm.queryAndAggregateUsageStats(now - 365L * DAY_MS, now);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> seen = new HashSet<>();
        List<FileEntry> apps = new ArrayList<>();
        int userId = UserHandle.myUserId();
        long unusedLimit = TimeConstants.monthUnit * 30L * DAY_MS;
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || !seen.add(app.packageName)
                    || app.packageName.equals(context.getPackageName())) {
                continue;
            }
            UsageStats stats = usage == null ? null : usage.get(app.packageName);
            long lastUsed = stats == null ? 0L : stats.getLastTimeUsed();
            FileEntry entry = new FileEntry(null, String.valueOf(app.loadLabel(pm)), app.packageName,
                    lastUsed, AppManagerUtils.getPackageSize(context, app), false, userId);
            entry.setFlagged(lastUsed == 0L || now - lastUsed >= unusedLimit);
            apps.add(entry);
        }
        apps.sort((a, b) -> Long.compare(a.getSize(), b.getSize()));
        return apps;
    }
}
