/*
 * Describes one extra dashboard function by a fixed type plus mutable display state: enabled and
 * visible flags, title, subtitle, summary, an action string and a Level2 badge. Identity rests on
 * type alone, so equals, hashCode and toString ignore every other field.
 */
package app.care.report;

import scanconfig.ScanItemIds;

public final class DashBoardExtraFunctionInfo {
    public final int type;
    public boolean enabled;
    public String subtitle;
    public String title;
    public boolean visible;
    public ScanItemIds.Level2 badge;
    public String summary;
    public String action;

    /**
     * Only type is set here; the booleans start false, and the strings and badge start null until
     * their setters run.
     */
    public DashBoardExtraFunctionInfo(int type) {
        this.type = type;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final ScanItemIds.Level2 getBadge() {
        return this.badge;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getAction() {
        return this.action;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Two infos of the same type are equal even when their titles, badges or flags differ; type is
     * final, so a hashed collection still finds an instance after its setters run.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (! (o instanceof DashBoardExtraFunctionInfo)) {
            return false;
        }

        DashBoardExtraFunctionInfo other = (DashBoardExtraFunctionInfo) o;
        return this.type == other.type;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setBadge(ScanItemIds.Level2 badge) {
        this.badge = badge;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    /**
     * Agrees with equals by hashing only the type; for type 5 the hash is 5.
     */
    public int hashCode() {
        return Integer.hashCode(type);
    }

    public String toString() {
        return "DashBoardExtraFunctionInfo(type=" + type + ")";
    }
}
