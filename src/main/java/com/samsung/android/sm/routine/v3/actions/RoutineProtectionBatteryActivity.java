/*
 * A full-screen editor for a battery-protection routine action. It hosts
 * RoutineBatteryProtectionFragment and returns whether protection is on, plus its mode, through a
 * v3 ConfigurationResult. onCreate sets up the toolbar and a collapsed, non-draggable app bar,
 * then commits the fragment seeded from the intent's "toggle_value" and "config_value". Done and
 * Cancel appear as toolbar menu items in landscape on non-tablets and as bottom navigation items
 * otherwise, and both paths send the same result. After sending, the activity finishes unless the
 * adaptive-protection explanation dialog must be shown first.
 */
package com.samsung.android.sm.routine.v3.actions;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.battery.BatteryProtectUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sdk.routines.v3.data.ConfigurationResult;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;
import com.samsung.android.sm.battery.ui.protection.DescribeAdaptiveProtectionDialog;
import com.samsung.android.sm.common.theme.DcAppBarLayoutBehavior;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.DarkModeUtils;
import app.util6.DeviceFeatures;

public class RoutineProtectionBatteryActivity extends AppCompatActivity {

    private static final String TAG = "RoutineProtectionBatteryActivity";
    /**
     * Set in showFragment; both Done handlers read the chosen values from it, so they depend on
     * loadIntentParams having run in onCreate.
     */
    public RoutineBatteryProtectionFragment fragment;
    /**
     * This is null until onCreateOptionsMenu stores it, and setMenuVisible dereferences it.
     */
    public Menu menu;

    /**
     * Bottom-navigation handler. Returning false tells BottomNavigationView not to show the tapped
     * item as selected.
     */
    private boolean handleMenuItem(MenuItem item) {
        int what = item.getItemId();

        if (what == R.id.menu_done) {
            sendConfigResult(fragment.isProtectionEnabled(), fragment.getProtectionMode());
            finishOrShowAdaptiveDialog();
        } else if (what == R.id.menu_cancel) {
            finish();
        } else {
            SemLog.e(TAG, "onNavigationItemSelected Wrong case!!");
        }

        return false;
    }

    public final void showFragment(boolean enable, int param) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // A fresh fragment replaces whatever the container holds. commitNow runs the transaction
        // immediately, so the fragment is in place before setInitialValues is called on it.
        fragment = new RoutineBatteryProtectionFragment();
        fragmentTransaction.replace(R.id.battery_protection_fragment,
                fragment, RoutineBatteryProtectionFragment.class.getSimpleName());

        fragmentTransaction.commitNow();

        fragment.setInitialValues(enable, param);
    }

    public final void finishOrShowAdaptiveDialog() {
        // The dialog is shown only when protection is enabled, mode is 4 and BatteryProtectUtils
        // reports it is needed. For example, enabled with mode 1 simply finishes.
        if (fragment.isProtectionEnabled() && fragment.getProtectionMode() == 4
                && BatteryProtectUtils.isAdaptivePopupNeeded(this)) {
            showAdaptiveDialog();
        } else {
            finish();
        }
    }

    /**
     * Sends a Boolean "toggle_value" and a string "config_value", so enabled mode 4 gives true and
     * "4". It does not finish; callers follow it with finishOrShowAdaptiveDialog.
     */
    public void sendConfigResult(boolean enable, int param) {
        SemLog.i(TAG, "sendConfigResult()  value = " + param + " enabled = " + enable);
        final ParameterValues values = ParameterValues.newInstance();
        values.put("toggle_value", Boolean.valueOf(enable));
        values.put("config_value", String.valueOf(param));

        final ConfigurationResult result = new ConfigurationResult.Builder()
                .setParameterValues(values)
                .build();
        result.sendActivityResult(this);
    }

    public final void setupAppBar() {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        if (appBarLayout != null) {
            // The bar starts collapsed, drag is refused, and scrolling is turned off when the
            // behavior is a DcAppBarLayoutBehavior, which keeps the header collapsed.
            appBarLayout.setExpanded(false);

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
            if (behavior != null) {
                // disable drag
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        // return true to allow
                        return false;
                    }
                });

                if (behavior instanceof DcAppBarLayoutBehavior) {
                    ((DcAppBarLayoutBehavior) behavior).setScrollEnabled(false);
                }
            }
        }
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.battery_protection);
            // No Up arrow is shown, though onOptionsItemSelected still treats android.R.id.home as
            // cancel.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    public final void loadIntentParams() {
        String prevParam = "";
        boolean toggleValue = true;

        if (getIntent() != null) {
            prevParam = getIntent().getStringExtra("config_value");
            toggleValue = getIntent().getBooleanExtra("toggle_value", true);
        }

        // A missing or empty "config_value" becomes "1", and a missing toggle is true, so a bare
        // intent opens the fragment enabled with mode 1. A non-numeric value throws
        // NumberFormatException.
        if (prevParam == null || prevParam.isEmpty()) {
            prevParam = String.valueOf(1);
        }
        int checkedItem = Integer.parseInt(prevParam);
        SemLog.d(TAG, "prevParam : " + prevParam + ", checkedItem : " + checkedItem);

        showFragment(toggleValue, checkedItem);
    }

    public final void setupBottomNav(boolean visible) {
        BottomNavigationView bottomNavigationView = findViewById(R.id.button_layout);
        bottomNavigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The listener is set again on every layout update, replacing the previous one.
        bottomNavigationView.setOnItemSelectedListener(this::handleMenuItem);
    }

    public final void updateLayoutForScreen() {
        boolean isTablet = DeviceFeatures.isSystemPropertySet("screen.res.tablet");
        // Landscape counts only on non-tablets. A phone in landscape shows the menu items and
        // hides the bottom bar, while a tablet in landscape keeps the bottom bar.
        boolean isLandscape = DarkModeUtils.isLandscape(this) && !isTablet;

        setMenuVisible(isLandscape);
        setupBottomNav(!isLandscape);
    }

    public final void setMenuVisible(boolean visible) {
        // Cancel and Done always share one visibility.
        menu.findItem(R.id.menu_cancel).setVisible(visible);
        menu.findItem(R.id.menu_done).setVisible(visible);
    }

    public final void showAdaptiveDialog() {
        DescribeAdaptiveProtectionDialog dialog = DescribeAdaptiveProtectionDialog.newInstance();
        // The owner is the activity the dialog is shown in (show() below); DialogFragment has no
        // separate owner setter.
        // finish() is not called on this path. Instead, the dialog is given this activity as its
        // owner.
        dialog.setNeedFinishOwnerActivity();
        dialog.show(getSupportFragmentManager(), DescribeAdaptiveProtectionDialog.class.getName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the menu-or-bottom-bar choice for the new orientation; it reads menu, which is
        // set only once onCreateOptionsMenu has run.
        updateLayoutForScreen();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.routine_battery_protection_activity);

        setupToolbar();
        setupAppBar();
        loadIntentParams();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // The menu is inflated before updateLayoutForScreen, because setMenuVisible looks up both
        // items in it.
        getMenuInflater().inflate(R.menu.menu_routine_bottom_bar, menu);
        updateLayoutForScreen();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and Cancel both finish without sending a result.
        if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.menu_cancel) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.menu_done) {
            // The same result-and-finish path as the bottom bar's Done.
            sendConfigResult(fragment.isProtectionEnabled(), fragment.getProtectionMode());
            finishOrShowAdaptiveDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
