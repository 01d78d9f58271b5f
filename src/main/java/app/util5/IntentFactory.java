/*
 * Static builders for intents that callers send; nothing is started here. The two internal service
 * intents are pinned to this app's own package with setPackage, and the AT command one carries the
 * caller's intent as an extra.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sm_cn.R;

public abstract class IntentFactory {
    public static Intent buildBootCompletedIntent(Context context) {
        Intent intent = new Intent("com.samsung.android.sm.external.service.action.BOOT_COMPLETED_SERVICE");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent buildStorageAnalysisIntent() {
        Intent intent = new Intent();
        intent.setAction("com.sec.android.app.myfiles.RUN_STORAGE_ANALYSIS");
        // When isOverUOs is true, the analysis screen is addressed by an explicit settings
        // component. Otherwise the intent is pinned to the file manager package, with this app's
        // package name as an extra.
        if (BuildSDKVersionUtil.isOverUOs()) {
            intent.setClassName("com.android.settings", "com.samsung.android.settings.analyzestorage.ui.MainActivity");
        } else {
            intent.setPackage("com.sec.android.app.myfiles");
            intent.putExtra("package_name", "com.samsung.android.sm_cn");
        }
        return intent;
    }

    public static Intent buildVocIntent(Context context, String preloadBody, String askPreloadBody, String errorPreloadBody, String opinionPreloadBody) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("voc://view/contactUs"));
        intent.setPackage("com.samsung.android.voc");
        intent.putExtra("packageName", "com.samsung.android.sm_cn");
        intent.putExtra("appId", "YOUR_APP_ID");
        intent.putExtra("appName", context.getString(R.string.app_name));
        // Each preload text is added only when non-empty, so null and "" both leave that extra
        // absent.
        if (!TextUtils.isEmpty(preloadBody)) {
            intent.putExtra("preloadBody", preloadBody);
        }
        if (!TextUtils.isEmpty(askPreloadBody)) {
            intent.putExtra("askPreloadBody", askPreloadBody);
        }
        if (!TextUtils.isEmpty(errorPreloadBody)) {
            intent.putExtra("errorPreloadBody", errorPreloadBody);
        }
        if (!TextUtils.isEmpty(opinionPreloadBody)) {
            intent.putExtra("opinionPreloadBody", opinionPreloadBody);
        }
        return intent;
    }

    public static Intent buildAtCommandIntent(Context context, Intent intent) {
        Intent serviceIntent = new Intent("com.samsung.android.sm.external.service.action.AT_COMMAND_SERVICE");
        serviceIntent.setPackage(context.getPackageName());
        // The caller's intent travels whole as a parcelable extra.
        serviceIntent.putExtra("com.samsung.android.sm.external.service.EXTRA_INTENT", intent);
        return serviceIntent;
    }
}
