package app.callback;

import java.util.List;

/**
 * Ends an update request: gets the download tasks it produced, or null when there are none.
 */
public interface RequestCallback {
    void onComplete(List tasks);
}
