/*
 * Contract for auto-run data: cached selected and unselected package sets, the full list, and
 * reload control.
 */
package app.autorun.data;

import app.autorun.model.AutoRunList;
import app.autorun.model.AutoRunPkgUidSet;

public interface AutoRunDao {
    void stop();

    AutoRunPkgUidSet getPkgUidSet();

    AutoRunList getAutoRunList();

    void setShouldReload(boolean needToReload);
}
