package app.score.detail;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

/**
 * Layout helpers for the dashboard and the score result screens: how many columns fit the
 * window, how wide the content is, where a clicked card sits, and which face animation shows a
 * score.
 */
public final class ColumnCountUtils {
    private static final int MEDIUM_WIDTH_DP = 600;
    private static final int LARGE_WIDTH_DP = 840;

    private ColumnCountUtils() {
    }

    /**
     * Dashboard layout mode for the window: 1 = one column, 2 = two equal columns,
     * 3 = optimize column twice as wide as the utilities column.
     */
    public static int getColumnCount(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        if (widthDp >= LARGE_WIDTH_DP) {
            return 3;
        }
        return widthDp >= MEDIUM_WIDTH_DP ? 2 : 1;
    }

    /**
     * Columns of the score result card grid: two once the window is medium wide.
     */
    public static int computeColumnCount(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= MEDIUM_WIDTH_DP ? 2 : 1;
    }

    /**
     * Content width ratio for the flexible space container: the multi-column dashboard uses the
     * full width; -1 leaves the container to its own screen thresholds.
     */
    public static float getFlexibleSpaceProgress(Context context) {
        return getColumnCount(context) > 1 ? 1.0f : -1.0f;
    }

    /**
     * Centre of the view in window coordinates, used to anchor a pop-over started from it.
     */
    public static Point getPointInParent(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    /**
     * Face animation asset for a score: 200 or a negative score is the checking animation,
     * 100 great, 90 and above good, anything lower issues found. The mode (-1 loop,
     * 0 count-up, 1 settled) does not change the asset.
     */
    public static String createIconAnimation(int score, int mode) {
        if (score < 0 || score > 100) {
            return "WelraTia_Checking_Face_Icon.json";
        }
        if (score == 100) {
            return "WelraTia_Great_Face_Icon.json";
        }
        return score >= 90 ? "WelraTia_Good_Face_Icon.json" : "WelraTia_Issues_found_Face_Icon.json";
    }
}
