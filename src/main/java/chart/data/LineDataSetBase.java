/*
 * Holds a line data set's drawing options: whether the line and the points are shown, the line
 * width and an optional dash effect. LineDataProvider reads them through the getters, and the
 * values and label pass through to BaseDataSet.
 */
package chart.data;

import android.graphics.DashPathEffect;

import java.util.List;

public abstract class LineDataSetBase extends BaseDataSet implements chart.interfaces.LineDataProvider {
    public boolean showLine = true;
    public boolean showPoints = true;

    /**
     * The 0.5 here is replaced in the constructor by 0.5 dp converted to pixels, so the width
     * depends on screen density.
     */
    public float lineWidth = 0.5f;

    public DashPathEffect dashPathEffect = null;

    public LineDataSetBase(List values, String label) {
        super(values, label);
        lineWidth = chart.utils.DisplayUtils.convertDpToPixel(0.5f);
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isShowLine() {
        return showLine;
    }

    @Override
    public boolean isShowPoints() {
        return showPoints;
    }

    @Override
    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }


    /**
     * Sets both flags to the same value in one call.
     */
    public void setShowLineAndPoints(boolean isEnabled){
        setShowLine(isEnabled);
        setShowPoints(isEnabled);
    }

    public void setShowPoints(boolean isEnabled){
        this.showPoints = isEnabled;
    }

    public void setShowLine(boolean isEnabled){
        this.showLine = isEnabled;
    }

}
