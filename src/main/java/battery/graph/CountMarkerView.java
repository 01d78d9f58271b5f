/*
 * Shows a highlighted chart entry as a whole-number count in its text view, and draws that marker
 * shifted away from the highlight point. refreshContent fills the text before handing the entry on
 * to MarkerView. draw paints inside a saved canvas state, so its translation does not affect later
 * drawing on the same canvas.
 */
package battery.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;

import com.github.mikephil.charting.data.Entry;
import com.samsung.android.sm_cn.R;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class CountMarkerView extends MarkerView {

    public TextView countText;
    public Context context;

    public CountMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.countText = findViewById(R.id.marker_battery_level);
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = c(posX, posY);
        int savedState = canvas.save();
        canvas.translate(posX + offset.c, posY + offset.d);
        draw(canvas);
        canvas.restoreToCount(savedState);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The float from e.o() is cast to int, which truncates it, so 42.9 shows as 42.
        countText.setText(
                context.getString(
                        R.string.count_selected, (int) e.o()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        Float yOffset = Utils.e(17);
        // This is integer division, so a marker 101 pixels wide shifts left by 50.
        return new MPPointF(-(getWidth() / 2), -yOffset);
    }
}
