/*
 * Shows the background apps from BgAppViewModel in a selectable list with a deep sleep button. Row
 * toggles go to the view model, and its count LiveData decides whether the button is enabled. Its
 * apps LiveData refills the adapter and reports the list size to the host through
 * ItemRemovedListener. Pressing the button starts the fix animation with the selected apps and
 * hands them to the view model. The host must call setCallback for list updates to be applied, and
 * showPending turns on empty-view updates.
 */
package com.samsung.android.sm.ram.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.applist.ItemRemovedListener;
import app.databinding.RamIssueFragmentBinding;
import app.viewmodel2.BgAppViewModel;

import com.samsung.android.sm.common.data.BgAppData;

import java.util.ArrayList;
import java.util.List;

public class RamIssueFragment extends Fragment implements AllowListAdapter.ItemChangeListener {

    public AllowListAdapter mAdapter;
    public BgAppViewModel mViewModel;
    public ItemRemovedListener mCallback;
    public RamIssueFragmentBinding mBinding;
    /**
     * True when the last list received was non-empty; updateEmptyView reads it.
     */
    public boolean mHasIssues;
    /**
     * Set only by showPending; until then, list changes do not change the root layout's
     * visibility.
     */
    public boolean mPendingUpdate;

    @Override
    public void onItemChanged(BgAppData appData) {
        mViewModel.toggleSelection(appData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model is returned again after a configuration
        // change.
        mViewModel = new ViewModelProvider(this).get(BgAppViewModel.class);
        mViewModel.getAppsLiveData().observe(this, new Observer<List<BgAppData>>() {
            @Override
            public void onChanged(List<BgAppData> apps) {
                // With no callback set, the whole update is skipped, including the adapter
                // refresh.
                if (mCallback != null) {
                    mCallback.onItemRemoved(apps.size());
                    // For example, 3 apps send 3 to the host and set mHasIssues to true; an empty
                    // list sends 0 and sets it false.
                    mHasIssues = apps.size() > 0;
                    Log.i("Dc.RamIssueFragment", "ram issue list size " + apps.size());
                    mAdapter.setItems(apps);
                    Log.i("Dc.RamIssueFragment", "itemCount" + mAdapter.getItemCount());
                    mAdapter.notifyDataSetChanged();
                    if (mPendingUpdate) {
                        updateEmptyView();
                    }
                }
            }
        });

        mViewModel.getCountLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                // A null count is ignored, leaving the button as it was.
                if (count == null) return;
                // The button is enabled when the count differs from the row count: with 5 rows, a
                // count of 2 enables it and a count of 5 disables it.
                boolean siblingSelected = count.intValue() != mAdapter.getItemCount();
                updateButtonState(siblingSelected);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = RamIssueFragmentBinding.inflate(LayoutInflater.from(getActivity()), container, false);
        mBinding.deepSleepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the view model, which onItemChanged keeps up to date.
                ArrayList selected = mViewModel.getSelectedApps();
                launchFixAnimation(selected);
                mViewModel.addItemsAsync(selected);
                // The button is disabled at once; the next count update decides whether it is
                // enabled again.
                RamIssueFragment.this.updateButtonState(false);
            }
        });
        // The orientation value 1 is LinearLayoutManager.VERTICAL.
        mBinding.ramIssueList.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        mAdapter = new AllowListAdapter(getActivity());
        mAdapter.setListener(RamIssueFragment.this::onItemChanged);
        mBinding.ramIssueList.setAdapter(mAdapter);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading is triggered only here, after the adapter exists, because the apps observer
        // writes into mAdapter.
        mViewModel.onAppsChanged();
    }

    public final void updateEmptyView() {
        if (mHasIssues) {
            mBinding.rootLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.rootLayout.setVisibility(View.GONE);
        }
    }

    public final void updateButtonState(boolean enable) {
        mBinding.deepSleepButton.setEnabled(enable);
        // A disabled button is dimmed to 40% opacity.
        mBinding.deepSleepButton.setAlpha(enable ? 1.0f : 0.4f);
    }

    public void setCallback(ItemRemovedListener listener) {
        mCallback = listener;
    }

    public void showPending() {
        // Applies the current mHasIssues now and lets every later list update apply it too.
        mPendingUpdate = true;
        updateEmptyView();
    }

    public final void launchFixAnimation(ArrayList<BgAppData> apps) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_CSCORE_FIX_ANIM");
        // The selected apps travel as a parcelable list extra, together with fixed issue and
        // action type codes.
        intent.putParcelableArrayListExtra("manualItemList", apps);
        intent.putExtra("issueType", 5000);
        intent.putExtra("actionType", 255);
        startActivity(intent);
    }
}
