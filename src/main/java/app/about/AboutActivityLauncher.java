/*
 * Builds the intent for an about screen from a custom action bound to this app's own package, so
 * only a component of this app can resolve it.
 */
package app.about;

import android.content.Context;
import android.content.Intent;

import app.context.LaunchAction;

public class AboutActivityLauncher extends LaunchAction {

    public AboutActivityLauncher(String label) {
        setLabel(label);
    }

    @Override
    public Intent createIntent(Context context) {
        final Intent intent = new Intent("com.samsung.android.sm.ACTION_ABOUT_ACTIVITY");
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
