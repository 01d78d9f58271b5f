/*
 * Copies each row of the forced-app-standby table from SmProvider into the provider at migrateUri,
 * reapplying each app's restriction state along the way. scheduleMigration queues startMigration
 * on TaskRunner, which calls runMigration; runMigration can also be called directly on the current
 * thread. For each row it may set background restriction, adjusts the power-save allow list by
 * mode, records the mode through FasUtils, then updates the matching target row, falling back to
 * direct AppRestrictionManager calls if that update throws. It then broadcasts FAS_VERIFICATION
 * with type "update", unless BuildSDKVersionUtil.isOverSOs() made it return before querying.
 */
package app.fas;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.doze.DozeAllowList;

import app.battery.AppRestrictionManager;
import app.battery.FasUtils;

import com.samsung.android.sm.wrapper.PowerAllowListBackend;

import app.util5.BuildSDKVersionUtil;
import app.util5.TaskRunner;
import app.util5.LogUtils;

import anomaly.ListChangeReason;

import app.highcpu.contract.SmProvider;

public class FasMigration {
    public Context context;
    /**
     * Rows here are matched on package_name and uid, the two values held in whereArgs.
     */
    public static final Uri migrateUri = Uri.parse("content://com.sec.android.sdhms.fasprovider/MigrateForcedAppStandby");

    public FasMigration(Context context) {
        this.context = context;
    }

    private void startMigration() {
        runMigration();
    }

    public void runMigration() {
        // The start time is used only for the log entry.
        long start = System.currentTimeMillis();
        LogUtils.logAsync("FasModel", "start doFasMigration", start);
        if (BuildSDKVersionUtil.isOverSOs()) {
            return;
        }
        // Try-with-resources closes the cursor and tolerates a null one; with a null cursor the
        // loop is skipped but the verification broadcast below is still sent.
        try (Cursor cursor = context.getContentResolver().query(SmProvider.ForcedAppStandbyColumns.forcedStandbyUri,
                null, null, null, null)) {
            if(cursor != null && !cursor.isClosed()){
                String packageName;
                int uid, level, mode;
                // values and whereArgs are reused for every row; values is cleared at the end of
                // each iteration.
                ContentValues values = new ContentValues();
                // Index 0 holds the package name and index 1 the uid as text, in the order of the
                // two placeholders in the update selection.
                String [] whereArgs = new String[2];
                while (cursor.moveToNext()) {
                    packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    whereArgs[0] = packageName;
                    whereArgs[1] = String.valueOf(uid);
                    level = cursor.getInt(cursor.getColumnIndex("level"));
                    String disableReason = cursor.getString(cursor.getColumnIndex("disableReason"));
                    mode = cursor.getInt(cursor.getColumnIndex("mode"));
                    values.put("mode", mode);
                    values.put("reason", cursor.getString(cursor.getColumnIndex("reason")));
                    values.put("level", level);
                    values.put("disableType", cursor.getInt(cursor.getColumnIndex("disableType")));
                    values.put("disableReason", disableReason);

                    // Level 4 rows set background restriction, optimized only when disableReason
                    // equals reasons[2], and only if canRestrictApp(0, ...) allows that package
                    // and uid.
                    if(4 == level){
                        boolean isOptimized = ListChangeReason.reasons[2].equals(disableReason)? true: false;
                        if(AppRestrictionManager.getInstance().canRestrictApp(0, whereArgs[0], uid)){
                            AppRestrictionManager.getInstance().setBackgroundRestricted(whereArgs[0], uid, isOptimized);
                        }
                    }
                    // Mode 1 removes the package from the power-save allow list only when
                    // DozeAllowList reports it as allowed; mode 0 adds it only when a
                    // dozeWhiteListed column exists and holds 0. Any other mode leaves the list
                    // untouched.
                    if(1 == mode && DozeAllowList.getInstance(context).isSmDozeAllowed(whereArgs[0])){
                        PowerAllowListBackend.getInstance().removePowerSaveAllowListApp(whereArgs[0]);
                    } else if(0 == mode){
                        try {
                            int dozeWhiteListIndex = cursor.getColumnIndex("dozeWhiteListed");
                            if (dozeWhiteListIndex != -1 && cursor.getInt(dozeWhiteListIndex) == 0) {
                                PowerAllowListBackend.getInstance().addPowerSaveAllowListApp(whereArgs[0]);
                            }
                        } catch (Exception e) {
                            Log.e("FasModel", "do data migration cause exception", e);
                        }
                    }
                    // The uid is parsed back from whereArgs[1], so it equals the uid read from
                    // this row.
                    FasUtils.getInstance().setBackgroundRestrictionMode(this.context, Integer.valueOf(whereArgs[1]), whereArgs[0], mode);
                    try{
                        this.context.getContentResolver().update(migrateUri, values, "package_name=? AND uid=?", whereArgs);
                    } catch(Exception e) {
                        // The provider update failed, so apply the restriction directly
                        if (0 == mode) {
                            // Mode 1 rows at level 4, and rows with any mode other than 0 or 1,
                            // get no fallback call.
                            AppRestrictionManager.getInstance().restrictSleepOptimized(whereArgs[0], Integer.valueOf(whereArgs[1]));
                        } else if (1 == mode && 4 != level) {
                            AppRestrictionManager.getInstance().restrictSleep(whereArgs[0], Integer.valueOf(whereArgs[1]));
                        }
                    }
                    values.clear();
                }
            }
            LogUtils.logAsync("FasModel", "doFasMigration done and send verify intent to sdhms", System.currentTimeMillis());
            Intent intent = new Intent("com.sec.android.sdhms.action.FAS_VERIFICATION");
            intent.putExtra("fas_verification_type", "update");
            this.context.sendBroadcast(intent);
            Log.i("FasModel", "sendBroadcast com.sec.android.sdhms.action.FAS_VERIFICATION");
        }
    }
    public void scheduleMigration() {
        // runMigration runs on the TaskRunner thread, so its exceptions never reach the caller of
        // scheduleMigration.
        TaskRunner.getInstance().execute(()-> startMigration());
    }
}
