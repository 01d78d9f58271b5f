/*
 * Holds mutable summary flags and counts, all defaulting to false or zero.
 */
package app.care.report

data class CareReportSummaryData(
    var isAvailable: Boolean = false,
    var appNumber: Int = 0,
    var type: Int = 0
)
