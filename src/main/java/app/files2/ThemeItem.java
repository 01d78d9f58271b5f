/*
 * Represents either a category header, with the flag kept in hidden and a title, or a theme entry
 * with name, package name, size, date, preview icon and path. Entries are keyed by path.
 */
package app.files2;

import android.graphics.drawable.Drawable;

import java.util.Date;

import app.category.item.BaseFileItem;

public class ThemeItem  extends BaseFileItem {
    public Date date;
    public String name;
    public String packageName;
    public long size;
    public String title;
    public String path;
    public Drawable icon;

    public ThemeItem(boolean header, String title) {
        // The header argument is stored in the inherited hidden flag.
        hidden = header;
        this.title = title;
    }

    public ThemeItem(String name, String packageName, long dateModified, Date date, Drawable icon, String path) {
        this.name = name;
        this.packageName = packageName;
        // The dateModified argument fills both dateModified and size.
        this.dateModified = dateModified;
        size = dateModified;
        setDate(date);
        this.icon = icon;
        this.path = path;
    }

    @Override
    public String getKey() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
