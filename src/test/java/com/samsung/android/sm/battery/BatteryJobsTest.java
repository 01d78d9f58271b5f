package com.samsung.android.sm.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.service.quicksettings.TileService;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.samsung.android.sdhms.SemDeviceHealthManager;
import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.battery.entity.AppUsageEntity;
import com.samsung.android.sm.battery.ui.issue.BatteryIssueFixAnimActivity;
import com.samsung.android.sm.battery.ui.graph.BatteryUsageDetailActivity;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.priridex.PririDexTileService;
import com.samsung.android.sm.sollatra.ui.SollaTraSettingsDetailActivity;
import com.samsung.android.sm.sollatra.ui.SollaTraSettingsDetailItemPre;
import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.sm_cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.battery.AppRestrictionManager;
import app.battery.BatteryOptimizeUtils;
import app.battery.BatteryProtectUtils;
import app.util5.AppUtils;
import powermode2.AdaptivePowerSavingUtils;
import priridex.PririDexBuffer;
import priridex.PririDexState;
import qstile.BaseTileService;

/** The battery part's jobs, each reached as the system reaches it. */
@RunWith(RobolectricTestRunner.class)
public class BatteryJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the screen the manifest declares for the action. */
    private Activity open(String action) throws Exception {
        return open(new Intent(action));
    }

    private Activity open(Intent intent) throws Exception {
        String action = intent.getAction();
        intent.setPackage(app.getPackageName());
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
        assertTrue(shown, shown.contains("57% available (Charger connected)"));
    }

    @Test
    public void powerModeOptionSwitchWritesItsSetting() throws Exception {
        AppCompatActivity a = (AppCompatActivity) open("com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS");
        assertEquals(a.getString(R.string.power_saving), a.getTitle().toString());
        SeslSwitchBar bar = a.findViewById(R.id.switch_bar);
        assertTrue("the mode can be switched", bar.isEnabled());
        assertTrue(texts(bar), texts(bar).startsWith(a.getString(bar.isChecked() ? R.string.switch_on : R.string.switch_off)));
        assertFalse(((TextView) a.findViewById(R.id.power_saving_mode_description)).getText().toString().isEmpty());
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
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains(a.getString(R.string.battery_protection_basic)) && shown.contains(a.getString(R.string.battery_protection_maximum)));
        assertEquals(a.getString(R.string.battery_protection), a.getTitle().toString());
        a.findViewById(R.id.basic_protection).performClick();
        assertEquals(3, BatteryProtectUtils.getGarraTixMode(a));
    }

    @Test
    public void fastWirelessChargingSwitchWritesItsSetting() throws Exception {
        System.setProperty("power.ufast.wireless", "1"); // a model with fast wireless charging
        ViewGroup shown = (ViewGroup) open("com.samsung.android.sm.ACTION_FAST_WIRELESS_CHARGING")
                .findViewById(R.id.fast_wireless_charging_fragment_container);
        CompoundButton fast = (CompoundButton) ((ViewGroup) shown.getChildAt(0)).getChildAt(0);
        assertTrue(fast.isChecked());
        fast.performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "wireless_fast_charging", 1));
        System.clearProperty("power.ufast.wireless");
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
    public void longTermChargeProtectionIsTurnedOffFromItsNotice() throws Exception {
        BatteryProtectUtils.setEnabledGarraTix(app, 3, null);
        BatteryProtectUtils.setLtcState(app, 2);
        app.sendBroadcast(new Intent("com.samsung.android.sm.action.TURN_OFF_PROTECT_BATTERY_BY_LONG_TERM_TA")
                .setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertFalse(BatteryProtectUtils.isGarraTixActive(app));
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "key_ltc_state", -1));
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
        PririDexBuffer.resetBuffer(); // the tile drops a click within 2 s of the last one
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
    public void powerShareTileClickWhileSharingTurnsItOffWithoutTheStartDialog() throws Exception {
        app.sendStickyBroadcast(new Intent("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_ENABLED")
                .putExtra("enabled", true));
        PririDexBuffer.resetBuffer();
        PririDexTileService service = (PririDexTileService) Robolectric.buildService(tile("PririDexTileService")).create().get();
        service.getDelegate().initialize(null);
        ShadowLooper.idleMainLooper();
        service.onClick();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            assertFalse("com.samsung.android.sm.ACTION_POWER_SHARE_START_DIALOG".equals(i.getAction()));
        }
    }

    /** The next service the app asked to start for the action. */
    private Intent nextStarted(String action) {
        Intent started = shadowOf(app).getNextStartedService();
        while (!action.equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        return started;
    }

    /** Runs the service the app started for the action. */
    private void runStartedService(String action) throws Exception {
        Intent started = nextStarted(action);
        ResolveInfo target = app.getPackageManager().resolveService(started, 0);
        Robolectric.buildIntentService(Class.forName(target.serviceInfo.name).asSubclass(IntentService.class), started)
                .create().handleIntent();
    }

    @Test
    public void powerShareWithNoDeviceTurnsOffWhenItsTimerEnds() throws Exception {
        app.sendBroadcast(new Intent("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_TX_EVENT")
                .setPackage(app.getPackageName()).putExtra("tx_event", 1)); // sharing turned on
        ShadowLooper.idleMainLooper();
        runStartedService("com.samsung.android.sm.ACTION_SERVICE_BATTERY_EVENT");
        Intent timer = nextStarted("com.samsung.android.sm.ACTION_POWER_SHARE_TIMER_SERVICE");
        assertTrue(timer.getBooleanExtra("extra_start", false));
        Robolectric.buildService(Class.forName(app.getPackageManager().resolveService(timer, 0).serviceInfo.name)
                .asSubclass(Service.class), timer).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(241, TimeUnit.SECONDS);
        Intent last = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.samsung.android.sm.ACTION_WIRELESS_POWER_SHARING".equals(i.getAction())) {
                last = i;
            }
        }
        assertFalse(last.getBooleanExtra("enable", true));
        assertEquals(PririDexState.ERROR_NO_DEVICE, nextStarted("com.samsung.android.sm.ACTION_SERVICE_BATTERY_EVENT")
                .getSerializableExtra("tx_event"));
    }

    @Test
    public void appPutToDeepSleepByTheSystemIsNotified() throws Exception {
        install("com.example.chat", 10124);
        app.sendBroadcast(new Intent("com.sec.android.mars.APP_SLEEP_NOTIFY").setPackage(app.getPackageName())
                .putExtra("type", "deepsleepspecific").putExtra("specificpackage", "com.example.chat")
                .putExtra("specificpackagecnt", 1));
        ShadowLooper.idleMainLooper();
        runStartedService("com.samsung.android.sm.ACTION_START_APP_SLEEP_NOTIFICATION_SERVICE");
        assertEquals(2009, awaitNotification().getId());
    }

    @Test
    public void powerShareCableErrorFromTheBatteryServiceIsNotified() throws Exception {
        app.sendBroadcast(new Intent("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_TX_EVENT")
                .setPackage(app.getPackageName()).putExtra("tx_event", 128));
        ShadowLooper.idleMainLooper();
        runStartedService("com.samsung.android.sm.ACTION_SERVICE_BATTERY_EVENT");
        runStartedService("com.samsung.android.sm.ACTION_POWER_SHARE_TX_MODE_OFF_NOTIFICATION");
        StatusBarNotification posted = awaitNotification();
        assertEquals(4001, posted.getId());
        assertEquals(app.getString(R.string.power_share_off_msg_tx_cable_title),
                posted.getNotification().extras.getCharSequence("android.title").toString());
    }

    @Test
    public void powerShare5vTaErrorIsNotifiedOnADeviceDeclaringIt() throws Exception {
        ShadowSystemProperties.override("ro.product.vendor.device", "a52q"); // none of the listed models
        ShadowSystemProperties.override("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_WIRELESS_TX_5V_TA", "true");
        app.sendBroadcast(new Intent("com.samsung.server.BatteryService.action.WIRELESS_POWER_SHARING_TX_EVENT")
                .setPackage(app.getPackageName()).putExtra("tx_event", 65536));
        ShadowLooper.idleMainLooper();
        runStartedService("com.samsung.android.sm.ACTION_SERVICE_BATTERY_EVENT");
        runStartedService("com.samsung.android.sm.ACTION_POWER_SHARE_TX_MODE_OFF_NOTIFICATION");
        assertEquals(app.getString(R.string.power_share_off_msg_tx_5v_ta),
                awaitNotification().getNotification().extras.getCharSequence("android.text").toString());
    }

    @Test
    public void powerShareScreenSwitchTurnsSharingOnAndOff() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra("misc_event", 0));
        PririDexBuffer.resetBuffer();
        SeslSwitchBar share = open("com.samsung.android.sm.ACTION_POWER_SHARE_START_DETAIL_ACTIVITY")
                .findViewById(R.id.power_share_switch_bar);
        share.setChecked(true);
        PririDexBuffer.resetBuffer();
        share.setChecked(false);
        List<Boolean> sent = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.samsung.android.sm.ACTION_WIRELESS_POWER_SHARING".equals(i.getAction())) {
                sent.add(i.getBooleanExtra("enable", false));
            }
        }
        assertEquals(List.of(true, false), sent);
    }

    @Test
    public void refusedChanges() throws Exception {
        // Power share is refused at or below its battery limit while unplugged; the tile says why.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra("misc_event", 0));
        PririDexBuffer.resetBuffer();
        PririDexTileService share = (PririDexTileService) Robolectric.buildService(tile("PririDexTileService")).create().get();
        share.getDelegate().initialize(null);
        ShadowLooper.idleMainLooper();
        share.onClick();
        ShadowLooper.idleMainLooper();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            assertFalse("com.samsung.android.sm.ACTION_WIRELESS_POWER_SHARING".equals(i.getAction()));
        }
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        // An app is let run unrestricted only once the warning is confirmed.
        install("com.example.chat", 10124);
        AppCompatActivity detail = (AppCompatActivity) open(new Intent("com.samsung.android.sm.ACTION_BG_MGMT_DETAIL_SETTINGS")
                .putExtra("extra_uid", 10124).putExtra("extra_pkgName", "com.example.chat"));
        PreferenceFragmentCompat levels = (PreferenceFragmentCompat) detail.getSupportFragmentManager().getFragments().get(0);
        levels.findPreference("unrestricted_pre").performClick();
        assertFalse(PowerAllowListBackend.getInstance().isInAllowList("com.example.chat"));
    }

    @Test
    public void theUnrestrictedWarningOutlivesARotationAndItsAllowStillApplies() throws Exception {
        install("com.example.chat", 10124);
        ActivityController<SollaTraSettingsDetailActivity> detail = Robolectric.buildActivity(SollaTraSettingsDetailActivity.class,
                new Intent().putExtra("extra_uid", 10124).putExtra("extra_pkgName", "com.example.chat")).setup();
        ((PreferenceFragmentCompat) detail.get().getSupportFragmentManager().getFragments().get(0))
                .findPreference("unrestricted_pre").performClick();
        ShadowLooper.idleMainLooper();
        detail.recreate();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((SollaTraSettingsDetailItemPre) ((PreferenceFragmentCompat) detail.get().getSupportFragmentManager()
                .getFragments().get(0)).findPreference("unrestricted_pre")).checked);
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
    public void fastBatteryDrainIsNotified() throws Exception {
        SystemProperties.set("sys.config.ibs.enable", "true");
        app.sendBroadcast(new Intent("com.samsung.android.sm.ACTION_FAST_BATTERY_DRAIN_DETECTED").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(10002, awaitNotification().getId());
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

    /** Reports an app as draining through the system's anomaly broadcast and runs the service it starts. */
    private void reportAnomaly(String pkg, int uid) throws Exception {
        install(pkg, uid);
        reportAnomaly(new Intent("com.sec.android.sdhms.action.NOTIFY_ANOMALY")
                .putStringArrayListExtra("package_name", new ArrayList<>(List.of(pkg)))
                .putIntegerArrayListExtra("uid", new ArrayList<>(List.of(uid)))
                .putIntegerArrayListExtra("anomaly_type", new ArrayList<>(List.of(1))));
    }

    private void reportAnomaly(Intent anomaly) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BATTERY_STATS);
        app.sendBroadcast(anomaly);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        while (!"com.samsung.android.sm.ACTION_START_ANOMALY_NOTIFICATION_SERVICE".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService(); // the app start's own services come first
        }
        ResolveInfo target = app.getPackageManager().resolveService(new Intent(started.getAction()).setPackage(app.getPackageName()), 0);
        Robolectric.buildIntentService(Class.forName(target.serviceInfo.name).asSubclass(IntentService.class), started)
                .create().startCommand(0, 1);
    }

    @Test
    public void anomalyBroadcastIsNotified() throws Exception {
        reportAnomaly("com.example.drain", 10123);
        assertEquals(2000, awaitNotification().getId());
    }

    /** A report whose auto-restriction list is shorter than its package list. */
    @Test
    public void anomalyWithAShortAutoRestrictionListIsNotified() throws Exception {
        install("com.example.drain", 10123);
        install("com.example.heat", 10124);
        reportAnomaly(new Intent("com.sec.android.sdhms.action.NOTIFY_ANOMALY")
                .putStringArrayListExtra("package_name", new ArrayList<>(List.of("com.example.drain", "com.example.heat")))
                .putIntegerArrayListExtra("uid", new ArrayList<>(List.of(10123, 10124)))
                .putIntegerArrayListExtra("anomaly_type", new ArrayList<>(List.of(1, 1)))
                .putIntegerArrayListExtra("auto_restriction", new ArrayList<>(List.of(0))));
        assertEquals(2000, awaitNotification().getId());
    }

    @Test
    public void crashingAppIsNotified() throws Exception {
        install("com.example.crash", 10125);
        Intent crash = new Intent("com.samsung.android.sm.ACTION_START_CRASH_NOTIFICATION_SERVICE")
                .setPackage(app.getPackageName())
                .putStringArrayListExtra("package_name", new ArrayList<>(List.of("com.example.crash")))
                .putIntegerArrayListExtra("uid", new ArrayList<>(List.of(10125)));
        ResolveInfo target = app.getPackageManager().resolveService(crash, 0);
        Robolectric.buildIntentService(Class.forName(target.serviceInfo.name).asSubclass(IntentService.class), crash)
                .create().startCommand(0, 1);
        assertEquals(2000, awaitNotification().getId());
    }

    @Test
    public void anomalyAppsChosenForFixingArePutToDeepSleep() throws Exception {
        reportAnomaly("com.example.drain", 10123); // stored by the notification service
        Activity list = open("com.samsung.android.sm.ACTION_BATTERY_ISSUE_DETAIL");
        for (int i = 0; i < 100 && !texts(list.getWindow().getDecorView()).contains("com.example.drain"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.findViewById(R.id.positive_btn).performClick(); // Fix, with every listed app checked
        open(shadowOf(list).getNextStartedActivityForResult().intent);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the fix animation runs first
        assertTrue(AppRestrictionManager.getInstance().isDisabledApp("com.example.drain", 10123));
    }

    /** An anomaly record passed on in a parcel comes back with its anomaly fields. */
    @Test
    public void anomalyRecordKeepsItsAnomalyFieldsThroughAParcel() {
        AnomalyAppData data = new AnomalyAppData("com.example.drain");
        data.setAnomalyType(1);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(data, 0);
        parcel.setDataPosition(0);
        assertEquals(data, parcel.readParcelable(AnomalyAppData.class.getClassLoader()));
    }

    @Test
    public void theFixAnimationListShowsTheAppsGivenToItOnceOpen() throws Exception {
        install("com.example.drain", 10123);
        install("com.example.chat", 10124);
        install("com.example.busy", 10126);
        BatteryIssueFixAnimActivity fix = (BatteryIssueFixAnimActivity) open(new Intent("com.samsung.android.sm.ACTION_BATTERY_FIX_ANIMATION")
                .putExtra("key_target_packages", new ArrayList<>(List.of(new AppData("com.example.drain", 10123)))));
        fix.mAdapter.setListData(List.of(new AppData("com.example.chat", 10124), new AppData("com.example.busy", 10126)));
        ShadowLooper.idleMainLooper();
        String shown = texts(fix.mBinding.recyclerView);
        assertTrue(shown, shown.contains("com.example.chat") && shown.contains("com.example.busy") && !shown.contains("com.example.drain"));
    }

    @Test
    public void highCpuAppIsNotifiedAndClosedFromItsDialog() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BATTERY_STATS);
        install("com.example.busy", 10126);
        app.sendBroadcast(new Intent("com.sec.android.sdhms.action.HIGH_CPU_USAGE")
                .putStringArrayListExtra("package_name", new ArrayList<>(List.of("com.example.busy")))
                .putIntegerArrayListExtra("pid", new ArrayList<>(List.of(4321)))
                .putStringArrayListExtra("usage", new ArrayList<>(List.of("87.5")))
                .putIntegerArrayListExtra("uid", new ArrayList<>(List.of(10126)))
                .putIntegerArrayListExtra("action_type", new ArrayList<>(List.of(0)))); // 0: close the app
        ShadowLooper.idleMainLooper();
        runStartedService("com.samsung.android.sm.ACTION_START_HIGH_CPU_CONSUMING_NOTIFICATION_SERVICE");
        StatusBarNotification posted = awaitNotification();
        assertEquals(2002, posted.getId());
        Intent dialog = shadowOf(posted.getNotification().contentIntent).getSavedIntent();
        Robolectric.buildActivity(Class.forName(dialog.getComponent().getClassName()).asSubclass(Activity.class), dialog).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent kill = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.samsung.android.sm.HIGH_CPU_LIST", kill.getAction());
        assertEquals(List.of("4321 com.example.busy"), kill.getStringArrayListExtra("killingList"));
    }

    @Test
    public void memoryLeakReportIsPassedOnToTheQualityMonitor() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BATTERY_STATS);
        app.sendBroadcast(new Intent("com.sec.android.sdhms.action.MEMLEAK")
                .putStringArrayListExtra("package_name", new ArrayList<>(List.of("com.example.leak")))
                .putIntegerArrayListExtra("uid", new ArrayList<>(List.of(10127))));
        ShadowLooper.idleMainLooper();
        runStartedService("com.samsung.android.sm.ACTION_START_MEMORY_LEAK_DETECTION_SERVICE");
        Intent report = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.sec.android.intent.action.HQM_UPDATE_REQ", report.getAction());
        assertEquals(List.of("com.example.leak"), report.getStringArrayListExtra("package_name"));
    }

    /** The device health service's list of the apps it restricted for abnormal use. */
    public static class HealthServiceRestrictions extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[]{"package_name", "reason", "uid", "extras", "level"});
            rows.addRow(new Object[]{"com.example.drain", "added_from_user_manual", 10123, 2, 2});
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void anomalyRestrictionsAreRestoredAfterTheUpgrade() throws Exception {
        Robolectric.setupContentProvider(HealthServiceRestrictions.class, "com.sec.android.sdhms.fasprovider");
        AppUtils.startAnomalyRestoreService(app); // what the database upgrade does
        Intent started = nextStarted("com.samsung.android.sm.ACTION_ANOMALY_RESTORE_SERVICE");
        Robolectric.buildService(Class.forName(app.getPackageManager().resolveService(started, 0).serviceInfo.name)
                .asSubclass(Service.class), started).create().startCommand(0, 1);
        for (int i = 0; i < 100 && !AppRestrictionManager.getInstance().isSleepingApp("com.example.drain", 10123); i++) {
            Thread.sleep(50); // the service works on its own thread
        }
        assertTrue(AppRestrictionManager.getInstance().isSleepingApp("com.example.drain", 10123));
    }

    @Test
    public void appIsPutToSleepAndDeepSleepAndTakenOutThroughTheRestrictionService() throws Exception {
        install("com.example.chat", 10124);
        AppCompatActivity detail = (AppCompatActivity) open(new Intent("com.samsung.android.sm.ACTION_BG_MGMT_DETAIL_SETTINGS")
                .putExtra("extra_uid", 10124).putExtra("extra_pkgName", "com.example.chat"));
        PreferenceFragmentCompat levels = (PreferenceFragmentCompat) detail.getSupportFragmentManager().getFragments().get(0);
        AppRestrictionManager restrictions = AppRestrictionManager.getInstance();
        levels.findPreference("deep_sleep_pre").performClick();
        assertTrue(restrictions.isDisabledApp("com.example.chat", 10124));
        View deepSleeping = open("com.samsung.android.sm.ACTION_START_DEEP_SLEEPING_APPS").getWindow().getDecorView();
        for (int i = 0; i < 100 && !texts(deepSleeping).contains("com.example.chat"); i++) {
            Thread.sleep(50); // the list loads off the main thread
            ShadowLooper.idleMainLooper();
        }
        assertTrue(texts(deepSleeping), texts(deepSleeping).contains("com.example.chat"));
        levels.findPreference("restricted_pre").performClick();
        assertTrue(restrictions.isSleepingApp("com.example.chat", 10124));
        assertFalse(restrictions.isDisabledApp("com.example.chat", 10124));
        levels.findPreference("auto_optimized_pre").performClick();
        assertFalse(restrictions.isSleepingApp("com.example.chat", 10124));
        assertFalse(restrictions.isDisabledApp("com.example.chat", 10124));
    }

    @Test
    public void anAppNeverRestrictedIsAddedFromTheDeepSleepAddList() throws Exception {
        install("com.example.notes", 10160);
        Activity deepSleep = open("com.samsung.android.sm.ACTION_START_DEEP_SLEEPING_APPS");
        shadowOf(deepSleep).clickMenuItem(R.id.menu_add);
        View screen = deepSleep.getWindow().getDecorView();
        for (int i = 0; i < 100 && withText(screen, "com.example.notes") == null; i++) {
            Thread.sleep(50); // the list loads off the main thread
            ShadowLooper.idleMainLooper();
        }
        View row = withText(screen, "com.example.notes");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        deepSleep.findViewById(R.id.done_btn).performClick();
        for (int i = 0; i < 100 && deepSleep.findViewById(R.id.done_btn).isShown(); i++) {
            Thread.sleep(50); // the add ends off the main thread, then the screen returns to its list
            ShadowLooper.idleMainLooper();
        }
        assertTrue(AppRestrictionManager.getInstance().isDisabledApp("com.example.notes", 10160));
    }

    /** The device's power manager keeps the power saving state it is given (Robolectric's drops it). */
    @Implements(PowerManager.class)
    public static class PowerSaver extends ShadowPowerManager {
        @Implementation
        protected boolean setPowerSaveModeEnabled(boolean on) {
            setIsPowerSaveMode(on);
            return true;
        }
    }

    @Test
    @Config(shadows = PowerSaver.class)
    public void modeProcessingSpeedAndPerformanceTilesSwitchTheirSetting() throws Exception {
        SystemProperties.set("SEC_FLOATING_FEATURE_SYSTEM_SUPPORT_LOW_HEAT_MODE", "true");
        String[] tiles = {"BatteryModeTile", "ProcessingSpeedDcTile", "PerfOptTile"};
        for (String name : tiles) {
            BaseTileService tile = (BaseTileService) Robolectric.buildService(tile(name)).create().get();
            assertFalse(name, tile.semIsToggleButtonChecked());
            tile.onClick();
            assertTrue(name, tile.semIsToggleButtonChecked());
        }
        assertTrue(app.getSystemService(PowerManager.class).isPowerSaveMode());
        assertEquals(2, Settings.Global.getInt(app.getContentResolver(), "enhanced_processing", 0));
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "sem_low_heat_mode", 0));
    }

    @Test
    public void performanceProfileChoiceIsSaved() throws Exception {
        SystemProperties.set("SEC_FLOATING_FEATURE_SYSTEM_SUPPORT_LOW_HEAT_MODE", "true");
        Activity a = open("com.samsung.android.sm.ACTION_PERFORMANCE_OPTIMIZATION");
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains(a.getString(R.string.performance_optimization_option_standard) + "|")
                && shown.contains(a.getString(R.string.performance_optimization_option_comfort) + "|"));
        assertEquals(a.getString(R.string.performance_optimization), a.getTitle().toString());
        a.findViewById(R.id.comfort).performClick();
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "sem_low_heat_mode", 0));
    }

    @Test
    public void adaptivePowerSavingSwitchWritesItsSetting() throws Exception {
        Activity a = open("com.samsung.android.sm.ACTION_ADAPTIVE_POWER_SAVING");
        SeslSwitchBar bar = a.findViewById(R.id.adaptive_power_saving_switch_bar);
        bar.setChecked(true);
        assertTrue(texts(bar), texts(bar).startsWith(a.getString(R.string.switch_on)));
        assertTrue(AdaptivePowerSavingUtils.isAdaptivePowerSavingOn(app));
    }

    @Test
    public void bestSettingsLowerBrightnessAndTimeoutWhileIdle() throws Exception {
        BatteryOptimizeUtils.setBestEnabled(app, true);
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 255);
        Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", 600000);
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        app.sendBroadcast(new Intent("com.samsung.android.sm.ACTION_BATTERY_OPTIMIZE_NOTI")
                .setPackage(app.getPackageName()).putExtra("isTestMode", true));
        ShadowLooper.idleMainLooper();
        runStartedService("com.samsung.android.sm.ACTION_BLO_SERVICE");
        assertEquals(204, Settings.System.getInt(app.getContentResolver(), "screen_brightness", 0));
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", 0));
        assertEquals(10001, app.getSystemService(NotificationManager.class).getActiveNotifications()[0].getId());
    }

    /** A device whose remaining use time is long is left as it is, but its daily check stays armed. */
    @Test
    public void bestSettingsStayArmedWhenTheDeviceNeedsNoOptimizing() throws Exception {
        BatteryOptimizeUtils.setBestEnabled(app, true);
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        AppUtils.cancelAlarm(app, 1, "com.samsung.android.sm.ACTION_BATTERY_OPTIMIZE_NOTI", 2368); // the alarm fires
        app.sendBroadcast(new Intent("com.samsung.android.sm.ACTION_BATTERY_OPTIMIZE_NOTI")
                .setPackage(app.getPackageName()).putExtra(Intent.EXTRA_ALARM_COUNT, 1));
        ShadowLooper.idleMainLooper();
        runStartedService("com.samsung.android.sm.ACTION_BLO_SERVICE");
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            armed |= "com.samsung.android.sm.ACTION_BATTERY_OPTIMIZE_NOTI".equals(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue(armed);
    }

    @Test
    public void usageGraphChargingPowerShareBestSettingsAndAppLimitScreensOpen() throws Exception {
        String[][] screens = {
                {"ACTION_BATTERY_USAGE_GRAPH", "Battery usage"},
                {"ACTION_LAST_CHARGE_GRAPH", "Battery usage"},
                {"ACTION_BATTERY_ADVANCED_MENU", "Charging settings"},
                {"ACTION_POWER_SHARE_START_DETAIL_ACTIVITY", "Put the other device on the back of your phone to charge it."},
                {"ACTION_BEST_SETTINGS", "Screen brightness"},
                {"ACTION_START_APP_POWER_MANAGEMENT_SETTING", "Deep sleeping apps"},
                {"ACTION_BG_MGMT_SETTINGS_LIST", "Background app management"}, {"ACTION_BG_MGMT_MORE_SETTINGS", "High battery usage restriction"}};
        for (String[] screen : screens) {
            String shown = texts(open("com.samsung.android.sm." + screen[0]).getWindow().getDecorView());
            assertTrue(screen[0] + ": " + shown, shown.contains(screen[1]));
        }
    }

    /** Level changes the health service logged and the host's foreground use show on the graph screen. */
    @Test
    public void usageGraphShowsLoggedLevelsAndTheAppsForegroundUse() throws Exception {
        install("com.example.video", 10150);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.video")
                .applicationInfo.nonLocalizedLabel = "Video player";
        new SemDeviceHealthManager(); // the device's health service, logging from now on
        long now = System.currentTimeMillis();
        for (int level : new int[] {80, 70}) {
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
            ShadowLooper.idleMainLooper();
        }
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        shadowOf(usage).addEvent("com.example.video", now - 2000, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usage).addEvent("com.example.video", now - 1000, UsageEvents.Event.ACTIVITY_PAUSED);
        Activity graph = open("com.samsung.android.sm.ACTION_BATTERY_USAGE_GRAPH");
        View screen = graph.getWindow().getDecorView();
        for (int i = 0; i < 100 && !texts(screen).contains("Video player"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(texts(screen), texts(screen).contains(" 10|") && texts(screen).contains("Video player"));
        List<Float> levels = new ArrayList<>();
        collectLevels(screen, levels);
        assertTrue(levels.toString(), levels.contains(80f)); // the window's first level, the last-charge point
        // The app's row opens its usage detail, whose bottom bar limits the app's usage.
        View row = withText(screen, "Video player");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = open(shadowOf(graph).getNextStartedActivity());
        String limit = app.getString(R.string.battery_graph_app_detail_limit_usage);
        assertTrue(texts(detail.getWindow().getDecorView()), texts(detail.getWindow().getDecorView()).contains(limit));
        detail.findViewById(R.id.menu_limit_usage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // to sleep
        ShadowLooper.idleMainLooper();
        assertTrue(AppRestrictionManager.getInstance().isSleepingApp("com.example.video", 10150));
    }

    /** An app's usage detail puts it to sleep, then deep sleep, then "Don't limit": reopened, it shows no limit. */
    @Test
    public void usageDetailSleepDeepSleepThenDontLimitLeavesTheAppUnrestricted() throws Exception {
        install("com.example.video", 10150);
        SystemProperties.set("sys.config.mars_version", "5.1"); // the device offers deep sleep
        AppUsageEntity entity = new AppUsageEntity(0);
        entity.setPkgUid(new PkgUid("com.example.video", 10150));
        entity.setCount(10150);
        Intent intent = new Intent(app, BatteryUsageDetailActivity.class).putExtra("USAGE_ENTITY", entity);
        Activity detail = open(intent);
        // From not limited: negative is sleep; from sleeping: positive is deep sleep; from deep sleeping: negative is "Don't limit".
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            detail.findViewById(R.id.menu_limit_usage).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            ShadowLooper.idleMainLooper();
        }
        String shown = texts(open(intent).getWindow().getDecorView());
        assertFalse(shown, shown.contains(app.getString(R.string.battery_graph_app_detail_sleeping))
                || shown.contains(app.getString(R.string.battery_graph_app_detail_deep_sleeping)));
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collectLevels(View v, List<Float> levels) {
        if (v instanceof CombinedChart && ((CombinedChart) v).getData() != null
                && ((CombinedChart) v).getData().getBarData() != null) {
            for (g4.a_2 set : ((CombinedChart) v).getData().getBarData().getDataSets()) {
                for (int i = 0; i < set.R(); i++) {
                    levels.add(set.Y(i).o());
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectLevels(((ViewGroup) v).getChildAt(i), levels);
        }
    }
}
