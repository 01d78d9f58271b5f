package logging;

/**
 * Receiver of the incompatible-app check's own log records: error records (user info, category,
 * code) and debug records (category, entry). Subclasses decide where they go.
 */
public abstract class BaseLogger {
    public abstract void logError(String userInfo, String errorCategory, String errorCode);

    public abstract void logDebug(String categoryId, String logEntry);
}
