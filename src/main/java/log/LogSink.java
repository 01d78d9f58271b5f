package log;

/**
 * Where CommonUtils sends its log lines; set CommonUtils.logger to turn them on.
 */
public interface LogSink {
}
