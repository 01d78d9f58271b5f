/*
 * Base activity that places a collapsing toolbar around subclass content and adjusts the window to
 * the screen. onCreate installs the base layout and wires the toolbar as the action bar with an up
 * button. It may then change the system bar icon appearance for one theme setting, restores
 * whether the app bar was expanded, and applies fullscreen and expansion. Layouts that subclasses
 * pass to setContentView go into a flexible container inside that base layout. A lazily inflated
 * bottom button row can be added, with its side margins sized to centre two buttons.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.SemMultiWindowManager;
import com.samsung.android.sm.iafd.common.view.FlexibleSpaceContainer;

import logging.EventLogger;
import app.resources.Dimen;
import app.resources.ResLayoutIds;
import app.resources.ResNavBarIds;
import app.resources.ViewIds;

public abstract class CollapsibleToolbarActivity extends AppCompatActivity {

    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBarLayout;
    /**
     * Kept so applyWindowState can apply it again; onCreate reads it back from the saved-state key
     * expanded_app_bar.
     */
    public boolean expanded = false;
    public View bottomButtonView;

    public final int getSmallestWidthDp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    public final void enableFullscreen(Activity activity) {
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public final void disableFullscreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public final void updateFullscreen() {
        if (isNarrowScreen(getApplicationContext())) {
            enableFullscreen(this);
        } else {
            disableFullscreen(this);
        }
    }

    public final boolean isPortrait(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True only for a non-tablet device outside multi-window, in landscape, with a smallest width
     * under 420dp. For example, a phone with a smallest width of 360dp turned sideways gives true
     * and goes fullscreen, while the same phone held upright gives false.
     */
    public final boolean isNarrowScreen(Context context) {
        return !EventLogger.isTablet()
                && !isMultiWindowActive()
                && !isPortrait(context)
                && getSmallestWidthDp(context) < 420;
    }

    public final boolean isSpecialEditionTheme(Context context) {
        // Reads the active theme package from system settings and compares it with a fixed package
        // name; a null setting gives false.
        String iconPackPkg = Settings.System.getString(context.getContentResolver(), "current_sec_active_themepackage");
        return "com.example.q5_special_edition".equals(iconPackPkg);
    }

    public final boolean isMultiWindowActive() {
        SemMultiWindowManager multiWindowManager = new SemMultiWindowManager();
        // Any mode other than 0 counts as multi-window.
        return multiWindowManager.getMode() != 0;
    }

    public final void enableHomeAsUp() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    public final void setLightSystemBars() {
        Window window = getWindow();
        // Returns early when there is no window or no decor view, because the insets controller is
        // built from both.
        if (window == null) return;
        if (window.getDecorView() == null) return;

        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(false);
    }

    public final void applyExpanded(boolean expanded) {
        this.expanded = expanded;
        if (appBarLayout != null) {
            // false makes the app bar jump to the new state without animating.
            appBarLayout.setExpanded(expanded, false);
        }
    }

    /**
     * Must run after the base layout is set, because the toolbar and app bar are looked up in it;
     * a field stays null if its view is absent.
     */
    public final void initToolbar() {
        collapsingToolbar = findViewById(ViewIds.collapsing_toolbar);
        appBarLayout = findViewById(ViewIds.app_bar);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        enableHomeAsUp();
        // Passes the current title again so the newly set action bar shows it.
        setTitle(getTitle());
    }

    public final void applyWindowState() {
        updateFullscreen();
        applyExpanded(expanded);
    }

    public View getBottomButton() {
        // Inflated only on the first call and then cached: a ViewStub leaves the hierarchy once
        // inflated, so looking it up a second time would find nothing.
        if (bottomButtonView == null) {
            ViewStub stub = findViewById(ViewIds.bottom_large_button_view_stub);
            stub.setLayoutResource(ResLayoutIds.bottom_button_layout);
            bottomButtonView = stub.inflate();
        }

        return bottomButtonView;
    }

    public void adjustBottomButtonMargins(View view) {
        if (view == null) return;

        LinearLayout btnLayout = view.findViewById(ViewIds.parallel_button_layout);
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        int screenWidthPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, screenWidthDp, getResources().getDisplayMetrics()
        );

        int buttonWidthMax;
        // Screens wider than 411dp use the landscape button width.
        if (screenWidthDp > 411)
            buttonWidthMax = (int) getResources().getDimension(Dimen.bottom_btn_width_land);
        else
            buttonWidthMax = (int) getResources().getDimension(Dimen.bottom_btn_width);

        int marginBetweenButtons = (int) getResources().getDimension(Dimen.sb_detail_list_manual_action_btn_margin_bottom);
        // Splits the space left after two buttons and the gap between them evenly. For example, a
        // 1080px screen with 400px buttons and a 40px gap gives (1080-400-400-40)/2 = 120px on
        // each side. Screens too narrow for that clamp the margin to 0 instead of going negative.
        int sideMargin = (screenWidthPx - buttonWidthMax - buttonWidthMax - marginBetweenButtons) / 2;
        if (sideMargin < 0) sideMargin = 0;

        // The cast assumes the button row's parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btnLayout.getLayoutParams();
        // The same dimension sets both the gap between the buttons and the bottom margin.
        layoutParams.setMargins(sideMargin, 0, sideMargin,
                (int) getResources().getDimension(Dimen.sb_detail_list_manual_action_btn_margin_bottom));
        btnLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly, bypassing this class's override, because the flexible
        // container that the override routes into only exists once this layout is set.
        super.setContentView(ResLayoutIds.base_compat_activity);
        initToolbar();

        boolean isLGT = getResources().getBoolean(ResNavBarIds.isLightNavigationBar);
        // Both the resource flag and the theme setting must hold.
        if (isLGT && isSpecialEditionTheme( this.getApplicationContext())) {
            setLightSystemBars();
        }

        if (savedInstanceState != null) {
            // Defaults to collapsed when the key is missing.
            expanded = savedInstanceState.getBoolean("expanded_app_bar", false);
        }

        applyWindowState();
        // Touches outside the window's bounds finish the activity.
        setFinishOnTouchOutside(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void setContentView(int layoutResID) {
        // Subclass layouts go into the flexible container; if the container is not found, the call
        // does nothing.
        if (getFlexibleSpace() != null) {
            getFlexibleSpace().setContentView(layoutResID);
        }
    }

    public final FlexibleSpaceContainer getFlexibleSpace() {
        // Looked up again on every call rather than cached.
        return (FlexibleSpaceContainer) findViewById(ViewIds.base_flexible);
    }
}
