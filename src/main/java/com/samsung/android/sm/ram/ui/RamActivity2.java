/*
 * Hosts the RAM screen: a scroll view around one fragment container that holds either the main RAM
 * fragment or the clean-animation fragment, swapped by tag in onResult. On a fresh launch it adds
 * the main fragment at once and logs the launch source; after recreation it relinks both fields to
 * the fragments the fragment manager restored, found by the same tags. A layout listener on the
 * window's root view is added in onStart and removed in onStop, and while the info dialog shows it
 * re-anchors that dialog to the toolbar. Item clicks scroll the view, and new intents with the
 * "memory optimize" flag go to the main fragment.
 */
package com.samsung.android.sm.ram.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import app.applist.BundleResultListener;
import app.applist.ItemClickListener;
import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;

import com.samsung.android.sm.common.view.RoundedCornerNestedScrollView;
import com.samsung.android.sm_cn.R;

import app.util5.AppUtils;
import app.util6.SepGlobalCompat;
import widget2.SMWidgetUtils;

public class RamActivity2 extends DcAppCompatActivity implements BundleResultListener, ItemClickListener {
    public RoundedCornerNestedScrollView mScrollView = null;
    public RamFragment2 mRamFragment = null;
    public RamCleanAnimFragment mRamCleanAnimFragment = null;
    public String mScreenId;
    public Resources mResources;
    /**
     * Created lazily in registerLayoutListener and set back to null in unregisterLayoutListener,
     * so each onStart/onStop pair adds and removes exactly one listener object.
     */
    public View.OnLayoutChangeListener mLayoutChangeListener;
    /**
     * At most one dialog is kept; showJalriLorDialog returns early while this one is showing.
     */
    public AlertDialog mDialog;

    // Keeps a showing dialog anchored to the toolbar when the layout changes.
    private void onRootLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if(mDialog != null && mDialog.isShowing()) {
            SepGlobalCompat.setDialogAnchorViewOffset(mDialog, findViewById(R.id.toolbar), 1);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (mScrollView != null) {
            // The target is the view height plus the position: with height 800 and position 120 it
            // scrolls toward y = 920.
            mScrollView.smoothScrollTo(0, mScrollView.getHeight() + position);
        }
    }

    @Override
    public void onResult(String tag, Bundle bundle) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().setReorderingAllowed(true);
        // The tag both picks the fragment and becomes its fragment tag, which is what
        // findMainFragment and findCleanFragment look up. Any other tag leaves the transaction
        // uncommitted, so nothing changes.
        if ("RamMainFragment".equals(tag)) {
            mRamFragment = RamFragment2.newInstance();
            mRamFragment.setArguments(bundle);
            // replace removes whatever fragment is in the container, so only one of the two
            // fragments is attached at a time, though the other field keeps its old reference.
            fragmentTransaction.replace(R.id.ram_content_fragment_container, mRamFragment, tag).commit();
        } else if ("RamCleanFragment".equals(tag)) {
            if (mScrollView != null) {
                // The scroll position is reset to the top before the clean animation replaces the
                // main content.
                mScrollView.scrollTo(0, 0);
            }
            mRamCleanAnimFragment = RamCleanAnimFragment.newInstance();
            mRamCleanAnimFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.ram_content_fragment_container, mRamCleanAnimFragment, tag).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ram_activity2);
        setTitle(R.string.title_ram);

        mScrollView = (RoundedCornerNestedScrollView) findViewById(R.id.ram_scrollview);
        // After recreation the fragment manager has already restored attached fragments, so they
        // are looked up by tag rather than created again.
        mRamFragment = findMainFragment();
        mRamCleanAnimFragment = findCleanFragment();
        mScreenId = getResources().getString(R.string.screenID_MemoryMain);
        mResources = getResources();

        // Only on a fresh launch: this avoids adding a second main fragment and logging the launch
        // source again after a configuration change.
        if(savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (mRamFragment == null) {
                mRamFragment = RamFragment2.newInstance();
                fragmentTransaction.add(R.id.ram_content_fragment_container, mRamFragment, "RamMainFragment");
                // commitNow attaches the fragment before onCreate returns, so later lookups by tag
                // find it.
                fragmentTransaction.commitNow();
            }

            AppUtils.logLaunchSource(getApplicationContext(), "RAM", "SMAA", getIntent(),
                    getCallingPackage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            boolean ramOptimization = intent.getBooleanExtra("memory optimize", false);
            // The intent is passed on only when the flag is true and a main fragment exists.
            // Otherwise only the superclass sees it.
            if (ramOptimization) {
                if (mRamFragment != null) {
                    mRamFragment.handleNewIntent(intent);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            SaLogger.insertEventLog(mScreenId,
                    mResources.getString(R.string.eventID_NavigationUp));
            // When the screen was not opened from inside the app, navigating up first opens the
            // dashboard, then finishes.
            if (isNotInternalLaunch()) {
                AppUtils.startActivitySafely(this, getDashboardAction());
            }
            finish();
            return true;
        }
        if (item.getItemId() == R.id.menu_ram_expand) {
            showJalriLorDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the widget service to refresh when a complex widget exists, so it reflects memory
        // changes made on this screen.
        if (SMWidgetUtils.hasComplexWidget(this)) {
            SMWidgetUtils.startWidgetService(this, "com.samsung.android.sm.widget.UPDATE_DATA_WIDGET");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerLayoutListener();
    }

    @Override
    public void onStop() {
        // The listener is removed before the superclass stop, pairing with the registration in
        // onStart.
        unregisterLayoutListener();
        super.onStop();
    }

    public void registerLayoutListener() {
        if (mLayoutChangeListener == null) {
            mLayoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    onRootLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }

        // The window's root view is used so that layout changes anywhere in the window reach
        // onRootLayoutChanged.
        View rootView = findViewById(android.R.id.content).getRootView();
        if (rootView != null) {
            rootView.addOnLayoutChangeListener(mLayoutChangeListener);
        }
    }

    public final RamCleanAnimFragment findCleanFragment() {
        return (RamCleanAnimFragment) getSupportFragmentManager().findFragmentByTag("RamCleanFragment");
    }

    public final RamFragment2 findMainFragment() {
        return (RamFragment2) getSupportFragmentManager().findFragmentByTag("RamMainFragment");
    }

    public void unregisterLayoutListener() {
        View rootView = findViewById(android.R.id.content).getRootView();
        if (rootView != null) {
            if (mLayoutChangeListener != null) {
                rootView.removeOnLayoutChangeListener(mLayoutChangeListener);
                // Clearing the field lets the next registerLayoutListener build a fresh listener.
                mLayoutChangeListener = null;
            }
        }
    }

    public final void showJalriLorDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ram_plus);
        builder.setMessage(getString(R.string.ram_plus_description));
        builder.setPositiveButton(R.string.ok, (dialogInterface, which) -> dismissDialog(dialogInterface, which));
        mDialog = builder.create();
        // The anchor is set before the first show; onRootLayoutChanged sets it again after later
        // layout passes.
        SepGlobalCompat.setDialogAnchorViewOffset(mDialog, findViewById(R.id.toolbar), 1);
        mDialog.show();
    }

    /**
     * Static because it uses only its argument; the button index in which is ignored.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
