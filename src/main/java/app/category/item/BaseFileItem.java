/*
 * Keeps selection, hidden and modification-time state for list items; subclasses must supply a key
 * through getKey and may replace getDateModified.
 */
package app.category.item;

/**
 * Base class of the file list items.
 */
public abstract class BaseFileItem {
    public boolean selected;
    public long dateModified;
    public boolean hidden;
    public abstract String getKey();

    public long getDateModified() {
        return this.dateModified;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean val) {
        this.selected = val;
    }
}
