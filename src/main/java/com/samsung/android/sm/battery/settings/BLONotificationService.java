/*
 * Background worker that may lower the screen brightness, screen timeout, media volume and video
 * enhancer settings when they exceed set limits, then notifies the user of the changes.
 * onHandleIntent first checks preconditions in shouldSkipOptimization. It then gets a per-model
 * RUT threshold and compares it with a RUT value from yesterday's time and discharge totals in the
 * battery power table. Only a short value or the test-mode extra lets runOptimization go on. Each
 * enabled check records a string id and a score weight in the shared optimizedItems and
 * optimizedScore, and one notification sums them up. While the feature stays enabled, the reset
 * alarm is registered again after every run.
 */
package com.samsung.android.sm.battery.settings;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.settings.store.SmPrefs;
import app.battery.contract.AlreToContract;
import app.util6.DeviceFeatures;
import app.logging4.SaLogger;
import notification.NotificationHelper.NotificationBuilder;
import app.util3.BatteryUtils;
import app.util3.DbLogUtils;
import app.util5.DeviceInfoUtils;
import battery.util.BatteryOptimizeUtils;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class BLONotificationService extends IntentService {
    private static final String deviceModel = SemSystemProperties.get("ro.product.model");
    /**
     * Application context assigned at the start of onHandleIntent; every check and query uses it,
     * so none of them may run before that.
     */
    private Context context;
    /**
     * Sum of the weights of the checks that changed something: brightness 1, timeout 2, volume 4
     * and video enhancer 32, so each combination gives a distinct total. 100 is added when the
     * notification is shown.
     */
    private int optimizedScore;
    private String screenId;
    /**
     * String resource ids of the changed settings, in check order; buildNotificationText turns
     * them into the message.
     */
    private ArrayList<Integer> optimizedItems;
    /**
     * Upper bound for a short RUT value; defaults to 10 and is replaced by getRutThreshold on each
     * run.
     */
    private int rutThreshold;

    /**
     * Per-day totals for hasShortRut, one instance for each day offset from 0 to 6.
     */
    public static class DailyUsageStats {
        public long startTime= 0L;
        public long batteryTime = 0L;
        public long batteryDischarge = 0L;

        /**
         * Several rows can fall on the same day, so time and discharge are summed rather than
         * replaced.
         */
        public void accumulate(long j, long j2) {
            this.batteryTime += j;
            this.batteryDischarge += j2;
        }

        @Override
        public String toString() {
            return "s:" + this.startTime + " batteryTime:" + (this.batteryTime / 3600) + " batteryDischarge:" + this.batteryDischarge;
        }

        private DailyUsageStats() {
        }
    }

    public BLONotificationService() {
        super(BLONotificationService.class.getSimpleName());
        this.rutThreshold = 10;
        this.optimizedItems = new ArrayList<>();
    }

    /**
     * Skips the check entirely in auto-brightness mode. Otherwise a level above i drops to 80
     * percent of itself but never below 180: 255 becomes 204, while 200 gives 160 and is raised to
     * 180. Levels at or below i are left alone.
     */
    private void checkBrightness(int i) {
        if (isAutoBrightnessOn()) {
            SemLog.secD("BESTNotificationService", "1.Auto Brightness");
            DbLogUtils.logInBackground("BESTNotificationService", "--Brightness : Auto", System.currentTimeMillis());
            return;
        }
        int brightness = getBrightness();
        DbLogUtils.logInBackground("BESTNotificationService", "--Brightness : " + brightness, System.currentTimeMillis());
        if (brightness > i) {
            int max = Math.max(180, (int) (brightness * 0.8d));
            Log.i("BESTNotificationService", "checkBrightness ratioLevel=" + ((int) (brightness * 0.8d)) + " targetBrightnessLevel=" + max);
            SaLogger.insertEventLog(screenId, context.getString(R.string.event_ASONotiShow_Ex1), "Brightness = " + brightness);
            Settings.System.putInt(context.getContentResolver(), "screen_brightness", max);
            SemLog.secD("BESTNotificationService", "1.Brightness restored.");
            optimizedItems.add(Integer.valueOf(R.string.battery_best_screen_brightness));
            optimizedScore++;
            return;
        }
        SemLog.secD("BESTNotificationService", "1.Brightness/Default is OK!");
    }

    /**
     * Clears results from any earlier intent, since the service instance keeps its fields between
     * runs.
     */
    private void runOptimization() {
        optimizedItems.clear();
        optimizedScore = 0;
        SmPrefs smPrefs = SmPrefs.getInstance(context);
        if (smPrefs != null) {
            if (smPrefs.getBoolean("key_best_screen_brightness")) {
                checkBrightness(180);
            }
            if (smPrefs.getBoolean("key_best_screen_timeout")) {
                checkScreenTimeout(30000);
            }
            if (smPrefs.getBoolean("key_best_sound_volume")) {
                checkMediaVolume(7);
            }
            // The video-enhancer check is skipped only when the performance-mode system property
            // is set and the secure performance mode reads 2.
            boolean z = Settings.Secure.getInt(getContentResolver(), "sem_perfomance_mode", 0) == 2;
            boolean z2 = DeviceFeatures.isSystemPropertySet("setting.performance.mode") && z;
            if (BatteryUtils.isHdrEffectSupported() && smPrefs.getBoolean("key_best_video_hdr")) {
                if (!z2) {
                    checkVideoEnhancer();
                } else {
                    SemLog.secD("BESTNotificationService", "6.Video Enhancer can't change in Entertainment mode");
                }
            }
        }
        // A notification appears only if at least one setting changed, which also means
        // buildNotificationText never sees an empty list. The logged score is the weight sum plus
        // 100: brightness and timeout give 3 and log 103.
        if (optimizedItems.size() > 0) {
            showNotification();
            DbLogUtils.logInBackground("BESTNotificationService", "BEST--do optimize : " + optimizedScore, System.currentTimeMillis());
            optimizedScore += 100;
            SaLogger.insertEventLog(screenId, context.getString(R.string.event_ASONotiShow), Integer.toString(optimizedScore));
        }
    }

    private void checkMediaVolume(int i) {
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        if (audioManager != null) {
            // Reads stream 3. A volume above i is set to 7, the same value runOptimization passes
            // as i, and adds weight 4. A missing AudioManager skips the check.
            int i2 = audioManager.getStreamVolume(3);
            DbLogUtils.logInBackground("BESTNotificationService", "--Media volume : " + i2, System.currentTimeMillis());
            if (i2 > i) {
                SaLogger.insertEventLog(screenId, context.getString(R.string.event_ASONotiShow_Ex3), "Media volume = " + i2);
                audioManager.setStreamVolume(3, 7, 0);
                SemLog.secD("BESTNotificationService", "3.Media volume restored.");
                optimizedItems.add(Integer.valueOf(R.string.battery_best_sound_media_volume));
                optimizedScore += 4;
                return;
            }
            SemLog.secD("BESTNotificationService", "3.Volume/Default is OK!");
        }
    }

    private void checkScreenTimeout(int i) {
        // A missing setting reads as 0 and never exceeds the limit. A larger value is set to 30000
        // and adds weight 2; the event logs the old value divided by 1000.
        int i2 = Settings.System.getInt(context.getContentResolver(), "screen_off_timeout", 0);
        DbLogUtils.logInBackground("BESTNotificationService", "--Timeout : " + i2, System.currentTimeMillis());
        if (i2 > i) {
            SaLogger.insertEventLog(screenId, context.getString(R.string.event_ASONotiShow_Ex2), "Time out = " + (i2 / 1000));
            Settings.System.putInt(context.getContentResolver(), "screen_off_timeout", 30000);
            SemLog.secD("BESTNotificationService", "2.Timeout restored.");
            optimizedItems.add(Integer.valueOf(R.string.battery_best_screen_timeout));
            optimizedScore += 2;
            return;
        }
        SemLog.secD("BESTNotificationService", "2.Timeout/Default is OK!");
    }

    private void checkVideoEnhancer() {
        // Any nonzero hdr_effect value is set to 0 and adds weight 32.
        if (Settings.System.getInt(context.getContentResolver(), "hdr_effect", 0) != 0) {
            Settings.System.putInt(getContentResolver(), "hdr_effect", 0);
            SemLog.secD("BESTNotificationService", "6.Video enhancer restored.");
            DbLogUtils.logInBackground("BESTNotificationService", "--Video enhancer : On", System.currentTimeMillis());
            optimizedItems.add(Integer.valueOf(R.string.battery_best_video_brightness));
            optimizedScore += 32;
            return;
        }
        SemLog.secD("BESTNotificationService", "6.Video enhancer/Default is OK!");
        DbLogUtils.logInBackground("BESTNotificationService", "--Video enhancer : Off", System.currentTimeMillis());
    }

    /**
     * Returns the gap between the dates of j and j2 after zeroing the same four fields of each. It
     * gives 0 for the same date, -1 when the gap is at least i, and otherwise the gap. Argument
     * order does not matter, because the earlier date is swapped into first place.
     */
    public static int daysBetween(long j, long j2, int i) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(j);
        GregorianCalendar gregorianCalendar2 = new GregorianCalendar();
        gregorianCalendar2.setTimeInMillis(j2);
        gregorianCalendar.set(11, 0);
        gregorianCalendar.set(12, 0);
        gregorianCalendar.set(13, 0);
        gregorianCalendar.set(14, 0);
        gregorianCalendar2.set(11, 0);
        gregorianCalendar2.set(12, 0);
        gregorianCalendar2.set(13, 0);
        gregorianCalendar2.set(14, 0);
        // Make gregorianCalendar the earlier of the two days
        if (gregorianCalendar2.before(gregorianCalendar)) {
            GregorianCalendar gregorianCalendar3 = gregorianCalendar;
            gregorianCalendar = gregorianCalendar2;
            gregorianCalendar2 = gregorianCalendar3;
        } else if (!gregorianCalendar2.after(gregorianCalendar)) {
            Log.d("BESTNotificationService", "daysBetween : same day");
            return 0;
        }
        int i2 = gregorianCalendar.get(1);
        int i3 = gregorianCalendar2.get(1);
        int i4 = gregorianCalendar.get(6);
        int i5 = gregorianCalendar2.get(6);
        // Each step adds the earlier calendar's actual maximum for the inner field to the later
        // value, then advances the earlier calendar's outer field, so both inner values count from
        // the same start. Example: earlier 360 with a maximum of 365, and later 5 one step on,
        // makes i5 370 and the gap 10.
        while (i2 < i3) {
            i5 += gregorianCalendar.getActualMaximum(6);
            i2++;
            gregorianCalendar.set(1, i2);
        }
        int i6 = i5 - i4;
        if (i6 >= i) {
            Log.d("BESTNotificationService", "daysBetween : Too old data, days" + i6);
            return -1;
        }
        Log.i("BESTNotificationService", "daysBetween : days" + i6);
        return i6;
    }

    private int getBrightness() {
        // In auto mode the level comes from a secure marker setting, otherwise from
        // screen_brightness; both default to 100 when missing.
        return isAutoBrightnessOn() ? Settings.Secure.getInt(context.getContentResolver(), "brightness_pms_marker_screen", 100) : Settings.System.getInt(context.getContentResolver(), "screen_brightness", 100);
    }

    private String buildNotificationText() {
        int size = optimizedItems.size();
        String replace = getString(R.string.battery_best_notification_items);
        // Several items are each listed on their own line after a dash and inserted into the items
        // string; a single item gets its own message. The list must not be empty, since size 0
        // reaches get(0) below.
        if (size > 1) {
            StringBuilder append = new StringBuilder();
            for (int i = 0; i < optimizedItems.size(); i++) {
                append.append("\n- ");
                append.append(getString(optimizedItems.get(i).intValue()));
            }
            return getString(R.string.battery_best_notification_items, append.toString());
        }
        switch (optimizedItems.get(0).intValue()) {
            case R.string.battery_best_screen_brightness:
                return getString(R.string.battery_best_notification_brightness);
            case R.string.battery_best_sound_media_volume:
                return getString(R.string.battery_best_notification_media_volume);
            case R.string.battery_best_screen_timeout:
                return getString(R.string.battery_best_notification_screen_timeout);
            case R.string.battery_best_video_brightness:
                // The video-enhancer message has the enhancer name replaced by the
                // video-brightness name.
                return getString(R.string.battery_best_notification_video_enhancer).replace(getString(R.string.battery_best_video_enhancer), getString(R.string.battery_best_video_brightness));
            default:
                // An unmatched single id falls back to the unformatted items string.
                return replace;
        }
    }

    /**
     * Tries this device model's row first, then the BASE row; a negative value means no row. If
     * both miss, the threshold is 10. Example: model missing and BASE 8 gives 8.
     */
    private int getRutThreshold() {
        int queryRutValue = queryRutValue(deviceModel);
        if (queryRutValue < 0) {
            queryRutValue = queryRutValue("BASE");
        }
        return queryRutValue >= 0 ? queryRutValue : 10;
    }

    private boolean hasShortRut() {
        Long valueOf = -1L;
        long currentTimeMillis = System.currentTimeMillis();
        String[] strArr = {"start_time", "screen_on_time", "screen_off_time", "screen_on_discharge", "screen_off_discharge"};
        DailyUsageStats[] dailyUsageStatsArr = new DailyUsageStats[7];
        for (int i = 0; i < 7; i++) {
            dailyUsageStatsArr[i] = new DailyUsageStats();
        }
        // Rows are walked from last to first. Each start_time becomes a day offset from now within
        // a 7-day window, so offsets 0 to 6 index the array, and older rows give -1 and are
        // skipped.
        try (Cursor query = this.context.getContentResolver().query(AlreToContract.BatteryPowerTable.CONTENT_URI, strArr, null, null, null)) {
            if (query != null && query.moveToLast()) {
                while (!query.isBeforeFirst()) {
                    long j = query.getLong(query.getColumnIndex("start_time"));
                    int daysBetween = daysBetween(j, currentTimeMillis, 7);
                    if (daysBetween != -1) {
                        dailyUsageStatsArr[daysBetween].startTime = j;
                        Long valueOf2 = query.getLong(query.getColumnIndex("screen_on_time")) + query.getLong(query.getColumnIndex("screen_off_time"));
                        Long valueOf3 = query.getLong(query.getColumnIndex("screen_on_discharge")) + query.getLong(query.getColumnIndex("screen_off_discharge"));
                        // Rows where total time or total discharge is zero are not counted, so
                        // time grows only together with discharge.
                        if (valueOf2.longValue() != 0 && valueOf3.longValue() != 0) {
                            dailyUsageStatsArr[daysBetween].accumulate(valueOf2, valueOf3);
                            dailyUsageStatsArr[daysBetween].startTime = j;
                        }
                    }
                    query.moveToPrevious();
                    if (daysBetween != -1) {
                        Log.i("BESTNotificationService", daysBetween + " day : " + dailyUsageStatsArr[daysBetween]);
                    }
                }
            }
            // RUT is derived from yesterday's usage once it covers at least 8 hours
            if (dailyUsageStatsArr[1].batteryTime >= 28800000) {
                // Integer division: a time total of 36,000,000 divided by 3600 is 10000, and with
                // discharge 2000 the result is 5. Below the 8-hour bar the value stays -1.
                valueOf = Long.valueOf(dailyUsageStatsArr[1].batteryTime / 3600 / dailyUsageStatsArr[1].batteryDischarge);
            }
        } catch (Exception e) {
            // Any failure leaves the value at -1, which counts as not short.
            Log.e("BESTNotificationService", "isValidRUT : " + e.getMessage());
        }
        Log.d("BESTNotificationService", "daily RUT(EBUT) by hour : " + valueOf);
        DbLogUtils.logInBackground("BESTNotificationService RUT(EBUT)", String.valueOf(valueOf), -1L);
        // Short means strictly between 0 and rutThreshold: with threshold 10, 5 is short, while 0,
        // -1 and 10 are not.
        return valueOf.longValue() > 0 && valueOf.longValue() < ((long) rutThreshold);
    }

    private int queryRutValue(String str) {
        String[] strArr = {"rut_value"};
        Cursor query = null;
        try {
            query = this.context.getContentResolver().query(AlreToContract.ScpmBestRutTable.CONTENT_URI, strArr, "model_name =?", new String[]{str}, null);
            // Returns -1 for a null cursor, no rows or any exception, so getRutThreshold can fall
            // back; the cursor is closed in every case.
            if (query == null || query.getCount() <= 0 || !query.moveToFirst()) {
                return -1;
            }
            return query.getInt(query.getColumnIndex("rut_value"));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    private void showNotification() {
    Intent intent = new Intent();
    intent.setAction("com.samsung.android.sm.ACTION_BEST_SETTINGS");
    intent.addFlags(268435456);
    intent.putExtra("fromNoti", true);
    // Both PendingIntents use request code 0 but different actions, so they stay distinct. The
    // content intent opens the best-settings action, the notification button opens the
    // open-best-settings action, and both carry fromNoti.
    PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 67108864 | 134217728);
    Intent intent2 = new Intent();
    intent2.setAction("com.samsung.android.sm.ACTION_OPEN_BEST_SETTINGS");
    intent2.addFlags(268435456);
    intent2.putExtra("fromNoti", true);
    PendingIntent activity2 = PendingIntent.getActivity(this, 0, intent2, 67108864 | 134217728);
    String bigText = buildNotificationText();
    // Posted as notification 2006 with "SECUMUTE" passed to the builder. It is cancelled when
    // tapped and uses the built text as both the short and the expanded content.
    NotificationBuilder builder = new NotificationBuilder(this.context, "SECUMUTE");
    builder.setSmallIcon(R.drawable.stat_notify_sm).setContentTitle(getString(R.string.battery_optimize_settings_title)).setContentText(bigText).setColor(context.getColor(R.color.score_state_good_color)).setContentIntent(activity).setBigText(getString(R.string.battery_optimize_settings_title), bigText).addAction(new NotificationCompat.Action.Builder(0, context.getResources().getString(R.string.settings_button_text), activity2).build()).setAutoCancel(true).buildHelper();
    builder.buildHelper().postNotification(this.context, 2006);
    }

    /**
     * Checks in a fixed order and stops at the first hit: feature off, screen on, in a call, audio
     * active, LDU model. Each reason is logged; false means every check passed.
     */
    public boolean shouldSkipOptimization() {
        long currentTimeMillis = System.currentTimeMillis();
        if (!BatteryOptimizeUtils.isBestEnabled(this.context)) {
            SemLog.secD("BESTNotificationService", "key_aeo_settings is off, Should drop reset event");
            DbLogUtils.logInBackground("BESTNotificationService", "BEST_SETTINGS off", currentTimeMillis);
            return true;
        } else if (!DeviceInfoUtils.isScreenOff(this.context)) {
            SemLog.secD("BESTNotificationService", "Lcd is on! Should drop reset event");
            DbLogUtils.logInBackground("BESTNotificationService", "screen on", currentTimeMillis);
            return true;
        } else if (DeviceInfoUtils.isInCall(this.context)) {
            SemLog.secD("BESTNotificationService", "Phone is on call status! Should drop reset event");
            DbLogUtils.logInBackground("BESTNotificationService", "onCall", currentTimeMillis);
            return true;
        } else if (DeviceInfoUtils.isAudioActive(this.context)) {
            SemLog.secD("BESTNotificationService", "Audio is open! Should drop reset event");
            DbLogUtils.logInBackground("BESTNotificationService", "audio active", currentTimeMillis);
            return true;
        } else if (app.util5.LocaleUtils.isLduModel()) {
            SemLog.secD("BESTNotificationService", "It is LDU device! Should drop reset event");
            DbLogUtils.logInBackground("BESTNotificationService", "LDU device", currentTimeMillis);
            return true;
        } else {
            DbLogUtils.logInBackground("BESTNotificationService", "condition ok", currentTimeMillis);
            return false;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean hasShortRut;
        context = getApplicationContext();
        screenId = context.getString(R.string.screen_ASOSettings);
        // A skipped run still registers the alarm again below when the feature is on, so the next
        // attempt is scheduled.
        if (!shouldSkipOptimization()) {
            rutThreshold = getRutThreshold();
            // The isTestMode extra forces optimization whatever the measured RUT value.
            if (hasShortRut() || intent.getBooleanExtra("isTestMode", false)) {
                hasShortRut = true;
            } else {
                hasShortRut = false;
            }
            if (!hasShortRut) {
                Log.i("BESTNotificationService", "This device has long RUT, so we do nothing !!!");
                // Returning here, so the reset alarm is re-armed first while the feature stays enabled.
                if (BatteryOptimizeUtils.isBestEnabled(context)) {
                    BatteryOptimizeUtils.registerResetAlarm(this.context);
                }
                return;
            }
            runOptimization();
        }
        if (BatteryOptimizeUtils.isBestEnabled(context)) {
            BatteryOptimizeUtils.registerResetAlarm(this.context);
        }
    }

    private boolean isAutoBrightnessOn() {
        // Mode value 1 counts as automatic; a missing setting reads as 0 and so counts as not
        // automatic.
        if (Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode", 0) == 1) {
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
