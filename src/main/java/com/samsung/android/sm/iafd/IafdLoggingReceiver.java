/*
 * Forwards error and debug log calls from BaseLogger unchanged to SaLogger.insertEventLog.
 */
package com.samsung.android.sm.iafd;

import logging.BaseLogger;

import app.logging4.SaLogger;

public class IafdLoggingReceiver extends BaseLogger {

    @Override
    public void logError(String userInfo, String errorCategory, String errorCode) {
        SaLogger.insertEventLog(userInfo, errorCategory, errorCode);
    }

    @Override
    public void logDebug(String categotyId, String logEntry) {
        SaLogger.insertEventLog(categotyId, logEntry);
    }
}
