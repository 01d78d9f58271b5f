package app.clickstream.schedule;

/**
 * One stored clickstream job: which class and tag it runs for, when it is due, and how many more
 * runs a repeating job may take (0 for a single run).
 */
public class Job {
    public final long id;
    public final String className;
    public final String tag;
    public final long triggerTime;
    public final long windowTime;
    public final int repeatCount;

    public Job(long id, String className, String tag, long triggerTime, long windowTime, int repeatCount) {
        this.id = id;
        this.className = className;
        this.tag = tag;
        this.triggerTime = triggerTime;
        this.windowTime = windowTime;
        this.repeatCount = repeatCount;
    }

    /** The stored form: trigger time, window, count, class name and tag, separated by '|'. */
    String encode() {
        return triggerTime + "|" + windowTime + "|" + repeatCount + "|" + className + "|" + tag;
    }

    /** Null when value is not in the stored form. */
    static Job decode(long id, Object value) {
        if (!(value instanceof String)) {
            return null;
        }
        String[] parts = ((String) value).split("\\|", 5);
        if (parts.length < 5) {
            return null;
        }
        try {
            return new Job(id, parts[3], parts[4], Long.parseLong(parts[0]), Long.parseLong(parts[1]),
                    Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
