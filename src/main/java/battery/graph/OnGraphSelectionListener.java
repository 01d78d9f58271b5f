package battery.graph;

/**
 * Callbacks from the daily usage graph's taps: whole day, or a day plus range.
 */
public interface OnGraphSelectionListener {
    void onDaySelected(int day);

    void onRangeSelected(int start, int end);
}
