/* Stand-in for a chart-library transformer as the tree names it (chart.dataset, not served by any
 * registry): a Transformer that also tells the y range and where it starts. */
package chart.dataset;

import chart.utils.Transformer;
import chart.utils.ViewPortHandler;

public class ChartTransformer extends Transformer {
    public ChartTransformer(ViewPortHandler handler) { super(handler); }

    /** Size of the y range mapped onto the content rect. */
    public float getAxisDelta() { return yRange; }
    public float getOffset() { return yMin; } // The y value the range starts at.
}
