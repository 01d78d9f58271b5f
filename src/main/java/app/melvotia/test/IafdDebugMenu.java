/*
 * Builds the IAFD debug category. A master switch stores its state through IafdDbManagerCN and
 * enables or disables two dependent entries. Other entries start the error-dialog service, open a
 * detail activity, insert a fake incompatible-app row, or replace the IAFD table from a JSON file
 * on external storage. The service, detail and fake-row actions each pick a random installed app
 * through pickRandomPackage. The JSON import reads the whole file, clears the table, bulk-inserts
 * the rows in batches and then notifies observers.
 */
package app.melvotia.test;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

import app.battery.AppRestrictionManager;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.util.SemLog;

import meldanor.IafdContract;
import fenlevex.IafdDbManagerCN;
import data.contract.AlreToContract;
import app.util5.DeviceInfoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IafdDebugMenu extends TestMenuSection {

    private static final String TAG = "TestMenuIAFD";
    private static final String CATEGORY_KEY = "TestMenuIAFD";
    /**
     * Supplies the random index used by pickRandomPackage.
     */
    public static final Random random = new Random();
    /**
     * Assigned in populateCategory and read later by the master switch listener, so both fields
     * are null until populateCategory has run.
     */
    public Preference showDialogPref;
    public Preference detailPref;

    @Override
    public Preference createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("IAFD Debug menu");
        category.setKey(CATEGORY_KEY);
        return category;
    }

    @Override
    public CharSequence getKey() {
        return CATEGORY_KEY;
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public void populateCategory(Context context, PreferenceCategory category) {

        // These are stored in fields rather than locals so the master switch listener can reach
        // them when the switch is toggled.
        showDialogPref = createShowDialogPref(context);
        detailPref = createDetailPref(context);
        TwoStatePreference masterSwitch = createMasterSwitch(context);
        // The initial check state comes from the stored keyword, not from a saved preference
        // value. The same value sets the enabled state of the two dependent entries below.
        boolean isMasterEnabled = isMasterEnabled(context);
        masterSwitch.setChecked(isMasterEnabled);
        category.addPreference(masterSwitch);
        category.addPreference(showDialogPref);
        category.addPreference(detailPref);
        category.addPreference(createWebViewDialogPref(context));
        category.addPreference(createImportDbPref(context));
        category.addPreference(createFakeDataDbPref(context));
        detailPref.setEnabled(isMasterEnabled);
        showDialogPref.setEnabled(isMasterEnabled);
    }

    public final Preference createFakeDataDbPref(Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("createFakeDataDB");
        preference.setOnPreferenceClickListener((preference12) -> createFakeDataDb(context, preference12));
        return preference;
    }

    public final Preference createImportDbPref(Context context) {
        Preference impportDbPref = new Preference(context);
        impportDbPref.setTitle("Import Db manual");
        // importDbFromFile reads this file from the iafd folder under the external storage
        // directory.
        impportDbPref.setSummary("please add db json file at root folder sdcard/iafd/iafd_tb.json");
        impportDbPref.setOnPreferenceClickListener((preference) -> importDbFromFile(context, preference));
        return impportDbPref;
    }

    public final Preference createDetailPref(Context context) {
        Preference detailPref = new Preference(context);
        detailPref.setTitle("IAFD Detail");
        detailPref.setSummary("show App crashed history");
        detailPref.setOnPreferenceClickListener(
                (preference) -> openThirdAppErrorDetail(context, preference));
        return detailPref;
    }

    public final Preference createShowDialogPref(Context context) {
        Preference showDialogPref = new Preference(context);
        showDialogPref.setTitle("IAFD show dialog");
        showDialogPref.setSummary("show AppErrorDialog");
        showDialogPref
                .setOnPreferenceClickListener((preference) -> showDebugOnlyToast(context, preference));
        return showDialogPref;
    }


    public final Preference createWebViewDialogPref(Context context) {
        Preference webViewErrorPref = new Preference(context);
        webViewErrorPref.setTitle("IAFD show WebView error dialog");
        webViewErrorPref.setSummary("show WebView error dialog");
        webViewErrorPref
                .setOnPreferenceClickListener((preference) -> showWebViewErrorDialog(context, preference));
        return webViewErrorPref;
    }

    public final SwitchPreference createMasterSwitch(Context context) {
        SwitchPreference masterSwitch = new SwitchPreference(context);
        masterSwitch.setTitle("IAFD master switch");
        // Persists the new state through IafdDbManagerCN, then mirrors it onto the two dependent
        // entries. Returning true lets the switch take the new checked state.
        masterSwitch
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean isEnable = (boolean) newValue;
                        IafdDbManagerCN iafdDbManagerCN = new IafdDbManagerCN(context);
                        iafdDbManagerCN.setKeyWordEnabled(context, isEnable);
                        detailPref.setEnabled(isEnable);
                        showDialogPref.setEnabled(isEnable);
                        return true;
                    }
                });
        return masterSwitch;
    }

    private boolean showWebViewErrorDialog(Context context, Preference preference) {
        Intent intent = new Intent();
        // The component is named explicitly, so the intent goes straight to IafdServiceCN. That
        // service reads the pkgName, userId, type and repeat extras.
        intent.setClassName("com.samsung.android.sm_cn",
                "com.samsung.android.sm.iafd.IafdServiceCN");
        intent.setAction("com.samsung.android.sm.ACTION_START_THIRD_APP_ERROR_DIALOG");
        String pkgName = pickRandomPackage();
        intent.putExtra("pkgName", pkgName);
        intent.putExtra("userId", 0);
        intent.putExtra("type", 19);
        intent.putExtra("repeat", true);
        // A failed start is only logged, and the click is still reported as handled.
        try {
            context.startService(intent);
        } catch (Exception e) {
            SemLog.e(TAG,
                    "Error in start ThirdAppErrorDialogService e = " + e.toString());
        }
        return true;
    }

    /**
     * Inserts one row describing a random installed app into the incompatible-apps provider. If
     * getPackageInfo throws for that package, the catch logs it and nothing is inserted.
     */
    private boolean createFakeDataDb(Context context, Preference preference) {
        String pkgName = pickRandomPackage();
        PackageManager packageManager = context.getPackageManager();
        Log.i(TAG, "createFakeDataDB" + pkgName);
        try {
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(pkgName, PackageManager.GET_META_DATA);

            ContentValues values = new ContentValues();
            // The package name is stored Base64-encoded with DEFAULT flags, which end the encoded
            // text with a newline.
            values.put("packageName",
                    new String(
                            Base64.encode(pkgName.getBytes(StandardCharsets.UTF_8),
                                    Base64.DEFAULT),
                            StandardCharsets.UTF_8));
            values.put("appVersion",
                    packageInfo.versionName);
            values.put("swVersion",
                    DeviceInfoUtils.getCodeVersion());
            // getLongVersionCode returns the full long version code.
            values.put("versionCode",
                    packageInfo.getLongVersionCode());
            values.put("promptCN",
                    "经人工检测发现，该应用可能存在卡顿、崩溃等问题。");
            values.put("promptEN",
                    "After manual test, it was found that the application may have problems such as sluggish and crashes.");
            values.put("promptKO",
                    "After manual test, it was found that the application may have problems such as sluggish and crashes.");

            context.getContentResolver().insert(
                    AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri, values);
            Toast.makeText(context,
                    pkgName + " version " + packageInfo.versionName + "versionCode "
                            + packageInfo.getLongVersionCode() + "was add to db",
                    Toast.LENGTH_SHORT).show();
            Log.i(TAG, "insert to DB");
        } catch (Exception e) {
            Log.e(TAG, "createFakeDataDB", e);
        }
        return true;
    }

    /**
     * Fetches the app list from AppRestrictionManager on every call and returns the package name
     * at an index drawn from the shared Random.
     */
    public final String pickRandomPackage() {
        List<AppData> allApps = AppRestrictionManager.getInstance().getAllApps();
        int listSize = allApps.size();
        return allApps.get(random.nextInt(listSize - 1)).getPackageName();
    }

    /**
     * Although the entry is titled as showing a dialog, a click only shows this toast. It is one
     * of the two entries the master switch enables and disables.
     */
    private boolean showDebugOnlyToast(Context context, Preference preference) {
        Toast.makeText(context,
                "To avoid send debug data to server, This menu is for debug build only",
                Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * The intent has only an action and no component. If no activity matches, startActivity throws
     * and the catch logs the error.
     */
    private boolean openThirdAppErrorDetail(Context context, Preference preference) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.ACTION_OPEN_THIRD_APP_ERROR_DETAIL");
        String pkgName = pickRandomPackage();
        intent.putExtra("pkgName", pkgName);
        intent.putExtra("userId", 0);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            SemLog.e(TAG,
                    "Error in createThirdAppErrorDetailActivity e = " + e.toString());
        }
        return true;
    }

    /**
     * Returns true only for a non-empty keyword that starts with "1>": "1>x" gives true, while
     * "0>x", an empty string or null gives false.
     */
    public boolean isMasterEnabled(Context context) {
        IafdDbManagerCN iafdDbManagerCN = new IafdDbManagerCN(context);
        String result = iafdDbManagerCN.getKeyWord(context, 1);
        return !TextUtils.isEmpty(result) && result.startsWith("1>");
    }

    /**
     * Every path returns true, so the click counts as handled even when the file is missing or
     * unreadable.
     */
    private boolean importDbFromFile(Context context, Preference preference) {
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        final String dirName = "iafd";
        final String fileName = "iafd_tb.json";
        String absPath = basePath + File.separator + dirName + File.separator + fileName;
        File dbFile = new File(absPath);
        if (!dbFile.exists()) {
            Toast.makeText(context, "db file are not exists", Toast.LENGTH_SHORT).show();
            return true;
        }
        String dataStr = null;
        try (FileInputStream fileInputStream = new FileInputStream(dbFile);
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(fileInputStream, StandardCharsets.UTF_8.name()))) {

            StringBuilder sb = new StringBuilder();
            // Join the lines with '\n', without a leading separator before the first line
            for (String line = null, split = null; (line = bufferedReader.readLine()) != null; ) {
                // split only marks whether the first line has been seen. It is null on the first
                // pass and "" afterwards, so lines "a" and "b" become "a\nb".
                if (split == null) {
                    split = "";
                } else {
                    sb.append('\n');
                }
                sb.append(line);
            }
            dataStr = sb.toString();
            // The delete runs only after the whole file has been read. If the JSON turns out
            // malformed, importIafdTable fails before its own delete, but the table is already
            // empty from this call.
            context.getContentResolver()
                    .delete(IafdContract.IafdTbColumns.iafdTbUri, null, null);
            importIafdTable(context, dataStr);
            Toast.makeText(context, "db import done!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // A read error happens before the delete, so the existing table is left unchanged.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Expects an object whose "appError" array holds elements with int tbID, expID and enable and
     * string keyWord, rule and suggestion. A missing or mistyped field throws JSONException, which
     * ends the import with any earlier batches already inserted.
     */
    public final void importIafdTable(Context context, String iafdString) {
        try {
            JSONObject jsonObject = new JSONObject(iafdString);
            JSONArray tbArray = jsonObject.getJSONArray("appError");

            List<ContentValues> tbContentList = new ArrayList<>();
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.delete(IafdContract.IafdTbColumns.iafdTbUri, null, null);
            for (int i = 0; i < tbArray.length(); i++) {
                JSONObject object = tbArray.getJSONObject(i);
                int tbID = object.getInt("tbID");
                int expID = object.getInt("expID");
                int enable = object.getInt("enable");
                String keyWord = object.getString("keyWord");
                String rule = object.getString("rule");
                String suggestion = object.getString("suggestion");
                ContentValues contentValues = new ContentValues();
                contentValues.put("tbID", Integer.valueOf(tbID));
                contentValues.put("expID", Integer.valueOf(expID));
                contentValues.put("enable", Integer.valueOf(enable));
                contentValues.put("keyWord", keyWord);
                contentValues.put("rule", rule);
                contentValues.put("suggestion", suggestion);
                tbContentList.add(contentValues);
                // Flushes every 100 rows. For 250 rows, the loop makes two bulk inserts of 100 and
                // the check after the loop inserts the remaining 50.
                if (tbContentList.size() == 100) {
                    ContentValues[] finalValues = new ContentValues[tbContentList.size()];
                    tbContentList.toArray(finalValues);
                    contentResolver
                            .bulkInsert(IafdContract.IafdTbColumns.iafdTbUri, finalValues);
                    tbContentList.clear();
                }
            }
            if (!tbContentList.isEmpty()) {
                ContentValues[] finalValues = new ContentValues[tbContentList.size()];
                tbContentList.toArray(finalValues);
                contentResolver.bulkInsert(IafdContract.IafdTbColumns.iafdTbUri, finalValues);
                tbContentList.clear();
            }
            // Observers are notified on baseUri with path IAFD_TB appended, which is built
            // separately from iafdTbUri.
            Uri uri = IafdContract.baseUri.buildUpon()
                    .appendPath("IAFD_TB").build();
            contentResolver.notifyChange(uri, null);
            Log.i(TAG, "init Iafd Table finish. length = " + tbArray.length());
        } catch (JSONException e) {
            Log.e(TAG, "parse the json Object Exception:" + e);
        } catch (NullPointerException e) {
            Log.e(TAG, "parse Null Pointer Exception:" + e);
        }

    }
}
