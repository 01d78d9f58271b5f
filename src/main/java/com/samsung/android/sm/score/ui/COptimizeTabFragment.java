/*
 * Inflates a tab whose layout hosts two child fragments, a status fragment and an optimize item
 * fragment, each placed in its own dashboard frame. onCreateView calls initView, which reuses any
 * child already registered under its tag or else creates one, adding all new children in a single
 * transaction. setLaunchedByWelnetix passes a flag on to the status fragment, so it only has an
 * effect after initView has set that field.
 */
package com.samsung.android.sm.score.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Optional;

public class COptimizeTabFragment extends Fragment {
    public static final String TAG = "CDashBoard.COptimizeTabFragment";
    public View rootView = null;
    public CStatusFragment statusFragment = null;
    public COptimizeItemFragment optimizeItemFragment = null;

    public final void initView(LayoutInflater inflater, ViewGroup container){
        Log.i(TAG, "initView");
        rootView = inflater.inflate(R.layout.c_optimize_fragment, container, false);

        FragmentTransaction fragmentTransaction;
        FragmentManager fm = getChildFragmentManager();
        fragmentTransaction = fm.beginTransaction();

        // Looking the child up by tag first means that after recreation the fragment restored by
        // the child manager is reused instead of being added a second time.
        statusFragment = (CStatusFragment)fm.findFragmentByTag("Dc.StatusFragment");
        if (statusFragment == null) {
            statusFragment = CStatusFragment.newInstance();
            fragmentTransaction.add(R.id.dashboard_status_frame, statusFragment, "Dc.StatusFragment");
        }
        optimizeItemFragment = (COptimizeItemFragment)fm.findFragmentByTag("CDashBoard.COptimizeItemFragment");
        if (optimizeItemFragment == null) {
            optimizeItemFragment = COptimizeItemFragment.newInstance();
            // Layout mode 1 is set only on a newly created instance, not on one found by tag.
            optimizeItemFragment.setLayoutMode(1);
            fragmentTransaction.add(R.id.dashboard_category_frame, optimizeItemFragment, "CDashBoard.COptimizeItemFragment");
        }
        // The commit schedules the additions rather than running them at once, so the children are
        // not attached when initView returns.
        fragmentTransaction.commit();
    }

    public void setLaunchedByWelnetix(boolean beLaunchedByWelnetix) {
        SemLog.d(TAG, "setIsLaunchedByWelnetix flag : " + beLaunchedByWelnetix);

        // While statusFragment is still null, before onCreateView, the flag is dropped and not
        // stored for later.
        Optional.ofNullable(this.statusFragment)
                .ifPresent(it -> applyLaunchedByWelnetix(beLaunchedByWelnetix, it));
    }

    public static void applyLaunchedByWelnetix(boolean beLaunchedByWelnetix, CStatusFragment it) {
        it.setIsLaunchedByWelnetix(beLaunchedByWelnetix);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        initView(inflater, container);
        return rootView;
    }
}
