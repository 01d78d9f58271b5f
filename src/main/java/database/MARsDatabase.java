/*
 * Builds and seeds a local SQLite database of restriction settings, policies, exclusions and
 * allow/block rules, then sends a broadcast after each build. The singleton from getInstance opens
 * the database on a background thread, which makes SQLiteOpenHelper call onCreate, onUpgrade or
 * onDowngrade. Each of those callbacks runs createAllTables, which drops all six tables, recreates
 * them and refills them from constants in this class. Any row written at runtime to these tables
 * is therefore lost whenever the stored schema version differs from this one.
 */
package database;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.samsung.android.util.SemLog;

/**
 * The schema version is fixed at 1010 in the constructor; a file stored under any other version is
 * rebuilt on the next open through onUpgrade or onDowngrade.
 */
public class MARsDatabase extends SQLiteOpenHelper {
    private static final String TAG = "MARsDb";
    /**
     * Set lazily by getInstance and shared by every caller; it stays null until the first
     * getInstance call.
     */
    public static MARsDatabase instance;
    // Columns: restrictionType, isAllowed, callee, caller, matchType, action
    public static final String[][] restrictionRules = {
        {"1", "allow", "com.eg.android.AlipayGphone", null, "equals", "com.eg.android.AlipayGphone.IAlixPay"},
        {"1", "allow", "com.alipay.android.app", null, "equals", "com.eg.android.AlipayGphone.IAlixPay"},
        {"1", "allow", "com.tencent.mobileqq", null, null, null},
        {"1", "allow", "com.tencent.mm", null, null, null},
        {"1", "allow", "com.cmcc.sso", null, null, null},
        {"1", "allow", "com.cmdm.rcs", null, null, null},
        {"2", "block", "com.baidu.netdisk_ss", "com.sec.android.cloudagent", null, null},
        {"2", "block", null, "com.samsung.android.opencalendar", null, null},
        {"3", "allow", null, "com.samsung.accessory", "equals", "android.accessory.service.action.ACCESSORY_SERVICE_CONNECTION_IND"},
        {"3", "allow", null, "com.samsung.accessory", "equals", "com.samsung.accessory.action.SERVICE_CONNECTION_REQUESTED"},
        {"3", "allow", null, "com.samsung.accessory", "equals", "android.accessory.device.action.REGISTER_AFTER_INSTALL"},
        {"3", "allow", null, "com.samsung.accessory", "equals", "com.samsung.accessory.action.REGISTER_AGENT"},
        {"3", "allow", null, null, "startsWith", "com.samsung.android.cocktail.action.COCKTAIL"},
        {"3", "allow", null, null, "startsWith", "com.samsung.android.cocktail.v2.action.COCKTAIL"},
        {"3", "allow", null, null, "startsWith", "com.samsung.android.app.memo.EDGE_"},
        {"3", "allow", null, "com.wssnps", "startsWith", "com.sec.android.intent.action.REQUEST_BACKUP_"},
        {"3", "allow", null, "com.wssnps", "startsWith", "com.sec.android.intent.action.REQUEST_RESTORE_"},
        {"3", "allow", null, "com.wssnps", "startsWith", "com.samsung.android.intent.action.REQUEST_BACKUP_"},
        {"3", "allow", null, "com.wssnps", "startsWith", "com.samsung.android.intent.action.REQUEST_RESTORE_"},
        {"3", "allow", null, "com.wssnps", "startsWith", "com.samsung.android.intent.action.REQUEST_VERIFY"},
        {"3", "allow", null, "com.wssnps", "startsWith", "com.samsung.android.intent.action.RESPONSE_VERIFY"},
        {"3", "allow", null, "com.sec.android.easyMover", "startsWith", "com.sec.android.intent.action.REQUEST_BACKUP_"},
        {"3", "allow", null, "com.sec.android.easyMover", "startsWith", "com.sec.android.intent.action.REQUEST_RESTORE_"},
        {"3", "allow", null, "com.sec.android.easyMover", "startsWith", "com.samsung.android.intent.action.REQUEST_BACKUP_"},
        {"3", "allow", null, "com.sec.android.easyMover", "startsWith", "com.samsung.android.intent.action.REQUEST_RESTORE_"},
        {"3", "allow", null, "com.sec.android.easyMover", "startsWith", "com.samsung.android.intent.action.REQUEST_VERIFY"},
        {"3", "allow", null, "com.sec.android.easyMover", "startsWith", "com.samsung.android.intent.action.RESPONSE_VERIFY"},
        {"3", "allow", null, null, "equals", "android.intent.action.MEDIA_BUTTON"},
        {"3", "allow", null, null, "equals", "com.samsung.android.intent.action.MEDIA_BUTTON"},
        {"3", "allow", null, null, "equals", "com.sec.android.app.dictionary.SEARCH"},
        {"3", "allow", null, null, "equals", "com.sec.android.app.dictionary.SEARCH_WORD"},
        {"3", "allow", null, null, "equals", "com.sec.android.app.dictionary.CLOSE"},
        {"3", "allow", null, null, "equals", "com.sec.android.contextaware.HEADSET_PLUG"},
        {"3", "allow", null, null, "equals", "android.intent.action.PACKAGE_NEEDS_VERIFICATION"},
        {"3", "allow", null, null, "equals", "com.samsung.android.intent.action.PACKAGE_NEEDS_VERIFICATION2"},
        {"3", "allow", "com.samsung.android.app.music.chn", "com.samsung.android.app.sreminder", "startsWith", "com.sec.android.app.music"},
        {"3", "allow", "com.samsung.android.scloud", "com.sec.spp.push", "equals", "com.sec.spp.RegistrationChangedAction"},
        {"3", "allow", "com.samsung.android.scloud", "com.sec.spp.push", "equals", "SPP_APP_ID_PLACEHOLDER_1"},
        {"3", "allow", null, null, "equals", "com.samsung.app.highlightvideo.Analyse"},
        {"3", "allow", "com.samsung.android.galaxycontinuity", "com.sec.spp.push", "equals", "SPP_APP_ID_PLACEHOLDER_2"},
        {"3", "allow", "com.samsung.android.galaxycontinuity", "com.sec.spp.push", "equals", "com.sec.spp.RegistrationChangedAction"},
        {"3", "allow", null, null, "equals", "com.tencent.qqmusic.ACTION_SERVICE_PREVIOUS_TASKBAR.QQMusicPhone"},
        {"3", "allow", null, null, "equals", "com.tencent.qqmusic.ACTION_SERVICE_NEXT_TASKBAR.QQMusicPhone"},
        {"3", "allow", null, null, "equals", "com.tencent.qqmusic.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR.QQMusicPhone"},
        {"5", "block", null, null, "startsWith", "com.and.games505.Terraria"},
        {"5", "block", "com.tencent.mtt", null, null, null},
        {"5", "block", "com.maiya.weather", null, null, null},
        {"6", "allow", "com.youku.phone", null, null, null},
        {"6", "allow", "com.sohu.sohuvideo", null, null, null},
        {"6", "allow", "com.letv.android.client", null, null, null},
        {"6", "allow", "com.qiyi.video", null, null, null},
        {"6", "allow", "com.tencent.qqlive", null, null, null},
        {"7", "allow", "com.sina.weibo", null, null, null},
        {"7", "allow", "com.tencent.mm", null, null, null},
        {"7", "allow", "com.tencent.mobileqq", null, null, null},
        {"8", "block", "com.igexin.sdk.GActivity", null, null, null},
        {"9", "allow", null, null, "contains", "Accessibility"},
        {"9", "allow", null, null, "contains", "ISessionCallback"},
        {"10", "block", "com.codoon.gps", null, null, null},
        {"10", "block", "com.traffic.panda", null, null, null},
        {"10", "block", "me.ele.crowdsource", null, null, null},
        {"10", "block", "com.ludashi.benchmark", null, null, null},
        {"10", "block", "com.dada.mobile.android", null, null, null},
        {"10", "block", "com.filemagic", null, null, null},
        {"10", "block", "com.tencent.tmgp.yys.zqb", null, null, null},
        {"10", "block", "com.baidu.carlife", null, null, null},
        {"10", "block", "com.supercleaner.lite", null, null, null},
        {"10", "block", "com.ijinshan.browser_fast", null, null, null},
        {"11", "block", "com.ss.android.ugc.trill", null, null, null},
        {"11", "block", "cheehoon.ha.particulateforecaster", null, null, null},
        {"11", "block", "com.smg.spbs", null, null, null},
        {"11", "block", "com.lottemembers.android", null, null, null},
        {"11", "block", "com.cleanmaster.mguard", null, null, null},
        {"11", "block", "com.fitnesskeeper.runkeeper.pro", null, null, null},
        {"11", "block", "com.welstory.welhc", null, null, null},
        {"11", "block", "net.rgruet.android.g3watchdog", null, null, null},
        {"11", "block", "kr.co.d2.dominos", null, null, null},
        {"11", "block", "com.kt.gigagenie.mobile", null, null, null},
        {"11", "block", "com.northghost.touchvpn", null, null, null},
        {"11", "block", "com.gion.android.GnMemoG", null, null, null},
        {"11", "block", "com.nhn.android.band", null, null, null},
        {"11", "block", "com.ktcs.whowho", null, null, null},
        {"11", "block", "com.skt.tmap.ku", null, null, null},
        {"11", "block", "com.linkedin.android", null, null, null},
        {"11", "block", "net.daum.android.daum", null, null, null},
        {"11", "block", "com.campmobile.snow", null, null, null},
        {"11", "block", "com.estsoft.alyac", null, null, null},
        {"11", "block", "com.nhn.android.nmap", null, null, null},
        {"11", "block", "de.axelspringer.yana.zeropage", null, null, null},
        {"11", "block", "com.imo.android.imoim", null, null, null},
        {"11", "block", "com.life360.android.safetymapd", null, null, null},
        {"11", "block", "com.bmwgroup.connected.bmw", null, null, null},
        {"11", "block", "fast.phone.clean", null, null, null},
        {"11", "block", "com.nhn.android.navercafe", null, null, null},
        {"12", "block", null, null, "equals", "android.intent.action.ANY_DATA_STATE"},
        {"12", "block", null, null, "equals", "android.intent.action.TIME_TICK"},
        {"12", "block", null, null, "equals", "android.net.wifi.SCAN_RESULTS"},
        {"12", "block", null, null, "equals", "android.intent.action.BATTERY_CHANGED"},
        {"12", "block", null, null, "equals", "net.rgruet.android.g3watchdog.ACTION_CHECK_SERVICE_ALIVE"},
        {"13", "block", "com.codoon.gps", null, null, null},
        {"13", "block", "com.traffic.panda", null, null, null},
        {"13", "block", "me.ele.crowdsource", null, null, null},
        {"13", "block", "com.accurate.live.weather.forecast", null, null, null},
        {"13", "block", "com.accurate.live.weather.forecast.pro", null, null, null},
        {"14", "block", "com.tencent.android.qqdownloader", null, null, null},
        {"14", "block", "com.qihoo.cleandroid_cn", null, null, null},
        {"14", "block", "com.xunmeng.pinduoduo", null, null, null},
        {"14", "block", "com.ludashi.benchmark", null, null, null},
        {"14", "block", "com.filemagic", null, null, null},
        {"14", "block", "com.icoolme.android.weather", null, null, null},
        {"14", "block", "com.maiya.weather", null, null, null},
        {"15", "block", null, "com.tencent.qqlive", null, null},
        {"16", "block", "com.DubaiLiveWallpaperHQ", null, null, null},
        {"17", "allow", null, null, "contains", "com.android.internal.telephony.IPhoneState"},
        {"17", "allow", null, null, "equals", "android.media.IAudioFocusDispatcher"},
        {"19", "allow", "com.kt.ktauth", null, null, null},
        {"19", "allow", "com.sktelecom.tauth", null, null, null},
        {"19", "allow", "com.lguplus.smartotp", null, null, null},
        {"20", "allow", "com.whatsapp", null, null, null},
        {"20", "allow", "com.sec.android.app.shealth", null, null, null},
        {"21", "block", "com.google.android.play.games", null, null, null},
        {"21", "block", "com.google.android.apps.chromecast.app", null, null, null},
        {"21", "block", "com.samsung.android.app.watchmanager", null, null, null},
        {"21", "block", "com.rocketshipapps.adblockfast", null, null, null},
        {"21", "block", "com.betafish.adblocksbrowser", null, null, null},
        {"21", "block", "org.adblockplus.adblockplussbrowser", null, null, null},
        {"21", "block", "com.seven.adclear.fsb", null, null, null},
        {"21", "block", "com.adguard.android.contentblocker", null, null, null},
        {"21", "block", "co.crystalapp.crystal", null, null, null},
        {"21", "block", "com.disconnect.samsungcontentblocker", null, null, null},
        {"21", "block", "kr.co.lylstudio.unicorn", null, null, null},
        {"21", "block", "com.spear_adblocker", null, null, null},
        {"21", "block", "org.adblockplus.adblockplussbrowser.cn", null, null, null},
        {"21", "block", "com.samsung.android.app.routines", null, null, null},
        {"23", "block", "com.google.android.gms", null, null, null},
        {"23", "block", "com.google.android.gsf", null, null, null}
    };
    /**
     * Application context used by sendPolicyInfoBroadcast; it is assigned before the worker thread
     * starts, so the version callbacks always find it set.
     */
    public Context context;

    /**
     * Starts opening the database as soon as the object exists, so the constructor returns before
     * the tables are ready; a caller that opens the database right away waits, because
     * SQLiteOpenHelper serializes getWritableDatabase calls on the helper.
     */
    public MARsDatabase(Context context, String name) {
        // The application context is passed instead of the caller's, so the long-lived singleton
        // does not hold an activity or service; the null argument selects the default cursor
        // factory.
        super(context.getApplicationContext(), name, null, 1010);
        try {
            this.context = context.getApplicationContext();
            // The open, and with it any table rebuild and broadcast, runs off the calling thread;
            // nothing waits for or joins this thread.
            new Thread(() -> {
                MARsDatabase.this.initDatabase();
            }).start();
        } catch (Exception e) {
            Log.w(TAG, "failed to get writable database");
        }
    }

    /**
     * Synchronized so two threads arriving together cannot both see null and build two helpers on
     * "mars.db"; the context only matters on the first call, and later calls ignore it and return
     * the existing instance.
     */
    public static synchronized MARsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MARsDatabase(context, "mars.db");
        }
        return instance;
    }

    /**
     * Called only for its side effect: opening the file runs the version callbacks, and the
     * returned handle is discarded because the helper keeps its own open reference.
     */
    private void initDatabase() {
        getWritableDatabase();
    }

    /**
     * Runs only when the file has no schema yet: builds and fills all tables, adds the deep-sleep
     * timestamp that no other path writes, and broadcasts "create".
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        SemLog.i(TAG, "onCreate");
        createAllTables(db);
        // Must follow createAllTables, because createSettingsTable drops MARs_Settings; inserting
        // first would lose this row.
        insertDeepSleepSetting(db);
        sendPolicyInfoBroadcast("create");
    }

    /**
     * Runs when the stored version is below 1010, e.g. 1009. All tables are rebuilt from constants
     * and insertDeepSleepSetting is not called, so afterwards MARs_Settings holds only the seven
     * default keys.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SemLog.i(TAG, "onUpgrade");
        createAllTables(db);
        // Listeners get "update" here, while onCreate and onDowngrade both send "create".
        sendPolicyInfoBroadcast("update");
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws when the stored version is
     * above 1010, with the same full rebuild that an upgrade performs.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SemLog.i(TAG, "onDowngrade");
        createAllTables(db);
        sendPolicyInfoBroadcast("create");
    }

    /**
     * The state string travels in the MARS_EXTRA extra and DB_NAME is always "mars"; the intent
     * names no component, so it reaches receivers registered for this action.
     */
    public final void sendPolicyInfoBroadcast(String state) {
        Intent intent = new Intent("MARS_REQUEST_POLICY_INFO");
        intent.putExtra("MARS_EXTRA", state);
        intent.putExtra("DB_NAME", "mars");
        this.context.sendBroadcast(intent);
    }

    /**
     * Every table is dropped and created before any row goes in. Because each create begins with
     * DROP TABLE IF EXISTS, running this twice leaves one copy of each default row rather than
     * duplicates.
     */
    public final void createAllTables(SQLiteDatabase db) {
        createSettingsTable(db);
        createPolicyTable(db);
        createAutoRunParameterTable(db);
        createExcludeTargetTable(db);
        createIsCurrentImportantTable(db);
        createAdjustRestrictionTable(db);
        insertSettings(db);
        insertPolicies(db);
        insertAutoRunParameter(db);
        insertExcludeTargets(db);
        insertCurrentImportant(db);
        insertAdjustRestrictions(db);
    }

    /**
     * The key column has no UNIQUE constraint, so each key appears once only because each rebuild
     * inserts it once.
     */
    public final void createSettingsTable(SQLiteDatabase db) {
        // The DROP makes the create repeatable from all three version callbacks; without it CREATE
        // TABLE would fail on a table that already exists.
        db.execSQL("DROP TABLE IF EXISTS MARs_Settings");
        // Since the table was just dropped, AUTOINCREMENT gives the default rows ids from 1 upward
        // in insertion order.
        db.execSQL("CREATE TABLE MARs_Settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, value TEXT NOT NULL ); ");
    }

    public final void createPolicyTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS MARs_Policy");
        // The time columns are declared LONG, which SQLite maps to NUMERIC affinity, so the string
        // arguments inserted later, such as "10", are stored as integers.
        db.execSQL("CREATE TABLE MARs_Policy (_id INTEGER PRIMARY KEY AUTOINCREMENT, policyNum INTEGER NOT NULL DEFAULT 0, isPolicyEnabled INTEGER NOT NULL DEFAULT 0, targetCategory INTEGER NOT NULL DEFAULT 0, restriction INTEGER NOT NULL DEFAULT 0, killType INTEGER NOT NULL DEFAULT 0, firstTriggerTime LONG NOT NULL DEFAULT 0, repeatTriggerTime LONG NOT NULL DEFAULT 0, bigdataRestriction LONG NOT NULL DEFAULT 0 ); ");
    }

    public final void createAutoRunParameterTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS MARs_AutoRunParameter");
        db.execSQL("CREATE TABLE MARs_AutoRunParameter (_id INTEGER PRIMARY KEY AUTOINCREMENT, trafficInterval LONG NOT NULL DEFAULT 0, unusedAutoFreezeTime LONG NOT NULL DEFAULT 0, dataTrafficAmount LONG NOT NULL DEFAULT 0, notificationUpdatedCount LONG NOT NULL DEFAULT 0, appSizeIncreased LONG NOT NULL DEFAULT 0 ); ");
    }

    public final void createExcludeTargetTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS MARs_ExcludeTarget");
        // matchType and packageName are NOT NULL, so every exclude row must carry both a match
        // mode and a pattern.
        db.execSQL("CREATE TABLE MARs_ExcludeTarget (_id INTEGER PRIMARY KEY AUTOINCREMENT, policyNum INTEGER NOT NULL DEFAULT 0, condition INTEGER NOT NULL DEFAULT 0, matchType TEXT NOT NULL, packageName TEXT NOT NULL ); ");
    }

    public final void createIsCurrentImportantTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS MARs_IsCurrentImportant");
        db.execSQL("CREATE TABLE MARs_IsCurrentImportant (_id INTEGER PRIMARY KEY AUTOINCREMENT, policyNum INTEGER NOT NULL DEFAULT 0, currentImportantValue INTEGER NOT NULL DEFAULT 0);");
    }

    public final void createAdjustRestrictionTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS MARs_AdjustRestriction");
        // Unlike the other text columns in this class, callee, caller, matchType and action allow
        // NULL, which lets rule rows leave those cells empty; isAllowed stays NOT NULL.
        db.execSQL("CREATE TABLE MARs_AdjustRestriction (_id INTEGER PRIMARY KEY AUTOINCREMENT, restrictionType INTEGER NOT NULL DEFAULT 0, isAllowed TEXT NOT NULL, callee TEXT, caller TEXT, matchType TEXT, action TEXT );");
    }

    public final void insertSettings(SQLiteDatabase db) {
        // MARs_Settings.value has TEXT affinity, so "1020211018" and the numeric thresholds are
        // stored as text, and readers must parse them.
        db.execSQL(" INSERT INTO MARs_Settings (key,value) VALUES (?,?);", new String[]{"marsversion", "1020211018"});
        db.execSQL(" INSERT INTO MARs_Settings (key,value) VALUES (?,?);", new String[]{"skipratio", "90"});
        db.execSQL(" INSERT INTO MARs_Settings (key,value) VALUES (?,?);", new String[]{"killthreshold", "100"});
        db.execSQL(" INSERT INTO MARs_Settings (key,value) VALUES (?,?);", new String[]{"restrictionthreshold", "100"});
        db.execSQL(" INSERT INTO MARs_Settings (key,value) VALUES (?,?);", new String[]{"auto_disable_period_days", "32"});
        db.execSQL(" INSERT INTO MARs_Settings (key,value) VALUES (?,?);", new String[]{"unused_app_period_days", "32"});
        db.execSQL(" INSERT INTO MARs_Settings (key,value) VALUES (?,?);", new String[]{"restriction_flag", "255"});
    }

    /**
     * Four rows, for policyNum 1, 2, 4 and 8. Each array binds the eight columns in the order
     * listed; the first gives policyNum 1, isPolicyEnabled 1, killType 12, firstTriggerTime 10 and
     * repeatTriggerTime 10. INTEGER and LONG affinity turn these strings into numbers.
     */
    public final void insertPolicies(SQLiteDatabase db) {
        db.execSQL(" INSERT INTO MARs_Policy (policyNum,isPolicyEnabled,targetCategory,restriction,killType,firstTriggerTime,repeatTriggerTime,bigdataRestriction) VALUES (?,?,?,?,?,?,?,?);", new String[]{"1", "1", "13", "354255120", "12", "10", "10", "337379600"});
        db.execSQL(" INSERT INTO MARs_Policy (policyNum,isPolicyEnabled,targetCategory,restriction,killType,firstTriggerTime,repeatTriggerTime,bigdataRestriction) VALUES (?,?,?,?,?,?,?,?);", new String[]{"2", "0", "21", "270272648", "10", "10", "5", "270272640"});
        db.execSQL(" INSERT INTO MARs_Policy (policyNum,isPolicyEnabled,targetCategory,restriction,killType,firstTriggerTime,repeatTriggerTime,bigdataRestriction) VALUES (?,?,?,?,?,?,?,?);", new String[]{"4", "0", "25", "270272648", "26", "5", "1", "270272640"});
        db.execSQL(" INSERT INTO MARs_Policy (policyNum,isPolicyEnabled,targetCategory,restriction,killType,firstTriggerTime,repeatTriggerTime,bigdataRestriction) VALUES (?,?,?,?,?,?,?,?);", new String[]{"8", "1", "26", "0", "2", "5", "0", "0"});
    }

    /**
     * After every rebuild the table holds exactly this one row, with trafficInterval 2 and
     * dataTrafficAmount 300.
     */
    public final void insertAutoRunParameter(SQLiteDatabase db) {
        db.execSQL(" INSERT INTO MARs_AutoRunParameter (trafficInterval,unusedAutoFreezeTime,dataTrafficAmount,notificationUpdatedCount,appSizeIncreased) VALUES (?,?,?,?,?);", new String[]{"2", "15", "300", "1", "1"});
    }

    /**
     * Seven rows. Five use policyNum 0, and the others name policies 2 and 4, which also have rows
     * in MARs_Policy.
     */
    public final void insertExcludeTargets(SQLiteDatabase db) {
        // This row and the next share condition 24 but use different match modes, "contains" and
        // "endsWith", against two related patterns.
        db.execSQL(" INSERT INTO MARs_ExcludeTarget (policyNum,condition,matchType,packageName) VALUES (?,?,?,?);", new String[]{"0", "24", "contains", ".cts."});
        db.execSQL(" INSERT INTO MARs_ExcludeTarget (policyNum,condition,matchType,packageName) VALUES (?,?,?,?);", new String[]{"0", "24", "endsWith", ".cts"});
        db.execSQL(" INSERT INTO MARs_ExcludeTarget (policyNum,condition,matchType,packageName) VALUES (?,?,?,?);", new String[]{"0", "24", "equals", "com.samsung.accessory"});
        db.execSQL(" INSERT INTO MARs_ExcludeTarget (policyNum,condition,matchType,packageName) VALUES (?,?,?,?);", new String[]{"2", "1", "equals", "com.sec.android.app.shealth"});
        db.execSQL(" INSERT INTO MARs_ExcludeTarget (policyNum,condition,matchType,packageName) VALUES (?,?,?,?);", new String[]{"0", "10", "equals", "com.sec.aecmonitor"});
        db.execSQL(" INSERT INTO MARs_ExcludeTarget (policyNum,condition,matchType,packageName) VALUES (?,?,?,?);", new String[]{"0", "10", "equals", "com.salab.act"});
        db.execSQL(" INSERT INTO MARs_ExcludeTarget (policyNum,condition,matchType,packageName) VALUES (?,?,?,?);", new String[]{"4", "0", "equals", "com.samsung.android.app.cocktailbarservice"});
    }

    /**
     * Nine rows keyed by policyNum 0 to 9 with 3 absent. Policies 0, 5, 6, 7 and 9 have a value
     * here but no MARs_Policy row, and policies 1, 5 and 6 share 18284.
     */
    public final void insertCurrentImportant(SQLiteDatabase db) {
        db.execSQL(" INSERT INTO MARs_IsCurrentImportant (policyNum,currentImportantValue) VALUES (?,?);", new String[]{"0", "8000"});
        db.execSQL(" INSERT INTO MARs_IsCurrentImportant (policyNum,currentImportantValue) VALUES (?,?);", new String[]{"1", "18284"});
        db.execSQL(" INSERT INTO MARs_IsCurrentImportant (policyNum,currentImportantValue) VALUES (?,?);", new String[]{"2", "65529"});
        db.execSQL(" INSERT INTO MARs_IsCurrentImportant (policyNum,currentImportantValue) VALUES (?,?);", new String[]{"4", "24032"});
        db.execSQL(" INSERT INTO MARs_IsCurrentImportant (policyNum,currentImportantValue) VALUES (?,?);", new String[]{"5", "18284"});
        db.execSQL(" INSERT INTO MARs_IsCurrentImportant (policyNum,currentImportantValue) VALUES (?,?);", new String[]{"6", "18284"});
        db.execSQL(" INSERT INTO MARs_IsCurrentImportant (policyNum,currentImportantValue) VALUES (?,?);", new String[]{"7", "20251"});
        db.execSQL(" INSERT INTO MARs_IsCurrentImportant (policyNum,currentImportantValue) VALUES (?,?);", new String[]{"8", "20264"});
        db.execSQL(" INSERT INTO MARs_IsCurrentImportant (policyNum,currentImportantValue) VALUES (?,?);", new String[]{"9", "24446"});
    }

    /**
     * Copies restrictionRules into MARs_AdjustRestriction, one row per inner array; execSQL binds
     * each array by position, so the six entries must follow the column order named in the INSERT.
     */
    public final void insertAdjustRestrictions(SQLiteDatabase db) {
        // Rows go in array order, so _id follows array position. A package listed under two types,
        // such as one under types 1 and 7 or another under 10 and 14, becomes two separate rows
        // because no column is unique.
        for (String[] strArr : restrictionRules) {
            // Example: the array {"2", "block", null, package, null, null} stores restrictionType
            // as integer 2 through INTEGER affinity, isAllowed "block", a NULL callee, the fourth
            // element as caller, and NULL matchType and action.
            db.execSQL(" INSERT INTO MARs_AdjustRestriction (restrictionType,isAllowed,callee,caller,matchType,action) VALUES (?,?,?,?,?,?);", strArr);
        }
    }

    /**
     * Stores the current time as decimal milliseconds since the epoch. It is called only from
     * onCreate, so the value marks the first creation and is removed by any later rebuild of
     * MARs_Settings.
     */
    public final void insertDeepSleepSetting(SQLiteDatabase db) {
        db.execSQL(" INSERT INTO MARs_Settings (key,value) VALUES (?,?);", new String[]{"deep_sleep_notification_time", Long.toString(System.currentTimeMillis())});
    }
}
