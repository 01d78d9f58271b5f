/*
 * Callback for a change of the enabled state and for selection of an excluded app entry.
 */
package app.memory.exclude;

import app.exclusion.ExcludedAppData;

public interface OnChangeListener
{

    void onEnabledChanged(boolean flag);

    void onItemSelected(ExcludedAppData excludedappdata);
}
