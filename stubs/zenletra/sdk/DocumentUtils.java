/*
 * Stand-in for the clean SDK's zenletra.sdk.DocumentUtils (not in the tree, not served by any
 * registry): reads a document's row from its documents provider.
 */
package zenletra.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

public final class DocumentUtils {
    private DocumentUtils() {
    }

    public static boolean documentExists(Context context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** The document's COLUMN_FLAGS, 0 when it can't be read. */
    public static long getFlags(Context context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{DocumentsContract.Document.COLUMN_FLAGS}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
