/*
 * X-axis renderer whose output depends on the chart type given at construction. It draws vertical
 * grid lines: every line for type 200, every second line for types 100, 101 and 201, and none for
 * other types. Label positions are always computed, but only type 200 draws labels. That type
 * gives the label at selectedIndex a different colour from the others. selectedIndex is set from
 * outside and read on the next draw.
 */
package battery.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import chart.components.XAxis;
import chart.renderer.XAxisRenderer;

import com.samsung.android.sm_cn.R;

import chart.utils.MPPointF;
import chart.utils.Transformer;
import chart.utils.Utils;
import chart.utils.ViewPortHandler;

public class XAxisLabelRenderer extends XAxisRenderer {
    public final int type;
    public Context context;
    /**
     * Compared with i / 2 in drawLabels, so 6 selects the seventh label.
     */
    public int selectedIndex = 6; // Default selected index

    public XAxisLabelRenderer(Context context, ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, int type) {
        super(viewPortHandler, xAxis, trans);
        this.type = type;
        this.context = context;
    }

    @Override
    public void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
        gridLinePath.moveTo(x, a_5.f());
        gridLinePath.lineTo(x, a_5.j());
        c.drawPath(gridLinePath, d);
        gridLinePath.reset();
    }

    @Override
    public void drawLabels(Canvas canvas, float pos, MPPointF anchor) {

        final float labelRotationAngleDegrees = this.h.X();
        final boolean centeringEnabled = this.h.z();
        // Two floats per label: x values go in the even slots, and the odd slots stay 0 because
        // only x matters for labels.
        final int labelCount = this.h.n * 2;
        final float position[] = new float[labelCount];

        for (int i = 0; i < position.length; i += 2) {
            // only fill x values
            if (centeringEnabled) {
                // With centering enabled a second set of positions is read; both sets are indexed
                // by label number i / 2.
                position[i] = this.h.m[i / 2];
            } else {
                position[i] = this.h.l[i / 2];
            }
        }

        c.h(position);

        for (int i = 0; i < position.length; i += 2) {
            float x = position[i];

            if (this.a_5.B(x)) {
                // The label text comes from the uncentered value even when the position is
                // centered.
                String label = this.h.y().a(this.h.l[i / 2], this.h);
                if (this.h.Z()) {
                    final int j = i / 2;
                    // The last label, when there are several, can shift left by half its width.
                    // The first label always shifts right by half its width. Both shifts pull edge
                    // labels inward.
                    if (j == this.h.n - 1 && this.h.n > 1) {
                        float width = Utils.d(this.e, label);

                        if (width > this.a_5.G() * 2 && x + width > this.a_5.m()) {
                            x -= width / 2;
                        }
                    } else if (i == 0) {
                        float width = Utils.d(this.e, label);
                        x += width / 2;
                    }
                }

                switch (type) {
                    case 100:
                    case 101:
                    case 201:
                    case 102:
                    case 103:
                        // do nothing
                        break;
                    case 200:
                        // 선택된 레이블만 다른 스타일 적용
                        if (i == selectedIndex * 2) { // 선택된 인덱스에만 적용
                            // The colour is set for every label, not just the selected one,
                            // because one drawing object is shared by all labels and would
                            // otherwise keep the selected colour.
                            e.setColor(context.getColor(R.color.battery_graph_label_selected_text_color_theme));
                        } else {
                            e.setColor(context.getColor(R.color.battery_graph_label_text_color_theme));
                        }

                        f(canvas, label, x, pos, anchor, labelRotationAngleDegrees);
                        break;
                    default:
                }
            }
        }
    }

    @Override
    public void k(Canvas canvas) {
        if (h.isDrawGridLinesEnabled() && h.f()) {
            int clipRestoreCount = canvas.save();
            canvas.clipRect(h());

            // The position array is reallocated only when its size no longer matches: two floats
            // per entry.
            if(j.length != (this.b.n) * 2) {
                j = new float[(h.n) * 2];
            }

            float[] position = j;

            for (int i = 0; i < position.length; i += 2) {
                // Both slots hold the entry position. Only x matters here, since drawGridLine
                // ignores y.
                position[i] = h.l[i / 2];
                position[i + 1] = h.l[i / 2];
            }

            c.h(position);

            o();

            Path gridLinePath = i;
            gridLinePath.reset();

            for (int i = 0; i < position.length; i += 2) {
                if(this.type == 200) {
                    drawGridLine(canvas, position[i], position[i + 1], gridLinePath);
                } else {
                    // i % 4 == 0 picks entries 0, 2, 4 and so on. With seven entries, lines appear
                    // at entries 0, 2, 4 and 6.
                    if ((this.type == 100
                            || this.type == 101
                            || this.type == 201) && i % 4 == 0) {
                        // 격자선을 하나 걸러서 그리기
                        drawGridLine(canvas, position[i], position[i + 1], gridLinePath);
                    }
                }

            }

            // Restores the clip saved above, so later drawing is not confined to the grid area.
            canvas.restoreToCount(clipRestoreCount);
        }
    }

    /**
     * 현재 선택된 막대의 인덱스를 저장합니다.
     */
    public void setSelectedIndex(int index) {
        // Takes effect on the next drawLabels; only type 200 reads it.
        this.selectedIndex = index;
    }
}
