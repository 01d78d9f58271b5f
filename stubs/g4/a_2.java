/* Stand-in for the chart library's data-set interface, left renamed in the tree as g4.a_2 (not
 * served by any registry). Single-letter names are the ones the tree calls. */
package g4;

import chart.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import java.util.List;

public interface a_2 {
    int R(); // Number of entries.
    Entry Y(int index); // Entry at the index.
    boolean V(); // Whether entries of this set can be highlighted.

    /** The entry whose x is closest to x; y (unless NaN) decides between entries at the same x. */
    Entry r(float x, float y);
    YAxis.AxisDependency O(); // The y axis this set is drawn against.
    int T(); // First colour.
    List<Integer> m(); // All colours.
    int j0(int index); // Colour for the entry index (colours repeat).
    String B(); // Label.
    int getEntryIndex(Entry entry);
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
}
