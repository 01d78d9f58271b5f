/*
 * Pairs a scan phase (none, start or end) with a timestamp.
 */
package scan

class ScanEvent (val status: ScanPhase, val timestamp: Long) {
    enum class ScanPhase {
        NONE,
        SCAN_START,
        SCAN_END,
        ;
    }
}
