/*
 * Draws usage bars with rounded top corners and square bottoms; the type given at construction
 * selects the behaviour. drawHighlighted records the selected bar index in highlightedIndex, and
 * drawDataSet reads it for type 200 to skip that bar. Types 100, 101, 102, 103 and 201 draw every
 * bar, with a data set matching currentTime drawn as a narrow bar over a triangle marker. Type 200
 * draws all bars but the highlighted one, and other types draw no bars. One path object is reused
 * for every rounded shape.
 */
package battery.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;

import app.chart.provider.BarDataProvider;

import chart.buffer.BarBuffer;
import chart.data.BarData;
import chart.datasets.IBarDataSet;
import chart.highlight.Highlight;
import chart.renderer.BarChartRenderer;
import chart.utils.Transformer;
import chart.utils.Utils;
import chart.utils.ViewPortHandler;

public class RoundedBarRenderer extends BarChartRenderer {
    public final Path path;
    public final int type;
    /**
     * -1 means no bar is recorded. drawHighlighted writes it, setHighlightedIndex can overwrite
     * it, and type 200 reads it in drawDataSet.
     */
    public int highlightedIndex = -1;  // 선택된 막대 인덱스

    public RoundedBarRenderer(Context context, BarDataProvider chart, ChartAnimator animator, ViewPortHandler handler, int type) {
        super(chart, animator, handler);
        h = chart;
        this.type = type;
        this.path = new Path();
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = h.getBarData();

        for (Highlight high : indices) {
            IBarDataSet set = (IBarDataSet) barData.f(high.d());

            if (set == null || !set.V()) {
                continue;
            }

            BarEntry e = (BarEntry) set.r(high.h(), high.j());
            // 선택된 막대 인덱스를 저장
            highlightedIndex = (int) high.h();

            if (!h(e, set)) {
                continue;
            }

            Transformer trans = h.d(set.O());
            d.setColor(set.J());

            float y = e.o();

            switch (type) {
                case 100:
                case 101:
                case 201:
                case 102:
                case 103:
                    // These types only compute the highlight rectangle, from 0 up to the chart's
                    // top y, and draw no highlight shape here.
                    prepareBarHighlight(e.r(), h.getYChartMax(), 0.f, barData.u() / 2f, trans);
                    setHighlightDrawPos(high, i);
                    break;
                case 202:
                    prepareBarHighlight(e.r(), h.getYChartMax(), 0.f, barData.u() / 2f, trans);
                    setHighlightDrawPos(high, i);

                    // 모서리를 둥글게 하지 않음
                    addRoundedPath(i, new float[] {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f});
                    c.drawPath(path, d);

                    // 첫 번째 데이터셋 다시 그리기
                    IBarDataSet totalSet = (IBarDataSet) h.getData().f(0);
                    drawDataSet(c, totalSet, 0);
                    break;
                default:
                    // 선택된 막대의 둥근 처리 적용
                    prepareBarHighlight(e.r(), y, 0.f, barData.u() / 2f, trans);
                    setHighlightDrawPos(high, i);

                    float[] defaultRadii = getCornerRadii(trans);
                    addRoundedPath(i, defaultRadii);
                    c.drawPath(path, d);

                    // 첫 번째 데이터셋 다시 그리기
                    IBarDataSet overlaySet = (IBarDataSet) h.getData().f(0);
                    drawDataSet(c, overlaySet, 0);
                    break;
            }
        }
    }

    @Override
    public void drawDataSet(Canvas canvas, IBarDataSet dataSet, int index) {
        Transformer transform = h.d(dataSet.O());
        l.setColor(dataSet.T());
        l.setStrokeWidth(Utils.e(dataSet.A()));

        float phaseX = this.b.getPhaseX();
        float phaseY = this.b.getPhaseY();

        BarBuffer buffer = j[index];
        // The buffer is refilled on every call, so bar coordinates follow the current animation
        // phases and bar width.
        buffer.b(phaseX, phaseY);
        buffer.setDataSetIndex(index);
        buffer.setInverted(h.a(dataSet.O()));
        buffer.setBarWidth(h.getBarData().u());
        buffer.feed(dataSet);
        transform.h(buffer.b);

        // With one colour the paint is set once. Otherwise each bar takes the colour at its index,
        // i / 4.
        final boolean singleColor = dataSet.m().size() == 1;
        if (singleColor) {
            c.setColor(dataSet.T());
        }

        // 전체 막대 그릴 때도 둥근 모서리 라운딩 적용
        float[] cornerRadii = getCornerRadii(transform);

        RectF bounds = new RectF();

        // Each bar takes four consecutive buffer values: left, top, right and bottom. This is why
        // the loop steps by 4 and i / 4 is the bar index.
        for (int i = 0; i < buffer.c(); i += 4) {
            if (!this.a_5.y(buffer.b[i + 2])) {
                continue;
            }
            if (!this.a_5.z(buffer.b[i])) {
                return;
            }

            if (!singleColor) {
                c.setColor(dataSet.j0(i / 4));
            }

            switch (type) {
                case 100:
                case 101:
                case 201:
                case 102:
                case 103:
                    // A data set matching currentTime, ignoring case, is drawn as a marker instead
                    // of a plain bar.
                    if (dataSet.B().equalsIgnoreCase("currentTime")) {
                        // 1. 막대 폭의 가운데 25%만 둥근 막대로 그립니다.
                        // buffer.b[i+1]이 위쪽, buffer.b[i+3]이 아래쪽입니다.
                        float barWidth = (buffer.b[i + 2] - buffer.b[i]); // 막대 그래프의 폭
                        // For a 40 px bar, 15 px is cut from each side, leaving a 10 px centre
                        // strip.
                        bounds.set(
                                buffer.b[i] + barWidth * 0.375f,
                                buffer.b[i + 1],
                                buffer.b[i + 2] - barWidth * 0.375f,
                                buffer.b[i + 3]
                        );
                        addRoundedPath(bounds, getCornerRadii(transform));
                        canvas.drawPath(path, c);

                        // 2. 막대 아래쪽에 꼭짓점이 위를 향하는 삼각형을 그립니다.
                        Path trianglePath = new Path();
                        trianglePath.setFillType(Path.FillType.EVEN_ODD);

                        float barBottom = buffer.b[i + 3];                 // 막대의 아래쪽
                        float leftX = buffer.b[i] - barWidth / 2.f;         // 왼쪽 끝: 막대의 왼쪽에서 폭의 50%만큼 바깥
                        float centerX = (buffer.b[i] + buffer.b[i + 2]) / 2.f;       // 꼭짓점: 막대의 중앙
                        float rightX = buffer.b[i + 2] + barWidth / 2.f; // 오른쪽 끝: 막대의 오른쪽에서 폭의 50%만큼 바깥

                        trianglePath.moveTo(leftX, barBottom);       // 왼쪽 끝 (아래)
                        // For a 40 px bar, the base runs from 20 px left of the bar to 20 px right
                        // of it, 80 px in all. The apex is 60 px above the bottom.
                        trianglePath.lineTo(centerX, barBottom - barWidth * 1.5f); // 꼭짓점 (위)
                        trianglePath.lineTo(rightX, barBottom);    // 오른쪽 끝 (아래)
                        trianglePath.lineTo(buffer.b[i], barBottom);

                        canvas.drawPath(trianglePath, c);
                    } else {
                        // 일반 막대 (현재 시간이 아닌 막대)
                        bounds.set(buffer.b[i], buffer.b[i + 1], buffer.b[i + 2], buffer.b[i + 3]);
                        addRoundedPath(bounds, cornerRadii);
                        canvas.drawPath(path, c);
                    }
                    break;
                case 200:
                    // 선택된 막대는 건너뜀
                    bounds.set(buffer.b[i], buffer.b[i + 1], buffer.b[i + 2], buffer.b[i + 3]);
                    addRoundedPath(bounds, cornerRadii);
                    // The path is built for every bar but drawn only when the bar is not the one
                    // recorded in highlightedIndex.
                    if((i / 4) != highlightedIndex) {
                        canvas.drawPath(path, c);
                    }
                    break;
                // Other types draw no bars in this renderer.
                default:
                    break;
            }
        }
    }

    /**
     * Gets the corner radii for the rounded bar chart
     * @return Array of radii pairs for each corner [topLeft, topRight, bottomRight, bottomLeft]
     */
    public final float[] getCornerRadii(Transformer transform) {
        // Calculate the radius based on the value width transformed to screen coordinates
        float radius = (transform.b(h.getBarData().u(),
                0.f).c - transform.b(0.f, 0.f).c) / 2.f;

        // Only the top two corners are rounded. For example, a bar 40 px wide gets 20 px radii, so
        // its top becomes a full semicircle.
        return new float[] {
                radius, radius,  // 좌상단
                radius, radius,  // 우상단
                0f, 0f,  // 우하단
                0f, 0f   // 좌하단
        };
    }

    public void setHighlightedIndex(int index) {
        // drawHighlighted overwrites this value whenever it processes a highlight, so the value
        // set here lasts only until then.
        this.highlightedIndex = index;
    }

    /**
     * Resets the path and adds a rounded rectangle to it
     */
    public final void addRoundedPath(RectF rect, float[] radii) {
        // The shared path is reset on each call, so a caller must draw it before the next call
        // replaces it.
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }
}
