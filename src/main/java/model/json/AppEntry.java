/*
 * Holds an app's package name, label, description and size as a plain record with public fields
 * and matching getters.
 */
package model.json;

public class AppEntry {
    public String label;

    public String name;

    public String description;
    public long size;

    public AppEntry(String packageName, String label, long size, String description) {
        this.name = packageName;
        this.label = label;
        this.size = size;
        this.description = description;
    }

    /**
     * This form leaves label and description null, so callers of getLabel and getDescription must
     * cope with null.
     */
    public AppEntry(String packageName, long size) {
        this.name = packageName;
        this.size = size;
    }

    public String getLabel() {
        return this.label;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public long getSize() {
        return this.size;
    }
}
