/*
 * Builds a test section whose entries each fire a fake battery-anomaly event: a memory-leak
 * broadcast, two high-CPU broadcasts, a widget-unbind service start and a deep-sleep test screen.
 * Each click listener builds its own intent when it is clicked. The high-CPU path runs
 * buildHighCpuIntent, which calls buildHighCpuData to make three AppData records from installed
 * packages, looks up each pid through findPidByProcess, and then splits the records into parallel
 * list extras. The memory-leak path fills two output lists through collectMemLeakApps from a
 * content provider and broadcasts only when at least one app was found.
 */
package app.melvotia.test;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.battery.FasProviderHolder;
import app.util5.AppManagerUtils;
import app.util6.SepGlobalCompat;

import com.samsung.android.sm.battery.service.AppWidgetUnbindNotificationService;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.dev.TestDeepSleepCandidateActivity;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AbnormalAppTestCategory extends TestMenuSection {
    @Override
    public void populateCategory(Context context, PreferenceCategory root) {
        // Entries appear in the order they are added here: memory leak, kill, reboot, widget
        // unbind, deep sleep.
        Preference memory = this.createMemoryLeakPref(context);
        root.addPreference(memory);
        Preference kill = this.createKillPref(context);
        root.addPreference(kill);
        Preference reboot = this.createRebootPref(context);
        root.addPreference(reboot);
        Preference widget = this.createWidgetUnbindPref(context);
        root.addPreference(widget);
        Preference deepSleep = this.createDeepSleepPref(context);
        root.addPreference(deepSleep);

    }

    @Override
    public Preference createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("Battery Notification");
        // The category key repeats the string returned by getKey, so the two must be changed
        // together.
        category.setKey("AbnormalAppTest");
        return category;
    }

    @Override
    public CharSequence getKey() {
        return "AbnormalAppTest";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    /**
     * Opens the deep-sleep candidate test screen through an explicit intent, and the click is
     * reported as handled.
     */
    public final Preference createDeepSleepPref(final Context context) {
        final Preference autoDeepSleep = new Preference(context);
        autoDeepSleep.setTitle(R.string.settings_test_title_deep_sleep_candidate);
        autoDeepSleep.setSummary(R.string.settings_test_summary_deep_sleep_candidate);
        autoDeepSleep.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent in = new Intent();
                in.setClass(context, TestDeepSleepCandidateActivity.class);
                context.startActivity(in);
                return true;
            }
        });
        return autoDeepSleep;
    }

    public final Preference createWidgetUnbindPref(final Context context) {
        final Preference preFake = new Preference(context);
        preFake.setTitle("AppWidgetUnbind notification");
        preFake.setSummary("launching notification");
        preFake.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // 获取已安装的包
                InstalledPackageLister lister = new InstalledPackageLister();
                // The first name in the list becomes the widget's package, so an empty list makes
                // get(0) throw IndexOutOfBoundsException inside the click.
                ArrayList<String> packageNames = lister.getInstalledPackageNames(context, true);
                String packageName = packageNames.get(0);

                try {
                    // 获取应用名称
                    PackageManager pm = context.getPackageManager();
                    // When the package resolves, its display label replaces the name. If the
                    // lookup fails, the raw package name is logged and sent unchanged, so the
                    // extra can hold either a label or a package name.
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    packageName = packageInfo.applicationInfo.loadLabel(pm).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    SemLog.d("AbnormalAppTest", "NameNotFoundException : " + packageName);
                }

                // An explicit service intent with the test action. The service receives only the
                // name or label chosen above.
                Intent intent = new Intent(context, AppWidgetUnbindNotificationService.class);
                intent.setAction("com.samsung.android.sm.ACTION_TEST_APP_WIDGET_UNBIND");
                intent.putExtra("appWidgetPackageName", packageName);
                context.startService(intent);
                return true;
            }
        });
        return preFake;
    }

    /**
     * Both array entries are "kill", so the random pick in buildHighCpuData always gives the label
     * "cpu_kill" and action type 0 for all three apps.
     */
    public final Preference createKillPref(final Context context) {
        final Preference pref = new Preference(context);
        pref.setTitle("High cpu consuming");
        pref.setSummary("only kill");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String[] actionList = new String[]{"kill", "kill"};
                Intent intent = AbnormalAppTestCategory.this.buildHighCpuIntent(context, actionList);
                context.sendBroadcast(intent);
                return true;
            }
        });
        return pref;
    }

    /**
     * Both entries are "reboot", so every generated record gets the label "cpu_reboot", which
     * buildHighCpuIntent turns into action type 1.
     */
    public final Preference createRebootPref(final Context context) {
        final Preference pref = new Preference(context);
        pref.setTitle("High cpu consuming");
        pref.setSummary("only reboot");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String[] actionList = new String[]{"reboot", "reboot"};
                Intent intent = AbnormalAppTestCategory.this.buildHighCpuIntent(context, actionList);
                context.sendBroadcast(intent);
                return true;
            }
        });
        return pref;
    }

    public final Preference createMemoryLeakPref(final Context context) {
        final Preference pref = new Preference(context);
        pref.setTitle(R.string.settings_test_title_memory_leak);
        pref.setSummary(R.string.settings_test_summary_memory_leak);
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ArrayList<String> packageList = new ArrayList<>();
                ArrayList<Integer> uidList = new ArrayList<>();
                // The two lists are filled in place. They stay empty when no app qualifies or when
                // the query failed (the error is only logged), and then the click shows a toast
                // and returns false instead of broadcasting.
                AbnormalAppTestCategory.this.collectMemLeakApps(context, packageList, uidList);
                if (packageList.isEmpty()) {
                    Toast.makeText(context, "Please install any 3rd application", Toast.LENGTH_LONG).show();
                    return false;
                }
                // The lists go out as parallel extras: index i of package_name pairs with index i
                // of uid.
                Intent intent = new Intent("com.sec.android.sdhms.action.MEMLEAK");
                intent.setPackage("com.samsung.android.sm_cn");
                intent.putStringArrayListExtra("package_name", packageList);
                intent.putIntegerArrayListExtra("uid", uidList);
                context.sendBroadcast(intent);
                return true;
            }
        });
        return pref;
    }

    /**
     * Walks the running app processes and returns the pid of the first one whose process name
     * equals processName exactly. If the ActivityManager or its process list is null, or nothing
     * matches, it returns the fallback.
     */
    public final int findPidByProcess(Context context, String processName) {
        // Fallback value when no matching process is running
        int pid = 9999999;
        ActivityManager acm = (ActivityManager) context.getSystemService("activity");
        List result = null;
        if (acm != null) {
            result = acm.getRunningAppProcesses();
        }
        if (result == null) {
            return pid;
        }
        Iterator iterator = result.iterator();
        ActivityManager.RunningAppProcessInfo process;
        // Each pass takes the next process until a name matches. When the iterator runs out first,
        // the fallback pid is returned.
        do {
            if (!iterator.hasNext()) {
                return pid;
            }
            process = (ActivityManager.RunningAppProcessInfo) iterator.next();
        } while (!process.processName.equals(processName));
        return process.pid;
    }


    /**
     * Builds dataSize fake records and takes the i-th installed package for record i, so the list
     * must hold at least dataSize names or get(i) throws. Each record gets a random type, a pid
     * stored through setImportance, a random score, a label made of "cpu_" plus a random action,
     * and the current time as both size and last-used.
     */
    public final ArrayList buildHighCpuData(Context context, final int dataSize, final String[] actionList) {
        final Random random = new Random();
        final ArrayList<AppData> dataList = new ArrayList<AppData>();
        final InstalledPackageLister packageLister = new InstalledPackageLister();
        final ArrayList<String> packageTypeList = packageLister.getInstalledPackageNames(context, true);
        for (int i = 0; i < dataSize; ++i) {
            // nextInt(2) yields 0 or 1.
            final int type = 0 + random.nextInt(2);
            final String packageName = packageTypeList.get(i);
            final int pid = this.findPidByProcess(context, packageName);
            // nextDouble is in [0, 1), so the score falls in [0, 5); for example, a draw of 0.42
            // gives 2.1.
            final double usage = 0.0 + random.nextDouble() * 5.0;
            // Only indexes 0 and 1 are drawn, so actionList needs at least two entries.
            final String action = actionList[0 + random.nextInt(2)];
            final long appSize = System.currentTimeMillis();
            final long lastUsed = System.currentTimeMillis();
            AppData data = new AppData(packageName, type);
            data.setImportance(pid);
            data.setScore(usage);
            data.setLabel(new StringBuilder().append("cpu_").append(action).toString());
            data.setSize(appSize);
            data.setLastUsed(lastUsed);
            dataList.add(data);
        }
        return dataList;
    }

    /**
     * Queries the provider and keeps rows with mode 0 whose package is not a system app. For each,
     * it appends the package and the uid to the two output lists in step and stops after five. Any
     * Exception is logged and swallowed, so the lists may be left partly filled.
     */
    public void collectMemLeakApps(Context context, List<String> outPackageList, List<Integer> outUidList) {
        try {
            Cursor cursor = context.getContentResolver().query(FasProviderHolder.getProvider().getContentUri(), null, null, null, null);
            if (cursor != null) {
                int count = 0;
                try {
                    if (!cursor.isClosed()) {
                        while (cursor.moveToNext()) {
                            int mode = cursor.getInt(cursor.getColumnIndex("mode"));
                            if (mode == 0) {
                                String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                                int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                                // The system-app check uses the user id that getUserIdOf derives
                                // from the row's uid.
                                if (!AppManagerUtils.isSystemApp(context, packageName, SepGlobalCompat.getUserIdOf(uid))) {
                                    outPackageList.add(packageName);
                                    outUidList.add(uid);
                                    SemLog.i("AbnormalAppTest", "Added to makeFakeMemoryLeakData o : " + packageName);
                                    ++count;
                                }
                                // The count grows only for apps that were added, and this check
                                // sits inside the mode-0 branch, so system apps and other modes
                                // never count toward the cap of five.
                                if (count >= 5) {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // If reading fails, the cursor is closed before the error is rethrown, and any
                    // failure from close is attached as suppressed. The outer catch then logs
                    // Exceptions, while Errors still propagate.
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                // The normal path closes the cursor once the rows run out or the cap is reached.
                cursor.close();
            }
        } catch (Exception e) {
            SemLog.e("AbnormalAppTest", "error in makeFakeAnomalyData e=" + e.toString());
        }
    }

    /**
     * Turns three generated records into parallel list extras: package name, score as text, pid,
     * uid and action type. Index i in every list describes the same app.
     */
    public final Intent buildHighCpuIntent(Context context, String[] actionList) {
        ArrayList<AppData> dataList = buildHighCpuData(context, 3, actionList);
        Intent intent = new Intent("com.sec.android.sdhms.action.HIGH_CPU_USAGE");
        ArrayList<String> packageNameList = new ArrayList<>();
        ArrayList<Integer> pidList = new ArrayList<>();
        ArrayList<String> usageList = new ArrayList<>();
        ArrayList<Integer> uidList = new ArrayList<>();
        ArrayList<Integer> typeList = new ArrayList<>();
        Iterator iterator = dataList.iterator();

        while (iterator.hasNext()) {
            AppData data = (AppData) iterator.next();
            packageNameList.add(data.getPackageName());
            // The pid was stored in the importance field by buildHighCpuData, so it is read back
            // from there.
            pidList.add(data.getImportance());
            // The usage is sent as a string made by String.valueOf from getScore2.
            usageList.add(String.valueOf(data.getScore2()));
            uidList.add(data.getUid());
            // A label containing "reboot" ("cpu_reboot") maps to 1, and any other label, such as
            // "cpu_kill", maps to 0.
            int type = data.getLabel().contains("reboot") ? 1 : 0;
            typeList.add(type);
        }

        intent.putStringArrayListExtra("package_name", packageNameList);
        intent.putStringArrayListExtra("usage", usageList);
        intent.putIntegerArrayListExtra("pid", pidList);
        intent.putIntegerArrayListExtra("uid", uidList);
        intent.putIntegerArrayListExtra("action_type", typeList);
        // The broadcast is limited to one fixed package, so only that package's receivers get it.
        intent.setPackage("com.samsung.android.sm_cn");
        return intent;
    }

}
