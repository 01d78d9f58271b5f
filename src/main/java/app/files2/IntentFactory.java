package app.files2;

import android.content.Intent;

/**
 * Builds the intent that opens a listed file, or null when it cannot be opened.
 */
public interface IntentFactory {
    Intent createIntent(MediaItem item);
}
