/*
 * Hosts a list of categories in a left panel next to a right-panel screen that it starts itself.
 * onCreate builds that screen's intent with getRightPanelIntent and finishes when there is none or
 * its embedding type is -1. Otherwise it adds LeftPanelListFragment with that type as its
 * "keyIconType" argument and starts the right panel. onNewIntent either finishes (returning to the
 * dashboard for the back action) or starts a new right panel and moves the list selection. Every
 * startActivity call also removes the intent's string form from SmIntentLauncher.embeddedIntents.
 */
package com.samsung.android.sm.leftpanel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import app.base.DcAppCompatActivity;
import app.util5.AppUtils;
import app.util5.SmIntentLauncher;
import util.request.SettingsIntents;

public class LeftPanelActivity extends DcAppCompatActivity {
    public LeftPanelListFragment listFragment;

    @Override
    public boolean shouldShowUp() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When shouldShowWelcome returns false, creation stops after the superclass setup, with no
        // layout, fragment or right panel.
        if (!shouldShowWelcome()) {
            return;
        }

        setContentViewWithToolbar(R.layout.activity_left_panel);
        Intent rightPanelIntent = getRightPanelIntent(getIntent());

        if (rightPanelIntent == null) {
            finish();
            return;
        }
        int iconType = SmIntentLauncher.getEmbeddingType(rightPanelIntent);
        if (iconType == -1) {
            // iconType -1, invalid
            finish();
            return;
        }

        // The fragment manager already holds a fragment in list_frame after recreation, so the
        // fragment is created and the right panel started only on first creation.
        listFragment = (LeftPanelListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.list_frame);
        if (listFragment == null) {
            listFragment = new LeftPanelListFragment();
            Bundle args = new Bundle();
            args.putInt("keyIconType", iconType);
            listFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.list_frame, listFragment)
                    .commit();
            startActivity(rightPanelIntent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("Dc.LeftPanelActivity", "onNewIntent " + intent);
        // The two action checks come first, so a back or finish action never reaches the
        // right-panel swap.
        if (isBackToDashboardIntent(intent)) {
            // finish left panel activity and start main activity
            finish();
            AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_DASHBOARD");
        } else if (isFinishInEmbeddingIntent(intent)) {
            // finish left panel activity
            finish();
        } else {
            // change right panel activity to new one
            if (isFinishing()) {
                Log.i("Dc.LeftPanelActivity", "finishing, just return");
                return;
            }
            // Finishing here when no intent can be built mirrors onCreate.
            Intent rightPanelIntent = getRightPanelIntent(intent);
            if (rightPanelIntent == null) {
                finish();
                return;
            }
            int iconType = SmIntentLauncher.getEmbeddingType(rightPanelIntent);
            // Unlike onCreate, an embedding type of -1 or a missing fragment leaves the activity
            // open and simply ignores the intent.
            if (iconType != -1 && listFragment != null) {
                listFragment.selectItem(iconType);
                startActivity(rightPanelIntent);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // This runs after the launch for every intent this activity starts, keyed by the intent's
        // toString, not only for right-panel intents.
        SmIntentLauncher.embeddedIntents.remove(intent.toString());
    }

    /**
     * Prefers the "rightPanelIntent" extra and falls back by the outer intent's embedding type: 2
     * storage, 3 RAM, 4 security, anything else battery. A null intent gives type -1 and so the
     * battery intent. An extra that shouldSkipEmbedding rejects yields null, which both callers
     * treat by finishing.
     */
    public final Intent getRightPanelIntent(Intent intent) {
        Intent rightPanelIntent = null;
        int iconType = -1;
        if (intent != null) {
            Log.i("Dc.LeftPanelActivity", "getRightPanelIntent " + intent);
            rightPanelIntent = intent.getParcelableExtra("rightPanelIntent");
            iconType = SmIntentLauncher.getEmbeddingType(intent);
        }
        if (rightPanelIntent == null) {
            switch (iconType) {
                case 2:
                    rightPanelIntent = SettingsIntents.storageIntent();
                    break;
                case 3:
                    rightPanelIntent = SettingsIntents.ramIntent();
                    break;
                case 4:
                    rightPanelIntent = SettingsIntents.securityIntent();
                    break;
                default:
                    rightPanelIntent = SettingsIntents.batteryIntent();
                    break;
            }
        } else {
            if (SmIntentLauncher.shouldSkipEmbedding(rightPanelIntent)){
                Log.e("Dc.LeftPanelActivity", "invalidate rightPanelIntent , rightPanelIntent should be belong to inner package activity " + rightPanelIntent);
                return null;
            }
        }

        // The flag is written onto the extra's intent object itself, so the fallback and the extra
        // path return equally marked intents.
        rightPanelIntent.putExtra("from_embedding_activity", true);

        return rightPanelIntent;
    }

    public final boolean isBackToDashboardIntent(Intent intent) {
        return intent != null && "com.samsung.android.sm.ACTION_BACK_TO_DASHBOARD".equals(intent.getAction());
    }

    public final boolean isFinishInEmbeddingIntent(Intent intent) {
        return intent != null && "com.samsung.android.sm.ACTION_FINISH_IN_EMBEDDING".equals(intent.getAction());
    }
}
