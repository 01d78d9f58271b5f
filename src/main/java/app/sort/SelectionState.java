package app.sort;

import app.model.Pair2;

/**
 * An item with a selection flag that can be toggled and a Pair2 configuration.
 */
public interface SelectionState {
    boolean isSelected();
    void setSelected(boolean val);
    Pair2 getConfig();
}
