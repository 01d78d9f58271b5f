/*
 * Collects values through chained setters and builds a ThemeItem: type 1 yields a header with a
 * title, type 2 a content entry, and any other type null.
 */
package app.files2;

import android.graphics.drawable.Drawable;

import java.util.Date;

public class ThemeItemBuilder {
    public Date date;
    public String packageName;
    public long size;
    public String subtitle;
    public String title;
    public boolean header;
    public final int type;
    public Drawable icon;
    public String path;

    public ThemeItemBuilder(int type) {
        this.type = type;
    }

    public ThemeItem build() {
        if (this.type == 1) {
            return new ThemeItem(header, title);
        }
        if (type == 2) {
            // Arguments map by ThemeItem's constructor order: subtitle becomes the name, the
            // builder's path becomes packageName, size fills both dateModified and size, and the
            // builder's packageName becomes path. ThemeFileLoader sets subtitle to the category
            // type, path to the text after # and packageName to the text before it.
            return new ThemeItem(subtitle, path, size, date, icon, packageName);
        }
        return null;
    }

    public ThemeItemBuilder withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ThemeItemBuilder withTitle(String title) {
        this.title = title;
        return this;
    }

    public ThemeItemBuilder asHeader(boolean header) {
        this.header = header;
        return this;
    }

    public ThemeItemBuilder withDate(Date date) {
        this.date = date;
        return this;
    }

    public ThemeItemBuilder withPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public ThemeItemBuilder withSize(long size) {
        this.size = size;
        return this;
    }

    public ThemeItemBuilder withIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public ThemeItemBuilder withPath(String path) {
        this.path = path;
        return this;
    }
}
