/*
 * Lists the resident apps passed in as an intent extra, lets the user select them, and puts the
 * selection into deep sleep through a dialog fragment. mSelectedApps mirrors each item's
 * isSelected flag: initSelectedApps seeds it, and onItemChanged keeps it in sync and updates the
 * button's text and enabled state. Saved state takes precedence over the intent, and the current
 * list is returned with result code 300 on back. A missing or empty list finishes the activity at
 * once. putAppsToDeepSleep removes the selected apps, restricts them through
 * AppRestrictionManager, and leaves when the list becomes empty.
 */
package com.samsung.android.sm.ram.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.DcAppCompatActivity;
import app.battery.AppRestrictionManager;
import app.databinding.MemoryResidentAppBinding;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

import app.util6.DeviceFeatures;

public class ResidentAppListActivity extends DcAppCompatActivity implements AllowListAdapter.ItemChangeListener {
    public MemoryResidentAppBinding mBinding;
    public List<BgAppData> mResidentApps;
    /**
     * Holds the selected entries of mResidentApps, typed as AppData so it can go straight to the
     * dialog and to restrictApps.
     */
    public List<AppData> mSelectedApps;
    public AllowListAdapter mAdapter;

    @Override
    public void onItemChanged(BgAppData item) {
        if (item.isSelected()) {
            // The contains check keeps an item from being added twice if it is reported selected
            // again.
            if (!mSelectedApps.contains(item)) {
                mSelectedApps.add(item);
            }
        } else {
            mSelectedApps.remove(item);
        }
        setDeepSleepEnabled(mSelectedApps.size() > 0);

        PutAppToDeepSleepDialogFragment dialog = (PutAppToDeepSleepDialogFragment)
                getSupportFragmentManager().findFragmentByTag(PutAppToDeepSleepDialogFragment.class.getName());

        // Refresh the changed row while the deep sleep dialog is showing.
        if (dialog != null && dialog.getShowsDialog()) {
            // indexOf returns -1 for an item not in the list, and that case is skipped.
            int position = mResidentApps.indexOf(item);
            if (position > -1) {
                mAdapter.notifyItemChanged(position);
            }
        }
        updateDeepSleepButtonText();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Returns the current list, including removals made here, with result code 300 before the
        // activity closes.
        returnIntent.putParcelableArrayListExtra("key_memory_resident_apps", (ArrayList<BgAppData>) mResidentApps);
        setResult(300, returnIntent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mResidentApps = intent.getParcelableArrayListExtra("key_memory_resident_apps");
        }
        // Saved state overrides the intent extra, so removals survive recreation.
        if (savedInstanceState != null) {
            mResidentApps = savedInstanceState.getParcelableArrayList("key_memory_resident_apps");
        }

        if (mResidentApps == null || mResidentApps.isEmpty()) {
            // Returning before the binding is inflated means setupList and the dialog wiring never
            // run for an empty list.
            finish();
            return;
        } else {
            initSelectedApps();
            setTitle(R.string.memory_resident_apps);
            mBinding = MemoryResidentAppBinding.inflate(getLayoutInflater());
            setDataBindingView(mBinding);
            setupList();
            // A dialog restored after recreation still holds the old listener and anchor view, so
            // both are pointed at this activity and its new button.
            reattachDialogListener();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation goes through onBackPressed so the result intent is also set on this
            // path.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("key_memory_resident_apps", (ArrayList<BgAppData>) mResidentApps);
    }

    public final void initSelectedApps() {
        mSelectedApps = new ArrayList<>();
        for (BgAppData app : mResidentApps) {
            if (app.isSelected()) {
                mSelectedApps.add(app);
            }
        }
    }

    public final void setupList() {
        mAdapter = new AllowListAdapter(this, true);
        // When the tablet property is set, the description text is swapped for the tablet wording.
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            mBinding.description.setText(R.string.memory_resident_apps_description_tablet);
        }
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        mBinding.recyclerView.setAdapter(mAdapter);
        // vendor-only RecyclerView option (k3) dropped: AOSP RecyclerView has no such setting
        mBinding.recyclerView.setRoundedCorners(15);
        mBinding.recyclerView.setNestedScrollingEnabled(false);
        mAdapter.setItems(mResidentApps);
        mAdapter.notifyDataSetChanged();
        mAdapter.setListener(this);

        mBinding.deepSleepAllButton.setOnClickListener(v -> {
            PutAppToDeepSleepDialogFragment dialog = (PutAppToDeepSleepDialogFragment)
                    getSupportFragmentManager().findFragmentByTag(PutAppToDeepSleepDialogFragment.class.getName());
            // An already-added dialog is reused; either way it gets the current selection,
            // listener and anchor before show.
            if (dialog == null) {
                dialog = new PutAppToDeepSleepDialogFragment();
            }
            dialog.setAppList(mSelectedApps);
            dialog.setSelectionListener(ResidentAppListActivity.this);
            dialog.setAnchorView(mBinding.deepSleepAllButton);
            dialog.show(getSupportFragmentManager(), PutAppToDeepSleepDialogFragment.class.getName());
        });
        updateDeepSleepButtonText();
        setDeepSleepEnabled(mSelectedApps.size() > 0);
    }

    public void putAppsToDeepSleep() {
        for (AppData appData : mSelectedApps) {
            // Removal uses AppData equality to match selected entries in the resident list.
            mResidentApps.remove(appData);
        }

        // The cast holds because initSelectedApps creates mSelectedApps as an ArrayList.
        AppRestrictionManager.getInstance().restrictApps(4,
                (ArrayList<AppData>) mSelectedApps, "added_from_user_manual");
        // The selection is cleared only after restrictApps receives it, then the list and button
        // are refreshed to show no selection.
        mSelectedApps.clear();
        mAdapter.setItems(mResidentApps);
        mAdapter.notifyDataSetChanged();
        updateDeepSleepButtonText();
        setDeepSleepEnabled(false);
        // Once every app has been put to sleep, the activity leaves through onBackPressed, which
        // returns the empty list.
        if (mResidentApps.size() == 0) {
            onBackPressed();
        }
    }

    public final void reattachDialogListener() {
        PutAppToDeepSleepDialogFragment dialog = (PutAppToDeepSleepDialogFragment)
                getSupportFragmentManager().findFragmentByTag(PutAppToDeepSleepDialogFragment.class.getName());
        // Nothing to reattach when no dialog was restored.
        if (dialog == null) {
            return;
        }

        dialog.setSelectionListener(this);
        dialog.setAnchorView(mBinding.deepSleepAllButton);
    }

    public final void setDeepSleepEnabled(boolean enable) {
        mBinding.deepSleepAllButton.setEnabled(enable);
        mBinding.deepSleepAllButton.setAlpha(enable ? 1.0f : 0.4f);
    }

    public final void updateDeepSleepButtonText() {
        // Guards against a call before initSelectedApps has created the list.
        if (mSelectedApps == null) {
            return;
        }
        int size = mSelectedApps.size();
        if (size > 0) {
            // The count is both the plural quantity and the format argument: 3 selected apps pick
            // the plural form for 3 and insert 3.
            mBinding.deepSleepAllButton.setText(getResources()
                    .getQuantityString(R.plurals.ram_running_apps_deep_sleep, size, size));
        } else {
            mBinding.deepSleepAllButton.setText(getString(R.string.sb_bottom_button_deep_sleep));
        }
    }
}
