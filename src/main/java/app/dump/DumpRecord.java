package app.dump;

/**
 * One line of the dump: a tag, its text and the time it refers to (-1 when it has none).
 */
public class DumpRecord {
    private final String tag;
    private final String message;
    private final long time;

    public DumpRecord(String tag, String message, long time) {
        this.tag = tag;
        this.message = message;
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }
}
