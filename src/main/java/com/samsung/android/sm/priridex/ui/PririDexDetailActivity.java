/*
 * Hosts the power-share detail screen. onCreate attaches the detail fragment under its class-name
 * tag, and onNewIntent passes the state from a detail-start intent's "message" extra to that
 * fragment. The Up button finishes the activity, first starting the ACTION_BATTERY screen when the
 * launch was not internal.
 */
package com.samsung.android.sm.priridex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.base.DcAppCompatActivity;
import app.util5.AppUtils;
import priridex.PririDexState;

/**
 * Hosts PririDexDetailFragment. Error states passed in through onNewIntent are forwarded to it.
 */
public class PririDexDetailActivity extends DcAppCompatActivity {
    private static final String TAG = "PririDexDetailActivity";
    public Context context;
    public PririDexDetailFragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.d(TAG, "onCreate");
        setContentView(R.layout.power_share_detail_activity);
        this.context = this;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager restores the fragment, which is found by this tag,
        // so a new one is added only when none exists.
        this.detailFragment = (PririDexDetailFragment) getSupportFragmentManager().findFragmentByTag(PririDexDetailFragment.class.getSimpleName());
        if (this.detailFragment == null) {
            this.detailFragment = PririDexDetailFragment.newInstance();
            transaction.add(R.id.power_share_detail_fragment_container, this.detailFragment, PririDexDetailFragment.class.getSimpleName());
        }
        // commitAllowingStateLoss lets the commit go through even after state has been saved,
        // though the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SemLog.i(TAG, "onNewIntent");
        if (intent != null && "com.samsung.android.sm.ACTION_POWER_SHARE_START_DETAIL_ACTIVITY".equals(intent.getAction())) {
            // A null intent or any other action leaves the fragment unchanged.
            this.detailFragment.setErrorStatus((PririDexState) intent.getSerializableExtra("message"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // For an Up press after an external launch, the ACTION_BATTERY activity is started before
        // this one finishes; other menu items go to the superclass.
        if (isNotInternalLaunch()) {
            AppUtils.startActivitySafely(this.context, "com.samsung.android.sm.ACTION_BATTERY");
        }
        finish();
        return true;
    }
}
