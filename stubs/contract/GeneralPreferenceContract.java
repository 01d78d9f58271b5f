/*
 * Stand-in for the context SDK's GeneralPreferenceContract (not served by any registry; package
 * name as the callers name it): the URI of the context engine's preferred-label provider, which
 * the tree's preferred-content modules call with "insert"/"delete". The authority follows the
 * engine's other authorities in the tree (com.samsung.android.rubin.*); where no such provider is
 * installed the call has no answer.
 */
package contract;

import android.net.Uri;

public final class GeneralPreferenceContract {
    public static final Uri CONTENT_PREFERRED_LABEL_URI =
            Uri.parse("content://com.samsung.android.rubin.generalpreference/preferred_label");

    private GeneralPreferenceContract() {
    }
}
