/*
 * Contract for an item holding a selected flag and an integer pair.
 */
package app.sort;

import kotlin.Pair;

public interface SelectionState {
    boolean isSelected();
    void setSelected(boolean val);
    Pair<Integer, Integer> getConfig();
}
