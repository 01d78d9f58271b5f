/*
 * Schedules a reboot alarm at a randomized early-morning time and builds the broadcast it fires.
 * saveStartTime ignores its arguments and stores a random hour of 3 or 4 and a random minute of 0
 * to 59 in RebootPrefs, and getHour and getMinute read them back (defaults 3 and 30, second fixed
 * at 20). getPendingIntent and isRegistered use the same request code and intent, so isRegistered
 * can see whether the alarm is armed.
 */
package memorylow;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.alarm.AlarmSettings;

import java.util.Random;

public class MemoryLowAlarm implements AlarmSettings {

    public Context context;
    public RebootPrefs prefs;
    public int resetType;
    public final Random hourRandom;
    public final Random minuteRandom;

    public MemoryLowAlarm(Context context, int resetType) {
        this.context = context;
        prefs = new RebootPrefs(context);
        this.resetType = resetType;
        hourRandom = new Random();
        minuteRandom = new Random();
    }

    /**
     * Stores the value as the random hour in RebootPrefs; saveStartTime passes the drawn hour
     * through here.
     */
    @Override
    public void setRequestCode(int requestCode) {
        prefs.setRandomHour(requestCode);
    }

    @Override
    public int getStartMinute() {
        return -1;
    }

    @Override
    public void reset() {
        // Draws a new random time; the 3 and 30 passed here are ignored by saveStartTime.
        saveStartTime(3, 30);
    }

    @Override
    public void setStartTime(int hour, int minute) {
    }

    @Override
    public int getStartHour() {
        return -1;
    }

    @Override
    public void saveStartTime(int hour, int minute) {
        // The hour and minute arguments are ignored, so every caller gets hour 3 or 4.
        int randomHour = 3 + hourRandom.nextInt(2); // 3 or 4
        setRequestCode(randomHour);

        int randomMinute = minuteRandom.nextInt(60); // 0 to 59
        // Stores the drawn minute through setEnabled, which writes it as the random minute.
        setEnabled(randomMinute);
    }

    @Override
    public PendingIntent getPendingIntent() {
        Intent intent = createRebootIntent();

        // FLAG_CANCEL_CURRENT replaces any existing PendingIntent with this code and intent, so
        // the reset_type extra from this instance is the one delivered.
        return PendingIntent.getBroadcast(context, 2354, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void setEnabled(int enabled) {
        prefs.setRandomMinute(enabled);
    }

    @Override
    public int getMinute() {
        return prefs.getRandomMinute(30);
    }

    @Override
    public int getSecond() {
        return 20;
    }

    @Override
    public boolean isEmpty() {
        // Uses -1 as the "never stored" default, so a schedule counts as empty until both hour and
        // minute have been saved.
        return (prefs.getRandomHour(-1) == -1 || prefs.getRandomMinute(-1) == -1);
    }

    @Override
    public int getHour() {
        return prefs.getRandomHour(3);
    }

    public final Intent createRebootIntent() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_REBOOT_FOR_MEM_LOW");
        intent.setPackage(context.getPackageName());
        intent.putExtra("reset_type", resetType);

        return intent;
    }

    public String describeSchedule() {
        // Values are not zero-padded; hour 4, minute 7 and the default second give "4:7:20".
        return prefs.getRandomHour(3) + ":" + prefs.getRandomMinute(30) + ":" + prefs.getRandomSecond(20);
    }

    public boolean isRegistered() {
        Intent intent = createRebootIntent();
        // FLAG_NO_CREATE returns null instead of creating one when none matches, and extras are
        // not compared, so any reset type matches.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2354, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent != null;
    }
}
