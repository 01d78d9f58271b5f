/*
 * Wraps a NotificationCompat builder in a fluent builder and posts the result, creating its
 * channel on demand. A NotificationBuilder creates its own NotificationHelper at construction and
 * binds itself into it, so the two share one state. Callers chain setters and call buildHelper to
 * turn on local-only and show-when. Calling postNotification on the returned helper then builds
 * the notification and posts it only if its channel exists or can be created through
 * NotificationChannels. Static methods cancel one or all of the app's notifications and check
 * whether a channel exists.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class NotificationHelper {

    /**
     * Set only through bindBuilder by a NotificationBuilder's constructor; postNotification needs
     * it non-null.
     */
    public NotificationBuilder builder;

    public static void bindBuilder(NotificationHelper helper, NotificationBuilder builder) {
        helper.setBuilder(builder);
    }

    public static void cancelNotification(Context context, int notificationID) {

        SemLog.i("Dc.NotificationHelper", "cancelNotification  notificationID = " + notificationID);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(notificationID);
        }

    }

    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getActiveNotifications returns only this app's own posted notifications; each one is
        // cancelled by its id alone.
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();

        if (statusBarNotifications != null) {
            if (statusBarNotifications.length != 0) {
                for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                    notificationManager.cancel(statusBarNotification.getId());
                }
            }
        }
    }

    /**
     * Returns false both when the channel is missing and when no notification manager is
     * available, logging the id in either case.
     */
    public static boolean hasChannel(Context context, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            if (notificationChannel != null)
                return true;
        }
        Log.i("Dc.NotificationHelper", "NotificationChannel: " + channelId + " not exist!");
        return false;
    }

    public void postNotification(Context context, int notificationID) {
        SemLog.i("Dc.NotificationHelper", "notify : notificationID = " + notificationID);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {

            // The channel id is read from the built notification, so it is the one passed to the
            // NotificationBuilder constructor.
            Notification notification = NotificationBuilder.getBuilder(builder).build();
            String channelId = notification.getChannelId();

            // Short-circuits: createChannel runs only when the channel is missing, and an id that
            // buildChannel does not know makes it fail, so the notification is then dropped
            // without error.
            if (hasChannel(context, channelId) || NotificationChannels.createChannel(context, channelId)) {
                notificationManager.notify(notificationID, notification);
            }
        }
    }

    public final void setBuilder(NotificationBuilder builder) {
        this.builder = builder;
    }

    public static class NotificationBuilder {
        /**
         * Created along with the builder and returned by buildHelper, so every helper obtained
         * from one NotificationBuilder is the same object.
         */
        public final NotificationHelper helper = new NotificationHelper();
        public final NotificationCompat.Builder builder;
        public final int defaultColor;
        /**
         * Last color passed to setColor; 0 means none has been set yet, which setSmallIcon uses to
         * decide whether to apply defaultColor.
         */
        public int color = 0;

        public NotificationBuilder(Context context, String channelId) {
            // Binding before the builder field is assigned is fine because the helper only stores
            // this object and reads its builder later, in postNotification.
            bindBuilder(helper, this);
            builder = new NotificationCompat.Builder(context, channelId);
            defaultColor = context.getColor(R.color.noti_icon_color);
        }

        public static NotificationCompat.Builder getBuilder(NotificationBuilder notificationBuilder) {
            return notificationBuilder.builder;
        }

        public NotificationBuilder addAction(NotificationCompat.Action action) {
            if (builder != null) {
                builder.addAction(action);
            }

            return this;
        }

        public NotificationBuilder addExtras(Bundle extras) {
            if (builder != null) {
                builder.addExtras(extras);
            }

            return this;
        }

        /**
         * Forces local-only and show-when on, overwriting any earlier setShowWhen(false); setters
         * called afterwards still change the same builder, because the helper posts whatever state
         * it holds when postNotification runs.
         */
        public NotificationHelper buildHelper() {
            builder.setLocalOnly(true);
            builder.setShowWhen(true);
            return helper;
        }

        public NotificationBuilder setForegroundBehavior() {
            if (builder != null) {
                builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
            }
            return this;
        }

        /**
         * Builds directly from the current builder state, skipping buildHelper's local-only and
         * show-when settings and the channel check done by postNotification.
         */
        public Notification build2() {
            return builder.build();
        }

        public NotificationBuilder setAutoCancel(boolean autoCancel) {
            if (builder != null) {
                builder.setAutoCancel(autoCancel);
            }

            return this;
        }

        public NotificationBuilder setColor(int color) {
            if (builder != null) {
                builder.setColor(color);
                this.color = color;
            }

            return this;
        }

        public NotificationBuilder setContentIntent(PendingIntent contentIntent) {
            if (builder != null) {
                builder.setContentIntent(contentIntent);
            }

            return this;
        }

        public NotificationBuilder setContentText(CharSequence text) {
            if (builder != null) {
                builder.setContentText(text);
            }

            return this;
        }

        public NotificationBuilder setContentTitle(CharSequence title) {
            if (builder != null) {
                builder.setContentTitle(title);
            }

            return this;
        }

        public NotificationBuilder setCustomContentView(RemoteViews views) {
            if (builder != null) {
                builder.setCustomContentView(views);
            }

            return this;
        }

        public NotificationBuilder setGroup(String group) {
            if (builder != null) {
                builder.setGroup(group);
            }

            return this;
        }

        public NotificationBuilder setOngoing(boolean ongoing) {
            if (builder != null) {
                builder.setOngoing(ongoing);
            }

            return this;
        }

        /**
         * Arguments go straight to the compat builder; for example, max 100 and progress 40 show
         * 40 percent unless indeterminate is true.
         */
        public NotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
            if (builder != null) {
                builder.setProgress(max, progress, indeterminate);
            }

            return this;
        }

        public NotificationBuilder setShowWhen(boolean showWhen) {
            if (builder != null) {
                builder.setShowWhen(showWhen);
            }

            return this;
        }

        public NotificationBuilder setOnlyAlertOnce() {
            if (builder != null) {
                builder.setOnlyAlertOnce(true);
            }

            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public NotificationBuilder setSmallIcon(int smallIcon) {
            if (builder != null) {
                builder.setSmallIcon(smallIcon);
                // Apply the default icon color unless a color was set explicitly
                if (color == 0) {
                    // Example: setSmallIcon followed by setColor(c) ends with c, and setColor(c)
                    // followed by setSmallIcon keeps c; setColor(0) counts as unset, so a later
                    // setSmallIcon replaces it with defaultColor.
                    setColor(defaultColor);
                }
            }

            return this;
        }

        public NotificationBuilder setStyle(NotificationCompat.Style style) {
            if (builder != null) {
                builder.setStyle(style);
            }

            return this;
        }

        /**
         * A null title or text is skipped rather than set, and this style replaces any style
         * passed earlier to setStyle, since both write the same builder slot.
         */
        public NotificationBuilder setBigText(String title, String text) {
            if (builder != null) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                if (title != null) {
                    bigTextStyle.setBigContentTitle(title);
                }
                if (text != null) {
                    bigTextStyle.bigText(text);
                }

                builder.setStyle(bigTextStyle);
            }

            return this;
        }

        public NotificationBuilder setTicker(CharSequence ticker) {
            if (builder != null) {
                builder.setTicker(ticker);
            }

            return this;
        }

        public NotificationBuilder setWhen(long when) {
            if (builder != null) {
                builder.setWhen(when);
            }
            return this;
        }
    }
}
