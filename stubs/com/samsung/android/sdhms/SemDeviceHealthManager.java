/*
 * Stand-in for the vendor framework's com.samsung.android.sdhms.SemDeviceHealthManager (the
 * device health service's history API; not served by any registry). Like the vendor service it
 * keeps its own log of the device's battery changes: from first use it records each
 * battery-changed broadcast whose level (type 1) or plug state (type 2) differs from the last one
 * logged, in a file of the app's private storage. Battery use per half hour comes from that log
 * (the level drop, in tenths of a percent; the log cannot tell screen on from off, so it is all
 * screen-on discharge) and per-app use from the host's UsageStatsManager (each app's foreground
 * time); the drop is shared among apps by foreground time, so power figures are milliseconds.
 */
package com.samsung.android.sdhms;

import android.app.ActivityThread;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SemDeviceHealthManager {
    private static final long HALF_HOUR = 30 * 60 * 1000L;
    private static Context listening;
    private final Context context = ActivityThread.currentApplication();

    public SemDeviceHealthManager() {
        synchronized (SemDeviceHealthManager.class) {
            if (context != null && listening != context) {
                listening = context;
                record(context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        record(intent);
                    }
                }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
            }
        }
    }

    public List<SemBatteryEventHistory> getBatteryEventHistory(long startTime, long endTime, int days) {
        List<SemBatteryEventHistory> events = new ArrayList<>();
        for (long[] e : readLog()) {
            if (e[2] >= startTime && e[2] < endTime) {
                events.add(new SemBatteryEventHistory((int) e[0], (int) e[1], e[2]));
            }
        }
        return events;
    }

    public List<SemBatteryStats> getBatteryStats(int type, long startTime, long endTime, boolean detail) {
        List<SemBatteryStats> list = new ArrayList<>();
        long end = Math.min(endTime, System.currentTimeMillis());
        if (context == null || end <= startTime) {
            return list;
        }
        List<long[]> log = readLog();
        Map<String, List<long[]>> sessions = foregroundSessions(startTime, end);
        for (long from = startTime; from < end; from += HALF_HOUR) {
            long to = Math.min(from + HALF_HOUR, end);
            SemBatteryStats stats = new SemBatteryStats();
            stats.endTimestamp = to - 1;
            int level = -1;
            for (long[] e : log) {
                if (e[0] == 1 && e[2] < to) {
                    stats.screenOnDischarge += e[2] >= from && level > e[1] ? (int) (level - e[1]) * 10 : 0;
                    level = (int) e[1];
                }
            }
            for (Map.Entry<String, List<long[]>> app : sessions.entrySet()) {
                long foreground = 0;
                for (long[] s : app.getValue()) {
                    foreground += Math.max(0, Math.min(s[1], to) - Math.max(s[0], from));
                }
                SemBatteryStats.AppDetailUsage usage = new SemBatteryStats.AppDetailUsage();
                if (foreground > 0) {
                    try {
                        usage.uid = context.getPackageManager().getApplicationInfo(app.getKey(), 0).uid;
                    } catch (Exception e) {
                        continue;
                    }
                    usage.foregroundTime = foreground;
                    usage.powerUsage = foreground;
                    stats.totalPowerUsage += foreground;
                    stats.appDetailUsages.add(usage);
                }
            }
            if (stats.screenOnDischarge > 0 || !stats.appDetailUsages.isEmpty()) {
                list.add(stats);
            }
        }
        return list;
    }

    /** Each package's foreground spans (resumed to paused) within the window, from the host. */
    private Map<String, List<long[]>> foregroundSessions(long startTime, long endTime) {
        Map<String, List<long[]>> sessions = new HashMap<>();
        Map<String, Long> resumed = new HashMap<>();
        UsageEvents events = context.getSystemService(UsageStatsManager.class).queryEvents(startTime, endTime);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                resumed.putIfAbsent(event.getPackageName(), event.getTimeStamp());
            } else if (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED) {
                Long from = resumed.remove(event.getPackageName());
                sessions.computeIfAbsent(event.getPackageName(), p -> new ArrayList<>())
                        .add(new long[] {from == null ? startTime : from, event.getTimeStamp()});
            }
        }
        for (Map.Entry<String, Long> open : resumed.entrySet()) {
            sessions.computeIfAbsent(open.getKey(), p -> new ArrayList<>()).add(new long[] {open.getValue(), endTime});
        }
        return sessions;
    }

    private File logFile() {
        return new File(context.getFilesDir(), "sdhms_battery_events");
    }

    /** The logged events, oldest first, as {type, value, timestamp}. */
    private synchronized List<long[]> readLog() {
        List<long[]> log = new ArrayList<>();
        try {
            if (context != null && logFile().exists()) {
                for (String line : Files.readAllLines(logFile().toPath())) {
                    String[] f = line.split(" ");
                    log.add(new long[] {Long.parseLong(f[0]), Long.parseLong(f[1]), Long.parseLong(f[2])});
                }
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable log counts as no history.
        }
        return log;
    }

    private synchronized void record(Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        int[] last = {-1, -1, -1};
        for (long[] e : readLog()) {
            last[(int) e[0]] = (int) e[1];
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        long now = System.currentTimeMillis();
        try (FileWriter out = new FileWriter(logFile(), true)) {
            if (level >= 0 && level != last[1]) {
                out.write("1 " + level + " " + now + "\n");
            }
            if (plugged != last[2]) {
                out.write("2 " + plugged + " " + now + "\n");
            }
        } catch (IOException e) {
            // Nothing logged this time.
        }
    }
}
