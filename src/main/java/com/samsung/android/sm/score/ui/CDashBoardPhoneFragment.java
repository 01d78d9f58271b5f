/*
 * Builds the phone dashboard as a ViewPager2 with two pages, an optimize tab at index 0 and a
 * utilities list at index 1, driven by a BaseTabPage controller. The page strip is a bottom
 * TabLayout inside the hosting activity, created there if not yet present. The starting page comes
 * from saved state when the fragment is restored, otherwise from the launching intent. There a
 * widget flag forces page 0 and a search key for diagnostics or repair mode selects page 1. The
 * flags are consumed on reading so they act once.
 */
package com.samsung.android.sm.score.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import dashboard.OptimizeTabPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.base.DcAppCompatActivity;

import app.util5.SettingSearchUtils;

import app.tabs.BaseTabPage;

public class CDashBoardPhoneFragment extends CDashBoardBaseFragment {
    public List fragmentList;
    public TabLayout tabLayout;
    public BaseTabPage pagerController;

    public COptimizeTabFragment optimizeFragment;
    public CUtilitiesItemFragment utilitiesFragment;

    public static void applyLaunchedByWelnetix(boolean launchedByWelnetix, COptimizeTabFragment fragment) {
        fragment.setLaunchedByWelnetix(launchedByWelnetix);
    }

    public static CDashBoardPhoneFragment newInstance() {
        return new CDashBoardPhoneFragment();
    }

    /**
     * If the activity already has tab_container, the first lookup of bottom_tab is kept. Otherwise
     * the tab layout is inflated from the view stub. If the stub is gone, for example already
     * inflated, it is placed into bottom_container after clearing it. The tab is then looked up
     * again.
     */
    private void initBottomTab(DcAppCompatActivity activity) {
        RoundedCornerLinearLayout tabContainer = activity.findViewById(R.id.tab_container);
        tabLayout = activity.findViewById(R.id.bottom_tab);
        if (tabContainer == null) {
            ViewStub bottom_tab_view_stub = activity
                    .findViewById(R.id.bottom_tab_view_stub);
            if (bottom_tab_view_stub == null) {
                FrameLayout container = activity.findViewById(R.id.bottom_container);
                container.removeAllViews();
                container.addView(View.inflate(activity, R.layout.c_bottom_tab_container, null));
            } else {
                bottom_tab_view_stub.setLayoutResource(R.layout.c_bottom_tab_container);
                bottom_tab_view_stub.inflate();
            }
            tabLayout = activity.findViewById(R.id.bottom_tab);
        }
    }

    public final void attachBottomTabIfActivity() {
        // Does nothing before the fragment has an activity.
        Optional.ofNullable((DcAppCompatActivity) getActivity())
                .ifPresent(dcAppCompatActivity -> initBottomTab(dcAppCompatActivity));
    }

    /**
     * Returns the page index to open: 0 by default, 1 for a diagnostics or repair-mode search key.
     * A widget launch also returns 0 and resets fromWidget to false, so the next call no longer
     * sees it. For key "title_repair_mode", the extra title_repair_mode=true is put into the
     * intent and 1 is returned.
     */
    public final int getSearchTabIndex() {
        if (getActivity() == null) {
            return 0;
        }
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.getBooleanExtra("fromWidget", false)) {
            intent.putExtra("fromWidget", false);
            return 0;
        }
        String key = SettingSearchUtils.takeFragmentArg(intent);
        SemLog.i("CDashBoard.CDashBoardPhoneFragment", "search key : " + key);
        if (intent != null && TextUtils.equals("title_diagnostics", key)) {
            intent.putExtra("title_diagnostics", true);
            return 1;
        } else if (intent == null || !TextUtils.equals("title_repair_mode", key)) {
            return 0;
        } else {
            intent.putExtra("title_repair_mode", true);
            return 1;
        }
    }

    /**
     * Builds the list only once. On restore, the child fragment manager already holds the
     * recreated pages, so those instances are reused. A new instance is made only for a page that
     * is not found. The list order matches the indexes used by getSearchTabIndex.
     */
    public final void initFragmentList(Bundle savedInstanceState) {
        if (fragmentList == null || fragmentList.isEmpty()) {
            fragmentList = new ArrayList();
            if (savedInstanceState != null) {
                for (Fragment f : this.getChildFragmentManager().getFragments()) {
                    if (f instanceof COptimizeTabFragment) {
                        optimizeFragment = (COptimizeTabFragment) f;
                    } else if (f instanceof CUtilitiesItemFragment) {
                        utilitiesFragment = (CUtilitiesItemFragment) f;
                    }
                }
                Log.i("CDashBoard.CDashBoardPhoneFragment",
                        "init fragment list restore, mOptimizeFragment == null? " + (optimizeFragment == null)
                                + ", mUtilitiesFragment == null? " + (utilitiesFragment == null));
            } else {
                optimizeFragment = new COptimizeTabFragment();
                utilitiesFragment = new CUtilitiesItemFragment();
            }
            fragmentList.add(optimizeFragment == null ? new COptimizeTabFragment() : optimizeFragment);
            fragmentList.add(utilitiesFragment == null ? new CUtilitiesItemFragment() : utilitiesFragment);
        }
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void onResumeContent() {
        // The page changes only for a widget launch (page 0) or a search key (page 1); otherwise
        // the current page is kept.
        Intent intent = getActivity() != null ? getActivity().getIntent() : null;
        // fromWidget is read before getSearchTabIndex runs, because that call clears the flag. A
        // widget launch forces page 0, a search hit forces page 1, and otherwise the current page
        // is left as is.
        boolean fromWidget = intent != null && intent.getBooleanExtra("fromWidget", false);
        int targetPos = getSearchTabIndex();
        if (pagerController != null && (targetPos != 0 || fromWidget)) {
            pagerController.setCurrentPosition(targetPos);
        }
    }

    @Override
    public void setBusy(final boolean launchedByWelnetix) {
        // The flag is forwarded only once the optimize page exists, which is after
        // inflateContentView.
        Optional.ofNullable(optimizeFragment).ifPresent(cOptimizeTabFragment -> applyLaunchedByWelnetix(launchedByWelnetix, cOptimizeTabFragment));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pagerController != null) {
            // Lets the controller store the current page so inflateContentView can restore it.
            pagerController.saveState(outState);
        }
    }

    @Override
    public void inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("CDashBoard.CDashBoardPhoneFragment", "initAllViews");
        rootView = inflater.inflate(R.layout.c_dashboard_fragment, container, false);
        ViewPager2 viewPager = rootView.findViewById(R.id.viewpager);
        // The tab layout must exist before attach links it to the pager, and the fragment list
        // must be built before its size is passed.
        attachBottomTabIfActivity();
        initFragmentList(savedInstanceState);
        pagerController = new OptimizeTabPage(getContext(), getChildFragmentManager(), getLifecycle());
        pagerController.attach(viewPager, tabLayout);
        pagerController.setPageCount(fragmentList.size());
        pagerController.setFragments(fragmentList);
        // A restored position takes precedence over any search key or widget flag in the intent.
        int targetPos = savedInstanceState != null ? pagerController.getSavedPosition(savedInstanceState) : getSearchTabIndex();
        pagerController.setCurrentPosition(targetPos);
    }
}
