package com.samsung.android.sm_cn;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.sm.common.SmApplication;
import com.samsung.android.sm.devicesecurity.tcm.DeviceSecurityProvider;
import com.samsung.android.sm.devicesecurity.tcm.ForegroundScanService;
import com.samsung.android.tencentwifisecurity.WifiDetectionService;
import com.samsung.android.tencentwifisecurity.WifiQuickDetectionService;
import com.samsung.android.thememanager.ThemeManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): boots the Application from the manifest under Robolectric, opens
 * the launcher screen, or the screen of the intent action given as -Daction=..., follows the screens
 * it starts, taps the buttons -Dtap=A,B,... names, prints the texts shown and saves a picture of the
 * screen (with any dialog over it) under target/. Run only on request (-Dtest=StartApp).
 * It does the host's part: a phone-size screen, the telephony a SIM-less phone has for its default
 * subscription, a phone's storage, memory and battery, its platform version and a few apps, and idling
 * until the screen's background loads have posted their results (frames follow the host's clock).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultSubscriptionId(), telephony);
        // A 128 GB phone storage (4 KiB blocks), 40 GB of it free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 31_250_000, 9_765_625, 9_765_625);
        // 8 GB of memory, 3 GB of it free.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 8_000_000_000L;
        memory.availMem = 3_000_000_000L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // A battery at 76 %, not charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);
        // A few apps installed from a store, on the internal volume, with their storage sizes.
        String[] apps = {"Notes", "Music", "Maps"};
        for (int i = 0; i < apps.length; i++) {
            install(app, apps[i], 10_100 + i, (i + 1) * 150_000_000L);
        }
        // The preinstalled device-security engine app, at the version the app checks: its provider and scan service, no malware.
        PackageInfo engine = new PackageInfo();
        engine.packageName = "com.samsung.android.sm.devicesecurity.tcm";
        engine.setLongVersionCode(700300000L);
        engine.applicationInfo = new ApplicationInfo();
        engine.applicationInfo.packageName = engine.packageName;
        engine.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(engine);
        Robolectric.setupContentProvider(DeviceSecurityProvider.class, DeviceSecurityProvider.AUTHORITY);
        ComponentName scanService = new ComponentName(engine.packageName, ForegroundScanService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(scanService), scanService,
                new ForegroundScanService().onBind(null));
        // The theme store with two downloaded wallpapers (one applied) and a theme.
        ThemeManagerService.addTheme("wallpaper", "com.example.wallpaper.sunrise", "Sunrise", 4_200_000L, 1_700_000_000_000L, true);
        ThemeManagerService.addTheme("wallpaper", "com.example.wallpaper.forest", "Forest", 3_100_000L, 1_710_000_000_000L, false);
        ThemeManagerService.addTheme("themes", "com.example.theme.ocean", "Ocean", 18_500_000L, 1_720_000_000_000L, false);
        ComponentName themeStore = new ComponentName("com.samsung.android.themecenter", "com.samsung.android.thememanager.ThemeManagerService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(themeStore), themeStore,
                new ThemeManagerService().onBind(null));
        // Payment safety on this model, and its Wi-Fi check: the preinstalled Wi-Fi security app with its detection services, the phone on a secured Wi-Fi network.
        ShadowSystemProperties.override("CscFeature_AlreTo_ConfigSubFeatures", "paymentsafety");
        PackageInfo wifiApp = new PackageInfo();
        wifiApp.packageName = "com.samsung.android.tencentwifisecurity";
        wifiApp.applicationInfo = new ApplicationInfo();
        wifiApp.applicationInfo.packageName = wifiApp.packageName;
        wifiApp.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(wifiApp);
        for (Class<? extends android.app.Service> service : List.of(WifiDetectionService.class,
                WifiQuickDetectionService.class)) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setClassName(wifiApp.packageName, service.getName()),
                    new ComponentName(wifiApp.packageName, service.getName()), Robolectric.setupService(service).onBind(null));
        }
        android.net.wifi.WifiManager wifi = app.getSystemService(android.net.wifi.WifiManager.class);
        android.net.wifi.WifiConfiguration home = new android.net.wifi.WifiConfiguration();
        home.SSID = "\"Home\"";
        home.setSecurityParams(android.net.wifi.WifiConfiguration.SECURITY_TYPE_PSK);
        android.net.wifi.WifiInfo connected = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(connected).setNetworkId(wifi.addNetwork(home));
        shadowOf(wifi).setConnectionInfo(connected);
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // A phone of vendor platform 15.1: the app reads its device features again for it.
        ShadowSystemProperties.override("ro.build.version.sep", "150100");
        ((SmApplication) app).initialize();
        // Frames follow the host's clock, which moves only while the start idles: an endless animation
        // then draws as time passes instead of keeping the screen's first idle from returning.
        ShadowChoreographer.setPaused(true);
        System.out.println("[start] application " + app.getClass().getName() + " booted in process "
                + Application.getProcessName());
        String action = System.getProperty("action", "");
        Intent intent = action.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(action);
        intent.setPackage(app.getPackageName());
        Activity activity = follow(app, intent, null);
        if (activity == null) {
            System.out.println("[start] no " + (action.isEmpty() ? "launcher screen" : "screen for " + action)
                    + " is declared yet");
            return;
        }
        // -Dtap=A,B taps the buttons showing those texts in turn, as a person would.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            View button = null;
            for (boolean exact : new boolean[] {true, false}) {
                for (View window : windows(activity)) {
                    button = button != null ? button : find(window, tap.trim(), exact);
                }
            }
            System.out.println("[start] " + (button == null ? "nothing shows \"" : "tapping \"") + tap.trim() + "\"");
            if (button != null) {
                button.performClick();
                settle();
                activity = follow(app, null, activity);
            }
        }
        String name = activity.getClass().getName();
        List<View> windows = windows(activity);
        for (View window : windows) {
            printTexts(window);
        }
        View root = windows.get(0);
        File png = new File("target/start-" + name.substring(name.lastIndexOf('.') + 1) + ".png");
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog shows over the dimmed screen, centred.
        for (View dialog : windows.subList(1, windows.size())) {
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen saved to " + png.getAbsolutePath());
    }

    /**
     * Opens the screen the intent resolves to (or, with a null intent, keeps the current one), then
     * follows the screens it starts in turn (the first-run privacy page, a relaunch after it).
     */
    private static Activity follow(Application app, Intent intent, Activity current) throws Exception {
        for (int hop = 0; hop < 5; hop++) {
            if (intent != null) {
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
                if (found.isEmpty()) {
                    return current;
                }
                ActivityInfo info = found.get(0).activityInfo;
                String name = info.targetActivity != null ? info.targetActivity : info.name;
                System.out.println("[start] opening " + name);
                current = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                        .setup().get();
                settle();
            }
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                return current;
            }
            if (intent.getPackage() == null && intent.getComponent() == null) {
                intent.setPackage(app.getPackageName());
            }
        }
        return current;
    }

    /** Installs an app with a launcher activity on the phone's internal volume, taking the given bytes. */
    private static void install(Application app, String label, int uid, long bytes) {
        String pkg = "com.example." + label.toLowerCase();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        StorageStats stats = new StorageStats();
        stats.codeBytes = bytes;
        shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(StorageManager.UUID_DEFAULT, pkg,
                UserHandle.getUserHandleForUid(uid), stats);
    }

    /** The activity's window, then the dialogs showing over it. */
    private static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == activity) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        return windows;
    }

    /** The clickable view that shows the given text (-Dtap=...), or else contains it; or null. */
    private static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString().toLowerCase() : "";
        if (exact ? shown.equals(text.toLowerCase()) : shown.contains(text.toLowerCase())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles the main looper and waits for the background threads until nothing new is posted (at most ~30 s). */
    private static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int round = 0, quiet = 0; round < 150 && quiet < 30; round++) {
            boolean idle = main.isIdle();
            main.idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Delayed work the main looper still holds (a screen's paced steps) is not quiet either.
            boolean held = main.getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis();
            quiet = idle && main.isIdle() && !held ? quiet + 1 : 0;
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
