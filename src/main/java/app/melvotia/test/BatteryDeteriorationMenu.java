/*
 * Builds the battery deterioration test category and wires each entry to an action. The two
 * dialog-confirmed entries write test values into /efs/FactoryApp through writeEfsTestValues and
 * then reboot. Enabling writes "900000" and "50" and sets the test flag in SecurityPrefs.
 * Disabling clears the flag, the notification alarm, the scheduled job, the posted notification
 * and the counters, then writes "0" and "100". Two other entries change only those SecurityPrefs
 * values and the scheduled work, with no /efs write or reboot. The last two start the notification
 * service directly or send a fast-drain broadcast to the com.samsung.android.sm_cn package.
 */
package app.melvotia.test;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.battery3.BatteryDeteriorationAlarms;
import app.context.SecurityPrefs;
import notification.NotificationHelper;

import com.samsung.android.sm.battery.service.BatteryDeteriorationNotificationService;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class BatteryDeteriorationMenu extends TestMenuSection {

    @Override
    public Preference createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle(R.string.settings_battery_deterioration_test_category);
        // This key must stay equal to the value getKey returns.
        category.setKey("BatteryDeteriorationTest");
        return category;
    }

    @Override
    public CharSequence getKey() {
        return "BatteryDeteriorationTest";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public void populateCategory(Context context, PreferenceCategory category) {
        // The order of these calls is the order the entries appear in the category.
        category.addPreference(createTestPref(context));
        category.addPreference(createClearWithToastPref(context));
        category.addPreference(createNotificationPref(context));
        category.addPreference(createTestWithoutConditionPref(context));
        category.addPreference(createClearPref(context));
        category.addPreference(createBroadcastPref(context));
    }

    public final Preference createClearPref(Context context) {
        Preference clearPref = new Preference(context);
        clearPref.setTitle(R.string.settings_battery_deterioration_test_clear_title);
        clearPref.setSummary("Without battery condition");
        // clearDeteriorationTest runs the same reset steps as the disable dialog but writes
        // nothing to /efs and does not reboot.
        clearPref.setOnPreferenceClickListener(ignored -> clearDeteriorationTest(context, ignored));
        return clearPref;
    }

    public static boolean sendFastDrainBroadcast(Context context,
            Preference ignored) {
        Intent intent = new Intent(
                "com.samsung.android.sm.ACTION_FAST_BATTERY_DRAIN_DETECTED");
        // trigger_time is one minute in the past: a click at 1,000,000 ms sends 940,000 ms.
        intent.putExtra("trigger_time", System.currentTimeMillis() - 60000L);
        // Setting the package limits delivery to receivers inside com.samsung.android.sm_cn.
        intent.setPackage("com.samsung.android.sm_cn");
        context.sendBroadcast(intent);
        return true;
    }

    public final Preference createClearWithToastPref(Context context) {
        // The string is read once and used twice: as the summary, and through showDisableConfirm
        // as the log line written before the reboot.
        String clearToastStr = context.getString(R.string.settings_battery_deterioration_test_clear_toast);
        Preference clearWithToastPref = new Preference(context);
        clearWithToastPref.setTitle(R.string.settings_battery_deterioration_test_clear_title);
        clearWithToastPref.setSummary(clearToastStr);
        clearWithToastPref.setOnPreferenceClickListener(ignored -> showDisableConfirm(context, clearToastStr, ignored));
        return clearWithToastPref;
    }

    public final Preference createBroadcastPref(Context context) {
        Preference clearWithToastPref = new Preference(context);
        clearWithToastPref.setTitle("IBS broadcast");
        clearWithToastPref.setOnPreferenceClickListener(
                ignored -> sendFastDrainBroadcast(context, ignored));
        return clearWithToastPref;
    }

    /**
     * Sets only the test flag. Unlike rebootIntoDeterioration, it writes no /efs values and does
     * not reboot.
     */
    public static boolean triggerDeteriorationTest(Context context, Preference ignored) {
        SemLog.d("BatteryDeteriorationTest",
                "createSetBatteryDeteriorationTest without asoc and cycle condition");
        SecurityPrefs.getInstance(context).setBatteryDeteriorationTest(true);
        Toast.makeText(context, "createSetBatteryDeteriorationTest without asoc and cycle condition",
                Toast.LENGTH_SHORT).show();
        return true;
    }

    public final Preference createTestWithoutConditionPref(Context context) {
        Preference testWithoutConditionPref = new Preference(
                context);
        testWithoutConditionPref
                .setTitle(R.string.settings_battery_deterioration_test_create_title);
        testWithoutConditionPref.setSummary("Without battery condition");
        testWithoutConditionPref
                .setOnPreferenceClickListener(ignored -> triggerDeteriorationTest(context, ignored));
        return testWithoutConditionPref;
    }

    public final Preference createTestPref(Context context) {
        Preference testPref = new Preference(context);
        testPref.setTitle(R.string.settings_battery_deterioration_test_create_title);
        testPref.setSummary(R.string.settings_battery_deterioration_test_create_body);
        testPref.setOnPreferenceClickListener(ignored -> showCreateTestDialog(context, ignored));
        return testPref;
    }

    /**
     * Nothing changes until the user confirms: OK runs rebootIntoDeterioration and Cancel only
     * dismisses.
     */
    private boolean showCreateTestDialog(Context context, Preference ignored) {
        SemLog.d("BatteryDeteriorationTest", "createSetBatteryDeteriorationTest");
        new AlertDialog.Builder(context)
                .setTitle(R.string.settings_battery_deterioration_test_dialog_title)
                .setMessage(R.string.settings_battery_deterioration_test_dialog_body)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> rebootIntoDeterioration(context, dialog, which))
                .setNegativeButton(android.R.string.cancel, BatteryDeteriorationMenu::dismissDialog)
                .create().show();
        return true;
    }

    public final Preference createNotificationPref(Context context) {
        Preference testNoti = new Preference(context);
        testNoti.setTitle("Test show battery deterioration notification");
        testNoti.setSummary(
                "Just show the battery deterioration notification without any condition");
        testNoti.setOnPreferenceClickListener(
                ignored -> startNotificationService(context, ignored));
        return testNoti;
    }

    /**
     * Starts the notification service with a plain intent and no extras, so none of the usual
     * conditions are checked first.
     */
    public static boolean startNotificationService(Context context, Preference ignored) {
        context.startService(
                new Intent(context, BatteryDeteriorationNotificationService.class)
        );
        return true;
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Both /efs files must be written before anything else changes. If writeEfsTestValues returns
     * false, a toast is shown, SecurityPrefs is left alone and the dialog stays open.
     */
    private void rebootIntoDeterioration(Context context, DialogInterface dialog, int which) {
        final String chargeLimit = "900000";
        final String asocValue = "50";
        if (writeEfsTestValues(chargeLimit, asocValue)) {
            // The flag is set before the reboot because PowerManager.reboot does not return when
            // the reboot succeeds. The dismiss after it runs only if reboot returns.
            SecurityPrefs.getInstance(context).setBatteryDeteriorationTest(true);
            ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .reboot("DC.DETER.TON");
            dialog.dismiss();
        } else {
            Toast.makeText(context, "efs failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Repeats the reset steps of rebootClearTest in the same order, without the /efs write or the
     * reboot. The second log line reads the values back so the result can be checked in the log.
     */
    public static boolean clearDeteriorationTest(Context context, Preference ignored) {
        SecurityPrefs prefs = SecurityPrefs.getInstance(context);
        prefs.setBatteryDeteriorationTest(false);
        // Cancels the pending alarm, the scheduled job and the posted notification, so no
        // deterioration notice appears once the flag is off.
        BatteryDeteriorationAlarms.cancelNotiAlarm(context);
        ((JobScheduler) context.getSystemService("jobscheduler"))
                .cancel(44015504);
        NotificationHelper.cancelNotification(context, 2004);
        prefs.setBatteryDeteriorationNotiEnabled(false);
        prefs.setBatteryDeteriorationNotiCount(0);
        SemLog.d("BatteryDeteriorationTest",
                "createClearBatDeteriorationTestWithoutBatCondition without asoc and cycle condition");
        SemLog.d("BatteryDeteriorationTest",
                "isTestOn? : " + prefs.isBatteryDeteriorationTest() + ", count : "
                        + prefs.getBatteryDeteriorationNotiCount()
                        + ", isEnabled? : "
                        + prefs.isBatteryDeteriorationNotiEnabled());
        Toast.makeText(context,
                "ClearBatDeteriorationTest without asoc and cycle condition",
                Toast.LENGTH_SHORT).show();
        return true;
    }

    public static void dismissDisableDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Runs the full reset, then writes "0" and "100" to /efs and reboots. The boolean from
     * writeEfsTestValues is not consulted before the reboot.
     */
    private void rebootClearTest(Context context, String clearToastStr, DialogInterface dialog, int which) {
        SecurityPrefs prefs = SecurityPrefs.getInstance(context);
        prefs.setBatteryDeteriorationTest(false);
        BatteryDeteriorationAlarms.cancelNotiAlarm(context);
        ((JobScheduler) context.getSystemService("jobscheduler"))
                .cancel(44015504);
        NotificationHelper.cancelNotification(context, 2004);
        prefs.setBatteryDeteriorationNotiEnabled(false);
        prefs.setBatteryDeteriorationNotiCount(0);
        SemLog.d("BatteryDeteriorationTest", clearToastStr);
        SemLog.d("BatteryDeteriorationTest",
                "isTestOn? : " + prefs.isBatteryDeteriorationTest() + ", count : "
                        + prefs.getBatteryDeteriorationNotiCount()
                        + ", isEnabled? : "
                        + prefs.isBatteryDeteriorationNotiEnabled());
        writeEfsTestValues("0", "100");
        ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .reboot("DC.DETER.TOFF");
        dialog.dismiss();
    }

    private boolean showDisableConfirm(Context context, String clearToastStr, Preference ignored) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.settings_battery_deterioration_test_dialog_title)
                .setMessage(R.string.settings_battery_deterioration_test_dialog_disable_body)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> rebootClearTest(context, clearToastStr, dialog, which))
                .setNegativeButton(android.R.string.cancel,
                        BatteryDeteriorationMenu::dismissDisableDialog)
                .create().show();
        return true;
    }

    /**
     * Writes chargeLimit to batt_discharge_level and asocValue to asoc under /efs/FactoryApp,
     * creating the folder if needed. Returns false when the folder is missing and cannot be
     * made, or when either write fails. Write errors are logged, and the second file is still attempted.
     */
    public final boolean writeEfsTestValues(String chargeLimit, String asocValue) {
        // Starts true and can only change to false, so a single failed write makes the whole call
        // return false.
        boolean written = true;
        File folder = new File("/efs/FactoryApp");
        // mkdirs runs only when the folder is absent, and a false result from it skips both
        // writes.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File rootAreaFile = new File("/efs/FactoryApp" + File.separator + "batt_discharge_level");
        // FileWriter replaces any existing content. The try-with-resources block closes the writer
        // even when write throws.
        try (Writer writer = new FileWriter(rootAreaFile)) {
            writer.write(chargeLimit);
        } catch (IOException e) {
            written = false;
            Log.w("BatteryDeteriorationTest", "Err", e);
        }

        // This write is attempted even when the first one failed.
        rootAreaFile = new File("/efs/FactoryApp" + File.separator + "asoc");
        try (Writer writer = new FileWriter(rootAreaFile)) {
            writer.write(asocValue);
        } catch (IOException e) {
            written = false;
            Log.w("BatteryDeteriorationTest", "Err", e);
        }
        return written;
    }
}
