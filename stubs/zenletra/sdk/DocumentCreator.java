/*
 * Stand-in for the clean SDK's zenletra.sdk.DocumentCreator (not in the tree, not served by any
 * registry): creates the document for a path in its parent folder's document.
 */
package zenletra.sdk;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;

public final class DocumentCreator {
    private DocumentCreator() {
    }

    /** The new document's URI, or null when the provider refuses. */
    public static Uri createDocumentFromPath(Context context, String path, String mimeType) {
        File f = new File(path);
        try {
            return DocumentsContract.createDocument(context.getContentResolver(),
                    PathToUri.resolve(f.getParent()), mimeType, f.getName());
        } catch (Exception e) {
            return null;
        }
    }

    public static Uri createDocument(Context context, SAFFile file, String mimeType) {
        return createDocumentFromPath(context, file.getAbsolutePath(), mimeType);
    }
}
