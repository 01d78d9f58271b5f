/*
 * Drives the power share quick-settings tile. It reads the on/off state from TxConnectionManager
 * and availability and errors from PreconditionManager's block message. initialize must run before
 * the tile is queried, because shareManager stays null until then and release sets both managers
 * back to null. Toggling broadcasts the opposite transmit mode and opens a dialog only when
 * switching on.
 */
package priridex.tile;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.HashMap;
import java.util.Map;

import priridex.PririDexState;
import priridex.PririDexUtils;
import priridex.PreconditionManager;
import priridex.TxConnectionManager;

import qstile.TileDelegate;

import app.util6.DeviceFeatures;

public class PririDexTile implements TileDelegate {
    public final Context context;
    public PreconditionManager shareManager;
    public TxConnectionManager txController;

    @Override // qstile.TileDelegate
    public boolean isAvailable() {
        // A block message that is null or empty means nothing prevents sharing; an active
        // transmission keeps the tile available even when a block message is present, so it can
        // still be turned off.
        return isTransmitting() || TextUtils.isEmpty(this.shareManager.getBlockMessage());
    }

    public PririDexTile(Context context) {
        this.context = context;
    }

    @Override // qstile.TileDelegate
    public String getKey() {
        return "power_share";
    }

    @Override // qstile.TileDelegate
    public int getLabelResId() {
        return R.string.power_share_quick_panel_title;
    }

    @Override // qstile.TileDelegate
    public int getIconResource() {
        return R.drawable.ic_quick_panel_icon_power_share;
    }

    @Override // qstile.TileDelegate
    public Intent getSettingsIntent() {
        Intent intent = new Intent();
        intent.setPackage(this.context.getPackageName());
        intent.setAction("com.samsung.android.sm.ACTION_POWER_SHARE_START_DETAIL_ACTIVITY");
        return intent;
    }

    @Override // qstile.TileDelegate
    public boolean hasToggle() {
        return true;
    }

    /**
     * No URIs are observed and startListening/stopListening do nothing, so state changes arrive
     * only through the listener given to initialize.
     */
    @Override // qstile.TileDelegate
    public Map getObservedUris() {
        return new HashMap<>();
    }

    @Override // qstile.TileDelegate
    public int getDetailTitleResId() {
        return R.string.power_share_title;
    }

    @Override // qstile.TileDelegate
    public RemoteViews getDetailView() {
        RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.power_share_tile_view);
        views.setTextViewText(R.id.tv_desc, this.context.getResources().getText(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.power_share_quick_panel_desc_tablet : R.string.power_share_quick_panel_desc_phone));
        // Text colour comes from a per-user system setting; the fallback -16777216 is 0xFF000000,
        // opaque black.
        views.setTextColor(R.id.tv_desc, Settings.System.getIntForUser(this.context.getContentResolver(), "qs_detail_content_secondary_text_color", -16777216, ActivityManager.getCurrentUser()));
        return views;
    }

    @Override // qstile.TileDelegate
    public String getErrorMessage() {
        return this.shareManager.getBlockMessage();
    }

    @Override // qstile.TileDelegate
    public boolean isTurnedOn() {
        return isTransmitting();
    }

    @Override // qstile.TileDelegate
    public void toggle() {
        // The state is read and the opposite mode is sent; a fresh TxConnectionManager without a
        // listener is enough to send the broadcast.
        boolean isTxMode = isTurnedOn();
        SemLog.d("PririDexTileService", "getDialogIntent Tx mode:" + isTxMode);
        new TxConnectionManager(this.context).sendTxModeBroadcast(!isTxMode);
        // The dialog opens only when enabling, so inside this branch the event is always
        // TX_ENABLED; NEW_TASK is needed because the context is not an activity.
        if (!isTxMode) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_SHARE_START_DIALOG");
            intent.putExtra("event", !isTxMode ? PririDexState.TX_ENABLED : PririDexState.TX_DISABLED);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(this.context.getPackageName());
            new PririDexUtils();
            this.context.startActivity(intent, PririDexUtils.makeDefaultDisplayOptions(this.context));
        }
    }

    @Override // qstile.TileDelegate
    public void startListening() {
    }

    @Override // qstile.TileDelegate
    public void stopListening() {
    }

    /**
     * Each step is guarded on its own, so a failing TxConnectionManager leaves txController null
     * (read as not transmitting), and shareManager is set before registerReceivers, so it is
     * non-null even if registration throws.
     */
    public void initialize(TxConnectionManager.TxModeListener listener) {
        try {
            this.txController = new TxConnectionManager(this.context, listener);
        } catch (Exception e) {
            Log.w("PririDexTileService", "err", e);
        }
        PreconditionManager preconditionManager = new PreconditionManager(this.context);
        this.shareManager = preconditionManager;
        try {
            preconditionManager.registerReceivers();
        } catch (Exception e) {
            Log.w("PririDexTileService", "err", e);
        }
    }

    /**
     * Errors are logged rather than thrown, so teardown of the second manager still runs;
     * afterwards initialize must run again before shareManager is used.
     */
    public void release() {
        try {
            if (this.txController != null) {
                this.txController.release();
                this.txController = null;
            }
        } catch (Exception e) {
            Log.w("PririDexTileService", "err", e);
        }
        try {
            this.shareManager.unregisterReceivers();
            this.shareManager = null;
        } catch (Exception e) {
            Log.w("PririDexTileService", "err", e);
        }
    }

    public final boolean isTransmitting() {
        TxConnectionManager txConnectionManager = this.txController;
        if (txConnectionManager == null) {
            return false;
        }
        return txConnectionManager.queryTxMode();
    }
}
