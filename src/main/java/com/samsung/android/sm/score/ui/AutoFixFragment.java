/*
 * Runs an automatic fix pass and shows its progress in a header and a list of scan items. On first
 * creation, setupContent asks the shared view model for action 2002, sets fixState to 1 and hides
 * the action button. fixCompleteObserver then reacts to status results from the view model. A
 * FIXED result while fixState is 1 calls startAutoFixAll, which sets the state to 2 and starts the
 * adapter's own fix run. Other results only update the bottom controls, and every handled result
 * ends in refreshUi, which picks the header text and icon animation from fixState. The Done button
 * notifies the adapter, logs an event and moves to the next page.
 */
package com.samsung.android.sm.score.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.view.DcLinearLayoutManager;
import com.samsung.android.sm.common.view.UpToLargeButton;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.callback.FixAdapter;
import app.callback.FixCallback;

import dashboard2.ScoreResult;

import app.logging4.SaLogger;

import scanconfig.ScanItemIds;

import java.util.ArrayList;

public class AutoFixFragment extends AbsFixChildFragment implements View.OnClickListener, FixCallback {
    public FixAdapter adapter;
    public UpToLargeButton actionButton;
    public DcLinearLayoutManager layoutManager;
    /**
     * Inflated from a ViewStub by setupHeader; refreshUi and scrollToHeader read it, so the header
     * must be set up before either runs.
     */
    public View headerView;
    // 1 while fixing, 2 after the fix-all job until the header animation ends, 0 otherwise
    public int fixState;
    /**
     * Null results are ignored. Results whose extra is 5000 or 6000 return before any branch, so
     * neither the bottom controls nor the header change for them.
     */
    public final Observer fixCompleteObserver = new Observer<ScoreResult>() {
        @Override
        public void onChanged(ScoreResult scoreResult) {
            Log.i("DashBoard.AutoFix", "FixCompleteObserver : " + scoreResult + ", VIStatus : " + AutoFixFragment.this.fixState);
            if (scoreResult != null) {
                ScoreResult.ResultType type = scoreResult.getType();
                int extra = scoreResult.getExtra();
                Log.i("DashBoard.AutoFix", "scan result status : " + type + ", scanType : " + extra);
                if (5000 == extra || 6000 == extra) {
                    Log.i("DashBoard.AutoFix", "request from routine, return");
                    return;
                }
                if (type == ScoreResult.ResultType.FIXED) {
                    // A FIXED result while still in state 1 moves the page to state 2; in any
                    // other state it only syncs the button and adapter with the current state.
                    if (AutoFixFragment.this.fixState == 1) {
                        AutoFixFragment.this.startAutoFixAll();
                    } else {
                        AutoFixFragment.this.updateBottomControls();
                    }
                } else if (type == ScoreResult.ResultType.SCANNED) {
                    AutoFixFragment.this.updateBottomControls();
                }
                // startAutoFixAll has already switched the state to 2 by this point, so refreshUi
                // takes its one-shot animation path rather than the looping one.
                AutoFixFragment.this.refreshUi();
            }
        }
    };

    /**
     * Busy and button-hidden hold only in state 1. For example, state 2 or 0 gives setBusy(false)
     * and a visible button.
     */
    public final void updateBottomControls() {
        boolean z = this.fixState == 1;
        this.adapter.setBusy(z);
        setButtonVisible(!z);
    }

    public final void startAutoFixAll() {
        Log.i("DashBoard.AutoFix", "handleAutoFixAllJob");
        // Set before the adapter starts so the refreshUi call that follows in the observer sees
        // state 2.
        this.fixState = 2;
        this.adapter.startAutoFix();
        setButtonVisible(true);
    }

    public final void finishAutoFix() {
        moveToNextPage();
    }

    @Override
    public void scrollToItem(int i) {
        // An offset of 0 puts the item's top edge at the top of the list.
        this.layoutManager.scrollToPositionWithOffset(i, 0);
    }

    /**
     * The logged value encodes which error groups remain: "3" for both app and junk errors, "2"
     * for app errors only, "1" for junk errors only, "0" for none.
     */
    public final void logDoneButtonEvent() {
        String string;
        boolean hasErrors = this.viewModel.hasErrors(this.viewModel.getAppFlags());
        boolean hasErrors2 = this.viewModel.hasErrors(this.viewModel.getJunkFlags());
        if (hasErrors && hasErrors2) {
            string = "3";
        } else if (hasErrors) {
            string = "2";
        } else {
            string = hasErrors2 ? "1" : "0";
        }
        SaLogger.insertEventLog(this.context.getString(R.string.screenID_ScoreBoard_Result), this.context.getString(R.string.eventID_ScoreBoardItem_DoneButton), string);
    }

    public final void setButtonVisible(boolean z) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden button also gives up its layout space.
        this.actionButton.setVisibility(z ? 0 : 8);
    }

    @Override
    public void onScanRequested() {
        this.viewModel.startScan();
    }

    @Override
    public void scrollToHeader() {
        // Does nothing when the root layout has no scroll view with this id.
        NestedScrollView nestedScrollView = (NestedScrollView) this.rootView.findViewById(R.id.default_activity_scroll_view);
        if (nestedScrollView == null) {
            return;
        }
        // The header's on-screen y is converted to a content offset of the scroll view.
        int[] iArr = new int[2];
        this.headerView.getLocationOnScreen(iArr);
        int[] iArr2 = new int[2];
        nestedScrollView.getLocationOnScreen(iArr2);
        // The header's screen y is turned into a scroll offset. For example, a header at screen y
        // 900, a scroll view top at 200 and a current scrollY of 300 give a target of 900 - 200 +
        // 300 = 1000.
        nestedScrollView.smoothScrollTo(0, iArr[1] - iArr2[1] + nestedScrollView.getScrollY());
    }

    /**
     * Starts the fix only when there is no saved state, so a recreated fragment does not request
     * action 2002 again and leaves fixState unchanged.
     */
    @Override
    public void setupContent(Bundle bundle) {
        Log.i("DashBoard.AutoFix", "checkBundleOnCreateView");
        if (bundle == null) {
            this.viewModel.startOptAction(2002);
            this.fixState = 1;
            // 8 is View.GONE. The button stays hidden until a FIXED result moves the state on to
            // 2.
            this.actionButton.setVisibility(8);
        }
    }

    @Override
    public String getFragmentName() {
        return "AutoFixFragment";
    }

    /**
     * Only the clean-up button is handled. The adapter is told first and the event is logged
     * before the page changes.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clean_up_btn) {
            SemLog.i("DashBoard.AutoFix", "onDoneButtonClick");
            this.adapter.onDoneClicked();
            logDoneButtonEvent();
            finishAutoFix();
        }
    }

    @Override
    public void setupBottomButtons() {
        ViewGroup viewGroup = (ViewGroup) this.rootView.findViewById(R.id.bottom_button_container);
        // The layout is inflated straight into the container, so the button has to be looked up
        // from the container afterwards.
        View.inflate(this.context, R.layout.dashboard_auto_fix_bottom_button_layout, viewGroup);
        UpToLargeButton upToLargeButton = (UpToLargeButton) viewGroup.findViewById(R.id.clean_up_btn);
        this.actionButton = upToLargeButton;
        // The label is chosen once at setup: "continue" if any error flag is set, "done"
        // otherwise. It is not changed when later results arrive.
        if (this.viewModel.countErrors(this.viewModel.getAllFlags()) > 0) {
            this.actionButton.setText(R.string.sb_bottom_button_continue);
        } else {
            this.actionButton.setText(R.string.sb_detail_done);
        }
        upToLargeButton.setOnClickListener(this);
    }

    @Override
    public void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
        DcLinearLayoutManager dcLinearLayoutManager = new DcLinearLayoutManager(this.context);
        this.layoutManager = dcLinearLayoutManager;
        recyclerView.setLayoutManager(dcLinearLayoutManager);
        // k3(true): vendor-fork RecyclerView seslSet*Enabled, no AOSP equivalent; dropped.
        this.adapter = new FixAdapter(getActivity(), this);
        // Each scan item id gets its own observation, bound to the view lifecycle so it ends when
        // the view is destroyed.
        for (Integer itemId : (ArrayList<Integer>) ScanItemIds.ITEM_IDS) {
            this.adapter.observeItem(getViewLifecycleOwner(), itemId.intValue());
        }
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void setupHeader() {
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.header_view_layout);
        // The layout resource must be set before inflate(); inflate replaces the stub, so this can
        // run only once per view.
        viewStub.setLayoutResource(R.layout.dashboard_fix_header_layout);
        this.headerView = viewStub.inflate();
    }

    /**
     * The status observer is bound to the view lifecycle, so results arriving while there is no
     * view are not delivered to it.
     */
    @Override
    public void observeData() {
        this.viewModel.getStatus().observe(getViewLifecycleOwner(), this.fixCompleteObserver);
    }

    /**
     * In state 1 it shows the animating title with a looping icon at -200 and returns. Otherwise
     * it shows the static title: a plural issue count with icon value -150 when errors remain, or
     * the optimized text with 100 when none do. For example, 3 errors give the plural string for 3
     * and -150.
     */
    @Override
    public void refreshUi() {
        String quantityString;
        int i;
        int i2 = this.fixState;
        Log.i("DashBoard.AutoFix", "updateHeaderView : " + i2);
        TextView textView = (TextView) this.headerView.findViewById(R.id.header_title);
        TextView textView2 = (TextView) this.headerView.findViewById(R.id.header_title_animating);
        SmileLayout smileLayout = (SmileLayout) this.headerView.findViewById(R.id.header_icon);
        if (i2 == 1) {
            textView.setVisibility(8);
            textView2.setVisibility(0);
            smileLayout.showLooping(-200);
            return;
        }
        textView2.setVisibility(8);
        textView.setVisibility(0);
        int countErrors = this.viewModel.countErrors(this.viewModel.getAllFlags());
        if (countErrors > 0) {
            quantityString = this.context.getResources().getQuantityString(R.plurals.sb_detail_status_issues_need_your_attention, countErrors, Integer.valueOf(countErrors));
            i = -150;
        } else {
            quantityString = this.context.getString(R.string.optimized);
            i = 100;
        }
        textView.setText(quantityString);
        textView.semRequestAccessibilityFocus();
        // In state 2 the haptic runs at once and the one-shot animation starts 380 ms later on the
        // main thread. The end listener returns the state to 0, so later refreshes use the static
        // icon.
        if (i2 == 2) {
            smileLayout.addAnimationListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    AutoFixFragment.this.fixState = 0;
                }
            });
            smileLayout.performHapticDelayed(i);
            new Handler(Looper.getMainLooper()).postDelayed(() -> smileLayout.showOnce(i), 380L);
        } else {
            smileLayout.showStatic(i);
        }
    }
}
