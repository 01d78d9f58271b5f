/*
 * Hosts one user-file detail fragment, chosen by the "user_file_type" extra, and forwards keyboard
 * shortcuts to it. On first creation it builds the fragment with its arguments; after recreation
 * it reuses the one already in content_frame. Either way the fragment then sets up the bottom
 * navigation. Key presses record Shift and Ctrl state in EventLogger, and key releases map Ctrl+A
 * to prepareContentView and Ctrl+D or forward-delete to onDeleteClicked.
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
import com.samsung.android.sm.common.view.AbsUserFileFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class UserFileDetailActivity extends DcAppCompatActivity{
    private static final String TAG = "UserFileDetailActivity";
    private Context context;
    private int fileType;
    private String packageName;
    private BottomNavigationView bottomNavigation;
    private AbsUserFileFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        context = getApplicationContext();
        // Without an intent, fileType keeps its field default of 0, which also falls to the
        // default case.
        if (intent != null) {
            fileType = intent.getIntExtra("user_file_type", -1);
            packageName = intent.getStringExtra("package_name");
        }
        fragment = (AbsUserFileFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // The fragment is null only on first creation; after recreation the fragment manager has
        // restored it, so the switch does not run again.
        if (fragment == null) {
            Bundle b = new Bundle();
            switch (fileType) {
                case 3:
                    fragment = new AudioFileDetailFragment();
                    b.putInt("user_file_type", fileType);
                    b.putString("package_name", packageName);
                    fragment.setArguments(b);
                    break;
                // The apk fragment gets no arguments; only the activity title is set here.
                case 7:
                    setTitle(getString(R.string.apks));
                    fragment = new ApkFileFragment();
                    break;
                // Video and audio also receive the package name, which their view models are keyed
                // on.
                case 2:
                    fragment = new VideoFileDetailFragment();
                    b.putInt("user_file_type", fileType);
                    b.putString("package_name", packageName);
                    fragment.setArguments(b);
                    break;
                case 8:
                    fragment = new ThemesDetailFragment();
                    b.putInt("user_file_type", fileType);
                    fragment.setArguments(b);
                    break;
                // Any other type, including the -1 from a missing extra, opens the documents
                // fragment.
                default:
                    fragment = new DocumentsDetailFragment();
                    b.putInt("user_file_type", fileType);
                    fragment.setArguments(b);
                    break;
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }
        // Runs on every creation, including with a restored fragment.
        bottomNavigation = getBottomNavigationView();
        fragment.setupBottomNav(bottomNavigation);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These flags are set only here and cleared in onKeyUp.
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
        SemLog.d(TAG,"code "+keyCode+", event : "+event);
        if (fragment != null) {
            if (event.isCtrlPressed()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_A:
                        fragment.prepareContentView();
                        return true;
                    case KeyEvent.KEYCODE_D:
                        fragment.onDeleteClicked();
                        return true;
                    default:
                        return super.onKeyUp(keyCode, event);
                }
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_FORWARD_DEL:
                        fragment.onDeleteClicked();
                        return true;
                    default:
                        break;
                }
            }
        }
        // The reset is reached only when there is no fragment, or on a non-Ctrl key other than
        // forward-delete; handled shortcuts and other Ctrl keys return before it.
        EventLogger.setShiftPressed(false);
        EventLogger.setCtrlPressed(false);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button acts the same as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
