/*
 * Chart marker that shows the highlighted entry's battery value as a formatted percentage.
 * refreshContent saves the value in level before the base refresh. getOffset then uses level to
 * place the marker vertically, so refreshContent has to run before each draw.
 */
package battery.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.samsung.android.sm_cn.R;

public class BatteryMarkerView extends MarkerView {
    public Context context;
    public TextView levelText;
    public float level;

    public BatteryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        levelText = (TextView) findViewById(R.id.marker_battery_level);
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        // Only the vertical offset is applied; the marker is anchored at posX
        canvas.translate(posX, posY + offset.d);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The value is kept as a float for getOffset; the label shows it truncated, so 42.8
        // displays as 42.
        level = entry.o();
        String levelFormat = Integer.toString((int) level);
        levelText.setText(context.getString(R.string.used_percentage, levelFormat));
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The x part centres the marker. For y, a level of 40 gives (100 - 40) / 100 * 93 = 55.8
        // through Utils.e, minus half of Utils.e(20).
        return new MPPointF(-(getWidth() / 2f), Utils.e((100 - level) / 100 * 93.0f) - Utils.e(20) / 2f);
    }
}
