/*
 * Holds a content URI constant and a child URI made by appending the "enabled" segment.
 */
package app.verify;

import android.net.Uri;

public abstract class StateUris {
    public static final Uri stateUri = Uri.parse("content://com.samsung.android.rubin.state");
    public static final Uri enabledUri = Uri.withAppendedPath(stateUri, "enabled");
}
