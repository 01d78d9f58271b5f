/* Stand-in for a chart-library line data-set interface as the tree names it
 * (chart.interfaces.LineDataProvider, not served by any registry). */
package chart.interfaces;

import android.graphics.DashPathEffect;

public interface LineDataProvider {
    float getLineWidth();
    boolean isShowLine();
    boolean isShowPoints();
    DashPathEffect getDashPathEffect();
}
