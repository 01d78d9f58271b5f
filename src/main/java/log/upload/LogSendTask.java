/*
 * Wraps one log event as a Task whose run() forwards the event's channel value, timestamp and data
 * to a LogSender. It reports a size of zero and never lets a send failure escape.
 */
package log.upload;

import app.callback3.Task;
import app.event.Event;

import loginfo.LogInfo;
import sender.LogSender;
import logging.Logger2;

public class LogSendTask implements Task {
    public LogSender logSender;
    public LogInfo logInfo;
    public Event info;

    public LogSendTask(LogSender logSender, LogInfo logInfo, Event info) {
        this.info = info;
        this.logSender = logSender;
        this.logInfo = logInfo;
    }

    @Override
    public int size() {
        // Reports zero regardless of the event's payload.
        return 0;
    }

    @Override
    public void run() {
        try {
            // The enabled state is sent as an int flag: 1 when enabled, 0 otherwise.
            logSender.sendLog(logInfo.isEnabled() ? 1 : 0, logInfo.getId(),
                    info.getChannel().getValue(), info.getTimestamp(), info.getData());
        } catch (Exception e) {
            Logger2.info("LogSendTask", "failed to send log" + e.getMessage());
        }
    }
}
