package app.autorun.model;

import com.samsung.android.sm.common.data.PkgUid;

import java.util.Set;

/**
 * The apps allowed to auto-run (selected) and the apps not allowed (unselected), by package and
 * user. A null set means the set has to be loaded again.
 */
public class AutoRunPkgUidSet {
    private Set<PkgUid> selectedSet;
    private Set<PkgUid> unselectedSet;

    public Set<PkgUid> getSelectedSet() {
        return selectedSet;
    }

    public void setSelectedSet(Set<PkgUid> selectedSet) {
        this.selectedSet = selectedSet;
    }

    public Set<PkgUid> getUnselectedSet() {
        return unselectedSet;
    }

    public void setUnselectedSet(Set<PkgUid> unselectedSet) {
        this.unselectedSet = unselectedSet;
    }
}
