/*
 * Shows a list of apps from PreloadRecoveryViewModel in a RecyclerView and switches between a
 * progress bar, the list and an empty state. onCreate gets the view model and subscribes
 * manageableListObserver to the observable that observeApps returns. onCreateView inflates the
 * binding, builds the adapter and shows the progress bar, and onViewCreated then asks the view
 * model to refresh. Each emitted list goes to the adapter and then to updateVisibility, and a row
 * click is handed back to the view model through updateItem.
 */
package com.samsung.android.sm.appmanagement.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.RecoveryAdapter;
import app.databinding.AppManagementFragmentBinding;
import app.files2.ApkInfo;
import app.viewmodel3.PreloadRecoveryViewModel;

import com.samsung.android.util.SemLog;

import java.util.List;

public class AppPreloadRecoveryFragment extends Fragment {

    public AppManagementFragmentBinding binding;

    public PreloadRecoveryViewModel viewModel;
    public RecoveryAdapter adapter;
    public Context context;

    /**
     * Registered in onCreate with the fragment as lifecycle owner; a null list leaves the
     * adapter's items unchanged but still counts as zero.
     */
    public final Observer<List> manageableListObserver = new Observer<List>() {
        @Override
        public void onChanged(List list) {
            SemLog.d("Dc.AppPreloadRecoveryFragment", "ManageAbleList onChanged");
            // adapter is null until onCreateView runs, so a list delivered before then only
            // affects visibility.
            if (adapter != null) {
                if (list != null) {
                    adapter.setItems(list);
                }
            }
            int size = (list != null ? list.size() : 0);
            updateVisibility(size);
        }
    };

    private void onItemClick(ApkInfo item) {
        // Row clicks arrive here through the listener set in onCreateView, so the view model
        // decides what changes for the clicked app.
        viewModel.updateItem(item);
    }

    /**
     * Hides the progress bar shown in onCreateView and makes exactly one of list and empty
     * container visible: a count of 3 shows the list, while 0 or a null list shows the empty
     * container.
     */
    public final void updateVisibility(int count) {
        binding.progressBar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        binding.emptyContainer.setVisibility(count <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // ViewModelProvider scoped to this fragment returns the same view model instance across
        // configuration changes of the fragment.
        viewModel = new ViewModelProvider(this).get(PreloadRecoveryViewModel.class);
        viewModel.observeApps(this).observe(this, manageableListObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();

        binding = AppManagementFragmentBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // vendor-only RecyclerView k3(true) dropped (no AOSP counterpart)
        // With no item animator, each setItems call redraws rows without change animations.
        binding.recyclerView.setItemAnimator(null);
        adapter = new RecoveryAdapter(getActivity());
        adapter.setOnRecoveryListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);
        binding.progressBar.setVisibility(View.VISIBLE);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        adapter.refresh();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so any list the refresh produces finds the adapter and binding
        // already in place.
        viewModel.refresh();
    }
}
