/*
 * Shows a test dialog that lists twelve fixed anomaly types and returns the chosen type's number
 * to the caller as the activity result code. onCreate builds the dialog through createDialog and
 * shows it at once. buildAnomalyTypes supplies the rows, and an AnomalyTypeAdapter backs the list.
 * OK reads the adapter's first selected item and passes its number to setResult, while Cancel
 * reports Activity.RESULT_OK. Both buttons then dismiss the dialog and finish the activity.
 */
package com.samsung.android.sm.dev;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.melvotia.test.AnomalyTypeAdapter;
import app.melvotia.test.DisplayItem;
import app.base.DialogAppCompatActivity;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;

public class TestAnomalyTypeListActivity extends DialogAppCompatActivity {
    /**
     * Holds this activity once onCreate runs, and the adapter and the dialog builder are created
     * from it.
     */
    public Context context;
    public AnomalyTypeAdapter adapter;
    public AlertDialog dialog;
    public ListView listView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This must be assigned before createDialog, because createDialog hands this.context to
        // the adapter and the builder.
        context = this;
        createDialog();
        // dialog cannot be null here, because createDialog assigns it as its last step.
        dialog.show();
    }

    /**
     * Returns a new list on each call. Each label begins with its id in brackets, and that same id
     * is the second constructor argument, which the OK handler later reads back through
     * getCount().
     */
    public ArrayList buildAnomalyTypes(Context context) {
        ArrayList<DisplayItem> arrayList = new ArrayList<>();
        arrayList.clear();
        arrayList.add(new DisplayItem("[5000] OVER_OCCUAPTION(MEMORY ANOMALY)", 5000));
        arrayList.add(new DisplayItem("[1] EXCESSIVE_WAKELOCK_ALL_SCREEN_OFF", 1));
        arrayList.add(new DisplayItem("[2] EXCESSIVE_WAKEUPS_IN_BACKGROUND", 2));
        arrayList.add(new DisplayItem("[13] EXCESSIVE_BACKGROUND_SYNCS", 13));
        arrayList.add(new DisplayItem("[14] EXCESSIVE_GPS_SCANS_IN_BACKGROUND", 14));
        arrayList.add(new DisplayItem("[15] EXCESSIVE_JOB_SCHEDULING", 15));
        arrayList.add(new DisplayItem("[16] EXCESSIVE_MOBILE_NETWORK_IN_BACKGROUND", 16));
        arrayList.add(new DisplayItem("[27] EXCESSIVE_CPU_USAGE_IN_BACKGROUND", 27));
        arrayList.add(new DisplayItem("[1007] EXCESSIVE_THREAD_CPU_USAGE", 1007));
        arrayList.add(new DisplayItem("[1008] EXCESSIVE_APP_ERROR", 1008));
        arrayList.add(new DisplayItem("[1009] EXCESSIVE_APP_BINDER", 1009));
        arrayList.add(new DisplayItem("[1020] EXCESSIVE_FOREGROUND_SERVICE", 1020));
        return arrayList;
    }

    public final void createDialog() {
        // Closes any dialog left from an earlier call, so calling createDialog again does not
        // leave a second window on screen.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        View view = getLayoutInflater().inflate(R.layout.activity_test_anomaly_list, null);
        listView = view.findViewById(R.id.anomalyList);
        adapter = new AnomalyTypeAdapter(this.context);
        ArrayList items = buildAnomalyTypes(this.context);
        adapter.setItems(items);
        listView.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(view);
        builder.setTitle(R.string.settings_test_title_anomaly_type);

        // This is the title text inside the inflated layout, separate from the dialog title set
        // above.
        TextView textView = view.findViewById(R.id.title);
        textView.setText(R.string.select_items);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // The result code carries the selected anomaly id, or -1 when nothing is selected
                if ( adapter.getCount() > 0) {
                    List selectedItems = adapter.getSelectedTypes();
                    if (selectedItems.size() > 0) {
                        // Only the first selected item counts. For example, picking "[1008]
                        // EXCESSIVE_APP_ERROR" makes getCount() return 1008, and the activity
                        // finishes with result code 1008.
                        int anomalyId = ((DisplayItem) selectedItems.get(0)).getCount();
                        SemLog.i("TestAnomalyTypeListActivity", "selected anomaly_id = " + anomalyId);
                        setResult(anomalyId);
                    } else {
                        setResult(Activity.RESULT_OK);
                    }
                } else {
                    setResult(Activity.RESULT_OK);
                }
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // Cancel reports the same code as OK with no selection, so the caller cannot tell
                // the two apart by result code.
                setResult(Activity.RESULT_OK);
                dialog.dismiss();
                finish();
            }
        });

        // The dialog is only created here; onCreate is what shows it.
        this.dialog = builder.create();
    }
}
