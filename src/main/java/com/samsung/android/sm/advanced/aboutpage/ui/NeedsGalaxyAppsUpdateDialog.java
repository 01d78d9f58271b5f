/*
 * Hosts a single dialog fragment telling the user that an app store update is needed.
 * AboutActivity opens this activity for multi-product installs. The fragment's result calls
 * onDialogResult, which finishes the activity when ActivityStateUtil.shouldFinish allows it. On
 * recreation, the fragment restored by the fragment manager is found by its tag and gets this
 * activity as its listener again, so a second dialog is never shown.
 */
package com.samsung.android.sm.advanced.aboutpage.ui;

import util.ActivityStateUtil;

import android.os.Bundle;

import app.dashboard2.BaseDialogActivity;

import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm_cn.R;

public class NeedsGalaxyAppsUpdateDialog extends BaseDialogActivity implements SimpleDialogFragment.DialogResultListener {

    @Override
    public void onDialogResult(int requestCode, String value) {
        if (ActivityStateUtil.shouldFinish(this)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change, the fragment manager has already restored the dialog, but
        // the listener reference is not restored with it and must be set again.
        SimpleDialogFragment restored = (SimpleDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("NeedsGalaxyAppsUpdateDialog");
        if (restored != null) {
            restored.setResultListener(this);
            return;
        }

        SimpleDialogFragment fragment = new SimpleDialogFragment();
        Bundle args = new Bundle();
        // The fragment reads its title, body and positive button text from these resource ids.
        args.putInt("titleResId", R.string.about_dialog_title);
        args.putInt("bodyResId", R.string.about_dialog_body);
        args.putInt("positiveResId", R.string.ok);
        fragment.setArguments(args);
        fragment.setResultListener(this);
        fragment.show(getSupportFragmentManager(), "NeedsGalaxyAppsUpdateDialog");
    }
}
