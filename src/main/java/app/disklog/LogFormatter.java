package app.disklog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.LogRecord;

/**
 * Formats a record as "date level tag: message", followed by the recorded call stack when
 * tracing is on and by the thrown exception's stack trace. A message longer than maxLength is
 * cut when truncate is set.
 */
public class LogFormatter extends AbstractLogFormatter {

    public static class Builder {
        /** Turns tracing (the recorded call stack) on. */
        public boolean flag;
        public int maxLength = 4000;
        public boolean truncate = true;
    }

    public final Builder builder;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public LogFormatter(Builder builder) {
        this.builder = builder;
        this.enabled = builder.flag;
    }

    @Override
    public synchronized String format(LogRecord record) {
        String message = record.getMessage() == null ? "" : formatMessage(record);
        if (builder.truncate && message.length() > builder.maxLength) {
            message = message.substring(0, builder.maxLength);
        }
        date.setTime(record.getMillis());
        StringBuilder out = new StringBuilder()
                .append(dateFormat.format(date)).append(' ')
                .append(record.getLevel().getName()).append(' ')
                .append(record.getSourceMethodName()).append(": ")
                .append(message).append(LINE_SEPARATOR);
        StackTraceElement[] stack = (StackTraceElement[]) stackTraces.get();
        if (enabled && stackEnabled && stack != null) {
            for (StackTraceElement element : stack) {
                out.append("\tat ").append(element).append(LINE_SEPARATOR);
            }
        }
        if (record.getThrown() != null) {
            StringWriter trace = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(trace));
            out.append(trace);
        }
        return out.toString();
    }
}
