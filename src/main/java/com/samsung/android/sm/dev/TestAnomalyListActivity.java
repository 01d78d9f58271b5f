/*
 * Test activity that lists up to ten apps from a provider, lets the tester select some, asks for
 * an anomaly type, and broadcasts the selection to this app as a NOTIFY_ANOMALY intent. The "type"
 * intent extra sets the mode: "anomaly_sub" lists apps of other users, and any other value lists
 * apps of the current user. Control runs from onCreate to showAnomalyDialog. The OK button then
 * launches TestAnomalyTypeListActivity through typeLauncher. Its result code arrives in
 * onTypeSelected, which broadcasts and then dismisses the dialog and finishes the activity.
 */
package com.samsung.android.sm.dev;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.melvotia.test.AnomalyAppAdapter;
import app.base.DialogAppCompatActivity;
import app.battery.FasProviderHolder;

import anomaly.store.AnomalyIssueDaoImpl;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util5.PkgUtils;

import app.util6.SepGlobalCompat;

@SuppressLint("WrongConstant")
public class TestAnomalyListActivity extends DialogAppCompatActivity {

    public AnomalyAppAdapter adapter;
    public Context context;
    public AlertDialog dialog;

    /**
     * Anomaly type taken from the picker's result code and set before broadcastAnomalies reads it.
     */
    public int type;
    public final int modeNormal = 1;
    public final int modeSub = 2;
    /**
     * 1 lists the current user's apps and 2 lists other users' apps; queryAnomalyApps compares
     * these literal values.
     */
    public int mode;
    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity starts. The result code is forwarded as the anomaly type.
     */
    public ActivityResultLauncher<Intent> typeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> handleResult(result));

    private void handleResult(ActivityResult activityResult) {
        onTypeSelected(activityResult.getResultCode());
    }

    private void onPositiveClick(DialogInterface dialogInterface, int i) {
        // With no apps listed, OK only closes; otherwise the type picker is opened.
        if (this.adapter.getCount() > 0) {
            startTypeListActivity();
        } else {
            this.dialog.dismiss();
            finish();
        }
    }

    private void onNegativeClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
        finish();
    }

    /**
     * Builds five parallel lists in which each index describes one selected app. setPackage limits
     * the broadcast to this app's package.
     */
    public void broadcastAnomalies() {
        ArrayList<String> packageNameList = new ArrayList<>();
        ArrayList<Integer> uidList = new ArrayList<>();
        ArrayList<Integer> anomalyTypeList = new ArrayList<>();
        ArrayList<Integer> autoRestrictionList = new ArrayList<>();
        ArrayList<Integer> reasonList = new ArrayList<>();
        collectAnomalyLists(packageNameList, uidList, anomalyTypeList, autoRestrictionList, reasonList, -1);
        Intent intent = new Intent("com.sec.android.sdhms.action.NOTIFY_ANOMALY");
        intent.setPackage("com.samsung.android.sm_cn");
        intent.putStringArrayListExtra("package_name", packageNameList);
        intent.putIntegerArrayListExtra("uid", uidList);
        intent.putIntegerArrayListExtra("anomaly_type", anomalyTypeList);
        intent.putIntegerArrayListExtra("auto_restriction", autoRestrictionList);
        intent.putIntegerArrayListExtra("reason", reasonList);
        this.context.sendBroadcast(intent);
    }

    /**
     * Adds one value to every list per selected item, keeping indices aligned. The UID is read
     * back from category2, which queryAnomalyApps set to the UID. Auto restriction is 0 and reason
     * is -1 for each entry.
     */
    public void collectAnomalyLists(List<String> packageNameList, List<Integer> uidList, List<Integer> anomalyTypeList, List<Integer> autoRestrictionList, List<Integer> reasonList, int batteryLimit) {
        Iterator iterator = this.adapter.getSelectedItems().iterator();
        while (iterator.hasNext()) {
            AppData appData = (AnomalyAppData) iterator.next();
            packageNameList.add(appData.getPackageName());
            uidList.add(Integer.valueOf(appData.getCategory2()));
            anomalyTypeList.add(Integer.valueOf(this.type));
            autoRestrictionList.add(0);
            reasonList.add(-1);
        }
    }

    // Picks up to 10 apps of the current user mode that are not already reported as anomalies.
    public ArrayList queryAnomalyApps(Context context) {
        ArrayList arrayList = new ArrayList();
        arrayList.clear();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = FasProviderHolder.getProvider().getContentUri();
            String[] selectionArgs = new String[1];
            int count = 0;
            // Selects provider rows whose mode is "0", sorted by package name, so the first ten
            // qualifying packages in alphabetical order are kept.
            selectionArgs[0] = String.valueOf(0);
            Cursor cursor = contentResolver.query(uri, null, "mode=?", selectionArgs, "package_name ASC");
            if (cursor != null) {
                try {
                    if (!cursor.isClosed()) {
                        PkgUtils pkgUtils = new PkgUtils(this.context);
                        int myUserId = SepGlobalCompat.getMyUserId();
                        long currentTimeMillis = System.currentTimeMillis();
                        // Packages already detected are collected first so they can be skipped
                        // below.
                        List detectedAnomalies = new AnomalyIssueDaoImpl().getDetectedAnomalies(context);
                        ArrayList detectedPackages = new ArrayList();
                        Iterator it = detectedAnomalies.iterator();
                        while (it.hasNext()) {
                            detectedPackages.add(((AnomalyAppData) it.next()).getPackageName());
                        }
                        // count grows only when an app is added, so filtered rows do not count
                        // toward the limit of ten.
                        while (cursor.moveToNext() && count < 10) {
                            int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                            int userIdOf = SepGlobalCompat.getUserIdOf(uid);
                            // Mode 1 skips UIDs of other users and mode 2 skips UIDs of the
                            // current user.
                            if (this.mode == 1 && userIdOf != myUserId || this.mode == 2 && userIdOf == myUserId) {
                                continue;
                            }
                            String string = cursor.getString(cursor.getColumnIndex("package_name"));
                            SemLog.i("TestAnomalyListActivity", string + "");
                            if (detectedPackages.contains(string)) {
                                continue;
                            }
                            AnomalyAppData anomalyAppData = new AnomalyAppData(string);
                            anomalyAppData.setCategory2(uid);
                            anomalyAppData.setLabel(pkgUtils.getLabel(string, userIdOf));
                            // Every item gets the same timestamp, taken once before the loop and
                            // stored through setSize.
                            anomalyAppData.setSize(currentTimeMillis);
                            arrayList.add(anomalyAppData);
                            count++;
                        }
                    }
                } catch (Throwable th) {
                    // The cursor is closed, any close failure is attached as suppressed, and the
                    // error is rethrown. An Exception then reaches the outer catch, and the apps
                    // collected so far are still returned.
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                    throw th;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SemLog.e("TestAnomalyListActivity", "");
        }
        return arrayList;
    }

    public void onTypeSelected(int i) {
        SemLog.i("TestAnomalyListActivity", "onActivityResult resultCode = " + i);
        // A result code of -1 means no type was chosen and nothing is sent. Any other value
        // becomes the type. Either way the dialog closes and the activity finishes.
        if (i != -1) {
            this.type = i;
            broadcastAnomalies();
        } else {
            SemLog.e("TestAnomalyListActivity", "No anomaly type, so we skip!!");
        }
        this.dialog.dismiss();
        finish();
    }

    public void startTypeListActivity() {
        Intent intent = new Intent();
        intent.setClass(this.context, TestAnomalyTypeListActivity.class);
        this.typeLauncher.launch(intent);
    }

    /**
     * Replaces any earlier dialog and rebuilds the adapter from a fresh query. The dialog is
     * created but not shown here; the caller shows it.
     */
    public final void showAnomalyDialog() {
        AppCompatDialog appCompatDialog = this.dialog;
        if (appCompatDialog != null) {
            appCompatDialog.dismiss();
        }
        View contentView = getLayoutInflater().inflate(R.layout.activity_test_anomaly_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.anomalyList);
        this.adapter = new AnomalyAppAdapter(this.context);
        ArrayList queryAnomalyApps = queryAnomalyApps(this.context);
        this.adapter.setItems(queryAnomalyApps);
        listView.setAdapter(this.adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(contentView);
        // The query returns a list rather than null. An empty list gets the no-apps title, and the
        // select-items prompt is left unset.
        if (queryAnomalyApps == null || !queryAnomalyApps.isEmpty()) {
            builder.setTitle(R.string.settings_test_title_anomaly);
            ((TextView) contentView.findViewById(R.id.title)).setText(R.string.select_items);
        } else {
            builder.setTitle(R.string.settings_test_alert_no_apps);
        }
        builder.setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) (dialogInterface, i) -> {
            onPositiveClick(dialogInterface, i);
        });
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) (dialogInterface, i) -> {
            onNegativeClick(dialogInterface, i);
        });
        this.dialog = builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // mode must be set before showAnomalyDialog, because the query filters on it.
        if ("anomaly_sub".equals(getIntent().getStringExtra("type"))) {
            this.mode = 2;
        } else {
            this.mode = 1;
        }
        showAnomalyDialog();
        this.dialog.show();
    }
}
