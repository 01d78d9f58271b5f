/*
 * Hosts RemovableAppListFragment in content_frame, connects it to the bottom navigation view and
 * maps hardware key shortcuts to its actions. On resume it turns usage access on through
 * StorageUtils when it was off, and on pause it turns it off again only in that case.
 */
package com.samsung.android.sm.storage.userfile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import app.base.DcAppCompatActivity;
import app.selection.EventLogger;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.StorageUtils;

public class RemovableAppListActivity extends DcAppCompatActivity {
    public static final String TAG = "RemovableAppListActivity";
    public RemovableAppListFragment listFragment;
    public BottomNavigationView bottomNav;
    public Context appContext;
    public boolean cardMounted;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        appContext = getApplicationContext();
        // After recreation the fragment manager already holds the fragment, so a new one, with the
        // sort type extra defaulting to 0, is built only when none is found.
        listFragment = (RemovableAppListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        Intent i = getIntent();
        int type = 0;
        if (i != null) {
            type = i.getIntExtra("KEY_APP_SORT_TYPE_RARELY_USED", 0);
        }
        if (listFragment == null) {
            listFragment = new RemovableAppListFragment(type);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, listFragment)
                    .commit();
        }
        bottomNav = getBottomNavigationView();
        listFragment.setupBottomNav(bottomNav);
    }

    @Override
    public boolean shouldShowUp() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Modifier state is recorded on key down so that EventLogger sees it until a key up clears
        // it.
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
        if (listFragment != null) {
            // Ctrl+A calls prepareContentView, and Ctrl+D or Forward Delete calls onDeleteClicked.
            // These return true before the modifier flags are reset, and Ctrl with any other key
            // returns from inside the switch without resetting them.
            if (event.isCtrlPressed()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_A:
                        listFragment.prepareContentView();
                        return true;
                    case KeyEvent.KEYCODE_D:
                        listFragment.onDeleteClicked();
                        return true;
                    default:
                        return super.onKeyUp(keyCode, event);
                }
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_FORWARD_DEL:
                        listFragment.onDeleteClicked();
                        return true;
                    default:
                        break;
                }
            }
        }
        EventLogger.setShiftPressed(false);
        EventLogger.setCtrlPressed(false);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // cardMounted holds whether usage access was already granted at resume, so access is
        // turned off only when this activity turned it on.
        if (!cardMounted) {
            StorageUtils.setUsageAccessEnabled(appContext, false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a grant made while the activity was paused is respected.
        cardMounted = StorageUtils.hasUsageAccess(appContext);
        if (!cardMounted) {
            StorageUtils.setUsageAccessEnabled(appContext, true);
        }
    }
}
