/*
 * Static helpers that post and cancel status-bar notifications through the system
 * NotificationManager. Before posting, postNotification asks isChannelExist whether the
 * notification's channel is registered and calls createChannel if it is not, so the channel is in
 * place before notify runs.
 */
package notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.resources.IafdResourceIds;

/**
 * This class provides utilities to manage notification.
 */
public abstract class NotificationHelper {
    /**
     * Looks up the NotificationManager on each call and skips the cancel when the lookup returns
     * null.
     */
    public static void cancelNotification(Context context, int notificationID) {
        SemLog.i("Dc.IAFDNotificationHelper", "cancelNotification  notificationID = " + notificationID);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(notificationID);
        }
    }

    /**
     * posts the notification on the status bar, creating its channel first if it does not exist
     */
    public static void postNotification(Context context, Notification notification, int notificationID) {
        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = notification.getChannelId();

        if (!isChannelExist(context, channelId)) {
            // A missing channel gets the notification's channel id as its id, this string resource
            // as its user-visible name, and default importance.
            createChannel(context, channelId, context.getString(IafdResourceIds.incompatible_app_check_title));
        }

        // Cancelling first removes any notification already shown under the same id, so the new
        // one is posted fresh rather than updating it.
        nm.cancel(notificationID);
        nm.notify(notificationID, notification);
    }

    public static void createChannel(Context context, String CHANNEL_ID, String channelDescription) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelDescription, importance);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Returns true only when the manager is available and already has a channel with this id;
     * otherwise it logs the id and returns false.
     */
    public static boolean isChannelExist(Context context, String channelId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            NotificationChannel notificationChannel = nm.getNotificationChannel(channelId);
            if (notificationChannel != null) {
                return true;
            }
        }
        Log.i("Dc.IAFDNotificationHelper", "NotificationChannel: " + channelId + " not exist!");
        return false;
    }
}
