/*
 * Hosts a titled one-button dialog whose texts come from resources, and finishes itself once a
 * dialog button is tapped; AboutActivity launches it.
 */
package com.samsung.android.sm.advanced.aboutpage;

import android.os.Bundle;

import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.theme.ThemedActivity;
import com.samsung.android.sm_cn.R;

public class NeedsGalaxyAppsUpdateDialog extends ThemedActivity implements SimpleDialogFragment.Listener {

    @Override
    public void onDialogButtonClicked(int button, String str) {
        // The activity closes after the tap.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager brings the dialog back under its tag, so the new
        // activity registers itself as listener again and returns, and no second copy is shown.
        SimpleDialogFragment restored = (SimpleDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("NeedsGalaxyAppsUpdateDialog");
        if (restored != null) {
            restored.setListener(this);
            return;
        }
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        // The texts are passed as resource ids in the fragment's arguments, which the fragment
        // manager keeps across recreation; only a positive button is set.
        Bundle options = new Bundle();
        options.putInt("titleResId", R.string.about_dialog_title);
        options.putInt("bodyResId", R.string.about_dialog_body);
        options.putInt("positiveResId", R.string.ok);
        fragment.setArguments(options);
        fragment.setListener(this);
        fragment.show(getSupportFragmentManager(), "NeedsGalaxyAppsUpdateDialog");
    }
}
