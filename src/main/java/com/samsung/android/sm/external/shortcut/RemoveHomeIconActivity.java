package com.samsung.android.sm.external.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.sm_cn.R;

import app.logging2.ClickStreamLogger;

import app.logging4.SaLogger;

import app.util5.LauncherIconUtil;

/**
 * Activity with no UI of its own: it acts only on the remove-home-icon action and then closes,
 * whatever intent it received.
 */
public class RemoveHomeIconActivity extends Activity {

    /**
     * Method for handling the creation of the Activity
     * @param savedInstanceState Bundle for saving the instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && "com.samsung.android.sm.ACTION_REMOVE_HOME_ICON".equals(intent.getAction())) {
            // Remove the home screen shortcut and log the event
            new LauncherIconUtil(getApplicationContext()).setAppShortcutVisible(false, true);
            ClickStreamLogger.logEvent(getString(R.string.action_RemoveShortcutMenu));
            SaLogger.insertEventLog(getString(R.string.screenID_ScoreBoard), getString(R.string.event_action_RemoveShortcutMenu));
        }
        // Runs on every path, including a null intent or any other action, so the activity never
        // stays on screen.
        finish();
    }
}
