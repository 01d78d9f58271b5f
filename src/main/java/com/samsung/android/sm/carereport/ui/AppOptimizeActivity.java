/*
 * Hosts AppOptimizeFragment on the care report issue screen. The launch intent must carry a
 * care_report_type extra, or the activity closes at once. Otherwise the code is passed to a new
 * fragment through its arguments. This is skipped when the fragment manager already holds one
 * under the class-name tag, as after recreation. The Up button closes the activity.
 */
package com.samsung.android.sm.carereport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;

import com.samsung.android.sm_cn.R;

public class AppOptimizeActivity extends DcAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.issue_app);
        setContentView(R.layout.app_optimization_activity);

        Intent intent = getIntent();
        // A null intent or a missing extra ends the activity before any fragment is added.
        if (intent == null || !intent.hasExtra("care_report_type")) {
            finish();
            return;
        }

        // The default 1008 applies only when the extra is present but is not an int.
        int issueType = intent.getIntExtra("care_report_type", 1008);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = (AppOptimizeFragment) getSupportFragmentManager().findFragmentByTag(AppOptimizeFragment.class.getName());

        // Skipping creation when a tagged fragment already exists avoids a second copy, and
        // committing the then empty transaction changes nothing.
        if (fragment == null) {
            fragment = new AppOptimizeFragment();
            Bundle b = new Bundle();
            b.putInt("care_report_type", issueType);
            fragment.setArguments(b);
            fragmentTransaction.replace(R.id.app_optimize_container, fragment, AppOptimizeFragment.class.getName());

        }
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
