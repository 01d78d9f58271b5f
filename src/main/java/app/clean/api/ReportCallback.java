package app.clean.api;

/**
 * Handed to getReport; the scanner keeps it for the result list it posts.
 */
public interface ReportCallback {
}
