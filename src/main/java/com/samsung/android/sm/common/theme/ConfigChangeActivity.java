/*
 * Keeps a copy of the last configuration and reapplies the full-screen or windowed choice on each
 * change. When tracking is on, it tells subclasses through onSignificantConfigChange whether
 * orientation, density or smallest width changed, then stores the new values. onCreate must run
 * first so that the saved copy exists for the comparison.
 */
package com.samsung.android.sm.common.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.fileprovider.UriGrantTracker;
import app.util6.DeviceFeatures;
import app.util6.SepLocalCompat;

import app.util5.DarkModeUtils;
import app.util5.WindowUtils;

@SuppressLint("Registered")
public abstract class ConfigChangeActivity extends AppCompatActivity {

    /**
     * When false the hook is skipped, but the saved copy is still updated.
     */
    protected boolean trackConfigChanges = true;
    protected Configuration savedConfiguration;

    public void onSignificantConfigChange(boolean recreate) {
    }

    private boolean isCompactScreen(final Context ctx) {
        return !DeviceFeatures.isSystemPropertySet("screen.res.tablet") && !WindowUtils.isMultiWindowMode()
                && !DarkModeUtils.isLargeScreen(ctx) && DarkModeUtils.getScreenWidthDp(ctx) < 420;
    }

    void applyScreenLayout() {
        if (isCompactScreen(getApplicationContext())) {
            WindowUtils.setFullScreen(this);
        } else {
            WindowUtils.disableFullScreen(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        applyScreenLayout();
        Log.i("SmAppCompatActivity", "onConfigurationChanged prev : " + savedConfiguration);
        Log.i("SmAppCompatActivity", "onConfigurationChanged new : " + newConfig);
        if (trackConfigChanges) {
            Configuration prev = savedConfiguration;
            // Rotating changes the orientation and gives true; a change in font scale alone leaves
            // all three fields equal and gives false.
            boolean recreate = prev.orientation != newConfig.orientation
                    || prev.densityDpi != newConfig.densityDpi
                    || prev.smallestScreenWidthDp != newConfig.smallestScreenWidthDp;
            onSignificantConfigChange(recreate);
        }
        // setTo copies the values, so the stored copy stays fixed until the next change.
        savedConfiguration.setTo(newConfig);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SepLocalCompat.isSettingsChangesRestricted(this, true)) {
            finish();
        }

        Configuration config = getResources().getConfiguration();
        if (savedConfiguration == null) {
            savedConfiguration = new Configuration();
        }

        savedConfiguration.setTo(config);
        applyScreenLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each destroy clears the tracker singleton returned by getInstance.
        UriGrantTracker.getInstance().clear();
    }

}
