/* Stand-in for the chart library's component base (axes, legend, limit lines), as the tree's
 * renamed chart classes use it (not served by any registry). */
package chart.component;

import chart.utils.Utils;

public class ComponentBase {
    public boolean enabled = true;
    public int textColor = 0xFF000000;
    public float textSize = Utils.e(10f);
    public float xOffset = Utils.e(5f);
    public float yOffset = Utils.e(5f);

    public boolean f() { return enabled; } // isEnabled
    public void g(boolean enabled) { this.enabled = enabled; } // setEnabled
    public void h(int color) { textColor = color; } // setTextColor
    public void i(float dp) { textSize = Utils.e(dp); } // setTextSize, in dp
    public void j(float dp) { xOffset = Utils.e(dp); } // setXOffset, in dp
    public void k(float dp) { yOffset = Utils.e(dp); } // setYOffset, in dp
}
