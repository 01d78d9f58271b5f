package app.battery.graph;

/**
 * Told which page (dot) of the graph pager the user picked.
 */
public interface GraphPositionListener {
    void onPositionChanged(int position);
}
