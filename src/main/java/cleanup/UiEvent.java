/*
 * Pairs an EventType with an untyped payload; the static factories fix the type, so the receiver
 * must know which payload class goes with each type.
 */
package cleanup;

public class UiEvent {
    public EventType type;
    public Object data;

    public UiEvent(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static UiEvent ofClean(Object data) {
        return new UiEvent(EventType.CLEAN, data);
    }

    public static UiEvent ofScan(Object data) {
        return new UiEvent(EventType.SCAN, data);
    }

    public static UiEvent ofSelectionChange(Object data) {
        return new UiEvent(EventType.SELECTION_CHANGE, data);
    }
}
