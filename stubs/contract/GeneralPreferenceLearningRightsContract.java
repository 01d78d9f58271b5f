/*
 * Stand-in for the context SDK's GeneralPreferenceLearningRightsContract (not served by any
 * registry; package name as the callers name it): the URI of the context engine's learning-rights
 * provider, which V30GeneralLRInsertion calls with "insert". The authority follows the engine's
 * other authorities in the tree (com.samsung.android.rubin.*).
 */
package contract;

import android.net.Uri;

public final class GeneralPreferenceLearningRightsContract {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.samsung.android.rubin.generalpreference/learning_rights");

    private GeneralPreferenceLearningRightsContract() {
    }
}
