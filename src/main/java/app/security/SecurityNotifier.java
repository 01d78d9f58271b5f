package app.security;

import android.app.Notification;

/**
 * What the scan-event handlers ask of the service that shows the scan progress: show the
 * progress notification (and bind to the engine), unbind, or stop and clear everything.
 */
public interface SecurityNotifier {
    void showNotification(int id, Notification notification);

    void removeNotifications();

    void cancelAll();
}
