/* Stand-in for the chart library's LineData under the renamed name chart.data.l_2 that the tree's
 * chart providers use (not served by any registry). */
package chart.data;

import g4.a_2;

public class l_2 extends LineData {
    public l_2(a_2... sets) { super(sets); }
}
