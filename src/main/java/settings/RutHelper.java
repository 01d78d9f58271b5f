package settings;

import android.content.Context;
import android.os.PowerManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.util5.TimeUtils;

/**
 * Remaining usage time ("rut") shown on the power mode screens: the platform's discharge
 * prediction, written into a text view as a duration.
 */
public class RutHelper {
    private final Context context;
    private final int mode;
    private final SparseArray modeMap;

    public RutHelper(Context context, int mode, SparseArray modeMap) {
        this.context = context;
        this.mode = mode;
        this.modeMap = modeMap;
    }

    /** Milliseconds of use left, or 0 when the platform has no prediction. */
    public long getRut() {
        PowerManager pm = context.getSystemService(PowerManager.class);
        Duration left = pm == null ? null : pm.getBatteryDischargePrediction();
        return left == null ? 0L : left.toMillis();
    }

    /** Shows the time left in the view, or hides the view when there is none. */
    public static void setRutText(Context context, TextView view, long rutMillis) {
        if (view == null) {
            return;
        }
        if (rutMillis <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(TimeUtils.formatDuration(context, TimeUnit.MILLISECONDS.toMinutes(rutMillis)));
    }
}
