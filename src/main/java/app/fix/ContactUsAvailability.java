package app.fix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.util5.IntentFactory;

/**
 * Dashboard helpers: whether the "contact us" feedback app can be opened, and the haptic that
 * goes with a dashboard status.
 */
public class ContactUsAvailability {
    /** True when some installed app handles the feedback (contact us) intent. */
    public boolean isAvailable(Context context) {
        Intent intent = IntentFactory.buildVocIntent(context, null, null, null, null);
        return intent != null && !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public boolean isContactUsAvailable(Context context) {
        return isAvailable(context);
    }

    /**
     * Plays the haptic of a status code: 117 (issues found) a double click, 116 (good) a click,
     * 115 (great) a tick; 0 plays nothing.
     */
    public void playHaptic(Context context, int code) {
        int effect;
        if (code == 117) {
            effect = VibrationEffect.EFFECT_DOUBLE_CLICK;
        } else if (code == 116) {
            effect = VibrationEffect.EFFECT_CLICK;
        } else if (code == 115) {
            effect = VibrationEffect.EFFECT_TICK;
        } else {
            return;
        }
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createPredefined(effect));
        }
    }

    public void performHaptic(Context context, int code) {
        playHaptic(context, code);
    }
}
