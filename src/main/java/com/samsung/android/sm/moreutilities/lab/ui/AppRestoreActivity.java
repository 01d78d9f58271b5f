/*
 * Hosts the app-restore screen by inflating a layout with a fragment container and adding one
 * AppRestoreFragment under its simple class name. It adds the fragment only when the fragment
 * manager holds none under that tag, and closes the screen when the home item is chosen.
 */
package com.samsung.android.sm.moreutilities.lab.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class AppRestoreActivity extends DcAppCompatActivity {
    private static final String TAG = "AppRestoreActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.d(TAG, "onCreate");

        setContentView(R.layout.app_restore_activity);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AppRestoreFragment fragment =
                (AppRestoreFragment) getSupportFragmentManager().findFragmentByTag(AppRestoreFragment.class.getSimpleName());
        // After recreation, for example on rotation, the fragment manager restores the earlier
        // fragment under the same tag, so adding again would stack a second copy in the container.
        if (fragment == null) {
            transaction.add(R.id.app_restore_fragment_container, AppRestoreFragment.newInstance(),
                    AppRestoreFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item ends the activity; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
