/*
 * Opens the power-share dialog activity for an event that reports TX enabled, unless PririDexPrefs
 * says the detail view is already showing.
 */
package priridex.tasks;

import android.content.Context;
import android.content.Intent;

import priridex.PririDexPrefs;
import priridex.PririDexState;
import priridex.PririDexUtils;
import app.util6.SepLocalCompat;

public class PririDexDialogTask implements Runnable {
    public final Context context;
    public final PririDexState event;

    public PririDexDialogTask(Context context, PririDexState pririDexState) {
        this.context = context;
        this.event = pririDexState;
    }

    public final void startPririDexDialog() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_SHARE_START_DIALOG");
        intent.putExtra("event", this.event);
        // NEW_TASK is required to start an activity from a context that is not an Activity.
        // MULTIPLE_TASK lets a new task be created even if one already exists for that activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        new PririDexUtils();
        // The event travels as the "event" extra, and the options bundle from
        // makeDefaultDisplayOptions goes with the start.
        this.context.startActivity(intent, PririDexUtils.makeDefaultDisplayOptions(this.context));
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.event.isTxEnabled() && !new PririDexPrefs().isShowingDetailView(this.context)) {
            // The status bar is collapsed only on this path; when the detail view is showing,
            // neither step runs.
            SepLocalCompat.collapseStatusBar(this.context);
            startPririDexDialog();
        }
    }
}
