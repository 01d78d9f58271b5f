package battery.graph2;

/**
 * Told, on the loader thread, when a graph data loader has filled the shared snapshot.
 */
public interface LoadListener {
    void onLoaded(Object data);
}
