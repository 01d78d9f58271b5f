/*
 * Shows the scan results as a list of categories backed by TorreDorViewModel. onCreate obtains the
 * view model and starts load, whose callback finishes the host activity when invoked. onResume
 * starts a scan each time the fragment returns to the foreground, and onViewCreated observes the
 * status LiveData, passing each list and the view model's finished flag to CategoryListAdapter.
 * The view model's work is stopped in onDestroy.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.function.Consumer;

import app.clean.TorreDorViewModel;
import torredor.CategoryListAdapter;
import decoration.PkgUtils;

public class TorreDorCategoryListFragment extends Fragment {
    public Context context;
    /**
     * Starts at -1 so the first configuration change always counts as an orientation change.
     */
    public int lastOrientation = -1;
    public View rootView;
    public CategoryListAdapter adapter;
    public TorreDorViewModel viewModel;
    public RoundedCornerRecyclerView recyclerView;

    /**
     * Clears the container before inflating. isRecreate decides both whether the new view is
     * attached to the container and whether the last status is re-applied to the new adapter, so a
     * rebuilt list shows data without waiting for the next emission; onCreateView passes false.
     */
    public View createView(boolean isRecreate) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup parentView = getActivity().findViewById(R.id.photo_clean_view_container);
        if (parentView != null) {
            // removeAllViewsInLayout drops the old children without requesting a layout pass.
            parentView.removeAllViewsInLayout();
        }

        rootView = inflater.inflate(R.layout.photo_clean_category_list_fragment, parentView, isRecreate);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setImportantForAccessibility(2);
        // vendor-only RecyclerView call (k3) dropped
        recyclerView.setRoundedCorners(15);
        recyclerView.addItemDecoration(new PkgUtils(getActivity(), 0, R.drawable.photo_clean_category_recycle_view_divider));

        adapter = new CategoryListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        if (isRecreate && viewModel != null
                && viewModel.getStatus() != null
                && viewModel.getStatus().getValue() != null) {
            adapter.setItems((List) viewModel.getStatus().getValue(), viewModel.isFinished());
        }
        return rootView;
    }

    /**
     * The boolean is ignored; any call finishes the activity if the fragment is still attached.
     */
    public final void onSdCardUnmounted(boolean value) {
        Log.i("PhotoCategoryListFragment", "onSdCardUnMounted: ");
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    public static TorreDorCategoryListFragment newInstance() {
        return new TorreDorCategoryListFragment();
    }

    public final void refreshData() {
        TorreDorViewModel viewModel = this.viewModel;
        // Does nothing before onCreate has set the view model; called from each onResume.
        if (viewModel != null) {
            viewModel.scan();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view lifecycle, so updates stop once the view and its adapter are
        // destroyed.
        viewModel.getStatus().observe(getViewLifecycleOwner(), value -> {
            updateList((List) value);
        });
    }

    public final void updateList(List resource) {
        adapter.setItems(resource, viewModel.isFinished());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = newConfig.orientation;
        // The list is redrawn only when the orientation actually changes, not on other
        // configuration changes.
        if (lastOrientation != currentOrientation) {
            lastOrientation = currentOrientation;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.d("PhotoCategoryListFragment", "onCreate");
        context = getActivity();
        viewModel = new ViewModelProvider(this).get(TorreDorViewModel.class);
        viewModel.load((Consumer<Boolean>) value -> onSdCardUnmounted((boolean) value));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SemLog.d("PhotoCategoryListFragment", "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        return createView(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the view model's work when the fragment is finally destroyed.
        if (viewModel != null) {
            viewModel.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
