/*
 * Kinds of UI events: scan, clean and selection change.
 */
package cleanup;

public enum EventType {
    SCAN, CLEAN, SELECTION_CHANGE;
    public static EventType[] getAll() {
        return new EventType[]{SCAN, CLEAN, SELECTION_CHANGE};
    }
}
