/*
 * A single SQLiteOpenHelper for "sm.db" at schema version 8510. The constructor starts a thread
 * that opens the writable database, so the framework runs onCreate, onUpgrade or onDowngrade
 * early. onCreate builds the tables, seeds them through initDatabase and DbChecker, and starts
 * related services. onUpgrade runs a chain of upgraders. Each path writes a row to DB_HISTORY.
 */
package app.database;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import android.util.Log;

import app.defaults.DefaultExceptedAppList;
import app.defaults.DefaultAllowList;
import app.defaults.DefaultFreezeExcludeList;
import app.doze.DozeAllowList;
import autoreset.AlraBexData;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.AppManagerUtils;
import app.util5.AppUtils;
import app.util6.DeviceFeatures;

public class SmDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Public and static, but assigned only inside getInstance.
     */
    public static SmDatabaseHelper instance = null;
    public Context context;

    public SmDatabaseHelper(Context context, String name) {
        // Uses the application context, which lives as long as the process, both for the helper
        // and for the stored field.
        super(context.getApplicationContext(), name, null, 8510);
        this.context = context.getApplicationContext();
        // getWritableDatabase on this thread triggers any create, upgrade or downgrade work away
        // from the caller's thread.
        new Thread(this::warmUpDatabase).start();
    }

    /**
     * Synchronized so concurrent first callers share one instance. The context passed on later
     * calls is ignored.
     */
    public static synchronized SmDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SmDatabaseHelper(context, "sm.db");
        }
        return instance;
    }

    private void warmUpDatabase() {
        getWritableDatabase();
    }

    public final void setBatteryBadge(Context context, int value) {
        try {
            Settings.System.putInt(context.getContentResolver(), "badge_for_dm_battery", value);
            Log.i("SmDatabaseHelper", "set KEY_BATTERY_BADGE : " + value);
        } catch (Exception e) {
            SemLog.i("SmDatabaseHelper", "Failed to set KEY_BATTERY_BADGE", e);
        }
    }

    public final void sendClearIntent() {
        SemLog.i("SmDatabaseHelper", "Send clear intent to SDHMS");
        Intent intent = new Intent("com.sec.android.sdhms.action.FAS_VERIFICATION")
                .setPackage("com.sec.android.sdhms")
                .putExtra("fas_verification_type", "clear");
        context.sendBroadcast(intent);
    }

    /**
     * Seeding runs on the new tables. Defaults are inserted without overwriting, and the history
     * row records db_from as -1 to mark a fresh creation.
     */
    public final void initDatabase(SQLiteDatabase db) {
        DbChecker.initCompTracingSetting(db);
        DbChecker.insertDefaultSettings(db, false);
        new DefaultAllowList().initAllowList(context, db);
        new DefaultExceptedAppList().insertExceptedFromResource(context, db, R.array.exclude_from_ram);
        new DefaultFreezeExcludeList().initFreezeExcludeList(context, db);
        new AlraBexData().initDatabase(db);
        setBatteryBadge(context, 0);
        resetPaymentAppDb();
        insertDbHistory(db, -1, 8510, "created");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SemLog.i("SmDatabaseHelper", "onCreate : sm");
        DbTableCreator.createAllTables(db);
        initDatabase(db);
        sendClearIntent();
        if (DeviceFeatures.isSystemPropertySet("user.owner")) {
            AppUtils.startResetService(context);
        }
        DozeAllowList.getInstance(context).preloadAllowList();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SemLog.i("SmDatabaseHelper", "Downgrading from version " + oldVersion + " to " + newVersion);
        // SQLiteOpenHelper calls onDowngrade only when the stored version is newer. Because this
        // branch re-runs onCreate, a downgrade leaves both a "created" row and a "downgrade"
        // history row.
        if (oldVersion > newVersion) {
            onCreate(db);
            insertDbHistory(db, oldVersion, newVersion, "downgrade");
        }
        AppUtils.startUpdateComponentService(context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("SmDatabaseHelper", "Upgrading from version " + oldVersion + " to " + newVersion);
        // The upgraders run in this fixed order, and each receives the original oldVersion rather
        // than a version updated by the one before it.
        new QoSUpgrader().upgrade(context, db, oldVersion);
        new EarlyRoSUpgrader().upgrade(context, db, oldVersion);
        new LateRoSUpgrader().upgrade(context, db, oldVersion);
        new TosUpgrader().upgrade(context, db, oldVersion);
        new UosUpgrader().upgrade(context, db, oldVersion);
        insertDbHistory(db, oldVersion, newVersion, "upgrade");
    }

    public final void resetPaymentAppDb() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_RESET_PAYMENT_APP_DB");
        intent.setPackage("com.samsung.android.sm_cn");
        context.startService(intent);
    }

    /**
     * All five values are bound as strings. app_ver is this package's installed version code, and
     * timeStamp is the wall-clock time in milliseconds.
     */
    public final void insertDbHistory(SQLiteDatabase db, int dbFrom, int dbTo, String reason) {
        long app_ver = AppManagerUtils.getVersionCode(context, context.getPackageName());
        String sql = " INSERT INTO " + "DB_HISTORY" + " (" + "db_from" + "," + "db_to" + "," + "reason" + "," + "app_ver" + "," + "timeStamp" + ") VALUES (?,?,?,?,?);";
        db.execSQL(sql, new String[]{String.valueOf(dbFrom), String.valueOf(dbTo), reason, String.valueOf(app_ver), String.valueOf(System.currentTimeMillis())});
    }
}
