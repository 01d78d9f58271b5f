package com.samsung.android.sm.datausage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.AlarmManager;
import android.telephony.SmsManager;

import com.sun.net.httpserver.HttpServer;

import cn.calrorix.es.DynamicProxy;

import com.samsung.android.sm.datausage.autocalibration.AutoCalibrationService;
import com.samsung.android.sm.datausage.service.DataUsageService;
import com.samsung.android.sm.datausage.ui.BillingCycle.BillingCycleSettingsActivity;
import com.samsung.android.sm.datausage.ui.ManageAppData.ManageAppDataActivity;
import com.samsung.android.sm.datausage.ui.moresettings.DataUsageMoreSettingsActivity;
import com.samsung.android.sm.datausage.usagereminder.AppItem;
import com.samsung.android.sm.datausage.usagereminder.DataUsageReminderFragment;

import org.robolectric.shadows.ShadowSmsManager;

import app.datausage4.AlarmUtils;
import app.util2.AutoCalibrationSdkUtil;

import app.context.PrivacyGate;
import app.datausage.plan.DataPlanManager;

/** One test per data usage job, each reached the way the system reaches it. */
@RunWith(RobolectricTestRunner.class)
public class DataUsageJobsTest {
    static final int SUB = 1;
    Application app;

    @Before
    public void oneSim() {
        app = RuntimeEnvironment.getApplication();
        new PrivacyGate(app).setRuntimePermissionCheck(true);
        SubscriptionInfo info = SubscriptionInfoBuilder.newBuilder().setId(SUB).setSimSlotIndex(0)
                .setMcc("460").setMnc("00").setDisplayName("SIM 1").buildSubscriptionInfo();
        SubscriptionManager sm = app.getSystemService(SubscriptionManager.class);
        shadowOf(sm).setActiveSubscriptionInfos(info);
        shadowOf(sm).setAllSubscriptionInfos(info);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(SUB);
        ShadowSubscriptionManager.setDefaultSubscriptionId(SUB);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setTelephonyManagerForSubscriptionId(SUB, tm);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(-1, tm);
    }

    Activity open(String action) {
        return open(new Intent(action));
    }

    Activity open(Intent intent) {
        String action = intent.getAction();
        intent.setPackage(app.getPackageName()).putExtra("subId", SUB);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(action, 1, found.size());
        try {
            Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    Activity openExplicit(Class<? extends Activity> cls) {
        Activity activity = Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("subId", SUB)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    Intent startedService(Class<?> cls) {
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    @Test
    public void summaryOpensByActionAndShowsTheSavedPlanLimit() {
        DataPlanManager plans = DataPlanManager.getInstance(app);
        plans.changePlan(SUB, "monthly");
        plans.setSwitchEnabled(SUB, true);
        plans.setLimitBytes(SUB, 2L << 30);
        FragmentActivity activity = (FragmentActivity) open("com.samsung.android.sm.ACTION_DATA_USAGE");
        assertFalse(activity.isFinishing());
        android.widget.TextView max = activity.findViewById(com.samsung.android.sm_cn.R.id.value_max);
        assertTrue(max.getText().toString(), max.getText().toString().startsWith("2"));
    }

    @Test
    public void planSettingsScreenOpens() {
        FragmentActivity activity = (FragmentActivity) openExplicit(BillingCycleSettingsActivity.class);
        assertFalse(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void dailyAlarmForAnOldSimCancelsItsAlarm() {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        AlarmUtils.registerAlarm("com.samsung.android.sm.action_daily_data_alarm", 2, System.currentTimeMillis() + 60000);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        app.sendBroadcast(new Intent("com.samsung.android.sm.action_daily_data_alarm")
                .setPackage(app.getPackageName()).putExtra("subId", 2));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void reminderForwardsScreenEventsToTheServiceAndOpensByAction() {
        Settings.System.putIntForUser(app.getContentResolver(), "data_usage_reminder", 1, -2);
        app.sendBroadcast(new Intent("com.samsung.android.sm.ACTION_USER_PRESENT").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = startedService(DataUsageService.class);
        assertEquals("com.samsung.android.sm.ACTION_USER_PRESENT", started.getAction());
        // The reminder notification opens the screen with the apps used while locked.
        ArrayList<String> uids = new ArrayList<>(List.of(String.valueOf(app.getApplicationInfo().uid)));
        Activity reminder = open(new Intent("com.samsung.settings.DATA_USAGE_REMINDER").putExtra("totalBytes", 3072L)
                .putStringArrayListExtra("uids", uids)
                .putStringArrayListExtra("wlan", new ArrayList<>(List.of("1024")))
                .putStringArrayListExtra("mobile", new ArrayList<>(List.of("2048"))));
        assertFalse(reminder.isFinishing());
        android.widget.TextView text = reminder.findViewById(com.samsung.android.sm_cn.R.id.data_usage_description);
        assertTrue(text.getText().toString(), text.getText().toString().contains("3"));
    }

    @Test
    public void reminderCountsEachAppsWlanAndMobileBytesAsSuch() {
        ArrayList<String> uids = new ArrayList<>(List.of(String.valueOf(app.getApplicationInfo().uid)));
        FragmentActivity reminder = (FragmentActivity) open(new Intent("com.samsung.settings.DATA_USAGE_REMINDER").putExtra("totalBytes", 3072L)
                .putStringArrayListExtra("uids", uids)
                .putStringArrayListExtra("wlan", new ArrayList<>(List.of("1024")))
                .putStringArrayListExtra("mobile", new ArrayList<>(List.of("2048"))));
        DataUsageReminderFragment list = (DataUsageReminderFragment) reminder.getSupportFragmentManager()
                        .findFragmentByTag("DataUsageReminderFragment");
        AppItem item = (AppItem) list.appItems.get(0);
        assertEquals(1024L, item.wlanBytes);
        assertEquals(2048L, item.mobileBytes);
    }

    @Test
    public void manageAppDataScreenOpens() {
        assertFalse(openExplicit(ManageAppDataActivity.class).isFinishing());
    }

    /** Picks an entry of the list preference through its dialog, as the user taps it. */
    static void choose(androidx.preference.PreferenceFragmentCompat settings, String key, String entry) {
        settings.findPreference(key).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog list = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView items = list.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (entry.equals(items.getItemAtPosition(i).toString())) {
                shadowOf(items).performItemClick(i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void operatorAndProvinceChosenInOperatorSettingsLetTheSummaryStartCalibration() {
        FragmentActivity operator = (FragmentActivity) open("com.samsung.android.sm.ACTION_OPERATOR_SETTING");
        androidx.preference.PreferenceFragmentCompat settings =
                (androidx.preference.PreferenceFragmentCompat) operator.getSupportFragmentManager().getFragments().get(0);
        choose(settings, "operator_choose_sdk", "China Mobile");
        choose(settings, "province_choose_sdk", "Beijing");
        assertEquals("Beijing", settings.findPreference("province_choose_sdk").getSummary().toString());
        FragmentActivity summary = (FragmentActivity) open("com.samsung.android.sm.ACTION_DATA_USAGE");
        summary.findViewById(com.samsung.android.sm_cn.R.id.update_button).performClick();
        Intent calibration = startedService(AutoCalibrationService.class);
        assertEquals(SUB, calibration.getIntExtra("subId", -1));
        assertEquals("1", Settings.System.getString(app.getContentResolver(), "operator_choose_sdk" + SUB));
        assertEquals("BJ", Settings.System.getString(app.getContentResolver(), "province_choose_sdk" + SUB));
        assertFalse(openExplicit(DataUsageMoreSettingsActivity.class).isFinishing());
    }

    /** The system's network policy service keeps the policies it is given (the host has none). */
    @Implements(android.net.NetworkPolicyManager.class)
    public static class PolicyService {
        static android.net.NetworkPolicy[] policies = new android.net.NetworkPolicy[0];

        @Implementation
        protected android.net.NetworkPolicy[] getNetworkPolicies() {
            return policies;
        }

        @Implementation
        protected void setNetworkPolicies(android.net.NetworkPolicy[] given) {
            policies = given;
        }
    }

    @Test
    @Config(shadows = PolicyService.class)
    public void defaultDataSimChangeAppliesItsPlanLimitToTheNetworkPolicy() throws Exception {
        PolicyService.policies = new android.net.NetworkPolicy[0];
        DataPlanManager plans = DataPlanManager.getInstance(app);
        plans.changePlan(SUB, "monthly");
        plans.setSwitchEnabled(SUB, true);
        plans.setLimitBytes(SUB, 2L << 30);
        plans.setWarningBytes(SUB, 1L << 30);
        app.sendBroadcast(new Intent("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS")
                .setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = startedService(DataUsageService.class);
        Robolectric.buildIntentService(DataUsageService.class, started).create().get().onHandleIntent(started);
        for (int i = 0; i < 100 && (PolicyService.policies.length == 0 || PolicyService.policies[0].limitBytes < 0); i++) {
            Thread.sleep(20); // the policy is written in the background, reset first
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1L << 30, PolicyService.policies[0].limitBytes);
    }

    @Test
    public void calibrationSendsTheOperatorQuerySmsAndHandsTheReplyToTheParser() throws Exception {
        // The operator-code server is played by a local HTTP server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":0,\"data\":\"{\\\"number\\\":\\\"10086\\\",\\\"dataCode\\\":\\\"CXLL\\\"}\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/bill/code";
        DynamicProxy.setHandler(new DynamicProxy.ProxyHandler() {
            public Map<String, String> actionToUrl(android.content.Context c) {
                return Map.of(cn.calrorix.es.TedEServiceStub.REQ_TELECOM_QUERY, url);
            }
            public String decode(String body) { return body; }
            public String encode(String body) { return body; }
            public String buildHeaderOfBody(android.content.Context c) { return "{}"; }
        });
        Settings.System.putString(app.getContentResolver(), "operator_choose_sdk" + SUB, "1");
        Settings.System.putString(app.getContentResolver(), "province_choose_sdk" + SUB, "BJ");
        AutoCalibrationSdkUtil.initState = 1;
        Intent intent = new Intent("com.samsung.android.sm.ACTION_AUTO_CALIBRATION").setPackage(app.getPackageName());
        assertEquals(AutoCalibrationService.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        Robolectric.buildService(AutoCalibrationService.class, intent.putExtra("subId", SUB)).create().startCommand(0, 1);
        ShadowSmsManager sms = shadowOf(app.getSystemService(SmsManager.class).createForSubscriptionId(SUB));
        for (int i = 0; i < 100 && sms.getLastSentTextMessageParams() == null; i++) {
            Thread.sleep(50);
        }
        server.stop(0);
        assertEquals("10086", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("CXLL", sms.getLastSentTextMessageParams().getText());
        // The operator's reply reaches the parse service through the service's SMS receiver,
        // sent as the telephony does, which holds BROADCAST_SMS.
        shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("phone", 0)
                .putExtra("pdus", new Object[] {DataUsageFaultsTest.deliverPdu("10086", "您本月套餐流量共1GB，已用流量100MB，剩余流量924MB")}));
        ShadowLooper.idleMainLooper();
        Intent parse = startedService(com.samsung.android.sm.datausage.autocalibration.SMSParseService.class);
        assertEquals(SUB, parse.getIntExtra("subId", -1));
        Robolectric.buildIntentService(com.samsung.android.sm.datausage.autocalibration.SMSParseService.class, parse)
                .create().get().onHandleIntent(parse);
        ShadowLooper.idleMainLooper();
        // The shipped rules read the reply: the plan total becomes the limit and the calibration succeeds.
        assertEquals(1L << 30, DataPlanManager.getInstance(app).getLimitBytes(SUB));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "key_auto_calibration_result", 0));
    }
}
