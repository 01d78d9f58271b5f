/*
 * Rebuilds the FreezeExcludeList table from a resource array, giving every non-empty package type
 * 1. If an insert fails with an SQLiteException and the table has no type column, it adds that
 * column and runs the whole rebuild again. Observers of the freeze-exclude URI are notified at the
 * end.
 */
package app.defaults;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import app.database.DbTableCreator;
import app.highcpu.contract.SmProvider;

import com.samsung.android.sm_cn.R;

public class DefaultFreezeExcludeList {
    public void initFreezeExcludeList(Context context, SQLiteDatabase database) {
        Log.i("Dc.DefaultFreezeExcludeList", "init");

        // Clearing first also removes rows left by a failed attempt when the method calls itself
        // again.
        database.delete("FreezeExcludeList", null, null);

        String[] excludeList = context.getResources().getStringArray(R.array.freeze_exclude_list);
        // The array is reused for every row; only slot 0 changes, and the type stays "1".
        String[] bindArgs = new String[]{"", String.valueOf(1)};

        try {
            for (String pkg : excludeList) {
                // Empty entries are skipped, unlike DefaultExceptedAppList, which stops at one.
                if (!TextUtils.isEmpty(pkg)) {
                    bindArgs[0] = pkg;
                    database.execSQL(" INSERT INTO FreezeExcludeList (package_name,type) VALUES (?,?);", bindArgs);
                }
            }
        } catch (Exception e) {
            Log.e("Dc.DefaultFreezeExcludeList", "init", e);
            // Table without the "type" column: add it and fill the list again
            if (e instanceof SQLiteException && !DbTableCreator.columnExists(database, "FreezeExcludeList", "type")) {
                DbTableCreator.addColumn(database, "FreezeExcludeList", "type", " INTEGER DEFAULT 1");
                // The nested call sends its own notification, so observers are notified twice on
                // this path. If the exception is anything else, the rows inserted before it stay
                // and the rest are skipped.
                initFreezeExcludeList(context, database);
            }
        }

        context.getContentResolver().notifyChange(SmProvider.FreezeExcludeListTable.freezeExcludeListUri, null);
    }

}
