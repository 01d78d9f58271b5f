package app.score.listener;

import java.util.ArrayList;

/**
 * Receives the updated list; the raw ArrayList carries no element type.
 */
public interface ListListener {
    void onListUpdated(ArrayList getterList);
}
