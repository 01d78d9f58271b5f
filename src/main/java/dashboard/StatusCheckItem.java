/*
 * Launch action whose label comes from its constructor. It opens the intent built by
 * PritaRenUtils.maintenanceModeIntent and is offered only when PritaRen is supported and the
 * current power mode is not 2.
 */
package dashboard;

import android.content.Context;
import android.content.Intent;

import app.context.LaunchAction;

import app.repair.PritaRenUtils;

import app.settings.PowerModeUtils;

public class StatusCheckItem extends LaunchAction {
    public StatusCheckItem(String label) {
        setLabel(label);
    }

    @Override
    public Intent createIntent(Context context) {
        return PritaRenUtils.maintenanceModeIntent();
    }

    @Override
    public boolean isAvailable(Context context) {
        boolean supported = PritaRenUtils.isPritaRenSupported(context);
        int powerMode = PowerModeUtils.getCurrentPowerMode(context);
        return supported && powerMode != 2;
    }
}
