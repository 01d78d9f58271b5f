/*
 * A file list item holding icon, name, path, size, modification time and type id, plus a flagged
 * mark that can be set after construction.
 */
package app.category.item;

import android.graphics.drawable.Drawable;

public class FileEntry extends BaseFileItem {
    public int typeId;
    public long size;
    public String name;
    public String path;
    public Drawable icon;
    public long lastModified;

    /**
     * The date goes into lastModified, not the inherited dateModified, and getDateModified is
     * overridden to read it. hidden always starts false.
     */
    public FileEntry(Drawable migrationDrawable, String name, String path, long size, long dateModified, boolean selected, int typeId) {
        this.icon = migrationDrawable;
        this.name = name;
        this.path = path;
        this.size = size;
        this.lastModified = dateModified;
        this.selected = selected;
        this.hidden = false;
        this.typeId = typeId;
    }

    @Override
    public String getKey() {
        // Joins the path and the type id as text: "/a/b.jpg" with typeId 3 gives "/a/b.jpg3".
        return this.getPath() + this.typeId;
    }

    @Override
    public long getDateModified() {
        return this.lastModified;
    }

    public String getName() {
        return this.name;
    }

    public long getSize() {
        return this.size;
    }

    public String getPath() {
        return this.path;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean flagged;
}
