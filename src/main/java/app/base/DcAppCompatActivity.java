/*
 * Base activity that builds a shared screen frame and adapts it to embedding, pop-over and screen
 * size. The frame holds a collapsing app bar, a toolbar, a flexible content container and bottom
 * views that are inflated only when first requested. onCreate installs the frame through the
 * superclass, binds the app bar views in initViews and applies refreshLayout; subclasses then call
 * setContentView, which fills the flexible container instead of replacing the frame. When the
 * privacy gate is not accepted, the launch is redirected to the dashboard and this activity
 * finishes. Launches into the hard-coded package are tagged as internal and, within an existing
 * task, started for result.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.common.theme.DcAppBarLayoutBehavior;
import com.samsung.android.sm.common.theme.FlexibleSpaceContainer;
import com.samsung.android.sm_cn.R;

import app.context.PrivacyGate;
import app.embedding.EmbeddingPolicy;
import app.util5.AppUtils;
import app.util5.DarkModeUtils;
import app.util5.DeviceInfoUtils;
import app.util5.PopOverOptions;
import app.util5.SmIntentLauncher;
import app.util5.WindowUtils;
import app.util6.DeviceFeatures;
import app.util6.SepLocalCompat;

public abstract class DcAppCompatActivity extends AppCompatActivity {
    /**
     * Bound in initViews; it is null until then, or when the current layout has no app bar, and in
     * either case the app bar methods do nothing.
     */
    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public BottomNavigationView bottomNavigationView;
    /**
     * Shared by getBottomButtonView and getBottomContainedButtonView: whichever runs first
     * inflates the single stub with its own layout, and later calls to either method return that
     * same view.
     */
    public View bottomButtonView;
    /**
     * Last known Configuration orientation, seeded at the end of onCreate and updated by
     * updateOrientation.
     */
    public int orientation;
    /**
     * Restored from the saved-instance bundle in onCreate and written back in onSaveInstanceState,
     * so the app bar keeps its expanded state across recreation.
     */
    public boolean expandedAppBar = false;

    /**
     * Inflates the bottom navigation stub on the first call and caches the view found inside it; a
     * ViewStub can be inflated only once, so later calls must use the cached field.
     */
    public BottomNavigationView getBottomNavigationView() {
        if (this.bottomNavigationView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.bottom_navigation_view_stub);
            viewStub.setLayoutResource(R.layout.dc_bottom_navigation_container);
            View containerView = viewStub.inflate();
            this.bottomNavigationView = (BottomNavigationView) containerView.findViewById(R.id.bottom_view);
        }
        return this.bottomNavigationView;
    }

    public View getBottomContainedButtonView() {
        if (this.bottomButtonView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.bottom_button_view_stub);
            viewStub.setLayoutResource(R.layout.bottom_contained_button_container_view);
            this.bottomButtonView = viewStub.inflate();
        }
        return this.bottomButtonView;
    }

    public View getBottomButtonView() {
        if (this.bottomButtonView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.bottom_button_view_stub);
            viewStub.setLayoutResource(R.layout.dc_bottom_button_container_view);
            this.bottomButtonView = viewStub.inflate();
        }
        return this.bottomButtonView;
    }

    public String getDashboardAction() {
        // Embedded launches get the back-to-dashboard action, and all others get the plain
        // dashboard action.
        return isFromEmbedding() ? "com.samsung.android.sm.ACTION_BACK_TO_DASHBOARD" : "com.samsung.android.sm.ACTION_DASHBOARD";
    }

    /**
     * The Up button is shown unless the activity is embedded and was also launched with the
     * from-embedding extra.
     */
    public boolean shouldShowUp() {
        if (!EmbeddingPolicy.getInstance().isEmbedded(this)) {
            return true;
        }
        boolean isFromEmbedding = isFromEmbedding();
        return !isFromEmbedding;
    }

    public boolean isFromEmbedding() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getBooleanExtra("from_embedding_activity", false);
        }
        return false;
    }

    /**
     * True when there is no launch intent, or when the intent lacks the internal flag that
     * startActivity sets for launches into the hard-coded package.
     */
    public boolean isNotInternalLaunch() {
        Intent intent = getIntent();
        return intent == null || !intent.getBooleanExtra("from_smart_manager_internal", false);
    }

    /**
     * Returns true only on a real change. Example: a stored portrait value with a new landscape
     * config stores landscape and returns true; a second call with landscape returns false.
     */
    public final boolean updateOrientation(Configuration newConfig) {
        int oldOrientation = this.orientation;
        int newOrientation = newConfig.orientation;
        if (oldOrientation != newOrientation) {
            this.orientation = newOrientation;
            return true;
        }
        return false;
    }

    /**
     * Null when the current layout has no container with this id, for example after
     * setContentViewWithToolbar with a layout that lacks it.
     */
    public final FlexibleSpaceContainer getFlexibleSpaceContainer() {
        return (FlexibleSpaceContainer) findViewById(R.id.dc_app_compat_flexible);
    }

    /**
     * True when the activity is shown as a pop-over or is embedded; isDeviceRestricted evaluates
     * the same two checks.
     */
    public boolean isRestricted() {
        return PopOverOptions.isPopOver(this) || EmbeddingPolicy.getInstance().isEmbedded(this);
    }

    /**
     * Returns the privacy gate's acceptance; redirectToDashboard keeps the activity only when this
     * is true.
     */
    public boolean shouldShowWelcome() {
        return new PrivacyGate(this).isAccepted();
    }

    /**
     * Hook for subclasses: returning false skips the privacy redirect in onCreate.
     */
    public boolean allowsStart() {
        return true;
    }

    public void setFlexibleSpaceProgress(final float ratio) {
        if (getFlexibleSpaceContainer() != null) {
            getFlexibleSpaceContainer().setContentRatioAndUpdate(ratio);
        }
    }

    public void setDataBindingView(final ViewDataBinding viewDataBindingInner) {
        if (getFlexibleSpaceContainer() != null) {
            getFlexibleSpaceContainer().setDataBindingView(viewDataBindingInner);
        }
    }

    /**
     * Routes the layout into the flexible container so the app bar frame stays in place; if the
     * container is absent, the call does nothing.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (getFlexibleSpaceContainer() != null) {
            getFlexibleSpaceContainer().setContentView(layoutResID);
        }
    }

    /**
     * Replaces the whole window content, so the app bar views must be rebound and the layout mode
     * applied again afterward.
     */
    public void setContentViewWithToolbar(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        refreshLayout();
    }

    /**
     * Needs an app bar whose LayoutParams are CoordinatorLayout.LayoutParams. The drag callback
     * captures enable, so dragging the app bar itself follows the flag; the custom behavior type
     * is also told whether content scrolling may move the bar.
     */
    public void setAppBarScrollable(final boolean enable) {
        if (this.appBar == null) {
            return;
        }
        CoordinatorLayout.LayoutParams toolbarParams = (CoordinatorLayout.LayoutParams) this.appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) toolbarParams.getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return enable;
                }
            });
            if (behavior instanceof DcAppBarLayoutBehavior) {
                ((DcAppBarLayoutBehavior) behavior).setScrollEnabled(enable);
            }
        }
    }

    /**
     * The toolbar becomes the support action bar before updateHomeButton runs, because that method
     * reads getSupportActionBar. The title is applied again so the collapsing toolbar shows it
     * too.
     */
    private void initViews() {
        this.collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        this.appBar = (AppBarLayout) findViewById(R.id.app_bar);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        updateHomeButton();
        setTitle(getTitle());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (this.collapsingToolbar != null) {
            this.collapsingToolbar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        setTitleFromResource(titleId);
    }

    /**
     * Zero is skipped because it is not a valid resource id and getString would fail on it.
     */
    public final void setTitleFromResource(int titleId) {
        if (titleId == 0) {
            return;
        }
        if (this.collapsingToolbar != null) {
            this.collapsingToolbar.setTitle(getResources().getString(titleId));
        }
    }

    /**
     * The flag is stored first, so refreshLayout and onSaveInstanceState use it even while the app
     * bar is missing. The change is applied without animation.
     */
    public final void setAppBarExpanded(boolean expanded) {
        this.expandedAppBar = expanded;
        if (this.appBar != null) {
            this.appBar.setExpanded(expanded, false);
        }
    }

    public final void updateHomeButton() {
        ActionBar ab = getSupportActionBar();
        boolean isShowUp = shouldShowUp();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(isShowUp);
            ab.setHomeButtonEnabled(isShowUp);
        }
    }

    /**
     * Turning off the light appearance gives the status bar and navigation bar light icons, suited
     * to a dark background.
     */
    public final void applyDarkSystemBars() {
        View decorView;
        Window window = getWindow();
        if (window == null || (decorView = window.getDecorView()) == null) {
            return;
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(false);
    }

    /**
     * A phone layout gets full screen and every other case turns it off, so a change of size or
     * window mode switches the state back.
     */
    public final void applyLayoutMode() {
        if (isPhoneLayout(getApplicationContext())) {
            WindowUtils.setFullScreen(this);
        } else {
            WindowUtils.disableFullScreen(this);
        }
    }

    public final boolean isDeviceRestricted() {
        boolean isEmbedded = EmbeddingPolicy.getInstance().isEmbedded(this);
        boolean isPopOver = PopOverOptions.isPopOver(this);
        return isEmbedded || isPopOver;
    }

    public final boolean isPhoneLayout(Context context) {
        // A phone layout needs all four conditions: no tablet property, not multi-window, not a
        // large screen, and a width under 420dp. Example: 411dp on a single-window phone
        // qualifies, while 420dp does not.
        return true ^ DeviceFeatures.isSystemPropertySet("screen.res.tablet") && !WindowUtils.isMultiWindowMode() && !DarkModeUtils.isLargeScreen(context) && DarkModeUtils.getScreenWidthDp(context) < 420;
    }

    // Sends the launch to the dashboard until the privacy page has been accepted.
    public final boolean redirectToDashboard() {
        if (shouldShowWelcome()) {
            return false;
        }
        // The dashboard intent carries the original launch intent so it can be resumed after the
        // privacy page; the explicit package keeps the action inside this app.
        Intent dashboardIntent = new Intent("com.samsung.android.sm.ACTION_DASHBOARD");
        Intent intent = getIntent();
        dashboardIntent.putExtra("target_intent_after_privacy_page", intent);
        dashboardIntent.setPackage(getPackageName());
        // With FLAG_ACTIVITY_FORWARD_RESULT, RESULT_OK is set and the flag is cleared from the kept
        // intent.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
            setResult(RESULT_OK);
            intent.removeFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        // Records the string form of the original intent in the launcher's shared list before the
        // dashboard starts.
        SmIntentLauncher.embeddedIntents.add(intent.toString());
        // This goes through the overridden startActivity below, so the internal tag and the
        // for-result rule apply.
        startActivity(dashboardIntent);
        return true;
    }

    /**
     * Called from onCreate, setContentViewWithToolbar and onConfigurationChanged. App bar
     * scrolling is turned off when the activity is embedded or shown as a pop-over.
     */
    public final void refreshLayout() {
        applyLayoutMode();
        setAppBarExpanded(this.expandedAppBar);
        setAppBarScrollable(!isDeviceRestricted());
    }

    /**
     * Centers a pair of side-by-side buttons by giving them equal start and end margins. The
     * container must hold the parallel button layout, and that layout's params must be FrameLayout
     * params. Example: a 360dp screen at density 3 is 1080px; with two 400px buttons and a 40px
     * gap, the margin is (1080-840)/2 = 120px. When the buttons are wider than the screen, the
     * margin is clamped to 0.
     */
    public void adjustButtonMargins(View container, int marginBottom) {
        int startEndMargin;
        if (container == null) {
            return;
        }
        LinearLayout buttonlayout = (LinearLayout) container.findViewById(R.id.parallel_button_layout);
        int screenSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getConfiguration().screenWidthDp, getResources().getDisplayMetrics());
        int buttonWidth1 = (int) getResources().getDimension(R.dimen.welcome_page_button_width);
        int buttonWidth2 = (int) getResources().getDimension(R.dimen.welcome_page_button_width);
        int buttonMargin = (int) getResources().getDimension(R.dimen.welcome_page_button_margin);
        int totalButtonWidth = buttonWidth1 + buttonWidth2 + buttonMargin;
        int margin = (screenSize - totalButtonWidth) / 2;
        if (margin >= 0) {
            startEndMargin = margin;
        } else {
            startEndMargin = 0;
        }
        ViewGroup.MarginLayoutParams buttonParams = (FrameLayout.LayoutParams) buttonlayout.getLayoutParams();
        buttonParams.setMargins(startEndMargin, 0, startEndMargin, marginBottom);
        buttonlayout.setLayoutParams(buttonParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout mode is refreshed on every configuration change, before the orientation
        // check.
        refreshLayout();
        boolean orientationChanged = updateOrientation(newConfig);
        // The home button is refreshed only when the orientation stayed the same, as on a window
        // or size change.
        if (!orientationChanged) {
            updateHomeButton();
        }
    }

    // Launches inside this package without a new task are started for result.
    @Override
    public void startActivity(Intent intent) {
        Log.i("Dc.DcAppCompatActivity", "startActivity " + intent.getPackage() + " ");
        // Launches whose package equals the hard-coded name are tagged, so the target's
        // isNotInternalLaunch returns false.
        if ("com.samsung.android.sm_cn".equals(intent.getPackage())) {
            intent.putExtra("from_smart_manager_internal", true);
        }
        // A new-task launch, or having no launch intent, takes the normal path; otherwise request
        // code 0 is used and results come back to this activity.
        boolean hasNewTask = (intent.getFlags() & 268435456) != 0;
        boolean noLaunchIntent = getIntent() == null;
        if (hasNewTask || noLaunchIntent) {
            super.startActivity(intent);
        } else {
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // An activity opened from an embedding host starts the finish-in-embedding action and then
        // closes itself, instead of doing normal back handling.
        if (isFromEmbedding()) {
            AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_FINISH_IN_EMBEDDING");
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not stop onCreate, so the setup below still runs for a redirected launch.
        if (allowsStart() && redirectToDashboard()) {
            finish();
        }
        // When the theme resource asks for a light navigation bar, night mode switches both bars
        // to light icons.
        if (getResources().getBoolean(R.bool.isLightNavigationBar) && DarkModeUtils.isNightMode(getApplicationContext())) {
            applyDarkSystemBars();
        }
        // The vendor's per-activity block check has no AOSP counterpart: nothing is blocked.
        // Calls super directly because the overridden setContentView targets the flexible
        // container, which exists only after this layout is set.
        super.setContentView(R.layout.dc_app_compat_activity);
        initViews();
        // Without saved state, the app bar starts collapsed.
        boolean expandedOnCreate = false;
        if (savedInstanceState != null) {
            expandedOnCreate = savedInstanceState.getBoolean("expanded_app_bar", false);
        }
        this.expandedAppBar = expandedOnCreate;
        refreshLayout();
        // A pop-over closes when the user touches outside its bounds.
        if (PopOverOptions.isPopOver(this)) {
            setFinishOnTouchOutside(true);
        }
        // Recorded last so that the first onConfigurationChanged compares against the orientation
        // at creation.
        this.orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("expanded_app_bar", this.expandedAppBar);
    }
}
