package com.samsung.android.sm.datausage.wrapper.DataUsageChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.NetworkStatsHistory;
import android.util.AttributeSet;
import android.view.View;

/**
 * Chart of the data used in the inspected range: one bar per history bucket inside the range,
 * scaled against the largest bucket. The inspected range is the visible range set by the owner;
 * the listener is kept for range changes made on the chart itself (this chart has no drag handles).
 */
public class ChartDataUsageView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DataUsageChartListener listener;
    private NetworkStatsHistory history;
    private long inspectStart = System.currentTimeMillis();
    private long inspectEnd = inspectStart;

    public ChartDataUsageView(Context context) {
        this(context, null);
    }

    public ChartDataUsageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(0x38, 0x7c, 0xd6));
    }

    public void setListener(DataUsageChartListener listener) {
        this.listener = listener;
    }

    public void bindNetworkStats(NetworkStatsHistory history) {
        this.history = history;
        invalidate();
    }

    /** Sets the inspected range; the owner reloads its data itself, so the listener is not told. */
    public void setVisibleRange(long start, long end) {
        inspectStart = start;
        inspectEnd = end;
        invalidate();
    }

    public long getInspectStart() {
        return inspectStart;
    }

    public long getInspectEnd() {
        return inspectEnd;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (history == null || inspectEnd <= inspectStart || getWidth() == 0) {
            return;
        }
        NetworkStatsHistory.Entry entry = null;
        int first = history.getIndexAfter(inspectStart);
        int last = history.getIndexBefore(inspectEnd);
        if (first < 0 || last < first) {
            return;
        }
        long[] bytes = new long[last - first + 1];
        long max = 1;
        for (int i = first; i <= last; i++) {
            entry = history.getValues(i, entry);
            bytes[i - first] = entry.rxBytes + entry.txBytes;
            max = Math.max(max, bytes[i - first]);
        }
        float width = (float) getWidth() / bytes.length;
        float height = getHeight();
        for (int i = 0; i < bytes.length; i++) {
            float top = height - height * bytes[i] / max;
            canvas.drawRect(i * width, top, (i + 1) * width - 1, height, barPaint);
        }
    }

    /** Told when the inspected range of the chart changes. */
    public interface DataUsageChartListener {
        void onInspectRangeChanged();
    }
}
