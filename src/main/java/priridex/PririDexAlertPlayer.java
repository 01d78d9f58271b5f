/*
 * Plays a short system alert sound and a vibration for an event type. playAlert checks the ringer
 * mode, posts loadSound to the main looper when sound is allowed, and then vibrates. loadSound
 * creates a fresh MediaPlayer for each call, which prepares asynchronously, starts itself in
 * onPrepared and is released in onCompletion or onError, so no player is held in a field.
 */
package priridex;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.samsung.android.util.SemLog;

import app.util6.SepGlobalCompat;

public class PririDexAlertPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * loadSound indexes this array directly by alert type, so only types 0 and 1 have a sound, and
     * any other type throws when the sound is loaded.
     */
    public static final String[] SOUND_PATHS = {"/system/media/audio/ui/ChargingStarted.ogg", "/system/media/audio/ui/No_Key.ogg"};
    public Context context;
    public Vibrator vibrator;
    public AudioManager audioManager;

    public PririDexAlertPlayer(Context context) {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void postLoadSound(int type) {
        loadSound(type);
    }

    public final void loadSound(int type) {
        SemLog.d("PririDexAlertManager", "load sound");
        Uri uri = Uri.parse(SOUND_PATHS[type]);
        // Stock AudioManager has no situation volume: the system stream's level is used.
        float vol = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)
                / (float) Math.max(1, audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
        // The Math.max guard prevents division by zero when the maximum is 0; for example, level 5
        // of maximum 15 gives about 0.33, which is applied to both channels.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_SYSTEM)
                .build();

        // The listeners set below tie this player back to this object, which starts it once it is
        // prepared and releases it on completion or error.
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(attributes);
        player.setVolume(vol, vol);
        player.setLooping(false);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);

        try {
            player.setDataSource(context, uri);
            // prepareAsync returns at once, and playback begins only when onPrepared runs.
            player.prepareAsync();
        } catch (Exception e) {
            // A failed setDataSource or prepareAsync is released here, because no callback will
            // release it.
            releasePlayer(player);
            e.printStackTrace();
        }
    }

    /**
     * Type 0 uses vibration pattern index 3, any other type index 7.
     */
    public final void vibrate(int type) {
        int effect = type == 0 ? SepGlobalCompat.getVibrationIndex(3) : SepGlobalCompat.getVibrationIndex(7);
        VibrationEffect vib = SepGlobalCompat.createWaveform(effect, -1, VibrationEffect.DEFAULT_AMPLITUDE);
        vibrator.vibrate(vib);
    }

    /**
     * Plays the alert sound unless the ringer is silent, then vibrates.
     */
    public void playAlert(int type) {
        SemLog.d("PririDexAlertManager", "Play Type:" + type);
        // Only silent mode suppresses the sound; vibrate mode still plays it.
        boolean canPlaySound = audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
        if (canPlaySound) {
            // The sound is loaded on the main looper's thread, whatever thread calls playAlert.
            // The vibration below runs on the caller's thread and ignores ringer mode.
            Handler player = new Handler(context.getMainLooper());
            player.post(() -> postLoadSound(type));
        }
        // vibrate
        vibrate(type);
    }

    /**
     * A null player is ignored, and any exception from stop or release is logged and swallowed.
     */
    public final void releasePlayer(MediaPlayer player) {
        SemLog.d("PririDexAlertManager", "- stop and release sound");
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            } catch (Exception e) {
                SemLog.e("PririDexAlertManager", "stop sound error");
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        SemLog.d("PririDexAlertManager", "2) onCompletion - stop()");
        releasePlayer(mediaPlayer);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        SemLog.e("PririDexAlertManager", "onError - stop ()");
        releasePlayer(mediaPlayer);
        // true if method handled the error,
        // false if it didn't. Returning false,
        // or not having an OnErrorListener at all,
        // will cause the OnCompletionListener
        // to be called.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        SemLog.d("PririDexAlertManager", "1) onPrepared - start()");
        mediaPlayer.start();
    }
}
