/*
 * Callbacks the adapter fires when row selection or a row's exclusion changes.
 */
package oblefen

import app.exclusion.ExcludedAppData

interface ExcludeListener {
    fun onSelectionChanged(allChecked: Boolean)
    fun onEntityToggled(excludedAppData: ExcludedAppData?)
}
