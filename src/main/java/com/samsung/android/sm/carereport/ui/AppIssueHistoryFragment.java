/*
 * Shows the first few app-issue history entries in the care report, plus a see-all button that
 * opens the full history screen. The adapter is built in onAttach and bound in onCreateView. In
 * onActivityCreated the observer is registered on the history data of a view model scoped to this
 * fragment, through its l call, with the view lifecycle owner. An empty or null list hides the
 * whole section; a non-empty one shows it with up to maxItems entries. Each onResume starts
 * SdhmsIntegrationService again.
 */
package com.samsung.android.sm.carereport.ui;

import issuehistory.adapter.IssueHistoryAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.history.AppIssueHistoryViewModel;

import logging.EventLogger;

import com.samsung.android.sm.history.SdhmsIntegrationService;
import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.sm_cn.R;

import app.binding.AppIssueHistoryBinding;

import java.util.ArrayList;

public class AppIssueHistoryFragment extends Fragment {

    /**
     * Both values go as the last argument to logEvent: clickSource when the see-all button is
     * tapped, defaultSource (0) when a non-empty list is shown.
     */
    public static int clickSource = 1;
    public static int defaultSource;
    // Number of entries shown in the care report summary.
    public static int maxItems = 3;

    public AppIssueHistoryBinding binding;
    public Context context;
    public IssueHistoryAdapter adapter;

    private void openAllHistory(View v) {
        Intent i = new Intent("com.samsung.android.sm.ACTION_OPEN_OPTIMIZATION_HISTORY");
        // Restricting the intent to this app's package means only its own activity can receive the
        // action.
        i.setPackage(context.getPackageName());
        context.startActivity(i);

        EventLogger.logEvent(context.getResources().getString(R.string.screenID_CareReport),
                context.getResources().getString(R.string.eventID_AppIssueHistory_SeeAllButton), clickSource);
    }

    public final void startHistoryService() {
        Intent intent = new Intent();
        SdhmsIntegrationService.start(context, intent);
    }

    public final Observer observer = new Observer() {

        @Override
        public void onChanged(Object data) {
            onIssuesChanged((ArrayList<AppIssueHistoryData>) data);
        }

        public void onIssuesChanged(ArrayList<AppIssueHistoryData> issues) {
            if (issues == null || issues.size() == 0) {
                binding.bottomContainer.setVisibility(View.GONE);
                binding.issueHistoryLayout.setVisibility(View.GONE);
                binding.seeAllButton.setVisibility(View.GONE);
            } else {
                ArrayList<AppIssueHistoryData> topIssues = new ArrayList<>();
                // Entries are copied in list order and the loop stops at maxItems; with 5 entries
                // the first 3 are kept, and with 2 entries both are kept and the loop ends on its
                // own.
                for (AppIssueHistoryData data : issues) {
                    topIssues.add(data);
                    if (topIssues.size() == maxItems) {
                        break;
                    }
                }

                // Logged on every non-empty update, not only once per screen.
                EventLogger.logEvent(context.getResources().getString(R.string.screenID_CareReport),
                        context.getResources().getString(R.string.eventID_AppIssueHistory_SeeAllButton), defaultSource);

                binding.bottomContainer.setVisibility(View.VISIBLE);
                binding.issueHistoryLayout.setVisibility(View.VISIBLE);
                binding.seeAllButton.setVisibility(View.VISIBLE);
                // The summary list shows dividers, unlike the detail list.
                adapter.setShowDivider(true);
                adapter.setItems(topIssues);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        adapter = new IssueHistoryAdapter(context, false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            container.removeAllViewsInLayout();
        }

        binding = AppIssueHistoryBinding.inflate(LayoutInflater.from(this.context), container, false);
        if (binding.issueListView.getAdapter() == null) {
            binding.issueListView.setLayoutManager(new LinearLayoutManager(this.context));
            binding.issueListView.setAdapter(adapter);
        }
        binding.seeAllButton.setOnClickListener(this::openAllHistory);
        binding.issueHistoryLayout.setRoundedCorners(15);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so it is a separate instance from the one the detail activity
        // and its fragment share.
        AppIssueHistoryViewModel model = ViewModelProviders.of(this).get(AppIssueHistoryViewModel.class);
        model.getHistoryData().l(getViewLifecycleOwner(), observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        startHistoryService();
    }
}
