/*
 * Builds the app's notification channels from fixed string ids and keeps them in step with the
 * device locale and a stored channel version. refreshChannels records the current locale in the
 * shared static field, and needsUpdate then compares that locale and the version constant with the
 * values kept in SecurityPrefs. On a mismatch, every existing channel is deleted, the standard set
 * is recreated and the new locale and version are saved. buildChannel is the single table that
 * maps an id to its title, importance and options, and both the bulk rebuild and on-demand
 * createChannel use it.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.context.SecurityPrefs;
import app.util6.DeviceFeatures;

public abstract class NotificationChannels {
    /**
     * Locale string of the last refresh; set by refreshChannels and read by needsUpdate and
     * saveChannelInfo, so those two see null until refreshChannels has run.
     */
    public static String currentLocale;

    public static void createAllChannels(Context context) {
        Log.i("DC.NotificationChannels", "createAllChannels");
        // Channels are gathered first and registered in one createNotificationChannels call;
        // buildChannel returns non-null for every id used here.
        List<NotificationChannel> channels = new ArrayList<>();
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        channels.add(buildChannel(context, "GENERAL"));
        channels.add(buildChannel(context, "BATTERY"));
        channels.add(buildChannel(context, "SECURITY"));
        channels.add(buildChannel(context, "SECUMUTE"));

        // The two PWRSHARE channels and DEFAULT are added only when the matching system property
        // check passes, and MEMORY only when isPlatform145 is true; DETER is never created here.
        if (DeviceFeatures.isSystemPropertySet("power.share.wirless")) {
            channels.add(buildChannel(context, "PWRSHARE_SEP12_V1"));
            channels.add(buildChannel(context, "PWRSHAREONGOING_SEP12"));
        }


        if (DeviceFeatures.isSystemPropertySet("remove.launcherIcon")) {
            channels.add(buildChannel(context, "DEFAULT"));
        }

        if (DeviceFeatures.isPlatform145()) {
            channels.add(buildChannel(context, "MEMORY"));
        }

        channels.add(buildChannel(context, "DUN_CHANNEL"));

        channels.add(buildChannel(context, "RINGER_MODE_CHANGED"));

        notificationManager.createNotificationChannels(channels);

        Log.i("DC.NotificationChannels", "createAllChannels finish");
    }

    /**
     * Creates a single channel on demand and reports whether that succeeded. An id unknown to
     * buildChannel yields null and returns false without calling the manager; an exception thrown
     * by the manager is logged and also returns false.
     */
    public static boolean createChannel(Context context, String channelId) {
        boolean result = false;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = buildChannel(context, channelId);

        if (notificationChannel != null) {
            try {
                notificationManager.createNotificationChannel(notificationChannel);
                result = true;
            } catch (Exception e) {
                Log.e("DC.NotificationChannels", "createNotificationChannel fail: " + e);
            }
        }

        Log.i("DC.NotificationChannels", "createChannel: " + channelId + (result ? " success" : " failed"));
        return result;
    }

    /**
     * Removes every channel this app has registered, deleting each by its id and then by its group
     * value; an IllegalArgumentException or NullPointerException for one entry is logged and the
     * loop moves on to the next.
     */
    public static void deleteAllChannels(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();

        for (NotificationChannel channel : notificationChannels) {
            if (channel == null) continue;
            try {
                notificationManager.deleteNotificationChannel(channel.getId());
                notificationManager.deleteNotificationChannel(channel.getGroup());
            } catch (IllegalArgumentException | NullPointerException e) {
                Log.e("DcNotificationChannels", e.getMessage());
            }
        }
    }

    /**
     * Maps a channel id to a new channel with its localized title and importance, or returns null
     * for any id not listed, so callers must check the result. Titles are read from resources at
     * call time, which is why a locale change requires the channels to be rebuilt.
     */
    public static NotificationChannel buildChannel(Context context, String channelId) {
        NotificationChannel channel = null;
        switch (channelId) {
            case "DUN_CHANNEL":
                channel = new NotificationChannel("DUN_CHANNEL",
                        context.getString(R.string.data_usage_reminder_title),
                        NotificationManager.IMPORTANCE_LOW);
                break;
            case "GENERAL":
                channel = new NotificationChannel("GENERAL",
                        context.getString(R.string.general_notification_channel),
                        NotificationManager.IMPORTANCE_DEFAULT);
                break;
            case "BATTERY":
                channel = new NotificationChannel("BATTERY",
                        context.getString(R.string.title_battery),
                        NotificationManager.IMPORTANCE_DEFAULT);
                break;
            case "DETER":
                // Battery deterioration warning (BatteryDeteriorationNotificationService), made on first use.
                channel = new NotificationChannel("DETER",
                        context.getString(R.string.battery_deterioration_notification_title_global),
                        NotificationManager.IMPORTANCE_DEFAULT);
                break;
            case "SECURITY":
                channel = new NotificationChannel("SECURITY",
                        context.getString(R.string.title_security),
                        NotificationManager.IMPORTANCE_DEFAULT);
                break;
            case "SECUMUTE":
                channel = new NotificationChannel("SECUMUTE",
                        context.getString(R.string.security_notification_no_sound_channel),
                        NotificationManager.IMPORTANCE_LOW);
                // SECUMUTE also hides its badge, unlike SECURITY.
                channel.setShowBadge(false);
                break;
            case "DEFAULT":
                channel = new NotificationChannel("DEFAULT",
                        context.getString(R.string.default_text),
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setShowBadge(false);
                break;
            case "PWRSHARE_SEP12_V1":
                channel = new NotificationChannel("PWRSHARE_SEP12_V1",
                        context.getString(R.string.power_share_title),
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setShowBadge(false);
                // A null sound makes the channel silent regardless of its default importance.
                channel.setSound(null, null);
                break;
            case "PWRSHAREONGOING_SEP12":
                channel = new NotificationChannel("PWRSHAREONGOING_SEP12",
                        context.getString(R.string.sharing_power_wirelessly),
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(null, null);
                break;
            case "MEMORY":
                channel = new NotificationChannel("MEMORY",
                        context.getString(R.string.title_ram),
                        NotificationManager.IMPORTANCE_DEFAULT);
                break;
            case "RINGER_MODE_CHANGED":
                channel = new NotificationChannel("RINGER_MODE_CHANGED",
                        context.getString(R.string.sound_mode_changed_notify),
                        NotificationManager.IMPORTANCE_DEFAULT);
                break;
        }

        return channel;
    }

    public static void refreshChannels(Context context) {
        // The locale must be captured before needsUpdate runs, since needsUpdate reads
        // currentLocale; the delete, create, save order means prefs are updated only after the new
        // channels are registered.
        currentLocale = Locale.getDefault().toString();

        if (needsUpdate(context)) {
            deleteAllChannels(context);
            createAllChannels(context);
            saveChannelInfo(context);
        }
    }

    // Channels are rebuilt when the locale changed or the saved channel version differs.
    public static boolean needsUpdate(Context context) {
        SecurityPrefs securityPrefs = SecurityPrefs.getInstance(context);
        // Defaults to true, so any exception while reading prefs or comparing, including a null
        // currentLocale, forces a rebuild. Example: saved version 9 with the same locale gives
        // false, saved version 8 gives true, and a different locale gives true whatever the
        // version.
        boolean needsUpdate = true;

        try {
            Log.i("DC.NotificationChannels", "current version: " + 9 + " version: " + securityPrefs.getChannelVersion() + " sCurrentLocale: " + currentLocale + " Locale: " + securityPrefs.getCurrentLocale());
            boolean versionChanged = securityPrefs.getChannelVersion() != 9;
            if (currentLocale.equals(securityPrefs.getCurrentLocale())) {
                needsUpdate = versionChanged;
            }
        } catch (Exception ignored) {
        }

        return needsUpdate;
    }

    public static void saveChannelInfo(Context context) {
        Log.i("DC.NotificationChannels", "saveChannelInfo");
        SecurityPrefs securityPrefs = SecurityPrefs.getInstance(context);
        // Stores the same version constant that needsUpdate compares against, so the next refresh
        // with an unchanged locale skips the rebuild.
        securityPrefs.setChannelVersion(9);
        securityPrefs.setCurrentLocale(currentLocale);
    }
}
