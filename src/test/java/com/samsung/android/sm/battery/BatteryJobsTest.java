package com.samsung.android.sm.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.Service;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.service.quicksettings.TileService;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.sm.priridex.PririDexTileService;
import com.samsung.android.sm_cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.ArrayList;
import java.util.List;

import app.battery.BatteryProtectUtils;

/** The battery part's jobs (issues 5, 6), each reached as the system reaches it. */
@RunWith(RobolectricTestRunner.class)
public class BatteryJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the screen the manifest declares for the action. */
    private Activity open(String action) throws Exception {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        assertTrue(action, !found.isEmpty());
        Activity a = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private void install(String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.name = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                sb.append(((TextView) v).getText()).append('|');
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    sb.append(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void batteryScreenShowsTheLevelAndChargingState() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        String shown = texts(open("com.samsung.android.sm.ACTION_BATTERY").getWindow().getDecorView());
        assertTrue(shown, shown.contains("Available: 57 (Charger connected)"));
    }

    @Test
    public void powerModeOptionSwitchWritesItsSetting() throws Exception {
        AppCompatActivity a = (AppCompatActivity) open("com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS");
        SeslSwitchBar bar = a.findViewById(R.id.switch_bar);
        assertTrue("the mode can be switched", bar.isEnabled());
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) a.getSupportFragmentManager()
                .findFragmentById(R.id.power_mode_settings_fragment_container);
        Preference cpuLimit = settings.findPreference(a.getString(R.string.key_power_mode_cpu_limit));
        cpuLimit.performClick();
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "psm_cpu_limit", 0));
    }

    @Test
    public void routinePowerSavingRequestIsAnswered() throws Exception {
        Intent request = new Intent("com.samsung.android.app.routine.intent.ACTION_POWER_SAVING_MODE_REQ")
                .setPackage(app.getPackageName()).putExtra("action", "psm");
        ResolveInfo target = app.getPackageManager().resolveService(request, 0);
        Robolectric.buildIntentService(Class.forName(target.serviceInfo.name).asSubclass(IntentService.class), request)
                .create().handleIntent();
        Intent result = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.samsung.android.sm.AI_POWER_SAVING_MODE_RESULT", result.getAction());
        assertEquals("com.samsung.android.app.routine", result.getPackage());
        assertEquals("success", result.getStringExtra("ai_psm_result"));
    }

    @Test
    public void chosenProtectionLevelIsSaved() throws Exception {
        Activity a = open("com.samsung.android.sm.ACTION_BATTERY_PROTECTION");
        a.findViewById(R.id.basic_protection).performClick();
        assertEquals(3, BatteryProtectUtils.getGarraTixMode(a));
    }

    private Class<? extends TileService> tile(String simpleName) throws Exception {
        for (ResolveInfo tile : app.getPackageManager().queryIntentServices(
                new Intent(TileService.ACTION_QS_TILE).setPackage(app.getPackageName()), 0)) {
            if (tile.serviceInfo.name.endsWith("." + simpleName)) {
                return Class.forName(tile.serviceInfo.name).asSubclass(TileService.class);
            }
        }
        throw new AssertionError(simpleName + " is not declared");
    }

    @Test
    public void protectionTileClickTurnsProtectionOn() throws Exception {
        assertFalse(BatteryProtectUtils.isGarraTixActive(app));
        Robolectric.buildService(tile("BatteryProtectionTile")).create().get().onClick();
        assertTrue(BatteryProtectUtils.isGarraTixActive(app));
    }

    @Test
    public void enhancedProcessingTileClickTurnsItOn() throws Exception {
        Robolectric.buildService(tile("EnhancedCpuTile")).create().get().onClick();
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "sem_enhanced_cpu_responsiveness", 0));
    }

    @Test
    public void powerShareTileClickAsksTheBatteryServiceToShare() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra("misc_event", 0)); // unplugged
        PririDexTileService service = (PririDexTileService) Robolectric.buildService(tile("PririDexTileService")).create().get();
        // What onBind does once the system's tile host binds (Robolectric has no tile host to bind).
        service.getDelegate().initialize(null);
        ShadowLooper.idleMainLooper();
        service.onClick();
        Intent sent = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.samsung.android.sm.ACTION_WIRELESS_POWER_SHARING".equals(i.getAction())) {
                sent = i;
            }
        }
        assertTrue(sent.getBooleanExtra("enable", false));
    }

    @Test
    public void deterioratedBatteryIsNotified() throws Exception {
        String action = "com.samsung.server.BatteryService.action.ACTION_POPUP_BATTERY_DETERIORATION";
        Intent popup = new Intent(action).putExtra("deterioration", 15);
        app.sendStickyBroadcast(popup);
        ResolveInfo target = app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0);
        Robolectric.buildService(Class.forName(target.serviceInfo.name).asSubclass(Service.class), popup)
                .create().startCommand(0, 1);
        assertEquals(2004, awaitNotification().getId());
    }

    @Test
    public void turnOffPowerSavingReminderIsPosted() throws Exception {
        Settings.Global.putInt(app.getContentResolver(), "turn_off_5g_by_psm", 1);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo());
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);
        shadowOf(phone).setSimOperator("46000");
        app.sendBroadcast(new Intent("com.samsung.android.sm.ACTION_TURN_OFF_PSM_NOTI").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        while (!"com.samsung.android.sm.ACTION_TURN_OFF_PSM_NOTI".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildIntentService(Class.forName(started.getComponent().getClassName()).asSubclass(IntentService.class), started)
                .create().handleIntent();
        assertEquals(10009, awaitNotification().getId());
        assertTrue(Settings.Global.getLong(app.getContentResolver(), "turn_off_psm_noti_last_show_time", 0) > 0);
    }

    private StatusBarNotification awaitNotification() throws InterruptedException {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (int i = 0; i < 100 && nm.getActiveNotifications().length == 0; i++) {
            Thread.sleep(50); // the service's worker thread posts it
        }
        return nm.getActiveNotifications()[0];
    }

    @Test
    public void anomalyBroadcastIsNotified() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BATTERY_STATS);
        install("com.example.drain", 10123);
        Intent anomaly = new Intent("com.sec.android.sdhms.action.NOTIFY_ANOMALY")
                .putStringArrayListExtra("package_name", new ArrayList<>(List.of("com.example.drain")))
                .putIntegerArrayListExtra("uid", new ArrayList<>(List.of(10123)))
                .putIntegerArrayListExtra("anomaly_type", new ArrayList<>(List.of(1)));
        app.sendBroadcast(anomaly);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        while (!"com.samsung.android.sm.ACTION_START_ANOMALY_NOTIFICATION_SERVICE".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService(); // the app start's own services come first
        }
        ResolveInfo target = app.getPackageManager().resolveService(new Intent(started.getAction()).setPackage(app.getPackageName()), 0);
        Robolectric.buildIntentService(Class.forName(target.serviceInfo.name).asSubclass(IntentService.class), started)
                .create().startCommand(0, 1);
        assertEquals(2000, awaitNotification().getId());
    }

    @Test
    public void usageGraphChargingPowerShareBestSettingsAndAppLimitScreensOpen() throws Exception {
        String[][] screens = {
                {"ACTION_BATTERY_USAGE_GRAPH", "Battery usage"},
                {"ACTION_BATTERY_ADVANCED_MENU", "Battery settings charging settings"},
                {"ACTION_POWER_SHARE_START_DETAIL_ACTIVITY", "Power share detail guide phone"},
                {"ACTION_BEST_SETTINGS", "Screen brightness"},
                {"ACTION_START_APP_POWER_MANAGEMENT_SETTING", "Deep sleep app"}};
        for (String[] screen : screens) {
            String shown = texts(open("com.samsung.android.sm." + screen[0]).getWindow().getDecorView());
            assertTrue(screen[0] + ": " + shown, shown.contains(screen[1]));
        }
    }
}
