/*
 * Hosts the behaviour history screen. On creation it logs the screen visit, sets the title and an
 * up button on the action bar, and attaches one AppBehaviorFragment to content_frame, tagged with
 * its class name. handleIntent runs for the launching intent and for each later intent delivered
 * through onNewIntent. When an intent says it came from a ringer mode change, handleIntent cancels
 * the notification that intent names. Pressing the home button finishes the activity.
 */
package com.samsung.android.sm.appmanagement.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm_cn.R;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import notification.NotificationHelper;

public class AppBehaviorActivity extends DcAppCompatActivity {
    private static final String TAG = "Dc.AppBehaviorActivity";
    /**
     * Holds the attached fragment, whether it was created here or found again in the fragment
     * manager.
     */
    public AppBehaviorFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SaLogger.insertScreenFlowLog(getString(R.string.screenID_AppBehavior));
        Intent intent = getIntent();
        // With neither an intent nor saved state there is nothing to show, so the activity ends
        // before any fragment is attached.
        if (intent == null && savedInstanceState == null) {
            finish();
            return;
        }
        handleIntent(intent);
        setTitle(R.string.app_behavior_history);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getTitle());
        }
        // After recreation the fragment manager restores the fragment under this tag, so looking
        // it up first keeps a second copy from being added on top.
        fragment = (AppBehaviorFragment) getSupportFragmentManager().findFragmentByTag(AppBehaviorFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new AppBehaviorFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, fragment, AppBehaviorFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // An intent that arrives while the activity is running only gets the notification check;
        // the fragment is not rebuilt.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button ends this screen instead of navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("fromRingerModeChange", false)) {
            // 10008 is used when the intent carries no notification id.
            int notificationId = intent.getIntExtra("ringerModeChangedNotificationId", 10008);
            Log.i(TAG, "cancel " + notificationId);
            NotificationHelper.cancelNotification(getApplicationContext(), notificationId);
        }
    }

}
