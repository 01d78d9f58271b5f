/*
 * Builds dump records. An untimed entry gets time -1, which SmDumper prints as None.
 */
package app.dump;

public abstract class DumpEntryFactory {
    public static DumpRecord createEntry(String tag, String message) {
        return createTimedEntry(tag, message, -1L);
    }

    public static DumpRecord createTimedEntry(String tag, String message, long time) {
        return new DumpRecord(tag, message, time);
    }
}
