/*
 * Turns the label given at construction into an Intent with the RAM action addressed to this app's
 * own package; a label containing resident also adds the resident apps entry as the fragment
 * argument key.
 */
package app.ram2;

import android.content.Context;
import android.content.Intent;

import app.context.LaunchAction;

public class RamIntentFactory extends LaunchAction {

    public RamIntentFactory(String sourceId) {
        setLabel(sourceId);
    }

    @Override
    public Intent createIntent(Context context) {
        String id = getLabel();

        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.samsung.android.sm.ACTION_RAM");

        if (id.contains("resident")) {
            intent.putExtra(":settings:fragment_args_key", "key_resident_apps");
        }

        return intent;
    }

}
