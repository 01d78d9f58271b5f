package app.score.worker;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;

import app.score.listener.OptDataListener;

/**
 * One dashboard score card: it scans its items into optData, fixes them automatically or from the
 * user's list (ListListener), and reports each result to the listener. The card's OptData is made
 * by initOptData() when the worker is built.
 */
public abstract class ScoreWorker {
    public final Context context;
    public final OptDataListener listener;
    public OptData optData;

    public ScoreWorker(Context context, OptDataListener listener) {
        this.context = context;
        this.listener = listener;
        initOptData();
    }

    /** Creates optData with the card type and its flag bit (kept in ignoredCount). */
    public abstract void initOptData();

    public abstract void scan(int type);

    public abstract void autoFix(int type);

    public OptData getOptData() {
        return optData;
    }

    /** Nothing selected and the card's flag bit cleared; subclasses also clear their lists. */
    public void resetOptData() {
        optData.setSelectedCount(0);
        optData.updateFlags(false);
    }
}
