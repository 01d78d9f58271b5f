/*
 * Runs a quick-settings tile service whose tile-specific behaviour comes from a TileDelegate that
 * each subclass supplies. Binding registers the delegate's content observers and broadcast
 * receivers, and unbinding unregisters them; both are tracked in two concurrent maps. Clicks and
 * the vendor toggle both go through handleToggle. handleToggle runs the delegate's toggle,
 * unlocking first when the device is locked; if the delegate is unavailable, it redraws the tile
 * and shows the delegate's error toast. updateTileState copies the icon, state, label and subtitle
 * from the delegate onto the tile. Because context is only set in onCreate, registration depends
 * on onCreate having run first.
 */
package qstile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.samsung.android.util.SemLog;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.util5.LogUtils;

import app.util6.SepLocalCompat;

public abstract class BaseTileService extends SepLocalCompat.SepTileService {
    /**
     * Application context assigned in onCreate and used by every registration, toast and resource
     * call, so it is null until onCreate has run.
     */
    public Context context;
    /**
     * Maps each observed Uri to the ContentObserver registered for it, so that unregisterObserver
     * can pass the same instance back to the resolver; registering a Uri again replaces the stored
     * observer.
     */
    public final ConcurrentHashMap observers = new ConcurrentHashMap();
    /**
     * Maps each receiver key from the delegate's intent-filter map to the BroadcastReceiver
     * registered under it.
     */
    public final ConcurrentHashMap receivers = new ConcurrentHashMap();
    /**
     * Main-looper handler passed to every ContentObserver, so observer callbacks and the tile
     * redraws they trigger run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public abstract TileDelegate getDelegate();

    /**
     * Loads the delegate's icon resource id from this service's own package resources.
     */
    public final Icon createIcon() {
        return Icon.createWithResource(this, getDelegate().getIconResource());
    }

    public abstract String getLogTag();

    /**
     * Registers one observer for each entry in the delegate's URI map; a failure on one entry is
     * logged and the remaining entries still register.
     */
    public final void registerObservers() {
        Iterator iterator = getDelegate().getObservedUris().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            try {
                registerObserver((Uri) entry.getKey(), (Runnable) entry.getValue());
            } catch (NullPointerException | IllegalStateException e) {
                Log.w("dc.tile", "error", e);
            }
        }
    }

    /**
     * Unlike the URI map, the intent-filter map may be null, which is the TileDelegate default; in
     * that case no receiver is registered.
     */
    public final void registerReceivers() {
        Map intentFilters = getDelegate().getIntentFilters();
        if (intentFilters != null) {
            for (Map.Entry entry : (Set<Map.Entry>) intentFilters.entrySet()) {
                try {
                    registerReceiver((String) entry.getKey(), (IntentFilter) entry.getValue());
                } catch (NullPointerException | IllegalStateException e) {
                    Log.w("dc.tile", "error", e);
                }
            }
        }
    }

    /**
     * Posts the toast to the main looper so it can be shown from whatever thread calls this; a
     * null or empty message only logs a warning.
     */
    public final void showErrorMessage() {
        String errorMessage = getDelegate().getErrorMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            try {
                new Handler(Looper.getMainLooper()).post(() -> {
                    showToast(errorMessage);
                });
            } catch (Exception e) {
                Log.w(getLogTag(), e);
            }
        } else {
            Log.w(getLogTag(), "Error message is empty");
        }
    }

    private void showToast(String errorMessage) {
        Log.d(getLogTag(), "errorMessage : " + errorMessage);
        Toast.makeText(this.context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared path for tile clicks and semSetToggleButtonChecked. An available delegate is toggled,
     * either directly or, on a locked device, through unlockAndRun, and then the state is logged.
     * An unavailable delegate only has the tile redrawn from its unchanged state and its error
     * message shown.
     */
    public final void handleToggle() {
        if (getDelegate().isAvailable()) {
            if (isLocked()) {
                unlockAndRun(getDelegate()::toggle);
            } else {
                getDelegate().toggle();
            }
            logToggleState();
        } else {
            // The vendor toggle-state call has no stock form; redraw from the delegate's state.
            updateTileState();
            showErrorMessage();
        }
    }

    public void logToggleState() {
        LogUtils.logAsync(getLogTag(), "Tile state toggle to " + getDelegate().isTurnedOn(), System.currentTimeMillis());
    }

    /**
     * Iterates the key set while unregisterObserver removes entries from it, which
     * ConcurrentHashMap allows without a ConcurrentModificationException.
     */
    public final void unregisterObservers() {
        if (!observers.isEmpty()) {
            for (Uri uri : (Set<Uri>) observers.keySet()) {
                unregisterObserver(uri);
            }
        }
    }

    /**
     * Registers with notifyForDescendants set to true, so changes to child URIs of uri also fire.
     * A null callback makes the observer redraw the tile through refreshTile. If registration
     * throws, the exception is logged and the Uri is not stored.
     */
    public void registerObserver(Uri uri, Runnable callback) {
        try {
            final Runnable observerCallback = callback;
            ContentObserver osb = new ContentObserver(this.handler) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // Without a callback the tile itself is refreshed
                    if (observerCallback == null) {
                        refreshTile();
                    } else {
                        observerCallback.run();
                    }
                }
            };
            context.getContentResolver().registerContentObserver(uri, true, osb);
            observers.put(uri, osb);
        } catch (Exception e) {
            Log.w(getLogTag(), "register", e);
        }
    }

    /**
     * Each receiver is unregistered on its own, so a failure on one is logged and the others are
     * still unregistered.
     */
    public final void unregisterReceivers() {
        if (!receivers.isEmpty()) {
            for (BroadcastReceiver receiver : (Collection<BroadcastReceiver>) receivers.values()) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    Log.w("dc.tile", "err", e);
                }
            }
        }
    }

    /**
     * Registers with a broadcast permission, so only senders that hold READ_SEARCH_INDEXABLES get
     * through. The key only names the map entry. On a locked device the intent reaches the
     * delegate through unlockAndRun.
     */
    public void registerReceiver(String key, IntentFilter filter) {
        try {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                private void handleReceive(Intent intent) {
                    getDelegate().handleIntent(intent);
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (isLocked()) {
                        unlockAndRun(() -> handleReceive(intent));
                    } else {
                        getDelegate().handleIntent(intent);
                    }
                }
            };
            this.context.registerReceiver(
                    receiver,
                    filter,
                    "android.permission.READ_SEARCH_INDEXABLES",
                    null);
            receivers.put(key, receiver);
        } catch (Exception e) {
            Log.w(getLogTag(), "register", e);
        }
    }

    /**
     * Removes the map entry first, so calling this with a Uri that was never registered does
     * nothing.
     */
    public void unregisterObserver(Uri uri) {
        try {
            ContentObserver removed = (ContentObserver) observers.remove(uri);
            if (removed != null) {
                context.getContentResolver().unregisterContentObserver(removed);
            }
        } catch (Exception e) {
            Log.w(getLogTag(), "unregister", e);
        }
    }

    /**
     * Observers and receivers stay active from bind to unbind, not just while the tile is
     * listening.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(getLogTag(), "onBind");
        registerObservers();
        registerReceivers();
        return super.onBind(intent);
    }

    @Override
    public void onClick() {
        super.onClick();
        handleToggle();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        Log.i(getLogTag(), "onDestroy");
        super.onDestroy();
    }

    /**
     * Redraws the tile before the delegate starts listening, so the panel shows the current state
     * as soon as it opens.
     */
    @Override
    public void onStartListening() {
        Log.i(getLogTag(), "onStartListening");
        super.onStartListening();
        refreshTile();
        getDelegate().startListening();
    }

    @Override
    public void onStopListening() {
        Log.i(getLogTag(), "onStopListening");
        super.onStopListening();
        getDelegate().stopListening();
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        Log.i(getLogTag(), getLogTag() + " Tile onTileAdded");
        // TileUtils maps the delegate's key to a component class; a key with no mapping sends no
        // request.
        TileUtils.requestListening(getApplicationContext(), getDelegate().getKey());
    }

    @Override
    public boolean onUnbind(Intent unbindToken) {
        Log.i(getLogTag(), "onUnbind");
        unregisterObservers();
        unregisterReceivers();
        return super.onUnbind(unbindToken);
    }

    /**
     * When the system has no tile attached, this only logs and changes nothing.
     */
    public final void updateTileState() {
        Tile tile = getQsTile();
        if (tile != null) {
            tile.setIcon(createIcon());
            // 2 = Tile.STATE_ACTIVE, 1 = Tile.STATE_INACTIVE
            tile.setState(getDelegate().isTurnedOn() ? 2 : 1);
            tile.setLabel(getText(getDelegate().getLabelResId()));
            tile.setSubtitle(getDelegate().getSubtitle());
            tile.updateTile();
        } else {
            Log.i(getLogTag(), "UpdateStatus Failed. Tile is null");
        }
    }

    public void refreshTile() {
        Log.i(getLogTag(), "updateTile");
        updateTileState();
        // The stock tile has no detail view to update.
    }

    /**
     * Returns null while the delegate is unavailable; otherwise it redraws the tile first, so the
     * tile and the detail view show the same state.
     */
    public RemoteViews semGetDetailView() {
        if (!getDelegate().isAvailable()) {
            return null;
        }
        updateTileState();
        return getDelegate().getDetailView();
    }

    public CharSequence semGetDetailViewTitle() {
        return context.getResources().getString(getDelegate().getDetailTitleResId());
    }

    public Intent semGetSettingsIntent() {
        return getDelegate().getSettingsIntent();
    }

    public boolean semIsToggleButtonChecked() {
        return getDelegate().isTurnedOn();
    }

    public boolean semIsToggleButtonExists() {
        return getDelegate().hasToggle();
    }

    /**
     * The requested isChecked value is only logged. The state is flipped through handleToggle, so
     * the result depends on the delegate's current state, not on the argument.
     */
    public void semSetToggleButtonChecked(boolean isChecked) {
        SemLog.d(getLogTag(), "semSetToggleButtonChecked : " + isChecked);
        handleToggle();
    }
}
