/*
 * Used-data variant of the data dialog: any value of zero or more passes, and unparseable text
 * validates as -1, which disables the positive button. The subtitle, title and buttons depend on
 * an auto-update system property and the off-peak flag. A confirmed value goes to onUsedDataSet,
 * and the negative button reports the unit index given at construction.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.samsung.android.sm_cn.R;

import app.util6.DeviceFeatures;

public class SetUsedDataDialogFragment extends SetDataDialogFragment {
    public static void show(AppCompatActivity activity, Fragment anchorFragment, int unitIndex, boolean offPeak, Object preference,
            UsedDataListener listener) {
        SetUsedDataDialogFragment fragment = new SetUsedDataDialogFragment(unitIndex, offPeak, listener);
        fragment.setAnchorFragment(anchorFragment);
        fragment.setAnchorObject(preference);
        fragment.show(activity.getSupportFragmentManager(), "set_used_data");
    }

    public UsedDataListener usedDataListener;
    public int usedUnitIndex;
    /**
     * Read once per instance when the fragment object is created.
     */
    public final boolean autoUpdateEnabled = DeviceFeatures.isSystemPropertySet("trafficmanager_auto");
    public boolean offPeak;

    /**
     * The auto-update button is the negative one (-2) and goes straight to this fragment, so the
     * base onClick turns it into onValueCancelled and then onUsedDataCancelled. It is added only
     * when auto-update is on, the period is not off-peak and "newdataplan" is unset. Cancel is a
     * neutral button, which onClick ignores.
     */
    @Override
    public AlertDialog createDialog(View mDataLayout) {
        TextView mDataUsedSubtitle = mDataLayout.findViewById(R.id.data_used_subtitle);
        dismissHandler.setClickListener(this);
        AlertDialog.Builder mDataUsageBuilder = new AlertDialog.Builder(getContext());
        if (autoUpdateEnabled && !offPeak) {
            if (!DeviceFeatures.isSystemPropertySet("newdataplan")) {
                mDataUsageBuilder.setNegativeButton(R.string.auto_update_button, this);
                mDataUsedSubtitle.setText(R.string.data_used_editor_subtitle_update);
                mDataUsageBuilder.setTitle(R.string.data_used_editor_title);
            } else {
                mDataUsedSubtitle.setText(R.string.data_used_editor_subtitle);
            }
        } else if (offPeak) {
            mDataUsedSubtitle.setText(R.string.data_used_editor_off_peak_summary);
        }
        return mDataUsageBuilder
                .setView(mDataLayout).setPositiveButton(R.string.data_usage_cycle_editor_positive, dismissHandler)
                .setNeutralButton(android.R.string.cancel, dismissHandler)
                .create();
    }

    @Override
    public int getContainerId() {
        return R.id.data_used_edit_text_container;
    }

    @Override
    public int getBytesId() {
        return R.id.data_used;
    }

    @Override
    public float getDefaultValue() {
        return -1f;
    }

    @Override
    public int getPaddingId() {
        return R.dimen.data_usage_editor_touch_delegate_inset;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_set_used_data_editor;
    }

    @Override
    public int getSpinnerId() {
        return R.id.data_usage_unit_spinner;
    }

    @Override
    public boolean isValueValid(float value) {
        // Accepts zero, unlike the limit dialog; only the default of -1 from unparseable text
        // fails.
        return value >= 0;
    }

    /**
     * The unit label is ignored; only the scaled value is passed on.
     */
    @Override
    public void onValueSet(String unit, float value) {
        usedDataListener.onUsedDataSet(value);
    }

    @Override
    public void onValueCancelled() {
        usedDataListener.onUsedDataCancelled(usedUnitIndex);

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onUnitChanged(int index) {

    }

    public SetUsedDataDialogFragment(int unitIndex, boolean offPeak, UsedDataListener listener) {
        usedUnitIndex = -1;
        usedDataListener = listener;
        usedUnitIndex = unitIndex;
        this.offPeak = offPeak;
    }

    public interface UsedDataListener {
        public void onUsedDataCancelled(int unitIndex);

        public void onUsedDataSet(float value);
    }
}
