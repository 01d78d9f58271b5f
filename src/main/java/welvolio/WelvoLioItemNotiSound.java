/*
 * Reboot item that silences notification sound and vibration before a silent reboot and restores
 * them after. beforeReboot saves the vibration intensity and ringer mode, then sets vibration to 0
 * and, in normal ringer mode, sets the notification volume to 0; saved values go through
 * PreferenceStore.putPref. afterReboot schedules an exact RTC alarm one minute ahead, then
 * restores each value only if it is still 0 and the saved value is positive, and sets the saved
 * value to -1. When the stored reboot type is 2, both phases skip every change and only log. Both
 * phases always return true.
 */
package welvolio;

import android.app.AlarmManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.util.Calendar;

import app.util5.AppUtils;

import app.util6.SamsungCompat;
import app.util6.SepGlobalCompat;
import app.util6.SepLocalCompat;

public class WelvoLioItemNotiSound implements WelvoLioItem {

    public final Context context;

    /**
     * The request code and action are passed to AppUtils.scheduleExactAlarm in afterReboot.
     */
    private static final int REQUEST_CODE = 2353;
    private static final String ALARM_ACTION = "com.samsung.android.sm.ACTION_SILENT_NOTI_CONFIG";

    public WelvoLioItemNotiSound(Context context) {
        this.context = context;
    }

    @Override
    public boolean afterReboot() {
        Log.i("WelvoLioItemNotiSound", "afterReboot");
        StringBuilder log = new StringBuilder("NotiSoundAfterReboot");
        // Defaults to 1 when nothing is stored, so only an explicit 2 skips the restore.
        int rebootType = getRebootType2();
        // 2: kernel reboot
        if (rebootType == 2) {
            log.append("reboot type : kernel." + " do not adjust volume / vibration");
            SemLog.d("WelvoLioItemNotiSound", "noti restore skip");
            new RebootLogger().logEvent(log.toString());
            return true;
        }

        // The alarm is set for now plus one minute and is registered before the restore runs.
        Calendar cal = getAlarmTime();
        // Register an alarm one minute from now
        AppUtils.scheduleExactAlarm(context, AlarmManager.RTC, ALARM_ACTION, REQUEST_CODE, cal.getTimeInMillis());

        SemLog.d("WelvoLioItemNotiSound", "Alarm Registered at " + cal.getTime());
        log.append("|AlarmRegistered");
        new RebootLogger().logEvent(log.toString());

        restoreNotiSound();
        return true;
    }

    @Override
    public void cancel() {
        // Each getPrefStore call builds a fresh PreferenceStore, so each removal commits on its
        // own.
        getPrefStore().removePref("key_auto_reset_ringer_mode");
        getPrefStore().removePref("key_auto_reset_noti_volume");
        getPrefStore().removePref("key_auto_reset_noti_vibration");
    }

    @Override
    public boolean beforeReboot() {
        StringBuilder log = new StringBuilder("NotiSoundBeforeReboot");
        int rebootType = getRebootType2();
        SemLog.d("WelvoLioItemNotiSound", "getRebootType() " + rebootType);
        // 2: kernel reboot
        if (rebootType == 2) {
            SemLog.d("WelvoLioItemNotiSound", "noti save skip");
            log.append("reboot type : kernel." + " do not adjust volume / vibration");
            new RebootLogger().logEvent(log.toString());
            return true;
        }
        // Vibration is handled before volume; both append to one log, which is recorded once.
        saveVibration(log);
        muteNotiSound(log);
        new RebootLogger().logEvent(log.toString());
        return true;
    }

    public final Calendar getAlarmTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // For example, 10:00:30 becomes 10:01:30; Calendar rolls the hour and day over as needed.
        cal.add(Calendar.MINUTE, 1);
        return cal;
    }


    public final int getRebootType2() {
        return getPrefStore().getIntSetting("key_reboot_type", 1);
    }

    public final int getSavedVibration() {
        return getPrefStore().getIntSetting("key_auto_reset_noti_vibration", 0);
    }

    public final int getSavedVolume() {
        return getPrefStore().getIntSetting("key_auto_reset_noti_volume", 0);
    }

    public PreferenceStore getPrefStore() {
        return new PreferenceStore(context);
    }

    public final int getSavedRingerMode() {
        // Defaults to normal mode, so a missing saved mode does not by itself block restoreVolume.
        return getPrefStore().getIntSetting("key_auto_reset_ringer_mode", AudioManager.RINGER_MODE_NORMAL);
    }

    public void restoreNotiSound() {
        StringBuilder log = new StringBuilder();
        restoreVolume(log);
        restoreVibration(log);
        new RebootLogger().logEvent(log.toString());
    }

    public void restoreVolume(StringBuilder log) {
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        // Stream 5 is AudioManager.STREAM_NOTIFICATION, and "audio" is Context.AUDIO_SERVICE.
        int current = audioManager.getStreamVolume(5);
        int saved = getSavedVolume();
        int ringerMode = getSavedRingerMode();
        log.append("|RestoreNotiSound");
        log.append(",Current=")
                .append(current);
        log.append(",Saved=")
                .append(saved);
        log.append(",RingerMode = ")
                .append(ringerMode);

        // All three must hold. For example, current 0, saved 7 and normal mode restores 7; if the
        // volume is already 3, or saved is -1 because the ringer was not normal, nothing changes.
        if (current == 0 && saved > 0 && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            audioManager.setStreamVolume(5, saved, SamsungCompat.getSkipRingerModesFlag());
            log.append(",Restored");
        } else {
            log.append(",NotRestored");
        }
        // Clear the saved volume once handled
        setSavedVolume(-1);
    }

    public void restoreVibration(StringBuilder log) {
        Vibrator vibrator = (Vibrator) this.context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // When this is true the method returns early, so the saved vibration is not set to -1.
        if (AppUtils.isVibrationSupported(vibrator)) {
            log.append(", DC motor model." + " so restore vibration skip");
            return;
        }

        // Stays -1 when the setting is missing, which fails the current == 0 test below.
        int current = -1;
        try {
            current = Settings.System.getInt(context.getContentResolver(), SepLocalCompat.getVibrationIntensityKey());
        } catch (Settings.SettingNotFoundException e) {
            Log.e("WelvoLioItemNotiSound", "snfe", e);
        }

        int saved = getSavedVibration();
        log.append("|RestoreNotiVib");
        log.append(",current=")
                .append(current);
        log.append(",saved=")
                .append(saved);
        // A saved value of 0 or -1 is never written back, even when current is 0.
        if (current == 0 && saved > 0) {
            try {
                Settings.System.putInt(context.getContentResolver(), SepLocalCompat.getVibrationIntensityKey(), saved);
                Log.i("WelvoLioItemNotiSound", "v restored" + saved);
                log.append(",Restored");
            } catch (Exception e) {
                SemLog.e("WelvoLioItemNotiSound", "Failed to set SEM_VIBRATION_NOTIFICATION_INTENSITY", e);
            }
        } else {
            log.append(",NotRestored");
        }

        // Clear the saved vibration once handled
        setSavedVibration(-1);
    }

    public final void muteNotiSound(StringBuilder log) {
        AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
        int ringerMode = audioManager.getRingerMode();
        // The ringer mode is saved in every case, before the mode is checked.
        setSavedRingerMode(ringerMode);
        log.append(",RingerMode=")
                .append(ringerMode);
        int vol = audioManager.getStreamVolume(5);
        log.append(",Vol=")
                .append(vol);

        // 2 is AudioManager.RINGER_MODE_NORMAL. In silent or vibrate mode the volume is left
        // alone, and -1 is saved so restoreVolume will not restore it.
        if (ringerMode == 2) {//normal
            setSavedVolume(vol);
            audioManager.setStreamVolume(5, 0, SamsungCompat.getSkipRingerModesFlag());
            log.append(",Muted");
            try {
                // -2: current user
                int volumeSettings = Settings.System.getIntForUser(context.getContentResolver(), "volume_notification_speaker", -1, -2);
                // Polls the stored notification volume until it reads 0, up to 10 times with a 500
                // ms sleep each, which blocks the calling thread for up to about 5 seconds. A
                // missing setting reads as -1 and keeps the loop going.
                int tryCount = 10;
                while ((volumeSettings != 0) && (tryCount > 0)) {
                    volumeSettings = Settings.System.getIntForUser(context.getContentResolver(), "volume_notification_speaker", -1, -2);
                    Log.i("WelvoLioItemNotiSound", "volumeSettings = " + volumeSettings + " tryCount = " + tryCount);
                    Thread.sleep(500);
                    tryCount--;
                }
            } catch (Exception e) {
                // An InterruptedException from sleep also lands here and is only logged.
                Log.e("WelvoLioItemNotiSound", e.getMessage());
            }
        } else {
            setSavedVolume(-1);
            log.append(",DoNothing");
        }
    }

    public final void saveVibration(StringBuilder log) {
        Vibrator vibrator = (Vibrator) this.context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (AppUtils.isVibrationSupported(vibrator)) {
            log.append(", DC motor model." + " so save vibration skip");
            return;
        }
        // vibration amount를 읽어서 데이터 저장
        int vib = -1;
        try {
            // A missing setting throws before anything is saved, and the catch then stores -1.
            vib = Settings.System.getInt(context.getContentResolver(), SepLocalCompat.getVibrationIntensityKey());
            log.append("|Vib=").append(vib);
            // Saved before zeroing, so the value is kept even if the write of 0 fails; a current 0
            // is saved as 0 and is later not restored.
            setSavedVibration(vib);

            // Vibration Set to 0
            if (vib > 0) {
                try {
                    Settings.System.putInt(context.getContentResolver(), SepLocalCompat.getVibrationIntensityKey(), 0);
                } catch (Exception e) {
                    SemLog.e("WelvoLioItemNotiSound", "Failed to set SEM_VIBRATION_NOTIFICATION_INTENSITY", e);
                }
            }
            // Called whether or not vib was above 0.
            SepGlobalCompat.vibrateNotification(this.context);
        } catch (Settings.SettingNotFoundException e) {
            setSavedVibration(-1);
            log.append("|VibSettingNotFound");
        }
    }

    public final void setSavedVibration(int vib) {
        // Written through putPref; the restore code reads it back with getIntSetting.
        getPrefStore().putPref("key_auto_reset_noti_vibration", vib);
    }

    public final void setSavedVolume(int vol) {
        getPrefStore().putPref("key_auto_reset_noti_volume", vol);
    }

    public final void setSavedRingerMode(int ringerMode) {
        getPrefStore().putPref("key_auto_reset_ringer_mode", ringerMode);
    }
}
