/*
 * Interface that BaseTileService queries for everything tile-specific: availability, on/off state,
 * resources, observed URIs, receiver filters, detail view and toggle action. Intent filters,
 * intent handling and subtitle have defaults that return null or do nothing.
 */
package qstile;

import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Map;

public interface TileDelegate {
    String getErrorMessage();

    boolean isAvailable();

    int getIconResource();

    void startListening();

    default Map getIntentFilters() {
        return null;
    }

    Intent getSettingsIntent();

    boolean hasToggle();

    void stopListening();

    /**
     * Keys are Uris and values are Runnables; a null value makes BaseTileService redraw the tile
     * when that Uri changes.
     */
    Map getObservedUris();

    boolean isTurnedOn();

    default void handleIntent(Intent intent) {
    }

    void toggle();

    default String getSubtitle() {
        return null;
    }

    RemoteViews getDetailView();

    String getKey();

    int getDetailTitleResId();

    int getLabelResId();
}
