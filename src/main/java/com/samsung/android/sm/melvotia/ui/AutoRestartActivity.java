/*
 * Hosts the auto restart screen. It logs which notification opened it, records whether the launch
 * came through the auto restart action, and adds a single AutoRestartFragment to its container. On
 * up navigation it may open the dashboard before closing, depending on that recorded launch state.
 */
package com.samsung.android.sm.melvotia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.logging4.SaLogger;
import app.util5.AppUtils;

import com.samsung.android.sm_cn.R;

public class AutoRestartActivity extends DcAppCompatActivity {
    // True when the activity was not opened with the auto restart action itself
    public boolean launchedOutsideRestart;

    @Override
    public void onCreate(Bundle bundle) {
        // The event log runs before the fragment is added, so it happens on every creation,
        // including recreation.
        super.onCreate(bundle);
        setContentView(R.layout.auto_care_activity);
        setTitle(R.string.auto_care_auto_restart);
        logNotificationEvent();
        this.launchedOutsideRestart = !"com.samsung.android.sm.ACTION_START_AUTO_RESTART_ACTIVITY".equals(getIntent().getAction());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looking up by the class simple name as tag keeps a fragment restored by the fragment
        // manager from being added twice. commitNow applies the transaction synchronously, even
        // when it is empty.
        AutoRestartFragment autoRestartFragment = (AutoRestartFragment) getSupportFragmentManager().findFragmentByTag(AutoRestartFragment.class.getSimpleName());
        if (autoRestartFragment == null) {
            transaction.add(R.id.auto_care_fragment_container, new AutoRestartFragment(), AutoRestartFragment.class.getSimpleName());
        }
        transaction.commitNow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any item id other than this one falls through to the superclass.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The dashboard opens when the screen was entered through another action or when
        // isNotInternalLaunch says so. Either way the activity finishes and the event is consumed.
        if (this.launchedOutsideRestart || isNotInternalLaunch()) {
            AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_DASHBOARD");
        }
        finish();
        return true;
    }

    /**
     * Maps each of three notification actions to a screen id and event id pair and logs it once. A
     * null intent, a null action or any other action logs nothing.
     */
    public final void logNotificationEvent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY_FROM_CAUTION_NOTI_BODY":
                    SaLogger.insertEventLog(getString(R.string.screenID_MelvoTiaCautionNotification), getString(R.string.eventID_MelvoTia_Caution_Notification_Body));
                    return;
                case "com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY_FROM_SUGGESTED_NOTI_LEARN_MORE":
                    SaLogger.insertEventLog(getString(R.string.screenID_MelvoTiaSuggestionNotification), getString(R.string.eventID_MelvoTia_Suggestion_Notification_LearnMore));
                    return;
                case "com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY_FROM_SUGGESTED_NOTI_BODY":
                    SaLogger.insertEventLog(getString(R.string.screenID_MelvoTiaSuggestionNotification), getString(R.string.eventID_MelvoTia_Suggestion_Notification_Body));
                    return;
                default:
                    return;
            }
        }
    }
}
