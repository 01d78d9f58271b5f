package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;

/**
 * Telephony and data usage helpers: SIM presence, names and icons per slot, the billing cycle
 * date range text and the Settings sub-screen intent.
 */
public final class TelroTo {
    private static final String TAG = "Dc.TelroTo";

    private TelroTo() {
    }

    /** A date range such as "Mar 3 – Apr 2" (one date when both ends fall on the same day). */
    public static String formatDateRange(Context context, long start, long end) {
        return DateUtils.formatDateRange(context, start, end,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /** Opens a fragment of the Settings app on its own screen, with the given title. */
    public static Intent createSubSettingsIntent(String fragmentClass, String title) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.android.settings", "com.android.settings.SubSettings");
        intent.putExtra(":settings:show_fragment", fragmentClass);
        intent.putExtra(":settings:show_fragment_title", title);
        return intent;
    }

    /** True when any SIM slot holds a ready SIM card. */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = context.getSystemService(TelephonyManager.class);
        if (tm == null) {
            return false;
        }
        for (int slot = 0; slot < tm.getActiveModemCount(); slot++) {
            if (tm.getSimState(slot) == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
        }
        return false;
    }

    private static SubscriptionInfo getSubscription(Context context, int slot) {
        SubscriptionManager sm = context.getSystemService(SubscriptionManager.class);
        try {
            return sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
        } catch (SecurityException e) {
            Log.w(TAG, "no phone state permission", e);
            return null;
        }
    }

    /** The subscription's display name, or "SIM n" when the slot has none. */
    public static String getSimName(Context context, int slot) {
        SubscriptionInfo info = getSubscription(context, slot);
        if (info != null && info.getDisplayName() != null) {
            return info.getDisplayName().toString();
        }
        return "SIM " + (slot + 1);
    }

    public static Drawable getSimIcon(Context context, int slot) {
        SubscriptionInfo info = getSubscription(context, slot);
        Bitmap bitmap = info == null ? null : info.createIconBitmap(context);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static boolean isSimEnabled(Context context, int subscriptionId) {
        SubscriptionManager sm = context.getSystemService(SubscriptionManager.class);
        return sm != null && sm.isActiveSubscriptionId(subscriptionId);
    }

    /** True while the named service of this app is running. */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = context.getSystemService(ActivityManager.class);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
