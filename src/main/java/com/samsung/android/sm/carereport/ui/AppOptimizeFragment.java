/*
 * Shows the apps found for one care report issue type, with a spinner to switch between types.
 * IssueTypeMap converts between spinner positions and issue codes in both directions. The code in
 * the fragment arguments picks the starting spinner position and the adapter type. The view model
 * is then told which code is selected, and its app list LiveData feeds updateAppList. A spinner
 * change unselects the old code, selects the new one, retargets the adapter and logs an event.
 * onDestroy unselects whichever code is current.
 */
package com.samsung.android.sm.carereport.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.AppOptimizationFragmentBinding;

import app.logging4.SaLogger;

import viewmodel.AppOptimizeViewModel;

import com.samsung.android.sm_cn.R;

import history.ui.IssueHistoryAdapter;
import history.ui.IssueTypeMap;

import java.util.ArrayList;

public class AppOptimizeFragment extends Fragment {

    public AppOptimizationFragmentBinding binding;

    public Context context;

    /**
     * This is a spinner position, not an issue code; codes are derived from it through
     * IssueTypeMap.getCodeForType.
     */
    public int selectedType = 0;
    public IssueHistoryAdapter adapter;

    public AppOptimizeViewModel viewModel;

    public AppOptimizeFragment() {
    }

    public final void setupSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.optimization_spinner_apps, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        binding.listTypeSpinner.setAdapter(adapter);
        binding.listTypeSpinner.setSelection(selectedType);
        binding.listTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A reported position equal to selectedType, such as the one just applied with
                // setSelection, is ignored, so nothing is unselected, reselected or logged.
                if (selectedType != position) {

                    // The old code is released before selectedType changes, because that code is
                    // computed from the current value.
                    viewModel.unselectType(IssueTypeMap.getCodeForType(selectedType));
                    selectedType = position;
                    int issue_type = IssueTypeMap.getCodeForType(selectedType);
                    viewModel.selectType(issue_type);
                    AppOptimizeFragment.this.adapter.setIssueType(issue_type);

                    SaLogger.insertEventLog(context.getString(R.string.screenID_CareReportIssue),
                            context.getString(R.string.eventID_CareReport_SpinnerType), Integer.toString(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    public final void updateAppList(ArrayList<String> appList) {
        // A null or empty list hides the list and shows the empty text, and it leaves the
        // adapter's earlier items as they were.
        if (appList == null || appList.isEmpty()) {
            binding.appOptimizationList.setVisibility(View.GONE);
            binding.emptyText.setVisibility(View.VISIBLE);
        } else {
            binding.appOptimizationList.setVisibility(View.VISIBLE);
            binding.emptyText.setVisibility(View.GONE);
            adapter.setItems(appList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The adapter is created here so that it already exists when onCreateView attaches it to
        // the list.
        adapter = new IssueHistoryAdapter(context, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (container != null) {
            // Clears whatever views the container already holds, without requesting a layout pass,
            // before the new root is returned.
            container.removeAllViewsInLayout();
        }
        binding = AppOptimizationFragmentBinding.inflate(LayoutInflater.from(context), container, false);
        binding.appOptimizationLayout.setRoundedCorners(15);

        if (binding.appOptimizationList.getAdapter() == null) {
            binding.appOptimizationList.setLayoutManager(new LinearLayoutManager(context));
            binding.appOptimizationList.setAdapter(adapter);
            // k3/i3/l3(true): vendor-only RecyclerView calls; dropped.
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context.getString(R.string.app_history_detail_list_malware);
        context.getString(R.string.app_history_detail_delete_dialog_btn);
        context.getString(R.string.app_history_detail_list_memoryleak);

        // Arguments are read before setupSpinner so the spinner opens on the position matching the
        // passed code; without arguments, position 0 is used.
        if (getArguments() != null) {
            int issueType = getArguments().getInt("care_report_type", 1008);
            selectedType = IssueTypeMap.getTypeForCode(issueType);
            adapter.setIssueType(issueType);
        }

        setupSpinner();

        // The provider is keyed to this fragment, so the view model lives with the fragment and is
        // not shared with other fragments of the activity.
        viewModel = new ViewModelProvider(this).get(AppOptimizeViewModel.class);
        viewModel.selectType(IssueTypeMap.getCodeForType(selectedType));
        // Observing with the view lifecycle stops delivery once the view is destroyed, so
        // updateAppList is not called against a view that no longer exists.
        viewModel.getAppList().observe(getViewLifecycleOwner(), this::updateAppList);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the selected code, pairing with the selectType calls made in onViewCreated and
        // in the spinner listener.
        viewModel.unselectType(IssueTypeMap.getCodeForType(selectedType));
    }

}
