package app.selection;

/**
 * Keyboard modifier state for list selection. While shift is held, a tap selects the whole range
 * from the anchor row to the tapped row ("smart" range selection); ctrl adds single rows.
 */
public final class EventLogger {
    private static volatile boolean shiftPressed;
    private static volatile boolean ctrlPressed;

    private EventLogger() {
    }

    public static void setShiftPressed(boolean pressed) {
        shiftPressed = pressed;
    }

    public static void setCtrlPressed(boolean pressed) {
        ctrlPressed = pressed;
    }

    public static boolean isSmartMode() {
        return shiftPressed;
    }

    public static boolean isRangeSelectEnabled() {
        return shiftPressed;
    }

    public static boolean isRangeSelectActive() {
        return shiftPressed || ctrlPressed;
    }

    /** Selects every row from start to end, in either order. */
    public static void selectRange(SelectionListener adapter, int start, int end, String tag) {
        if (adapter == null || start < 0 || end < 0) {
            return;
        }
        for (int i = Math.min(start, end); i <= Math.max(start, end); i++) {
            adapter.selectItem(i);
        }
        adapter.refreshItems();
    }

    public static void handleSelectionChanged(SelectionListener adapter, int start, int end, String tag) {
        selectRange(adapter, start, end, tag);
    }
}
