package app.dashboard;

import android.content.Intent;

/**
 * Optional launch hooks of a dashboard card. By default a card's intent is simply started; a card
 * that needs to show its settings first handles the intent itself when both hooks return true.
 */
public interface ScoreCardOptions {
    default boolean shouldShowSettings() {
        return false;
    }

    /** Returns true when the card took care of the intent (for example after an unlock). */
    default boolean shouldHandleIntent(Intent intent) {
        return false;
    }
}
