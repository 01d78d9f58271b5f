/*
 * Holds one app's auto-run row: package name, uid, icon, display label (kept in the inherited text
 * field) and the auto-run flag, with two sets of accessors over the same fields. Equality and
 * hashing use only package name and uid, so changing autoRun, icon or label never changes
 * identity.
 */
package com.samsung.android.sm.autorun.data.entity;

import android.graphics.drawable.Drawable;

import com.samsung.android.sm.common.search.SearchableItem;

public class AutoRunEntity extends SearchableItem {
    public String packageName;
    public int uid;
    public Drawable icon;
    public boolean autoRun;

    public AutoRunEntity(String packageName, int uid, Drawable icon, String name,
            boolean autoRun) {
        this.packageName = packageName;
        this.uid = uid;
        this.icon = icon;
        this.text = name;
        this.autoRun = autoRun;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AutoRunEntity)) {
            return false;
        }

        AutoRunEntity entity = (AutoRunEntity) o;
        // The same package under a different uid, for example 10123 and 1010123, counts as a
        // different entity.
        return packageName.equals(entity.packageName) && uid == entity.uid;
    }

    @Override
    public int hashCode() {
        // A null packageName contributes 0, so the hash is then 31 * 0 + uid, which is just the
        // uid.
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + uid;
        return result;
    }

    @Override
    public String toString() {
        return "[packageName : " + packageName + " ; uid : " + uid + " ; is auto run : " + autoRun
                + "]";
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUid() {
        return uid;
    }

    public boolean getAutoRun() {
        return autoRun;
    }

    public void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
    }

    // The list code reads the same fields under these names: the label is the inherited text,
    // the app uid is uid, and enabled/selected is the autoRun flag.
    public String getLabel() {
        return text;
    }

    public int getAppUid() {
        return uid;
    }

    public boolean isAutoRunEnabled() {
        return autoRun;
    }

    public void setAutoRunEnabled(boolean enabled) {
        this.autoRun = enabled;
    }

    /**
     * Selection is the autoRun flag itself, so setAutoRun and setAutoRunEnabled both change it.
     */
    public boolean isSelected() {
        return autoRun;
    }
}
