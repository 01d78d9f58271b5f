package app.battery.usage;

/**
 * Told which day (index into the shown week) the user picked on a usage graph or date row.
 */
public interface OnGraphSelectListener {
    void onSelected(int index);
}
