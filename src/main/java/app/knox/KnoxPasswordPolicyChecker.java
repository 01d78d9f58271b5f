/*
 * Reads one integer flag from the password-policy content provider and reports whether it equals
 * 1.
 */
package app.knox;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class KnoxPasswordPolicyChecker {
    public final Context context;

    public KnoxPasswordPolicyChecker(Context context) {
        this.context = context;
    }

    public boolean isChangeRequested() {
        Uri uri = Uri.parse("content://com.sec.knox.provider/PasswordPolicy2");
        String column = "isChangeRequested";

        int flag = 0;
        // The column name doubles as the selection, and the cursor closes automatically. A null or
        // empty cursor, or any exception, leaves flag at 0, which gives false.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{column}, column, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                flag = cursor.getInt(cursor.getColumnIndex(column));
            }
        } catch (Exception e) {
            Log.e("EdmUtils", "err", e);
        }
        return flag == 1;
    }
}
