/*
 * Forms the base for one page of the fix flow: it builds the page view from abstract hooks, shares
 * an activity-scoped ErrorStatusViewModel with sibling pages and hands navigation to the host
 * activity through MessageListener. onCreateView runs inflateLayout, then setupContent, then
 * observeData, and inflateLayout calls setupHeader, setupRecyclerView and setupBottomButtons only
 * after rootView is set, so every hook can rely on rootView. moveToNextPage picks the following
 * page from the error flags in the view model.
 */
package com.samsung.android.sm.score.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.sm_cn.R;

import dashboard.MessageListener;

import dashboard2.ErrorStatusViewModel;

import java.util.Arrays;

public abstract class AbsFixChildFragment extends Fragment {

    public View rootView;
    public Context context;
    public MessageListener listener;
    public ErrorStatusViewModel viewModel;

    public abstract void setupRecyclerView();

    public abstract void setupBottomButtons();

    public abstract void refreshUi();

    public abstract void observeData();

    public abstract String getFragmentName();

    public abstract void setupHeader();

    public abstract void setupContent(@Nullable Bundle savedInstanceState);

    public abstract String getScreenId();

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host context must implement MessageListener; any other context makes this cast throw
        // ClassCastException.
        this.listener = (MessageListener) context;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping to the activity gives every fix page in that activity the same view model
        // instance, so the error flags read here match those of the other pages.
        this.viewModel = new ViewModelProvider(requireActivity()).get(ErrorStatusViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateLayout(container);
        setupContent(savedInstanceState);
        observeData();
        return rootView;
    }

    public void inflateLayout(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        if (parent == null) {
            // Without a container, the fragment's current view serves as parent and is emptied
            // before the new layout is inflated against it.
            parent = ((ViewGroup) getView());
        }
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        rootView = inflater.inflate(R.layout.dashboard_fix_child_fragment, parent, false);
        setupHeader();
        setupRecyclerView();
        setupBottomButtons();
    }

    // Goes to the next manual fix page that still has errors, or back to the dashboard.
    public void moveToNextPage() {

        String currentFragmentName = getFragmentName();

        Bundle pageParam;
        try {
            pageParam = requireArguments();
        } catch (IllegalStateException e) {
            Log.w("DashBoard.AbsChildFix", "no arguments");
            pageParam = new Bundle();
        }

        boolean isSecurityError = viewModel.hasErrors(viewModel.getAppFlags());
        boolean isMemoryError = viewModel.hasErrors(viewModel.getMemoryFlags());
        boolean isBatteryError = viewModel.hasErrors(viewModel.getJunkFlags());

        // Leaving the auto fix page starts a fresh Bundle whose total is the number of error
        // groups, e.g. security and battery errors give 2, and whose order starts at 0. Other
        // pages update and pass on their own arguments Bundle.
        if ("AutoFixFragment".equals(currentFragmentName)) {
            int totalPages = countTrue(isSecurityError, isMemoryError, isBatteryError);
            pageParam = new Bundle();
            pageParam.putInt("key_manual_fix_page_total", totalPages);
        }

        int currentOrder =
                pageParam.getInt("key_manual_fix_page_current_order", 0);

        String nextFragment;
        // Pages run in the fixed order security, memory, battery, and each branch accepts only
        // pages that come earlier, so the flow never goes back. From SecurityFixFragment with no
        // memory error but a battery error, the next page is BatteryFixFragment with the order
        // raised by one; with no later errors it returns to DashBoardFragment.
        if (isSecurityError && "AutoFixFragment".equals(currentFragmentName)) {
            nextFragment = "SecurityFixFragment";
            pageParam.putInt("key_manual_fix_page_current_order", currentOrder + 1);
        } else if (isMemoryError && ("AutoFixFragment".equals(currentFragmentName) || "SecurityFixFragment".equals(currentFragmentName))) {
            nextFragment = "MemoryFixFragment";
            pageParam.putInt("key_manual_fix_page_current_order", currentOrder + 1);
        } else if (isBatteryError && ("AutoFixFragment".equals(currentFragmentName) || "SecurityFixFragment".equals(currentFragmentName) || "MemoryFixFragment".equals(currentFragmentName))) {
            pageParam.putInt("key_manual_fix_page_current_order", currentOrder + 1);
            nextFragment = "BatteryFixFragment";
        } else {
            nextFragment = "DashBoardFragment";
        }

        navigateTo(nextFragment, pageParam);
    }

    public final void navigateTo(String fragmentName, Bundle args) {
        // The status is refreshed before the host is asked to switch pages.
        viewModel.refreshStatus();
        listener.onMessage(fragmentName, args);
    }

    public static boolean isTrue(Boolean value) {
        return value;
    }

    public final int countTrue(Boolean... flags) {
        // Counts the arguments that are true, e.g. (true, false, true) gives 2.
        return (int) Arrays.stream(flags)
                .filter(AbsFixChildFragment::isTrue)
                .count();
    }
}
