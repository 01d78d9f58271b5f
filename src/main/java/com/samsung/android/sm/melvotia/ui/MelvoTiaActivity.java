/*
 * Hosts MelvoTiaFragment in a container layout and handles the toolbar's up button. It reuses an
 * existing fragment found by its tag, so recreating the activity does not add a second copy.
 */
package com.samsung.android.sm.melvotia.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm_cn.R;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;

public class MelvoTiaActivity extends DcAppCompatActivity {

    public MelvoTiaFragment melvoTiaFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_care_activity);
        setTitle(R.string.title_auto_care);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looks the fragment up by its class simple name. After a configuration change, the
        // fragment manager restores the earlier instance and it is found here.
        melvoTiaFragment = (MelvoTiaFragment) getSupportFragmentManager().findFragmentByTag(MelvoTiaFragment.class.getSimpleName());
        if (melvoTiaFragment == null) {
            melvoTiaFragment = new MelvoTiaFragment();
            transaction.add(R.id.auto_care_fragment_container, melvoTiaFragment, MelvoTiaFragment.class.getSimpleName());
        }
        // commitNow applies the transaction synchronously, so the fragment is attached before
        // onCreate returns. When nothing was added, the transaction is empty.
        transaction.commitNow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button logs a navigation event and finishes the activity instead of relying on
        // default up navigation.
        if(item.getItemId() == android.R.id.home) {
            SaLogger.insertEventLog(getString(R.string.screenID_MelvoTia), getString((R.string.eventID_NavigationUp)));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
