package com.samsung.android.sm.ram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.IActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowActivityManagerNative;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.applist.AppRowHolder;
import app.background.EssentialAppRepository;
import app.context.SecurityPrefs;
import app.database.SmDatabaseHelper;
import app.exclusion.ExcludedAppData;
import app.util5.FileSizeFormatter;
import exclusion.RamExceptedAppsViewModel;

/** Cleaning from the RAM screen stops the chosen background apps; apps excluded from cleaning are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RamCleanTest.Device.class)
public class RamCleanTest {
    private static final long GB = 1024L * 1024 * 1024;
    private static final int PSS_KB = 200 * 1024;
    private final Context app = RuntimeEnvironment.getApplication();

    /** The device's activity manager: process memory, and stopping a background app frees its memory. */
    @Implements(ActivityManager.class)
    public static class Device extends ShadowActivityManager {
        static final List<String> stopped = new ArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] out = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                out[i] = new Debug.MemoryInfo();
                out[i].dalvikPss = PSS_KB;
            }
            return out;
        }

        @Implementation
        protected static IActivityManager getService() {
            return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                    new Class<?>[] {IActivityManager.class}, (p, m, args) -> {
                        if (m.getName().equals("killBackgroundProcesses")) {
                            stop((String) args[0]);
                        }
                        return m.invoke(ShadowActivityManagerNative.getDefault(), args);
                    });
        }

        static void stop(String pkg) {
            ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
            List<ActivityManager.RunningAppProcessInfo> left = new ArrayList<>(am.getRunningAppProcesses());
            left.removeIf(p -> p.processName.equals(pkg));
            ((Device) Shadow.extract(am)).setProcesses(left);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            mi.availMem += PSS_KB * 1024L;
            ((Device) Shadow.extract(am)).setMemoryInfo(mi);
            stopped.add(pkg);
        }
    }

    @Before
    public void backgroundAppRuns() {
        Device.stopped.clear();
        ActivityManager am = app.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 8 * GB;
        mi.availMem = 3 * GB;
        shadowOf(am).setMemoryInfo(mi);
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.bg";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.uid = 10077;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo("com.example.bg", 4321,
                new String[] {"com.example.bg"});
        p.uid = 10077;
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        p.flags = ActivityManager.RunningAppProcessInfo.FLAG_HAS_ACTIVITIES;
        shadowOf(am).setProcesses(Collections.singletonList(p));
        // The system's auto-run policy stops the auto-run apps it is handed ("package,uid").
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (Object entry : (ArrayList<?>) intent.getSerializableExtra("PACKAGE_NAME")) {
                    Device.stop(entry.toString().split(",")[0]);
                }
            }
        }, new IntentFilter("com.samsung.android.server.am.ACTION_UI_TRIGGER_POLICY"), Context.RECEIVER_EXPORTED);
    }

    @After
    public void nextTestHasItsOwnDatabase() {
        SmDatabaseHelper.instance = null;
        EssentialAppRepository.instance = null;
        SecurityPrefs.instance = null;
    }

    @Test
    public void cleaningStopsTheChosenAppAndShowsTheFreedMemory() throws Exception {
        RamActivity2 a = (RamActivity2) RamActivity2Test.start(new Intent("com.samsung.android.sm.ACTION_RAM"));
        waitForApps(a, 1);
        a.mRamFragment.binding.fixNowContainer.btFixNow.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("com.example.bg"), Device.stopped);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        TextView free = a.findViewById(R.id.ram_remaining_info);
        assertEquals(FileSizeFormatter.formatSizeDefault(app, 3 * GB + PSS_KB * 1024L), free.getText().toString());
        waitForApps(a, 0);
    }

    @Test
    public void anAppExcludedFromCleaningIsKeptUntilIncludedAgain() throws Exception {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_EXCLUDED_APPS").setPackage(app.getPackageName())
                .putExtra("extra_list_type", 1);
        androidx.fragment.app.FragmentActivity list = (androidx.fragment.app.FragmentActivity) RamActivity2Test.start(intent);
        RamExceptedAppsViewModel excluded = new ViewModelProvider(list).get(RamExceptedAppsViewModel.class);
        List<ExcludedAppData> bg = List.of(new ExcludedAppData("com.example.bg", 0));  // uid column: the user
        excluded.removeExcludedApps(bg);  // the list's done button in add mode
        Thread.sleep(300);

        RamActivity2 a = (RamActivity2) RamActivity2Test.start(new Intent("com.samsung.android.sm.ACTION_RAM"));
        waitForApps(a, 0);
        a.mRamFragment.startClean();
        Thread.sleep(300);
        assertTrue(Device.stopped.isEmpty());

        excluded.addExcludedApps(bg);
        Thread.sleep(300);
        RamActivity2 b = (RamActivity2) RamActivity2Test.start(new Intent("com.samsung.android.sm.ACTION_RAM"));
        waitForApps(b, 1);
    }

    @Test
    public void residentAppsAreListed() throws Exception {
        RamActivity2 a = (RamActivity2) RamActivity2Test.start(new Intent("com.samsung.android.sm.ACTION_RAM"));
        waitForApps(a, 1);
        a.mRamFragment.binding.listContainer.memoryResidentAppsContainer.performClick();  // the apps kept running
        ResidentAppListActivity resident = Robolectric.buildActivity(ResidentAppListActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("com.example.bg", resident.mResidentApps.get(0).getPackageName());
        assertEquals(1, resident.mAdapter.getItemCount());
    }

    @Test
    public void anEssentialAppLeftUncheckedIsKeptByTheNextCleanAndCheckedAgainIsClosed() throws Exception {
        ActivityManager am = app.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>(am.getRunningAppProcesses());
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo("com.example.ess", 4322,
                new String[] {"com.example.ess"});
        p.uid = 10078;
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;  // no activities: an essential app
        running.add(p);
        shadowOf(am).setProcesses(running);
        RamActivity2 a = (RamActivity2) RamActivity2Test.start(new Intent("com.samsung.android.sm.ACTION_RAM"));
        waitForApps(a, 2);
        a.mRamFragment.binding.listContainer.checkbox.performClick();  // clean the essential apps too
        a.mRamFragment.binding.listContainer.essentialAppContainer.performClick();
        Intent essential = shadowOf(a).getNextStartedActivity();
        EssentialAppListActivity list = Robolectric.buildActivity(EssentialAppListActivity.class, essential).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.adapter.getItemCount());  // only the essential app is offered
        ((AppRowHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).checkBox.performClick();
        awaitKept(true);
        RamActivity2 b = (RamActivity2) RamActivity2Test.start(new Intent("com.samsung.android.sm.ACTION_RAM"));
        waitForApps(b, 2);
        b.mRamFragment.binding.fixNowContainer.btFixNow.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("com.example.bg"), Device.stopped);

        EssentialAppListActivity again = Robolectric.buildActivity(EssentialAppListActivity.class, essential).setup().get();
        ShadowLooper.idleMainLooper();
        ((AppRowHolder) again.recyclerView.findViewHolderForAdapterPosition(0)).checkBox.performClick();
        awaitKept(false);
        RamActivity2 c = (RamActivity2) RamActivity2Test.start(new Intent("com.samsung.android.sm.ACTION_RAM"));
        waitForApps(c, 1);
        c.mRamFragment.binding.fixNowContainer.btFixNow.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("com.example.bg", "com.example.ess"), Device.stopped);
    }

    private void awaitKept(boolean kept) throws InterruptedException {
        PkgUid ess = new PkgUid("com.example.ess", 0);
        for (int i = 0; i < 50 && EssentialAppRepository.getInstance(app).loadUnselectApps(true).contains(ess) != kept; i++) {
            Thread.sleep(20);
        }
        assertEquals(kept, EssentialAppRepository.getInstance(app).loadUnselectApps(true).contains(ess));
    }

    static void waitForApps(RamActivity2 a, int count) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            RamFragment2 f = a.mRamFragment;
            if (f != null && f.memInfo != null && f.memInfo.getAppDataList().size() == count) {
                return;
            }
            Thread.sleep(20);
        }
        RamFragment2 f = a.mRamFragment;
        List<BgAppData> apps = f == null || f.memInfo == null ? null : f.memInfo.getAppDataList();
        throw new AssertionError("apps listed: " + apps);
    }
}
