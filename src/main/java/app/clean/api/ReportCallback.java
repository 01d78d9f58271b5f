package app.clean.api;

import java.util.List;

/**
 * Handed to getReport; the scanner keeps it for the result list it posts.
 */
public interface ReportCallback {
    void onReport(List<?> results);
}
