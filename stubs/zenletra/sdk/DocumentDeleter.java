/*
 * Stand-in for the clean SDK's zenletra.sdk.DocumentDeleter (not in the tree, not served by any
 * registry): deletes a path's document through the documents provider.
 */
package zenletra.sdk;

import android.content.Context;
import android.provider.DocumentsContract;

public final class DocumentDeleter {
    private DocumentDeleter() {
    }

    public static boolean deleteByPath(Context context, String path) {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), PathToUri.resolve(path));
        } catch (Exception e) {
            return false;
        }
    }
}
