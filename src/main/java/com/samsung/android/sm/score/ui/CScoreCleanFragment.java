/*
 * Shows the score result screen: a header (icon, title, advice text) above an issue list that a
 * presenter owns, with both fed by the activity-scoped ErrorStatusViewModel. In onCreate the
 * presenter is a FlowFixBehavior at tablet resolution and a ListFixBehavior otherwise, and the
 * fragment forwards view creation, configuration changes, back presses and saved state to it. The
 * cleanState field drives the header. A fresh instance starts at 1, with an animating title and a
 * looping icon. The status observer moves it to 2 on FIXED, and the icon's next animation-end
 * callback draws the final header and resets it to 0. A restored instance starts at 0 and skips
 * the animation.
 */
package com.samsung.android.sm.score.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.visualeffect.CAnimationView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.ui.callback.UpdateListener;
import dashboard.ActivityLauncher;
import dashboard.FlowFixBehavior;
import dashboard.ListFixBehavior;
import dashboard.ListPageCallbacks;
import app.score.detail.ColumnCountUtils;
import app.logging4.SaLogger;
import app.util5.DeviceInfoUtils;
import app.util5.PopOverOptions;
import app.util5.WindowUtils;
import app.util6.DeviceFeatures;
import dashboard2.ErrorStatusViewModel;
import dashboard2.ScoreResult;

import java.util.Optional;

public class CScoreCleanFragment extends Fragment implements ActivityLauncher {
    public Context activity;
    /**
     * Set once in onCreate; every call goes through Optional.ofNullable, so all forwarding methods
     * do nothing while it is null.
     */
    public ListPageCallbacks presenter;
    public View rootView;
    public ErrorStatusViewModel viewModel;
    public CAnimationView headerIcon;
    public TextView headerTitle;
    public TextView headerTitleAnimating;
    public TextView headerAdviseText;
    /**
     * Header icon progress: 0 before the looping animation starts, 1 once updateHeaderView has
     * started it, 2 after animationEndListener plays the final score animation; the 0 check keeps
     * repeated header updates from restarting the loop.
     */
    public int headerAnimState;
    // VI status: 1 while the fix animation runs, 2 once fixing finished, 0 afterwards
    public int cleanState;
    /**
     * Set true in onStop and false in onStart.
     */
    public boolean stopped;

    /**
     * Registered on viewModel.getStatus() with the view lifecycle owner in onCreateView. FIXED
     * only changes state and leaves the views alone, because the visible switch waits for the
     * icon's current animation cycle to end in animationEndListener. SCANNED redraws only when
     * cleanState is 0, so a scan result cannot cut into the running animation. Null results are
     * ignored.
     */
    public Observer fixCompleteObserver = new Observer() {
        @Override
        public void onChanged(Object scoreResult) {
            ScoreResult result = (ScoreResult) scoreResult;
            Log.i("CScoreCleanFragment", "FixCompleteObserver : " + result +
                    ", VIStatus : " + CScoreCleanFragment.this.cleanState);
            if (result != null) {
                ScoreResult.ResultType resultType = result.getType();
                if (resultType == ScoreResult.ResultType.FIXED) {
                    // Advancing only from 1 means a FIXED result that arrives after a back press
                    // or restore (state 0) does not re-enter state 2.
                    if (CScoreCleanFragment.this.cleanState == 1) {
                        CScoreCleanFragment.this.cleanState = 2;
                    }
                } else if (resultType == ScoreResult.ResultType.SCANNED) {
                    if (CScoreCleanFragment.this.cleanState == 0) {
                        CScoreCleanFragment.this.updateHeaderView();
                        CScoreCleanFragment.this.syncPresenterState();
                    }
                } else if (resultType == ScoreResult.ResultType.ITEM_FIXED) {
                    // In state 1 this just keeps the animating title; in state 0 it recounts the
                    // remaining errors.
                    CScoreCleanFragment.this.updateHeaderView();
                }
            }
        }
    };

    /**
     * Attached to headerIcon in bindHeaderViews, so it runs after every icon animation. In state 1
     * it replays the same animation that updateHeaderView started, which makes the icon loop until
     * a FIXED result moves the state to 2.
     */
    public AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (CScoreCleanFragment.this.cleanState == 1) {
                CScoreCleanFragment.this.headerIcon.playAnimationOnce(
                        ColumnCountUtils.createIconAnimation(200, -1)
                );
            } else if (CScoreCleanFragment.this.cleanState == 2) {
                // Runs while cleanState is still 2, so updateHeaderView draws the final title but
                // skips its own state-0 block; the presenter call, margins and score animation are
                // done here instead, with playAnimationOnce in place of a stopped image.
                CScoreCleanFragment.this.updateHeaderView();
                CScoreCleanFragment.this.startAutoFixAll();
                CScoreCleanFragment.this.setHeaderMargins(CScoreCleanFragment.this.viewModel.computeScore());
                CAnimationView cAnimationView = CScoreCleanFragment.this.headerIcon;
                ErrorStatusViewModel errorStatusViewModel = CScoreCleanFragment.this.viewModel;
                cAnimationView.playAnimationOnce(
                        ColumnCountUtils.createIconAnimation(errorStatusViewModel.computeScore(), 1)
                );
                // Reset last so that later animation ends do nothing and later SCANNED results
                // redraw the header.
                CScoreCleanFragment.this.cleanState = 0;
                CScoreCleanFragment.this.headerAnimState = 2;
            }
        }
    };

    public static CScoreCleanFragment newInstance() {
        return new CScoreCleanFragment();
    }

    /**
     * Needs rootView to be inflated first; each inflation binds fresh views and attaches the end
     * listener to the new icon.
     */
    public final void bindHeaderViews() {
        this.headerIcon = (CAnimationView) this.rootView.findViewById(R.id.header_icon);
        this.headerTitle = (TextView) this.rootView.findViewById(R.id.header_title);
        this.headerTitleAnimating = (TextView) this.rootView.findViewById(R.id.header_title_animating);
        this.headerAdviseText = (TextView) this.rootView.findViewById(R.id.header_clean_advise_text);
        this.headerIcon.addAnimatorListener(this.animationEndListener);
    }

    /**
     * Falls back to the fragment's current view when no container is given, and clears that
     * container's children first. attachToRoot is false because onCreateView returns rootView
     * itself. rootView must be assigned before bindHeaderViews and the recycler lookup run.
     */
    public final void inflateContentView(ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
        if (viewGroup == null) {
            viewGroup = (ViewGroup) getView();
        }
        if (viewGroup != null) {
            viewGroup.removeAllViewsInLayout();
        }
        this.rootView = layoutInflater.inflate(R.layout.c_score_clean_fragment_constraint, viewGroup, false);
        notifyHostFragment();
        bindHeaderViews();
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.scoreboard_detail_recycler_view);
        Optional.ofNullable(this.presenter).ifPresent(listPageCallbacks -> attachRecycler(recyclerView, listPageCallbacks));
    }

    private static void attachRecycler(RecyclerView recyclerView, ListPageCallbacks listPageCallbacks) {
        listPageCallbacks.attachRecyclerView(recyclerView);
    }

    /**
     * Looks up a fragment tagged with the UpdateListener class name in the parent fragment manager
     * and calls onUpdate; if none is found nothing happens.
     */
    public final void notifyHostFragment() {
        UpdateListener dashBoardFragment2 = (UpdateListener) getParentFragmentManager().findFragmentByTag(UpdateListener.class.getName());
        if (dashBoardFragment2 != null) {
            dashBoardFragment2.onUpdate();
        }
    }

    /**
     * Refreshes the presenter, forces cleanState to 0 so no later FIXED or animation end changes
     * the header, asks the view model to refresh its status, and always returns false.
     */
    public boolean handleBackPressed(boolean recreate) {
        SemLog.i("CScoreCleanFragment", "onBackPressed : " + recreate);
        Optional.ofNullable(this.presenter).ifPresent(listPageCallbacks -> notifyBackPressed(listPageCallbacks));
        this.cleanState = 0;
        this.viewModel.refreshStatus();
        return false;
    }

    private static void notifyBackPressed(ListPageCallbacks listPageCallbacks) {
        listPageCallbacks.refresh();
    }

    /**
     * Called from onStart, so the header is redrawn each time the fragment becomes visible; for a
     * fresh instance this is what starts the looping icon.
     */
    public final void refreshOnStart() {
        updateHeaderView();
        this.stopped = false;
    }

    /**
     * The only effect is presenter.onHide().
     */
    public final void startAutoFixAll() {
        Log.i("CScoreCleanFragment", "handleAutoFixAllJob");
        Optional.ofNullable(this.presenter).ifPresent(listPageCallbacks -> startAutoFixJob(listPageCallbacks));
    }

    private static void startAutoFixJob(ListPageCallbacks listPageCallbacks) {
        listPageCallbacks.onHide();
    }

    /**
     * The presenter is selectable only while the fix animation state (1) is active.
     */
    public final void syncPresenterState() {
        boolean isSelectable = this.cleanState == 1;
        Optional.ofNullable(this.presenter).ifPresent(listPageCallbacks -> notifyPresenterFlag(isSelectable, listPageCallbacks));
    }

    private static void notifyPresenterFlag(boolean isSelectable, ListPageCallbacks listPageCallbacks) {
        listPageCallbacks.setSelectable(isSelectable);
    }

    /**
     * In state 1, shows the animating title and hides the advice. In other states the title comes
     * from the error count over all flags, and the tablet or phone string variant is chosen by the
     * "screen.res.tablet" system property.
     */
    public final void updateHeaderView() {
        Log.i("CScoreCleanFragment", "updateHeaderView : " + this.cleanState);
        if (this.cleanState == 1) {
            this.headerTitleAnimating.setVisibility(View.VISIBLE);
            this.headerTitle.setVisibility(View.GONE);
            if (this.headerAnimState == 0) {
                this.headerIcon.playAnimationOnce(
                        ColumnCountUtils.createIconAnimation(200, -1)
                );
                this.headerAnimState = 1;
            }
            this.headerAdviseText.setVisibility(View.GONE);
        } else {
            this.headerTitleAnimating.setVisibility(View.GONE);
            this.headerTitle.setVisibility(View.VISIBLE);
            ErrorStatusViewModel errorStatusViewModel = this.viewModel;
            int countErrors = errorStatusViewModel.countErrors(errorStatusViewModel.getAllFlags());
            String quantityString;
            // For example, 3 errors picks the plural form for 3 with the argument 3 and shows the
            // manual-fix advice; 0 errors shows the best-condition text and hides the advice.
            if (countErrors > 0) {
                quantityString = this.activity.getResources().getQuantityString(
                        R.plurals.c_scoreboard_issues_remained_title,
                        countErrors,
                        Integer.valueOf(countErrors)
                );
                this.headerAdviseText.setVisibility(View.VISIBLE);
                this.headerAdviseText.setText(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.c_scoreboard_advise_manual_fix_for_tablet : R.string.c_scoreboard_advise_manual_fix_for_phone);
            } else {
                Context context = this.activity;
                quantityString = context.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.c_scoreboard_best_condition_tablet : R.string.c_scoreboard_best_condition_phone);
                this.headerAdviseText.setVisibility(View.GONE);
            }
            this.headerTitle.setText(quantityString);
            // State 2 skips this block because animationEndListener does the same work with an
            // animated icon; state 0 shows a still image for the computed score.
            if (this.cleanState == 0) {
                startAutoFixAll();
                setHeaderMargins(this.viewModel.computeScore());
                CAnimationView cAnimationView = this.headerIcon;
                ErrorStatusViewModel errorStatusViewModel2 = this.viewModel;
                cAnimationView.showStoppedImage(
                        ColumnCountUtils.createIconAnimation(errorStatusViewModel2.computeScore(), 1)
                );
            }
        }
    }

    @Override
    public void startActivity2(Intent intent, boolean isListScreen, Point point) {
        try {
            // A pop-over is used only at tablet resolution, outside multi-window, and when isListScreen is
            // true. Launch failures are logged and swallowed.
            if (!DeviceInfoUtils.isTabletResolution() || WindowUtils.isMultiWindowMode() || !isListScreen) {
                startActivity(intent);
            } else {
                Bundle makePopOverBundle = PopOverOptions.makePopOverBundle(this.activity, point, false);
                startActivity(intent, makePopOverBundle);
            }
        } catch (ActivityNotFoundException e) {
            SemLog.e("CScoreCleanFragment", "start Activity error : " + e.getMessage());
        } catch (RuntimeException e) {
            SemLog.e("CScoreCleanFragment", "start Activity error : " + e.getMessage());
        }
    }

    /**
     * Clears the presenter's selection.
     */
    @Override
    public void dismiss() {
        SemLog.i("CScoreCleanFragment", "start show final result");
        Optional.ofNullable(this.presenter).ifPresent(listPageCallbacks -> showFinalResult(listPageCallbacks));
    }

    private static void showFinalResult(ListPageCallbacks listPageCallbacks) {
        listPageCallbacks.clearSelection();
    }

    /**
     * Starts a scan on the shared view model.
     */
    @Override
    public void refresh() {
        SemLog.i("CScoreCleanFragment", "start auto fix");
        this.viewModel.startScan();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Optional.ofNullable(this.presenter).ifPresent(listPageCallbacks -> dispatchConfigurationChanged(configuration, listPageCallbacks));
    }

    private static void dispatchConfigurationChanged(Configuration configuration, ListPageCallbacks listPageCallbacks) {
        listPageCallbacks.onConfigurationChanged(configuration);
    }

    /**
     * The view model is keyed on the activity, so every fragment of that activity that asks for
     * ErrorStatusViewModel shares this instance.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SemLog.i("CScoreCleanFragment", "onCreate : " + bundle);
        this.activity = getActivity();
        this.viewModel = new ViewModelProvider(getActivity()).get(ErrorStatusViewModel.class);
        if (DeviceInfoUtils.isTabletResolution()) {
            this.presenter = new FlowFixBehavior(this, this);
        } else {
            this.presenter = new ListFixBehavior(this, this);
        }
        setHasOptionsMenu(false);
    }

    /**
     * Order matters: the views must exist before the observer can redraw them, and cleanState must
     * be set before syncPresenterState reads it.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        SemLog.i("CScoreCleanFragment", "onCreateView : " + bundle);
        inflateContentView(viewGroup);
        this.viewModel.getStatus().observe(getViewLifecycleOwner(), this.fixCompleteObserver);
        // A null bundle means a fresh screen: state 1 with the icon loop not yet started; the
        // header itself is drawn in onStart.
        if (bundle == null) {
            this.cleanState = 1;
            this.headerAnimState = 0;
        } else {
            this.cleanState = 0;
            // Restored path: cleanState was not saved, so it is forced to 0 and the presenter
            // restores its own saved state before the header is drawn.
            Optional.ofNullable(this.presenter).ifPresent(listPageCallbacks -> restoreState(bundle, listPageCallbacks));
            updateHeaderView();
            this.viewModel.startOptAction(2002);
        }
        // Passes true to the presenter for a fresh screen and false for a restored one.
        syncPresenterState();
        return this.rootView;
    }

    private static void restoreState(Bundle bundle, ListPageCallbacks listPageCallbacks) {
        listPageCallbacks.restoreState(bundle);
    }

    @Override
    public void onDestroy() {
        Log.i("CScoreCleanFragment", "onDestroy : ");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(this.activity.getString(R.string.screenID_ScoreBoard_Result));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only the presenter's state is saved; the restore path in onCreateView rebuilds
        // everything else.
        Optional.ofNullable(this.presenter).ifPresent(listPageCallbacks -> saveState(bundle, listPageCallbacks));
    }

    private static void saveState(Bundle bundle, ListPageCallbacks listPageCallbacks) {
        listPageCallbacks.saveState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("CScoreCleanFragment", "onStart : " + this.stopped);
        refreshOnStart();
        this.stopped = false;
    }

    @Override
    public void onStop() {
        Log.i("CScoreCleanFragment", "onStop");
        this.stopped = true;
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The presenter is told to show once the view hierarchy exists.
        Optional.ofNullable(this.presenter).ifPresent(listPageCallbacks -> notifyViewCreated(listPageCallbacks));
    }

    private static void notifyViewCreated(ListPageCallbacks listPageCallbacks) {
        listPageCallbacks.onShow();
    }

    /**
     * Returns without change when the icon is missing or its layout params are not
     * FrameLayout.LayoutParams. A score of exactly 90 gets a top margin of 3 and a left margin of
     * 1; any other score resets both to 0.
     */
    public final void setHeaderMargins(int score) {
        CAnimationView cAnimationView = this.headerIcon;
        if (cAnimationView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = cAnimationView.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null;
        if (layoutParams2 == null) {
            return;
        }
        if (score == 90) {
            layoutParams2.topMargin = 3;
            layoutParams2.leftMargin = 1;
        } else {
            layoutParams2.topMargin = 0;
            layoutParams2.leftMargin = 0;
        }
        this.headerIcon.setLayoutParams(layoutParams2);
    }
}
