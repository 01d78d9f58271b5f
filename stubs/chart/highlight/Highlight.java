/* Stand-in for the chart library's Highlight as the tree names it (chart.highlight, not served by
 * any registry): the highlighted value, its data set, the data it belongs to in a combined chart,
 * and where the renderer drew it. */
package chart.highlight;

public class Highlight {
    protected final float x;
    protected final float y;
    protected final int dataSetIndex;
    protected int dataIndex = -1;
    protected float drawX = Float.NaN;
    protected float drawY = Float.NaN;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float h() { return x; } // x value
    public float j() { return y; } // y value
    public int d() { return dataSetIndex; } // data-set index
    public int getDataIndex() { return dataIndex; }
    public void setDataIndex(int dataIndex) { this.dataIndex = dataIndex; }
    public void setDraw(float x, float y) { drawX = x; drawY = y; }
    public float getDrawX() { return drawX; }
    public float getDrawY() { return drawY; }

    public boolean equalTo(Highlight other) {
        return other != null && other.x == x && other.dataSetIndex == dataSetIndex
                && Math.max(0, other.dataIndex) == Math.max(0, dataIndex);
    }
}
