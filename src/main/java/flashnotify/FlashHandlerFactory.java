package flashnotify;

import app.context.AppContextHolder;

/**
 * Maps the sleep standby job ids (beldalor.SleepTimeConstants.jobIds) to their handlers:
 * 100 is the camera flash notification, 101 the screen flash notification.
 */
public final class FlashHandlerFactory {
    private FlashHandlerFactory() {
    }

    public static FlashNotificationHandler create(int jobId) {
        int type = jobId == 100 ? FlashNotificationHandler.TYPE_CAMERA_FLASH : FlashNotificationHandler.TYPE_SCREEN_FLASH;
        return new FlashNotificationHandler(AppContextHolder.getAppContext(), type);
    }
}
