package app.tile;

import android.content.Intent;

import java.util.Map;

import qstile.TileDelegate;

/**
 * A quick tile's data under the bridge names (enabled, icon, toggle, key, observed uris); the
 * TileDelegate calls that BaseTileService makes are answered from them.
 */
public interface TileDataSource extends TileDelegate {
    boolean isTileEnabled();

    int getIconResId();

    boolean hasToggleButton();

    boolean isToggleChecked();

    void onTileClicked();

    String getTileKey();

    /**
     * Observed setting uris; a null runnable means the tile is refreshed on change.
     */
    Map getUriCallbacks();

    default void onIntentReceived(Intent intent) {
    }

    @Override
    default boolean isAvailable() {
        return isTileEnabled();
    }

    @Override
    default int getIconResource() {
        return getIconResId();
    }

    @Override
    default boolean hasToggle() {
        return hasToggleButton();
    }

    @Override
    default boolean isTurnedOn() {
        return isToggleChecked();
    }

    @Override
    default void toggle() {
        onTileClicked();
    }

    @Override
    default String getKey() {
        return getTileKey();
    }

    @Override
    default Map getObservedUris() {
        return getUriCallbacks();
    }

    @Override
    default void handleIntent(Intent intent) {
        onIntentReceived(intent);
    }
}
