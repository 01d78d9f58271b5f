/*
 * Chooses whether a screen is opened directly or wrapped in an embedding host intent that carries
 * the original as its rightPanelIntent extra. startEmbeddedActivity wraps only when the device is
 * a tablet, EmbeddingPolicy does not exclude the activity, and it is neither a pop-over nor in
 * locked task mode. toEmbeddedIntent maps a plain action to its host action through the static
 * table, or handles one package by reading its activity metadata. Wrapped intents are recorded by
 * string so shouldSkipEmbedding can recognize them.
 */
package app.util5;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import app.context.AppContextHolder;
import app.embedding.EmbeddingPolicy;

import java.util.HashMap;
import java.util.HashSet;

public abstract class SmIntentLauncher {
    // map action to embedding id
    public static final HashMap<String, Integer> embeddingIdByAction = new HashMap<>();

    // map normal action to embedding action
    public static final HashMap<String, String> embeddingActionMap = new HashMap<>();
    /**
     * String forms of intents wrapped by toEmbeddedIntent; matching is by exact Intent.toString
     * text.
     */
    public static final HashSet embeddedIntents = new HashSet();

    static {
        // Host actions and their plain forms share ids, so getEmbeddingType answers alike before
        // and after wrapping; id 6 has no plain action because that case is matched by package.
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_BATTERY_EMBEDDING", 1);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_STORAGE_EMBEDDING", 2);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_RAM_EMBEDDING", 3);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_SECURITY_EMBEDDING", 4);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_DATA_USAGE_EMBEDDING", 5);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_APP_MANAGEMENT_EMBEDDING", 7);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_UTILITIES_MORE_ACTIVITY_EMBEDDING", 8);

        embeddingIdByAction.put("com.samsung.android.sm.ACTION_BLOCK_CALL_MSG_EMBEDDING", 6);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_BATTERY", 1);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_STORAGE", 2);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_RAM", 3);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_SECURITY", 4);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_DATA_USAGE", 5);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_APP_MANAGEMENT", 7);
        embeddingIdByAction.put("com.samsung.android.sm.ACTION_UTILITIES_MORE_ACTIVITY", 8);

        // Only these seven actions are wrapped by action; any other is launched unchanged.
        embeddingActionMap.put("com.samsung.android.sm.ACTION_BATTERY", "com.samsung.android.sm.ACTION_BATTERY_EMBEDDING");
        embeddingActionMap.put("com.samsung.android.sm.ACTION_STORAGE", "com.samsung.android.sm.ACTION_STORAGE_EMBEDDING");
        embeddingActionMap.put("com.samsung.android.sm.ACTION_RAM", "com.samsung.android.sm.ACTION_RAM_EMBEDDING");
        embeddingActionMap.put("com.samsung.android.sm.ACTION_SECURITY", "com.samsung.android.sm.ACTION_SECURITY_EMBEDDING");
        embeddingActionMap.put("com.samsung.android.sm.ACTION_DATA_USAGE", "com.samsung.android.sm.ACTION_DATA_USAGE_EMBEDDING");
        embeddingActionMap.put("com.samsung.android.sm.ACTION_APP_MANAGEMENT", "com.samsung.android.sm.ACTION_APP_MANAGEMENT_EMBEDDING");
        embeddingActionMap.put("com.samsung.android.sm.ACTION_UTILITIES_MORE_ACTIVITY", "com.samsung.android.sm.ACTION_UTILITIES_MORE_ACTIVITY_EMBEDDING");
    }

    /**
     * The package named here always yields 6 whatever its action; null intents and unmapped
     * actions fall back to 1.
     */
    public static int getEmbeddingType(Intent targetIntent) {
        if (targetIntent == null) {
            return 1;
        } else {
            return "com.sec.android.app.firewall".equals(targetIntent.getPackage()) ? 6 : embeddingIdByAction.getOrDefault(targetIntent.getAction(), 1);
        }
    }

    public static boolean isLockTaskMode(Activity activity) {
        final ActivityManager am = activity.getSystemService(ActivityManager.class);
        // Pinned mode is not counted here.
        return am.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_LOCKED;
    }

    public static void startEmbeddedActivity(Activity activity, Intent intent) {
        try {
            // An ActivityNotFoundException from either launch is only logged; there is no retry
            // with the plain intent.
            if (DeviceInfoUtils.isTabletDevice() && !EmbeddingPolicy.getInstance().isExcluded(activity)
                    && !PopOverOptions.isPopOver(activity) && !isLockTaskMode(activity)) {
                activity.startActivity(toEmbeddedIntent(intent));
            } else activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("Dc.SmIntentLauncher", "", e);
        }
    }

    /**
     * The passed intent is changed in place: it gains from_embedding_activity, plus
     * fromSMEmbedding on the package path, before being nested.
     */
    public static Intent toEmbeddedIntent(Intent oldIntent) {
        Intent embeddedIntent;
        if ("com.sec.android.app.firewall".equals(oldIntent.getPackage())) {
            PackageManager pm = AppContextHolder.getAppContext().getPackageManager();
            ComponentName componentName = oldIntent.resolveActivity(AppContextHolder.getAppContext().getPackageManager());
            try {
                // Without GET_META_DATA metaData is null. The
                // target has to opt in through supportSMEmbedding; otherwise the intent is
                // launched unchanged.
                BaseBundle metaData = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES).metaData;
                if (metaData == null || !metaData.getBoolean("supportSMEmbedding", false))
                    return oldIntent;
                // Id 6 here matches getEmbeddingType's package rule.
                embeddedIntent = new Intent("com.samsung.android.sm.ACTION_BLOCK_CALL_MSG_EMBEDDING");
                oldIntent.putExtra("fromSMEmbedding", true);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Dc.SmIntentLauncher", "makeActivityEmbeddingIntent ", e);
                return oldIntent;
            }
        } else {
            String action = embeddingActionMap.get(oldIntent.getAction());
            if (action == null) return oldIntent;
            embeddedIntent = new Intent(action);
        }
        // Every path reaching this check has built a new intent, since early returns hand back
        // oldIntent, so nesting always runs.
        if (embeddedIntent != oldIntent) {
            oldIntent.putExtra("from_embedding_activity", true);
            embeddedIntent.putExtra("rightPanelIntent", oldIntent);
            // Recorded after the extras are added, so the string is that of the intent in its
            // nested form.
            embeddedIntents.add(oldIntent.toString());
        }
        return embeddedIntent;
    }

    /**
     * Null skips. Otherwise the owner is the package when it equals the component's or no
     * component package exists, else the component's; only this app's package is not skipped. An
     * intent with no package and a component here is not skipped, one with neither is.
     */
    public static boolean shouldSkipEmbedding(Intent intent) {
        if (intent == null) return true;
        if (embeddedIntents.contains(intent.toString())) return false;
        String pkg1 = intent.getPackage();
        ComponentName componentName = intent.getComponent();
        String pkg2 = componentName != null ? componentName.getPackageName() : null;
        if (!TextUtils.isEmpty(pkg1) && TextUtils.equals(pkg1, pkg2) || TextUtils.isEmpty(pkg2))
            return !"com.samsung.android.sm_cn".equals(pkg1);
        else return !"com.samsung.android.sm_cn".equals(pkg2);
    }
}
