/*
 * Mutable record for one fixable dashboard item (title, summary, type, count, priority, index, and
 * enabled and checked flags), read and written through plain getters and setters.
 */
package app.care.report;

public class DashBoardFixItemInfo {

    /**
     * Starts at -1 rather than Java's default 0, and keeps that value until setIndex is called.
     */
    public int index = -1;
    public int priority;
    public int count;
    public int type;
    public boolean checked = false;
    public boolean enabled;
    public String summary;
    public String title;

    public String getSummary() {
        return this.summary;
    }

    public int getCount() {
        return this.count;
    }

    public int getType() {
        return this.type;
    }

    public int getIndex() {
        return this.index;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCount(int n) {
        this.count = n;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(int n) {
        this.type = n;
    }

    public void setIndex(int n) {
        this.index = n;
    }

    public void setPriority(int n) {
        this.priority = n;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints only the type, so two items of the same type log identically.
     */
    public String toString() {
        return "DashBoardFixItemInfo : " + this.type;
    }
}
