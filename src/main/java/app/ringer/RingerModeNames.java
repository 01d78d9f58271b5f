package app.ringer;

import android.content.Context;
import android.media.AudioManager;

import com.samsung.android.sm_cn.R;

/**
 * Display names of the ringer modes (AudioManager RINGER_MODE_SILENT 0, VIBRATE 1, NORMAL 2) and
 * the start of the mode record: the mode in effect is stored in RingerModeStore so a later change
 * by another app can be compared with it and reverted.
 */
public final class RingerModeNames {
    private RingerModeNames() {
    }

    public static String getModeName(Context context, int mode) {
        switch (mode) {
            case AudioManager.RINGER_MODE_SILENT:
                return context.getString(R.string.ringer_mode_mute);
            case AudioManager.RINGER_MODE_VIBRATE:
                return context.getString(R.string.ringer_mode_vibrate);
            default:
                return context.getString(R.string.ringer_mode_sound);
        }
    }

    public static String getRingerModeName(Context context, int mode) {
        return getModeName(context, mode);
    }

    /** Records the current mode unless one is already stored. */
    public static void init(Context context) {
        if (RingerModeStore.getInstance(context).getInternalMode() == -1) {
            refreshRingerModes(context);
        }
    }

    /** Stores the mode in effect now. */
    public static void refreshRingerModes(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            RingerModeStore.getInstance(context).saveInternalMode(audioManager.getRingerMode());
        }
    }
}
