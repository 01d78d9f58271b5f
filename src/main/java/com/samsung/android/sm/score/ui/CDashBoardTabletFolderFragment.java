/*
 * Hosts three child fragments (a status panel, the optimize cards and the utilities panel) in a
 * tablet layout and arranges the optimize and utilities frames in one of three modes taken from
 * the column count. inflateContentView builds the views, reuses or adds the children under fixed
 * tags, then registers a layout listener and applies the current mode. The mode is recomputed on
 * every configuration change and, while in multi-window mode, on global layout passes. Each time a
 * mode is applied, the optimize fragment's span is pushed to it: 2 in mode 3, otherwise 1. All
 * view fields are null until inflateContentView runs, so applyLayoutMode must not be called before
 * it.
 */
package com.samsung.android.sm.score.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.score.detail.ColumnCountUtils;

import java.util.Optional;

import app.util5.DeviceInfoUtils;
import app.util5.WindowUtils;

public class CDashBoardTabletFolderFragment extends CDashBoardBaseFragment {
    private static final String TAG = "CDashBoard.CDashBoardTabletFolderFragment";
    /**
     * These tags let inflateContentView find children the child fragment manager restored after
     * recreation, so that each one is added only once.
     */
    private static final String STATUS_FRAGMENT_TAG = "Dc.StatusFragment";
    private static final String OPTIMIZE_FRAGMENT_TAG = "CDashBoard.COptimizeItemFragment";
    private static final String UTILITIES_FRAGMENT_TAG = "CDashBoard.CUtilitiesItemFragment";

    // 1: stacked vertically, 2: two equal columns, 3: optimize column twice as wide
    public int layoutMode = 1;

    /**
     * Frames and container below are looked up in inflateContentView and resized by
     * applyLayoutMode.
     */
    public FrameLayout optimizeFrame;
    public FrameLayout utilitiesFrame;
    public View middleSpace;
    public LinearLayout optimizeUtilitiesContainer;

    /**
     * Child references are either restored by tag or newly created. statusFragment is read by
     * setBusy, and optimizeFragment receives the span on each applyLayoutMode call.
     */
    public CStatusFragment statusFragment;
    public COptimizeItemFragment optimizeFragment;
    public CUtilitiesItemFragment utilitiesFragment;

    private static void applyStatusState(boolean busy, CStatusFragment statusFragment) {
        statusFragment.setIsLaunchedByWelnetix(busy);
    }

    public static CDashBoardTabletFolderFragment newInstance() {
        return new CDashBoardTabletFolderFragment();
    }

    /**
     * The listener is added only at tablet resolution, and rootView must already be inflated.
     */
    public final void registerLayoutListener() {
        if (!DeviceInfoUtils.isTabletResolution()) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                this::onGlobalLayout
        );
    }

    /**
     * Global layout callbacks fire on every layout pass. The mode is compared first because
     * applyLayoutMode sets layout params, which requests another pass; that pass then finds an
     * equal mode and stops.
     */
    private void onGlobalLayout() {
        SemLog.d(TAG, "onGlobalLayout");
        if (!WindowUtils.isMultiWindowMode()) {
            return;
        }
        int newLayoutMode = computeLayoutMode();
        if (layoutMode != newLayoutMode) {
            layoutMode = newLayoutMode;
            applyLayoutMode();
        }
    }

    /**
     * The column count is used directly as the mode. Any value other than 2 or 3 falls into the
     * stacked branch of applyLayoutMode.
     */
    public final int computeLayoutMode() {
        return ColumnCountUtils.getColumnCount(activity);
    }

    /**
     * Mode 3 gives a span of 2; modes 1, 2 or any other value give 1.
     */
    public final int getOptimizeSpan() {
        return (layoutMode == 3)
                ? 2
                : 1;
    }

    /**
     * Width 0 with weights splits the horizontal row by weight. In mode 3, optimize gets 2/(2+1),
     * or two thirds of the width, and utilities one third. In mode 2, each gets one half.
     * Otherwise, the frames stack: optimize wraps its content and utilities fills the rest.
     */
    public final void applyLayoutMode() {
        if (layoutMode == 3) {
            middleSpace.setVisibility(View.VISIBLE);
            optimizeUtilitiesContainer.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams optimizeParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    2.0f
            );
            LinearLayout.LayoutParams utilitiesParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f
            );

            optimizeFrame.setLayoutParams(optimizeParams);
            utilitiesFrame.setLayoutParams(utilitiesParams);
        } else if (layoutMode == 2) {
            middleSpace.setVisibility(View.VISIBLE);
            optimizeUtilitiesContainer.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams optimizeParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f
            );
            LinearLayout.LayoutParams utilitiesParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f
            );

            optimizeFrame.setLayoutParams(optimizeParams);
            utilitiesFrame.setLayoutParams(utilitiesParams);
        } else {
            middleSpace.setVisibility(View.GONE);
            optimizeUtilitiesContainer.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams optimizeParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            LinearLayout.LayoutParams utilitiesParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            optimizeFrame.setLayoutParams(optimizeParams);
            utilitiesFrame.setLayoutParams(utilitiesParams);
        }

        // A freshly committed child may not be added yet, which is why inflateContentView hands it
        // the span through setLayoutMode before adding it.
        if ((optimizeFragment != null) && optimizeFragment.isAdded()) {
            optimizeFragment.applyLayoutMode(getOptimizeSpan());
        }
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void setBusy(boolean busy) {
        // setBusy is ignored until inflateContentView has created or restored the status fragment.
        Optional.ofNullable(statusFragment)
                .ifPresent(fragment -> applyStatusState(busy, fragment));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        // Unlike the global layout path, this always reapplies the layout, even when the mode did
        // not change.
        layoutMode = computeLayoutMode();
        applyLayoutMode();
    }

    @Override
    public void inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "initAllViews");
        rootView = inflater.inflate(R.layout.c_dashboard_tablet_folder_fragment, container, false);
        optimizeFrame = rootView.findViewById(R.id.optimize_frame);
        utilitiesFrame = rootView.findViewById(R.id.utilities_frame);
        middleSpace = rootView.findViewById(R.id.middle_space);
        // The mode must be computed before getOptimizeSpan is called below, so that a new optimize
        // fragment starts with the right span.
        layoutMode = computeLayoutMode();
        optimizeUtilitiesContainer = rootView.findViewById(R.id.optimize_utilities_fragment_container);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        statusFragment = (CStatusFragment) fm.findFragmentByTag(STATUS_FRAGMENT_TAG);
        if (statusFragment == null) {
            statusFragment = CStatusFragment.newInstance();
            ft.add(R.id.dash_board_status_frame, statusFragment, STATUS_FRAGMENT_TAG);
        }

        // Only a newly created optimize fragment gets setLayoutMode here. A restored one gets its
        // span through the applyLayoutMode call at the end, once it reports isAdded.
        optimizeFragment = (COptimizeItemFragment) fm.findFragmentByTag(OPTIMIZE_FRAGMENT_TAG);
        if (optimizeFragment == null) {
            optimizeFragment = COptimizeItemFragment.newInstance();
            optimizeFragment.setLayoutMode(getOptimizeSpan());
            ft.add(R.id.optimize_frame, optimizeFragment, OPTIMIZE_FRAGMENT_TAG);
        }

        utilitiesFragment = (CUtilitiesItemFragment) fm.findFragmentByTag(UTILITIES_FRAGMENT_TAG);
        if (utilitiesFragment == null) {
            utilitiesFragment = CUtilitiesItemFragment.newInstance();
            ft.add(R.id.utilities_frame, utilitiesFragment, UTILITIES_FRAGMENT_TAG);
        }
        // commit only schedules the transaction, so the children attach later rather than during
        // this method.
        ft.commit();

        registerLayoutListener();
        applyLayoutMode();
    }
}
