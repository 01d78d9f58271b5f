package app.autorun;

import com.samsung.android.sm.common.data.PkgUid;

import java.util.HashSet;

/**
 * The apps kept out of background cleaning by auto-launch: the default set (allowed to auto-run)
 * and the custom set (added by the user). A null set counts as empty.
 */
public class AutoRunPkgUidSet {
    private HashSet<PkgUid> defaultSet;
    private HashSet<PkgUid> customSet;

    public HashSet<PkgUid> getDefaultSet() {
        return defaultSet;
    }

    public void setDefaultSet(HashSet<PkgUid> defaultSet) {
        this.defaultSet = defaultSet;
    }

    public HashSet<PkgUid> getCustomSet() {
        return customSet;
    }

    public void setCustomSet(HashSet<PkgUid> customSet) {
        this.customSet = customSet;
    }
}
