/*
 * Hosts the rarely used app list fragment and connects it to the bottom navigation bar. It also
 * maps keyboard shortcuts to the fragment: Ctrl+A selects all, and Ctrl+D or forward delete opens
 * the delete dialog. Shift and Ctrl state is passed to EventLogger. onResume turns usage access on
 * when it is missing, and onPause turns it off again in that case only.
 */
package com.samsung.android.sm.appmanagement.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.selection.EventLogger;
import app.util5.StorageUtils;

public class RarelyUsedAppListActivity
extends AppBarActivity {
    private static final String TAG = "RarelyUsedAppListActivity";
    private BottomNavigationView bottomNavigationView;
    private RarelyUsedAppListFragment fragment;
    private Context appContext;
    /**
     * Records whether usage access was already granted at the last onResume. onPause uses it to
     * decide whether to undo the grant made there.
     */
    private boolean permissionGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = this.getApplicationContext();
        // After a recreation the fragment manager has already restored the fragment, so looking it
        // up first avoids adding a second copy.
        this.fragment = (RarelyUsedAppListFragment)this.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (this.fragment == null) {
            this.fragment = new RarelyUsedAppListFragment();
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, this.fragment).commit();
        }
        this.bottomNavigationView = this.getBottomNavigationView();
        // Runs on every onCreate so the fragment always holds the current activity's navigation
        // view.
        this.fragment.setupBottomMenu(this.bottomNavigationView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Modifier flags are set on key down and cleared only on an unhandled key up.
        if (event.isShiftPressed()) {
            EventLogger.setShiftPressed(true);
        }
        if (event.isCtrlPressed()) {
            EventLogger.setCtrlPressed(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SemLog.d(TAG, "code " + keyCode + ", event : " + event);
        if (this.fragment != null) {
            // Ctrl combinations are checked before forward delete. Any other Ctrl key goes
            // straight to super and keeps the modifier flags.
            if (event.isCtrlPressed()) {
                // 29 = KEYCODE_A, 32 = KEYCODE_D
                switch (keyCode) {
                    case 29: {
                        this.fragment.selectAll();
                        break;
                    }
                    case 32: {
                        this.fragment.showDeleteDialog();
                        break;
                    }
                    default: {
                        return super.onKeyUp(keyCode, event);
                    }
                }
                return true;
            }
            // 112 = KEYCODE_FORWARD_DEL
            if (keyCode == 112) {
                this.fragment.showDeleteDialog();
                return true;
            }
        }
        // Reached when the fragment is null or the key was not handled above. Both flags are reset
        // here.
        EventLogger.setShiftPressed(false);
        EventLogger.setCtrlPressed(false);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Access is turned off only when it was missing at resume, so access that was granted
        // earlier stays on.
        if (!this.permissionGranted) {
            StorageUtils.setUsageAccessEnabled(this.appContext, false);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked before enabling, so the flag shows the state that existed before this screen
        // changed it.
        this.permissionGranted = StorageUtils.hasUsageAccess(this.appContext);
        if (!this.permissionGranted) {
            StorageUtils.setUsageAccessEnabled(this.appContext, true);
        }
    }

    @Override
    public boolean shouldShowUpButton() {
        return false;
    }
}
