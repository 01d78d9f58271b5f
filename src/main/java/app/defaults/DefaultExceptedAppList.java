/*
 * Fills the ExceptedApps table from a string-array resource. resetExceptedApps first deletes only
 * the rows marked pre_excepted with typeIncluded, then inserts each resource entry with uid 0 and
 * the same mark. Rows with any other pre_excepted value survive a reset.
 */
package app.defaults;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.util.SemLog;

import app.highcpu.contract.SmProvider;

public class DefaultExceptedAppList {
    public final void insertExceptedApp(SQLiteDatabase database, String pkgName) {
        ContentValues values = new ContentValues();
        values.put("package_name", pkgName);
        values.put("uid", 0);
        // This marker is what resetExceptedApps deletes by, so rows inserted here are the ones
        // replaced on the next reset.
        values.put("pre_excepted", SmProvider.ExceptedAppsColumns.typeIncluded);

        long rowId = database.insert("ExceptedApps", null, values);

        SemLog.v("Dc.DefaultExceptedAppList", "Adding " + pkgName + ". insert result " + rowId);
    }

    public void insertExceptedFromResource(Context context, SQLiteDatabase database, int resourceId) {
        String[] initializedList = context.getResources().getStringArray(resourceId);
        for (String initPkg : initializedList) {
            if (initPkg != null && !initPkg.isEmpty()) {
                insertExceptedApp(database, initPkg);
            } else {
                // The loop stops at the first null or empty entry, so later entries in the array
                // are never inserted. For example, ["a", "", "b"] inserts only "a".
                return;
            }
        }
    }

    public void resetExceptedApps(Context context, SQLiteDatabase database, int resourceId) {
        // The marker is bound as its string value in the where-argument array.
        database.delete("ExceptedApps", "pre_excepted=?", new String[]{String.valueOf(SmProvider.ExceptedAppsColumns.typeIncluded)});

        insertExceptedFromResource(context, database, resourceId);
    }
}
