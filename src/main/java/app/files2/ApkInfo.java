/*
 * Describes one APK file for the list built by ApkFileRepository: display data, package identity,
 * version and several selection flags, on top of the fields BaseFileItem supplies. Two entries are
 * equal only when both have the same non-empty package name and the same non-empty source path,
 * and hashCode combines the same two values.
 */
package app.files2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.category.item.BaseFileItem;

public class ApkInfo extends BaseFileItem {

    public Drawable icon;
    public String label;
    public String packageName;
    public String sourcePath;
    public String versionName;
    /**
     * Holds the constructor's size argument. ApkFileRepository.parseApk puts the long version code
     * here, or -1 for an archive it cannot parse.
     */
    public long size;
    public boolean updatable;
    public boolean removable;
    public boolean selected2;
    /**
     * Set only through setVersionCode; the constructor does not fill it.
     */
    public long versionCode;
    public boolean showRedDot;

    /**
     * Leaves removable, selected2, versionCode and showRedDot at their defaults and sets hidden to
     * false.
     */
    public ApkInfo(Drawable icon, String label, String sourcePath, String packageName, long dateModified, String versionName, long size, boolean selected, boolean updatable) {
        this.icon = icon;
        this.label = label;
        this.sourcePath = sourcePath;
        this.packageName = packageName;
        this.dateModified = dateModified;
        this.versionName = versionName;
        this.size = size;
        this.selected = selected;
        hidden = false;
        this.updatable = updatable;
    }

    public ApkInfo() {
    }

    @Override
    public String getKey() {
        return getPackageName();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof ApkInfo) {
            ApkInfo other = (ApkInfo) obj;

	    // An empty or null package name or path makes two distinct instances unequal, so
	    // placeholder entries are equal only to themselves.
	    if (!TextUtils.isEmpty(getPackageName())
            	    		&& !TextUtils.isEmpty(other.getPackageName())
            	    		&& getPackageName().equals(other.getPackageName())
		    		&& !TextUtils.isEmpty(getSourceDir())
				&& !TextUtils.isEmpty(other.getSourceDir())
            	    		&& getSourceDir().equals(other.getSourceDir())) {
            	    	return true;
            	    }
            return false;
        } else {
            return super.equals(obj);
        }
    }

    public String getSourcePath(){return sourcePath;}

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int hashCode() {
        int code = 0;
        if (getPackageName()!= null){
            code += getPackageName().hashCode();
        }
        if (getSourceDir() != null){
            code += getSourceDir().hashCode();
        }
        return code * 31;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSourceDir() {
        return sourcePath;
    }

    public long getSize() {
        return size;
    }

    /** The file's length: the constructor takes it in its dateModified place (see ApkFileRepository.parseApk). */
    public long getFileSize() {
        return dateModified;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isUpdatable() {
        return updatable;
    }

    public boolean isSelected2() {
        return selected2;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    public void setSelected2(boolean selected2) {
        this.selected2 = selected2;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }
}
