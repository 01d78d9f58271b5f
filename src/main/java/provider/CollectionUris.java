package provider;

import android.net.Uri;

/**
 * Uris of the context framework's general collection provider; REALTIME takes the
 * "realtime_collect" call with a JSON body of logs.
 */
public final class CollectionUris {
    public static final Uri REALTIME = Uri.parse("content://com.samsung.android.rubin.generalcollection/realtime");

    private CollectionUris() {
    }
}
