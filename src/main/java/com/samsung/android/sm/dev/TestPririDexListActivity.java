/*
 * Builds a test dialog of fourteen error states, each pairing a title and a message string from
 * resources with a PririDexState. Some of the strings switch on the "screen.res.tablet" system
 * property. onCreate creates and shows the dialog, and createDialog fills a PririDexListAdapter
 * from buildPririDexItems. OK sends the selected item's state with the TX-mode-off action through
 * sendNotification, while Cancel sends nothing. Both buttons then dismiss the dialog and finish
 * the activity.
 */
package com.samsung.android.sm.dev;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.melvotia.test.PririDexItem;
import app.melvotia.test.PririDexListAdapter;
import app.base.DialogAppCompatActivity;
import app.util6.DeviceFeatures;
import priridex.PririDexState;

import com.samsung.android.sm.priridex.service.PririDexNotification;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

/**
 * Dialog of Power Share error states. OK hands the selected state to PririDexNotification so its
 * off-notification can be viewed.
 */
public class TestPririDexListActivity extends DialogAppCompatActivity {
    public Context context;
    public PririDexListAdapter adapter;
    public AlertDialog dialog;
    public ListView listView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This must be set before createDialog, since the builder, the adapter and
        // buildPririDexItems all use this.context.
        context = this;
        createDialog();
        this.dialog.show();
    }

    private void onPositiveClick(DialogInterface dialogInterface, int which) {
        Log.d("TestPririDexListActivity", "onClick()");
        // A null result means no row was chosen. In that case no intent goes out, but the dialog
        // still closes and the activity still finishes.
        PririDexItem selectedItem = this.adapter.getSelectedItem();
        if (selectedItem != null) {
            // The item's data field is what goes out as the state.
            sendNotification("com.samsung.android.sm.ACTION_POWER_SHARE_TX_MODE_OFF_NOTIFICATION", selectedItem.data);
        }
        // The notification is started before finish(), so startService runs while the activity is
        // still alive.
        this.dialog.dismiss();
        finish();
    }

    private void onNegativeClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
        finish();
    }

    /**
     * Builds a new list on each call. Strings are resolved right away, so they follow the locale
     * in effect at that moment rather than any later change.
     */
    public ArrayList buildPririDexItems(Context context) {
        ArrayList<PririDexItem> arrayList = new ArrayList<>();
        arrayList.clear();
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_off_msg_low_battery_title),
                context.getResources().getString(R.string.power_share_off_msg_low_battery), PririDexState.ERROR_TX_SOC_DRAIN));
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_off_msg_tx_cable_title),
                context.getResources().getString(R.string.power_share_off_msg_tx_cable), PririDexState.ERROR_TX_CABLE));
        // The tablet property is read separately for the title and the message. When it is set,
        // both take their tablet strings, and when it is not, both take the phone strings.
        arrayList.add(new PririDexItem(context.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                R.string.power_share_off_msg_tx_high_temp_title_tablet : R.string.power_share_off_msg_tx_high_temp_title_phone),
                context.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.power_share_off_msg_tx_high_temp_tablet :
                        R.string.power_share_off_msg_tx_high_temp_phone), PririDexState.ERROR_TX_HIGH_TEMP));
        // The message check is negated and its branches are swapped, so it still gives the phone
        // string when the property is not set and the tablet string when it is.
        arrayList.add(new PririDexItem(context.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                R.string.power_share_off_msg_tx_low_temp_title_tablet : R.string.power_share_off_msg_tx_low_temp_title_phone),
                context.getString(!DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.power_share_off_msg_tx_high_temp_phone :
                        R.string.power_share_off_msg_tx_high_temp_tablet),
                PririDexState.ERROR_TX_LOW_TEMP));
        // Only the message varies by device here; the title is the same for tablet and phone.
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_off_msg_rx_unsafe_temp_title),
                DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                        context.getResources().getString(R.string.power_share_off_msg_rx_unsafe_temp_tablet) :
                        context.getResources().getString(R.string.power_share_off_msg_rx_unsafe_temp_phone),
                        PririDexState.ERROR_RX_UNSAFE_TEMP));
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_off_msg_tx_fod_title),
                context.getResources().getString(R.string.power_share_off_msg_tx_fod), PririDexState.ERROR_TX_FOD));
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_off_msg_rx_chg_switch_title),
                context.getResources().getString(R.string.power_share_off_msg_rx_chg_switch), PririDexState.ERROR_RX_CHG_SWITCH));
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_off_msg_rx_cs100_title),
                context.getResources().getString(R.string.power_share_off_msg_rx_cs100), PririDexState.ERROR_RX_CS100));
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_off_msg_tx_camera_open_title),
                context.getResources().getString(R.string.power_share_off_msg_tx_camera_open), PririDexState.ERROR_TX_CAMERA_ON));
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_off_msg_tx_etc_title),
                context.getResources().getString(R.string.power_share_off_msg_tx_etc), PririDexState.ERROR_TX_ETC));
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_off_msg_tx_ocp_title),
                context.getResources().getString(R.string.power_share_off_msg_tx_ocp), PririDexState.ERROR_TX_OCP));
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_off_msg_tx_misalign_title),
                context.getResources().getString(R.string.power_share_off_msg_tx_misalign), PririDexState.ERROR_TX_MIS_ALIGN));
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_off_msg_rx_chg_switch_title),
                context.getResources().getString(R.string.power_share_off_msg_tx_5v_ta), PririDexState.ERROR_TX_5V_TA));
        arrayList.add(new PririDexItem(context.getResources().getString(R.string.power_share_time_out_title),
                context.getResources().getString(R.string.power_share_time_out), PririDexState.ERROR_NO_DEVICE));
        return arrayList;
    }

    /**
     * Closing any earlier dialog first keeps repeated calls from stacking windows.
     */
    public final void createDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View view = getLayoutInflater().inflate(R.layout.activity_test_anomaly_list, null);
        builder.setView(view);
        builder.setTitle(R.string.power_share_title);
        // The lambdas only forward to the private handlers, so each button's behaviour lives in
        // one named method.
        builder.setPositiveButton(R.string.ok, (dialog, position) -> onPositiveClick(dialog, position));
        builder.setNegativeButton(R.string.cancel, (dialog, position) -> onNegativeClick(dialog, position));
        this.listView = view.findViewById(R.id.anomalyList);
        this.adapter = new PririDexListAdapter(this.context);
        ArrayList items = buildPririDexItems(this.context);
        this.adapter.setItems(items);
        this.listView.setAdapter(this.adapter);
        // The dialog is only created here; onCreate is what shows it.
        this.dialog = builder.create();
    }

    /**
     * setClass makes this an explicit start of that service. The state goes in the "message"
     * extra, so PririDexState has to match a putExtra overload, such as Serializable, for this
     * to compile.
     */
    public final void sendNotification(String action, PririDexState errorState) {
        // The action string goes on the intent, so the started service can read it back alongside
        // the "message" extra.
        Intent intent = new Intent(action);
        intent.setClass(this.context, PririDexNotification.class);
        intent.putExtra("message", errorState);
        this.context.startService(intent);
    }
}
