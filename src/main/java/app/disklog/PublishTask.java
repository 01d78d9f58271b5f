/*
 * Runs one queued main-thread record on the DiskHandler worker. It hands the caller's captured
 * stack to a TraceFormatter first, then writes the record under the handler's lock.
 */
package app.disklog;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class PublishTask implements Runnable {

    private final DiskHandler handler;
    private final StackTraceElement[] stackTrace;
    private final LogRecord record;

    PublishTask(DiskHandler handler, StackTraceElement[] stackTrace,LogRecord record) {
        this.handler = handler;
        this.stackTrace = stackTrace;
        this.record = record;
    }

    @Override
    public void run() {
        if (stackTrace != null) {
            Formatter formatter = handler.getFormatter();
            if ((formatter instanceof TraceFormatter)) {
                ((TraceFormatter) formatter).recordStack(stackTrace);
            }
        }
        handler.writeRecord(record);
    }
}
