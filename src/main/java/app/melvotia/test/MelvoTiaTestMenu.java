/*
 * Builds a settings test category whose rows trigger or inspect reboot-intent and Auto Care
 * behaviour by hand. createCategory makes the titled group and populateCategory fills it with six
 * rows. Each create*Pref method builds one Preference whose click listener passes that same
 * Preference to a handler, so the handler can write its result into the row's summary. The
 * handlers broadcast a reset type to MemoryLowReceiver, read a summary from MemoryLowRepo or
 * MelvoTiaHelper, schedule DailyJobService, or reset the out-of-box time. Every handler returns
 * true, so each click counts as handled.
 */
package app.melvotia.test;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm.external.service.DailyJobService;
import com.samsung.android.sm.scheduled.reboot.memorylowrestart.MemoryLowReceiver;
import com.samsung.android.sm_cn.R;

import java.util.concurrent.TimeUnit;

import melvotia.MelvoTiaHelper;
import memorylow.MemoryLowRepo;
import app.util5.FeatureCheckUtils;
import app.context.SecurityPrefs;

public class MelvoTiaTestMenu extends TestMenuSection {
    private static final String GROUP_ID = "TestMenuMelvoTia";
    private static final String TAG = "TestMenuMelvoTia";

    /**
     * Broadcasts the KERNEL reset type and then marks the tapped row. The summary is set as soon
     * as sendBroadcast returns, so it confirms that the intent was sent, not that the receiver
     * acted. The listener's second Preference is not used.
     */
    private boolean onKernelRebootClick(Context context, Preference preference, Preference preference2) {
        sendRebootIntent(context, "KERNEL");
        preference.setSummary("send intent successfully");
        return true;
    }

    /**
     * Works the same way as the kernel handler but sends the PLATFORM reset type.
     */
    private boolean onPlatformRebootClick(Context context, Preference preference, Preference preference2) {
        sendRebootIntent(context, "PLATFORM");
        preference.setSummary("send intent successfully");
        return true;
    }

    /**
     * Sets the out-of-box time to now, then turns Auto Care off through handleMelvoTia; the
     * summary shows the stored millisecond value.
     */
    private boolean onOobTimeClick(Context context, Preference preference, Preference preference2) {
        long currentTimeMillis = System.currentTimeMillis();
        SecurityPrefs.getInstance(context).setOutOfBoxTime(currentTimeMillis);
        handleMelvoTia(context);
        preference.setSummary("oob time : " + currentTimeMillis);
        return true;
    }

    /**
     * Static, so the listener calls it without the instance. A new MemoryLowRepo is built on each
     * tap, so the summary shows the schedule as read at that moment.
     */
    public static boolean onRebootTimeClick(Preference preference, Context context, Preference preference2) {
        preference.setSummary(new MemoryLowRepo(context).getScheduleSummary());
        return true;
    }

    /**
     * Reads the caution notification time through a fresh MelvoTiaHelper on every tap.
     */
    public static boolean onMelvoTiaInfoClick(Preference preference, Context context, Preference preference2) {
        preference.setSummary(new MelvoTiaHelper().getCautionNotiTime(context));
        return true;
    }

    private boolean onDailyJobClick(Context context, Preference preference) {
        scheduleDailyJob(context);
        return true;
    }

    /**
     * The intent names the receiver class and this app's package, so delivery stays inside the
     * app. The callers pass either KERNEL or PLATFORM as resetType. sendBroadcast is asynchronous,
     * so the toast can appear before the receiver runs.
     */
    public final void sendRebootIntent(Context context, String resetType) {
        Intent intent = new Intent(context, MemoryLowReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("com.samsung.KPM_CRITICAL_MEMORY_STATUS");
        intent.putExtra("resetType", resetType);
        context.sendBroadcast(intent);
        Toast.makeText(context, "send intent successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public CharSequence getKey() {
        return GROUP_ID;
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
    public Preference createCategory(Context context) {
        PreferenceCategory preferenceCategory = new PreferenceCategory(context);
        StringBuilder sb = new StringBuilder();
        // When isPerfModeSupported is false, the same title gets a suffix. This matches the rows
        // below that are disabled on those models.
        sb.append(FeatureCheckUtils.isPerfModeSupported() ? context.getString(R.string.settings_title_test_melvotia_category) : context.getString(R.string.settings_title_test_melvotia_category) + " (This model does not support Auto Care)");
        preferenceCategory.setTitle(sb.toString());
        // The key equals getKey(), so the category carries the same id that the section reports.
        preferenceCategory.setKey(GROUP_ID);
        return preferenceCategory;
    }

    @Override
    public void populateCategory(Context context, PreferenceCategory preferenceCategory) {
        // The order of adding is the order on screen. Every row except the out-of-box one is
        // disabled when isPerfModeSupported is false, so that one row stays tappable on all
        // models.
        preferenceCategory.addPreference(createPlatformRebootPref(context));
        preferenceCategory.addPreference(createKernelRebootPref(context));
        preferenceCategory.addPreference(createRebootTimePref(context));
        preferenceCategory.addPreference(createCautionTimePref(context));
        preferenceCategory.addPreference(createDailyJobPref(context));
        preferenceCategory.addPreference(createOobTimePref(context));
    }

    public final Preference createCautionTimePref(final Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Auto care caution noti occur time");
        preference.setEnabled(FeatureCheckUtils.isPerfModeSupported());
        // The listener captures the Preference built here and passes it first, so the static
        // handler writes into this row.
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override // androidx.preference.Preference.OnPreferenceClickListener
            public final boolean onPreferenceClick(Preference preference2) {
                return MelvoTiaTestMenu.onMelvoTiaInfoClick(preference, context, preference2);
            }
        });
        return preference;
    }

    public final Preference createKernelRebootPref(final Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Sending kernel reboot intent");
        preference.setSummary("Sending intent with type");
        preference.setEnabled(FeatureCheckUtils.isPerfModeSupported());
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override // androidx.preference.Preference.OnPreferenceClickListener
            public final boolean onPreferenceClick(Preference preference2) {
                return MelvoTiaTestMenu.this.onKernelRebootClick(context, preference, preference2);
            }
        });
        return preference;
    }

    public final Preference createPlatformRebootPref(final Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Sending platform reboot intent");
        preference.setSummary("Sending intent with type");
        preference.setEnabled(FeatureCheckUtils.isPerfModeSupported());
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override // androidx.preference.Preference.OnPreferenceClickListener
            public final boolean onPreferenceClick(Preference preference2) {
                return MelvoTiaTestMenu.this.onPlatformRebootClick(context, preference, preference2);
            }
        });
        return preference;
    }

    public final Preference createOobTimePref(final Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Oob Time change to CurrentTime (Just test for auto optimization");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override // androidx.preference.Preference.OnPreferenceClickListener
            public final boolean onPreferenceClick(Preference preference2) {
                return MelvoTiaTestMenu.this.onOobTimeClick(context, preference, preference2);
            }
        });
        return preference;
    }

    public final Preference createRebootTimePref(final Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Reboot Time");
        preference.setEnabled(FeatureCheckUtils.isPerfModeSupported());
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override // androidx.preference.Preference.OnPreferenceClickListener
            public final boolean onPreferenceClick(Preference preference2) {
                return MelvoTiaTestMenu.onRebootTimeClick(preference, context, preference2);
            }
        });
        return preference;
    }

    public final Preference createDailyJobPref(final Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Run daily job service after 10sec");
        preference.setEnabled(FeatureCheckUtils.isPerfModeSupported());
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override // androidx.preference.Preference.OnPreferenceClickListener
            public final boolean onPreferenceClick(Preference preference2) {
                // Unlike the other rows, only the clicked Preference is passed, and the handler
                // leaves the summary unchanged.
                return MelvoTiaTestMenu.this.onDailyJobClick(context, preference2);
            }
        });
        return preference;
    }

    /**
     * Acts only while the helper reports enabled. It switches the flag off and stores the current
     * time only if no time is stored yet, so repeated taps keep the first timestamp. When the flag
     * is already off, nothing is written.
     */
    public final void handleMelvoTia(Context context) {
        MelvoTiaHelper melvoTiaHelper = new MelvoTiaHelper();
        if (melvoTiaHelper.isMelvoTiaEnabled(context)) {
            Log.i(TAG, "handleMelvoTia");
            melvoTiaHelper.setMelvoTiaEnabled(context, false);
            if (!melvoTiaHelper.hasMelvoTiaTime(context)) {
                melvoTiaHelper.setMelvoTiaTime(context, System.currentTimeMillis());
            }
        }
    }

    public final void scheduleDailyJob(Context context) {
        // "jobscheduler" is the value of Context.JOB_SCHEDULER_SERVICE.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        // The job runs DailyJobService no sooner than 10 s after scheduling (TimeUnit turns 10
        // into 10000 ms) and is persisted across device reboots. The cancel below uses the same
        // id.
        JobInfo build = new JobInfo.Builder(44015506, new ComponentName(context, DailyJobService.class)).setMinimumLatency(TimeUnit.SECONDS.toMillis(10L)).setPersisted(true).build();
        // Cancelling first drops any pending job with this id, so repeated taps restart the 10 s
        // wait instead of stacking jobs.
        jobScheduler.cancel(44015506);
        try {
            jobScheduler.schedule(build);
        } catch (IllegalStateException | IllegalArgumentException e) {
            Log.i(TAG, "JobScheduler, JOB_ID_DAILY_REBOOT_SERVICE job fail. e : " + e.toString());
        }
    }
}
