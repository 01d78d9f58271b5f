/*
 * Hosts a user file detail fragment chosen by the user_file_type intent extra and maps keyboard
 * shortcuts to its selection and delete actions. On creation it reuses a fragment already in
 * content_frame or builds one for the type, then hands it the bottom navigation view. Key down
 * records the shift and ctrl state in ShiftClickHelper, and key up clears it.
 */
package com.samsung.android.sm.storage.userfiledetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.selection.ShiftClickHelper;

public class UserFileDetailActivity extends AppBarActivity {
    private static final String logTag = UserFileDetailActivity.class.getSimpleName();

    private Context mContext;
    private AbsUserFileFragment mFragment;
    private int mUserFileType;
    private String mPackageName;
    private BottomNavigationView mBottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        mContext = getApplicationContext();
        if (intent != null) {
            // Defaults to -1 when the extra is missing, which falls to the default branch below.
            mUserFileType = intent.getIntExtra("user_file_type", -1);
            mPackageName = intent.getStringExtra("package_name");
        }

        // After recreation the fragment manager already holds the fragment, so a new one is built
        // only when none is found.
        mFragment = (AbsUserFileFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);

        if (mFragment == null) {  //Create Fragment
            Bundle args = new Bundle();
            // Types 2 and 3 also receive the package name, type 8 gets the themes screen, and type
            // 7 gets no arguments. Every other type, including -1, gets the generic detail
            // fragment.
            switch (mUserFileType) {
                case 2:
                case 3:
                    mFragment = new UserFileDetailFragment();
                    args.putInt("user_file_type", mUserFileType);
                    args.putString("package_name", mPackageName);
                    mFragment.setArguments(args);
                    break;
                case 8:
                    mFragment = new ThemesDetailFragment();
                    args.putInt("user_file_type", mUserFileType);
                    mFragment.setArguments(args);
                    break;
                case 7:
                    mFragment = new ApkFileFragment();
                    break;
                default:
                    mFragment = new UserFileDetailFragment();
                    args.putInt("user_file_type", mUserFileType);
                    mFragment.setArguments(args);
                    break;
            }
            getSupportFragmentManager().m().q(R.id.content_frame, mFragment).i();
        }

        mBottomNavigationView = getBottomNavigationView();
        // Runs for found and new fragments alike, so the fragment always refers to this activity's
        // navigation view.
        mFragment.setupBottomMenu(mBottomNavigationView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.isShiftPressed()) {
            ShiftClickHelper.setShiftActive(true);
        }
        if (event.isCtrlPressed()) {
            ShiftClickHelper.setIgnoreClick(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SemLog.d(logTag, "code " + keyCode + ", event : " + event);
        if (mFragment != null) {
            // Ctrl+A maps to clearSelection and Ctrl+D to the delete dialog; without Ctrl, forward
            // delete also opens the delete dialog.
            if (event.isCtrlPressed()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_A:
                        mFragment.clearSelection();
                        return true;
                    case KeyEvent.KEYCODE_D:
                        mFragment.showDeleteDialog();
                        return true;
                    default:
                        return super.onKeyUp(keyCode, event);
                }
            } else {
                if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                    mFragment.showDeleteDialog();
                    return true;
                }
            }
        }
        // Reached only when no earlier branch returned. Those early returns leave the flags as
        // onKeyDown set them.
        ShiftClickHelper.setShiftActive(false);
        ShiftClickHelper.setIgnoreClick(false);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean shouldShowUpButton() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
