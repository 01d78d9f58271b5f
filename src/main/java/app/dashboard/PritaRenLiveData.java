/*
 * Drives the repair mode dashboard card. Its title is a description string chosen by device type
 * and by whether the value passed in equals 77; updateWithData and loadData both just rebuild and
 * post that title. Opening the card first checks the power mode: in mode 2 a disable reason is
 * stored and shown as a hint, and no intent is returned. shouldHandleIntent sends a given intent
 * at once through an immutable PendingIntent.
 */
package app.dashboard;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.repair.PritaRenUtils;
import app.settings.PowerModeUtils;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import app.util5.DeviceInfoUtils;
import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;

public class PritaRenLiveData extends DashboardCategory {

    /**
     * Stays null until checkPowerSaving sees power mode 2; nothing here resets it afterwards, so
     * getDisabledReason keeps returning that text from then on.
     */
    public String disableReason;

    public PritaRenLiveData(Context context) {
        super(context);
        state.setPackageName(context.getString(R.string.title_repair_mode));
        disableReason = null;
    }

    @Override
    public boolean isVisible() {
        return PritaRenUtils.isPritaRenSupported(context);
    }

    @Override
    public void setLayoutType() {
        state.setScore(0);
    }

    @Override
    public void setSortType() {
        state.setType(11);
    }

    @Override
    public void updateWithData(OptData data) {
        refreshDescription();
    }

    @Override
    public void loadData() {
        refreshDescription();
    }

    public final int getDescriptionRes(int serverState) {
        return serverState == 77
                ? R.string.repair_mode_description_on_state
                : R.string.repair_mode_description;
    }

    public final int getDescriptionResForDevice(int serverState) {
        // The tablet variants are used when that system property is set, otherwise the phone
        // strings.
        return DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                ? getTabletDescriptionRes(serverState)
                : getDescriptionRes(serverState);
    }

    public final int getTabletDescriptionRes(int serverState) {
        return serverState == 77
                ? R.string.repair_mode_description_on_state_tablet
                : R.string.repair_mode_description_tablet;
    }

    /**
     * Returns true when opening is allowed; on false, createIntent returns null.
     */
    public boolean checkPowerSaving() {
        // Power mode 2 blocks repair mode
        if (PowerModeUtils.getCurrentPowerMode(context) == 2) {
            disableReason = context.getString(R.string.repair_mode_disable_reason_max_power_saving);
            state.setHint(disableReason);
            return false;
        }
        return true;
    }

    public final void refreshDescription() {
        // The current user id is what gets passed as serverState, so an id of 77 selects the
        // on-state description and any other id the plain one.
        int resId = getDescriptionResForDevice(SepGlobalCompat.getMyUserId());
        state.setTitle(context.getString(resId));
        postValue(state);
    }

    @Override
    public String getDisabledReason(Context context) {
        return disableReason;
    }

    @Override
    public boolean shouldShowSettings() {
        return DeviceInfoUtils.isLargeScreenSubDisplay();
    }

    @Override
    public boolean shouldHandleIntent(Intent intent) {
        KeyguardManager keyguardManager =
                (KeyguardManager) context.getSystemService("keyguard");
        if (keyguardManager == null) {
            SemLog.i("DashBoard.CategoryLiveData", "keyguardManager null");
            return false;
        }
        SemLog.i("DashBoard.CategoryLiveData", "setPendingIntentAfterUnlock");

        // Request code 0 with FLAG_UPDATE_CURRENT means a repeat call for a matching intent reuses
        // the same PendingIntent and updates its extras; FLAG_IMMUTABLE keeps its contents fixed
        // for the receiver.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent extra = new Intent();
        extra.putExtra("showCoverToast", true);
        extra.putExtra("ignoreKeyguardState", true);
        extra.putExtra("afterKeyguardGone", true);
        extra.putExtra("dismissIfInsecure", false);

        // AOSP has no "start after unlock" hand-over: the intent is started right away.
        try {
            // A cancelled PendingIntent returns false; true means the intent was sent.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
        return true;
    }

    @Override
    public String getEventId() {
        return context.getString(R.string.eventID_ScoreBoardItem_PritaRen);
    }

    @Override
    public Intent createIntent() {
        if (!checkPowerSaving()) {
            return null;
        }
        return PritaRenUtils.maintenanceModeIntent();
    }
}
