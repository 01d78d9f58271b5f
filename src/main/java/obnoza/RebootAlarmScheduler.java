/*
 * Holds the settings for the display issue reboot alarm, backed by RebootTimePrefs. saveStartTime
 * stores hour 3 and a random minute, and getHour and getMinute read them back with defaults 3 and
 * 30. getPendingIntent and isRebootScheduled address the same broadcast with request code 2355, so
 * the second can tell whether the first is registered.
 */
package obnoza;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.Random;

import app.alarm.AlarmSettings;

public class RebootAlarmScheduler implements AlarmSettings {
    public Context context;
    public RebootTimePrefs store;

    public final Random random;

    public RebootAlarmScheduler(Context context) {
        this.context = context;
        this.store = new RebootTimePrefs(context);
        this.random = new Random();
    }

    @Override
    public void setStartTime(int hour, int minute) {

    }

    // Always schedules at hour 3 with a random minute; the arguments are ignored.
    @Override
    public void saveStartTime(int hour, int minute) {
        setRequestCode(3);
        // nextInt(60) yields 0 to 59, so each call can move the stored minute.
        setEnabled(random.nextInt(60));
    }

    @Override
    public PendingIntent getPendingIntent() {
        Intent intent = createRebootIntent();
        // FLAG_CANCEL_CURRENT cancels any matching PendingIntent before creating a new one, so an
        // older handle stops working.
        return PendingIntent.getBroadcast(context, 2355, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public int getStartHour() {
        return -1;
    }

    @Override
    public int getStartMinute() {
        return -1;
    }

    @Override
    public int getHour() {
        return store.getHour(3);
    }

    @Override
    public int getMinute() {
        return store.getMinute(30);
    }

    @Override
    public int getSecond() {
        return 20;
    }

    @Override
    public void setEnabled(int minute) {
        store.setMinute(minute);
    }

    @Override
    public void setRequestCode(int hour) {
        store.setHour(hour);
    }

    @Override
    public void reset() {
        saveStartTime(3, 30);
    }

    @Override
    public boolean isEmpty() {
        // True when either stored value is missing and is read back as the -1 default.
        return (store.getHour(-1) == -1) || (store.getMinute(-1) == -1);
    }

    @NonNull
    public final Intent createRebootIntent() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_REBOOT_FOR_DISPLAY_ISSUE");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public String getTimeString() {
        int hour = store.getHour(3);
        int minute = store.getMinute(30);
        int second = store.getSecond(20);
        // No zero padding is added: hour 3, minute 7 and the default second 20 give "3:7:20".
        return hour + ":" + minute + ":" + second;
    }

    public boolean isRebootScheduled() {
        Intent intent = createRebootIntent();
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so the result is
        // non-null only while a broadcast with this action, package and request code is pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2355, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent != null;
    }

}
