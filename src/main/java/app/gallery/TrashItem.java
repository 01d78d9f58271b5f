package app.gallery;

/**
 * Trash usage of one app: the owning package, the bytes held in its trash and the intent action
 * that opens that trash (null when none is known).
 */
public class TrashItem {
    private final String packageName;
    private final long size;
    private final String intentAction;

    public TrashItem(String packageName, long size, String intentAction) {
        this.packageName = packageName;
        this.size = size;
        this.intentAction = intentAction;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    public String getIntentAction() {
        return intentAction;
    }

    @Override
    public String toString() {
        return "TrashItem{" + packageName + ", " + size + "}";
    }
}
