/*
 * Base screen that hosts subclass content inside a shared frame with a collapsing app bar, a
 * toolbar and optional bottom areas. onCreate installs the frame, initViews binds the app bar and
 * toolbar, and refreshLayout then picks full-screen or windowed mode, reapplies the stored
 * expanded state and locks scrolling in panels or pop-overs. The expanded flag is kept in step by
 * an offset listener and is carried across recreation in the saved state bundle. Subclass layouts
 * go into the flexible container through setContentView, while setContentLayout replaces the whole
 * frame and reruns the same setup.
 */
package com.samsung.android.sm.common.theme;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import app.embedding.EmbeddingPolicy;
import app.util6.DeviceFeatures;
import app.util6.SepLocalCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm_cn.R;

import app.util5.AppUtils;
import app.util5.DeviceInfoUtils;
import app.util5.DarkModeUtils;
import app.util5.PopOverOptions;
import app.util5.WindowUtils;

public abstract class AppBarActivity extends AppCompatActivity {

    /**
     * True while the app bar is fully expanded; the offset listener writes it, saved state
     * restores it, and refreshLayout reapplies it.
     */
    private boolean expandedAppBar = false;

    /**
     * Last orientation seen; set at the end of onCreate and updated by hasOrientationChanged.
     */
    private int orientation;

    /**
     * Cached inflated bottom area, filled and returned by both bottom-button getters.
     */
    private View bottomButtonView;

    private BottomNavigationView bottomNavigation;

    protected AppBarLayout appBar;

    protected CollapsingToolbarLayout collapsingToolbar;

    private boolean hasOrientationChanged(Configuration newConfig) {
        // Stores the new orientation as a side effect: with portrait stored and landscape incoming
        // it returns true and stores landscape, so a second landscape call returns false.
        int prev = orientation;
        int current = newConfig.orientation;
        if (prev != current) {
            orientation = current;
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        setTitleFromResource(titleId);
    }

    private void setTitleFromResource(int titleId) {
        // Zero means no resource, and getString(0) would throw Resources.NotFoundException.
        if (titleId == 0) {
            return;
        }
        // The collapsing toolbar is null before initViews; initViews later copies the window title
        // over.
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(getResources().getString(titleId));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(title);
        }
    }

    private void setExpandedAppBar(boolean expanded) {
        expandedAppBar = expanded;
        if (appBar != null) {
            // Applied without animation, so restoring state does not visibly slide the bar.
            appBar.setExpanded(expanded, false);
        }
    }

    protected String getDashboardAction() {
        if (isEmbedded()) {
            return "com.samsung.android.sm.ACTION_BACK_TO_DASHBOARD";
        }
        return "com.samsung.android.sm.ACTION_DASHBOARD";
    }

    private void updateHomeButton() {
        // Does nothing until a toolbar is installed as the support action bar.
        final ActionBar actionBar = getSupportActionBar();
        final boolean showUpButton = shouldShowUpButton();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showUpButton);
            actionBar.setHomeButtonEnabled(showUpButton);
        }
    }

    private void applyScreenLayout() {
        if (isCompactScreen(getApplicationContext())) {
            WindowUtils.setFullScreen(this);
        } else {
            WindowUtils.disableFullScreen(this);
        }
    }

    private void initViews() {
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        appBar = findViewById(R.id.app_bar);
        if (appBar != null) {
            // Keeps the stored flag in line with the state the user leaves the app bar in.
            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Only an offset of exactly 0 counts as expanded; any partial collapse, such
                    // as -40, stores false.
                    expandedAppBar = verticalOffset == 0;
                }
            });
        }
        // Must come before updateHomeButton, which reads the support action bar this call
        // installs.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        updateHomeButton();
        // Pushes the current window title into the collapsing toolbar, which was null when earlier
        // titles were set.
        setTitle(getTitle());
    }

    private boolean isScrollLocked() {
        final boolean isPanel = EmbeddingPolicy.getInstance().isEmbedded(this);
        final boolean isPopOver = PopOverOptions.isPopOver(this);
        return isPanel || isPopOver;
    }

    private boolean isCompactScreen(final Context ctx) {
        // Compact only when the tablet property is unset, not in multi-window, not a large screen
        // and narrower than 420dp: a 411dp phone passes, a 600dp window does not.
        return !DeviceFeatures.isSystemPropertySet("screen.res.tablet") && !WindowUtils.isMultiWindowMode()
                && !DarkModeUtils.isLargeScreen(ctx) && DarkModeUtils.getScreenWidthDp(ctx) < 420;
    }

    private void refreshLayout() {
        applyScreenLayout();
        setExpandedAppBar(expandedAppBar);
        // Panels and pop-overs keep the app bar fixed.
        setAppBarScrollable(!isScrollLocked());
    }

    protected View getBottomButtonView() {
        // A ViewStub inflates only once and then leaves the hierarchy, so later calls must return
        // the cached view.
        if (bottomButtonView == null) {
            ViewStub container = findViewById(R.id.bottom_button_view_stub);
            container.setLayoutResource(R.layout.dc_bottom_button_container_view);
            bottomButtonView = container.inflate();
        }
        return bottomButtonView;
    }

    protected View getBottomLargeButtonView() {
        // Shares the cache with getBottomButtonView: whichever getter runs first picks the stub,
        // and both then return that same view.
        if (bottomButtonView == null) {
            ViewStub container = findViewById(R.id.bottom_large_button_view_stub);
            container.setLayoutResource(R.layout.dc_bottom_large_button_container);
            bottomButtonView = container.inflate();
        }
        return bottomButtonView;
    }

    protected BottomNavigationView getBottomNavigationView() {
        if (bottomNavigation == null) {
            ViewStub container = findViewById(R.id.bottom_navigation_view_stub);
            container.setLayoutResource(R.layout.dc_bottom_navigation_container);
            View view = container.inflate();
            // The navigation view is looked up inside the inflated container, not taken as the
            // container itself.
            bottomNavigation = view.findViewById(R.id.bottom_view);
        }
        return bottomNavigation;
    }

    public boolean shouldShowUpButton() {
        // The up button is hidden only when the embedding policy reports embedding and the launch
        // intent carries from_embedding_activity set to true.
        if (EmbeddingPolicy.getInstance().isEmbedded(this)) {
            return !isEmbedded();
        }
        return true;
    }

    protected boolean isEmbedded() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getBooleanExtra("from_embedding_activity", false);
        }
        return false;
    }

    protected void setContentRatio(float ratio) {
        // Does nothing when the current layout has no flexible container.
        if (getFlexibleSpaceContainer() != null) {
            getFlexibleSpaceContainer().setContentRatioAndUpdate(ratio);
        }
    }

    protected void setDataBindingContent(ViewDataBinding binding) {
        if (getFlexibleSpaceContainer() != null) {
            getFlexibleSpaceContainer().setDataBindingView(binding);
        }
    }

    protected void setContentLayout(int layoutResId) {
        // Replaces the whole frame, so the views are rebound and the layout is reapplied to the
        // new hierarchy.
        super.setContentView(layoutResId);
        initViews();
        refreshLayout();
    }

    protected void setAppBarScrollable(boolean scrollable) {
        if (appBar == null) {
            return;
        }
        // The cast requires the app bar to sit directly in a CoordinatorLayout.
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            // The drag callback blocks dragging the app bar itself; a DcAppBarLayoutBehavior also
            // receives the same flag through its own setter.
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return scrollable;
                }
            });

            if (behavior instanceof DcAppBarLayoutBehavior) {
                ((DcAppBarLayoutBehavior) behavior).setScrollEnabled(scrollable);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Launches flagged for a new task, or made when this screen has no intent, go straight
        // through; all others use request code 0, so a result comes back to this screen.
        final boolean isNewTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        final Intent selfIntent = getIntent();
        if (isNewTask || selfIntent == null) {
            super.startActivity(intent);
        } else {
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // In embedded mode the finish action is launched and this screen closed, in place of
        // normal back handling.
        if (isEmbedded()) {
            AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_FINISH_IN_EMBEDDING");
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout();
        // hasOrientationChanged also stores the new orientation; the home button is refreshed only
        // when the orientation stayed the same.
        if (!hasOrientationChanged(newConfig)) {
            updateHomeButton();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules closing, so the setup below still runs in this call.
        if (SepLocalCompat.isSettingsChangesRestricted(this, true)) {
            finish();
        }
        // Calls the parent directly, because the overridden setContentView only fills the frame's
        // flexible container.
        super.setContentView(R.layout.dc_app_compat_activity);
        initViews();

        if (savedInstanceState != null) {
            // Restored before refreshLayout, so the bar reopens in its saved expanded or collapsed
            // state.
            expandedAppBar = savedInstanceState.getBoolean("expanded_app_bar", false);
        }

        refreshLayout();

        if (DeviceInfoUtils.isTabletDevice()) {
            // On tablets a touch outside the window closes the screen.
            setFinishOnTouchOutside(true);
        }

        // Baseline for the first hasOrientationChanged comparison.
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("expanded_app_bar", expandedAppBar);
    }

    @Override
    public void setContentView(int layoutResId) {
        if (getFlexibleSpaceContainer() != null) {
            // Subclass layouts fill the flexible container instead of replacing the frame; the
            // call does nothing when the container is absent.
            getFlexibleSpaceContainer().setContentView(layoutResId);
        }
    }

    private FlexibleSpaceContainer getFlexibleSpaceContainer() {
        return findViewById(R.id.dc_app_compat_flexible);
    }
}
