/*
 * Hosts an ImageFragment in the dashboard screen, connects it to the bottom navigation view, and
 * turns keyboard shortcuts into fragment actions. Key-down records Shift and Ctrl in EventLogger.
 * Key-up either runs a shortcut on the fragment or resets those flags. Thumbnails are released
 * when the activity is destroyed.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import app.dashboard2.BaseDashboardActivity;
import app.media.PhotoLoader;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.selection.EventLogger;

public class ImageActivity extends BaseDashboardActivity {
    private static final String TAG = "ImageActivity";
    public BottomNavigationView mBtoNav;
    public ImageFragment mImageFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment under its class-name tag, so
        // it is looked up before any new one is made.
        mImageFragment = (ImageFragment) getSupportFragmentManager().findFragmentByTag(ImageFragment.class.getName());
        Log.i(TAG, "mImageFragment is null " + (mImageFragment == null));

        // A new fragment is added only on a fresh start; on restore the looked-up instance is
        // kept, so the fragment is not added twice.
        if (savedInstanceState == null) {
            mImageFragment = new ImageFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mImageFragment, ImageFragment.class.getName()).commit();
        }

        mBtoNav = getBottomNavigationView();
        mImageFragment.setupBottomNav(mBtoNav);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhotoLoader.clearThumbnailCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These flags are only set here; onKeyUp resets them.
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

        if (mImageFragment != null) {
            if (event.isCtrlPressed()) {
                // Ctrl+A selects all and Ctrl+D deletes; any other Ctrl key returns early without
                // resetting the EventLogger flags.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_A:
                        mImageFragment.selectAll(true);
                        return true;
                    case KeyEvent.KEYCODE_D:
                        mImageFragment.onDeleteClicked();
                        return true;
                    default:
                        return super.onKeyUp(keyCode, event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                mImageFragment.onDeleteClicked();
                return true;
            }
        }

        // Reached when no shortcut consumed the key or the fragment is null.
        EventLogger.setShiftPressed(false);
        EventLogger.setCtrlPressed(false);

        return super.onKeyUp(keyCode, event);
    }
}
