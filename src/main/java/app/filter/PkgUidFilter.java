/*
 * Decides whether a package/uid pair is in either the default set or the custom set of the launch
 * info captured at construction. A null set counts as not containing the pair, so a missing set
 * filters nothing.
 */
package app.filter;

import com.samsung.android.sm.common.data.PkgUid;

import java.util.HashSet;

import app.autolaunch.AutoLaunchManager;
import app.autorun.AutoRunPkgUidSet;

public class PkgUidFilter
{

    public AutoRunPkgUidSet filterSets;

    public PkgUidFilter()
    {
        filterSets = AutoLaunchManager.getInstance().getLaunchInfo();
    }

    public boolean isFiltered(PkgUid pkgUid)
    {
        // Short-circuits, so the custom set is checked only when the default set has no match.
        return isInDefaultSet(pkgUid) || isInCustomSet(pkgUid);
    }

    public boolean isInDefaultSet(PkgUid pkgUid)
    {
        HashSet defaultSet = filterSets.getDefaultSet();
        if(defaultSet != null && defaultSet.contains(pkgUid))
        {
            return true;
        }
        return false;
    }

    public boolean isInCustomSet(PkgUid pkgUid)
    {
        HashSet customSet = filterSets.getCustomSet();
        if(customSet != null && customSet.contains(pkgUid))
        {
            return true;
        }
        return false;
    }
}
