package storage.selmevio.ui

/**
 * Told after every selection change in a deep-clean path list whether all entries are selected.
 */
interface SelectionListener {
    fun onSelectionChanged(isAllSelected: Boolean)
}
