/* Stand-in for the chart library's scatter data, renamed chart.data.p_2 in the tree (not served
 * by any registry). Nothing in the app draws scatter data; it is a plain holder. */
package chart.data;

import g4.a_2;

public class p_2 extends c_2 {
    public p_2(a_2... sets) { super(sets); }
}
