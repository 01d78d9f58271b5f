/*
 * Lists up to ten apps read from the content provider given by FasProviderHolder and lets the user
 * pick some. On OK, it adds the picked apps as user-chosen restrictions and broadcasts a notice
 * with type "deepsleep". onCreate calls createDialog, which fills an AnomalyAppAdapter from
 * buildCandidates and builds the dialog. OK runs addDeepSleepCandidates, which turns the selected
 * AnomalyAppData into AppData through toAppDataList before handing them to AppRestrictionManager.
 * Cancel only closes the dialog and finishes the activity.
 */
package com.samsung.android.sm.dev;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.melvotia.test.AnomalyAppAdapter;
import app.base.DialogAppCompatActivity;
import app.battery.AppRestrictionManager;
import app.battery.FasProviderHolder;
import app.util5.PkgUtils;
import app.util6.SepGlobalCompat;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("WrongConstant")
public class TestDeepSleepCandidateActivity extends DialogAppCompatActivity {
    public Context context;
    public AnomalyAppAdapter adapter;
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before createDialog, because buildCandidates and the adapter both read
        // this.context.
        context = this;
        createDialog();
        dialog.show();
    }

    /**
     * Queries every provider row sorted by package_name ascending and keeps the first rows, in
     * that order, that pass the filter below, up to ten.
     */
    public ArrayList buildCandidates(Context context) {
        ArrayList<AnomalyAppData> arrayList = new ArrayList<>();
        arrayList.clear();
        // try-with-resources closes the cursor even when the loop stops early at ten accepted
        // apps.
        try(Cursor cursor = context.getContentResolver().query(FasProviderHolder.getProvider().getContentUri(),
                null, null, null, "package_name ASC")) {
            if (cursor != null && !cursor.isClosed()) {
                PkgUtils pkgUtils = new PkgUtils(this.context);
                int count = 0;
                // Collect at most 10 apps that pass the restriction check
                while (!cursor.isClosed() && cursor.moveToNext() && count < 10) {
                    int extra = cursor.getInt(cursor.getColumnIndex("extras"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    int level = cursor.getInt(cursor.getColumnIndex("level"));
                    // The user id is derived from the uid so that the label lookup below uses that
                    // app's user.
                    int userId = SepGlobalCompat.getUserIdOf(uid);
                    String pkg = cursor.getString(cursor.getColumnIndex("package_name"));

                    Log.i("DC.TestDeepSleepCandidate", "extra " + extra + " Level " + level + " pkg " + pkg);

                    // Rows whose extras is 3 or whose level is 4 are dropped before
                    // AppRestrictionManager is asked. A row with extras 0 and level 1 is still
                    // kept only if canRestrictApp(2, pkg, uid) returns true.
                    if (extra != 3 && level != 4
                            && AppRestrictionManager.getInstance().canRestrictApp(2, pkg, uid)) {
                        AnomalyAppData anomalyAppData = new AnomalyAppData(pkg);
                        // The uid is stored in category2, which toAppDataList later copies into
                        // each AppData.
                        anomalyAppData.setCategory2(uid);
                        anomalyAppData.setDisplayName(pkgUtils.getLabel(pkg, userId));
                        arrayList.add(anomalyAppData);
                        count++;
                    }
                }
            }
        } catch (NullPointerException e) {
            SemLog.e("DC.TestDeepSleepCandidate", "");
        }
        return arrayList;
    }

    public final void createDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        View view = getLayoutInflater().inflate(R.layout.activity_test_anomaly_list, null);
        ListView listView = view.findViewById(R.id.anomalyList);
        adapter = new AnomalyAppAdapter(this.context);
        ArrayList items = buildCandidates(this.context);
        adapter.setItems(items);
        listView.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(view);
        // items is never null here, since buildCandidates always returns a list. An empty list
        // gets the "no apps" title, and the inner title text is left as the layout sets it.
        if (items != null && items.isEmpty()) {
            builder.setTitle(R.string.settings_test_alert_no_apps);
        } else {
            builder.setTitle(R.string.settings_test_title_deep_sleep_candidate);
            TextView textView = view.findViewById(R.id.title);
            textView.setText(R.string.select_items);
        }

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no rows, OK only closes the dialog and applies nothing.
                if (adapter.getCount() > 0) {
                    addDeepSleepCandidates();
                }
                // The qualified this is needed because the listener parameter named dialog hides
                // the field.
                TestDeepSleepCandidateActivity.this.dialog.dismiss();
                TestDeepSleepCandidateActivity.this.finish();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TestDeepSleepCandidateActivity.this.dialog.dismiss();
                TestDeepSleepCandidateActivity.this.finish();
            }
        });

        this.dialog = builder.create();
    }

    public final void addDeepSleepCandidates() {
        List<AppData> listAddedUser = toAppDataList(adapter.getSelectedItems());
        // The second argument, 2, is the same value that buildCandidates passed to canRestrictApp
        // when it filtered these apps.
        AppRestrictionManager.getInstance().applyRestrictionInfo(1, 2,
                listAddedUser, "added_from_user_manual");

        Intent intent = new Intent("com.sec.android.mars.APP_SLEEP_NOTIFY");
        // setPackage limits delivery of the broadcast to receivers in that one package.
        intent.setPackage("com.samsung.android.sm_cn");
        intent.putExtra("type", "deepsleep");
        this.context.sendBroadcast(intent);
    }


    /**
     * Copies only the package name and category2 (the uid) from each item. A null list gives an
     * empty result, and any element that is not an AnomalyAppData throws ClassCastException at the
     * cast.
     */
    public final List<AppData> toAppDataList(List items) {
        List<AppData> list = new ArrayList();
        if (items != null) {
            Iterator iter = items.iterator();

            while (iter.hasNext()) {
                AnomalyAppData source = (AnomalyAppData) iter.next();
                AppData cast = new AppData();
                cast.setPackageName(source.getPackageName());
                cast.setCategory2(source.getCategory2());
                list.add(cast);
            }
        }
        return list;
    }
}
