/* Stand-in for the chart library's Utils (com.github.mikephil.charting, not served by any
 * reachable registry) from its callers; single-letter names are the callers'. */
package com.github.mikephil.charting.utils;

/** Same helpers as chart.utils.Utils (e(dp) converts dp to pixels). */
public final class Utils extends chart.utils.Utils {
    private Utils() {
    }
}
