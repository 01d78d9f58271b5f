/*
 * Hosts the category list fragment as the left panel and launches the matching screen as the right
 * panel. The right-panel intent comes from getRightPanelIntent. A supplied rightPanelIntent is
 * used only if it resolves to an activity in this package, with URI-grant flags stripped;
 * otherwise a settings intent is chosen by icon type. On first creation the fragment is added with
 * the icon type and the panel is started. Later intents either trigger a dashboard or finish
 * action, or move the fragment's selection and start a new panel.
 */
package com.samsung.android.sm.leftpanel;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import util.request.SettingsIntents;
import app.util5.AppUtils;

import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm_cn.R;

public class LeftPanelActivity extends AppBarActivity {

    private LeftPanelListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_left_panel);

        // The icon type is read from the resolved panel intent, not the launching one. A panel
        // intent without keyIconType ends the activity here.
        Intent intentPanel = getRightPanelIntent(getIntent());
        final int iconType = getIconType(intentPanel);
        if (iconType == -1) {
            finish();
            return;
        }

        listFragment = (LeftPanelListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.list_frame);
        // The fragment is null only on a fresh start. After recreation the restored fragment is
        // found, so the right panel is not launched a second time.
        if (listFragment == null) {
            listFragment = new LeftPanelListFragment();
            Bundle args = new Bundle();
            args.putInt("keyIconType", iconType);
            listFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.list_frame, listFragment)
                    .commit();
            startActivity(intentPanel);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("Dc.LeftPanelActivity", "onNewIntent " + intent);

        // The activity finishes before the dashboard action is started.
        if (isBackToDashboardAction(intent)) {
            finish();
            AppUtils.startActivitySafely(this, "com.samsung.android.sm.ACTION_DASHBOARD");
            return;
        }

        if (isFinishInEmbeddingAction(intent)) {
            finish();
            return;
        }

        // Ignores panel requests that arrive after finish() was called.
        if (isFinishing()) {
            Log.i("Dc.LeftPanelActivity", "finishing, just return");
            return;
        }

        Intent intentPanel = getRightPanelIntent(intent);
        int iconType = getIconType(intentPanel);
        // Does nothing unless both a valid icon type and the list fragment exist.
        if (iconType != -1 && listFragment != null) {
            listFragment.setSelectedIconType(iconType);
            startActivity(intentPanel);
        }
    }

    /**
     * Returns a non-null intent every time, tagged with from_embedding_activity. The fallback
     * choice uses keyIconType from the incoming intent, not from the panel intent.
     */
    private Intent getRightPanelIntent(Intent intent) {
        int iconType = -1;
        Intent intentPanel = null;
        if (intent != null) {
            Log.i("Dc.LeftPanelActivity", "getRightPanelIntent " + intent);
            intentPanel = intent.getParcelableExtra("rightPanelIntent");
            iconType = intent.getIntExtra("keyIconType", -1);
        }

        if (intentPanel != null) {
            ComponentName component = intentPanel.resolveActivity(getPackageManager());
            // Only a component resolved inside this package is kept. Anything else is discarded
            // and replaced by a fallback.
            if (component != null && getPackageName().equals(component.getPackageName())) {
                intentPanel.setComponent(component);
                // Stripping the grant flags means the forwarded intent passes on no URI
                // permissions from whoever sent it.
                intentPanel.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            } else {
                Log.w("Dc.LeftPanelActivity", "rightPanelIntent not handled by this package");
                intentPanel = null;
            }
        }

        if (intentPanel == null) {
            // Fallback by icon type: 3 yields the RAM intent, and -1 or any unlisted value yields
            // the battery intent.
            switch (iconType) {
                case 2:
                    intentPanel = SettingsIntents.storageIntent();
                    break;
                case 3:
                    intentPanel = SettingsIntents.ramIntent();
                    break;
                case 4:
                    intentPanel = SettingsIntents.securityIntent();
                    break;
                default:
                    intentPanel = SettingsIntents.batteryIntent();
            }
        }

        intentPanel.putExtra("from_embedding_activity", true);
        return intentPanel;
    }

    @Override
    public boolean shouldShowUpButton() {
        return false;
    }

    private int getIconType(Intent intent) {
        return intent != null ? intent.getIntExtra("keyIconType", -1) : -1;
    }

    /**
     * Compares the action string against the back-to-dashboard action. A null intent or a null
     * action gives false.
     */
    private boolean isBackToDashboardAction(Intent intent) {
        return intent != null && "com.samsung.android.sm.ACTION_BACK_TO_DASHBOARD".equals(intent.getAction());
    }

    private boolean isFinishInEmbeddingAction(Intent intent) {
        return intent != null && "com.samsung.android.sm.ACTION_FINISH_IN_EMBEDDING".equals(intent.getAction());
    }
}
