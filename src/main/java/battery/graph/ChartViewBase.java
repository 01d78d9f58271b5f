/*
 * Shared base for the chart views that holds the context, the selection listener and the
 * dark-theme flag. The flag is read once, at construction, and is never refreshed.
 */
package battery.graph;

import android.content.Context;

import theme.AnimationSettings;

public abstract class ChartViewBase {
    public final Context context;
    public OnGraphSelectionListener listener;

    public boolean isDarkTheme;

    public ChartViewBase(Context context) {
        this.context = context;
        this.isDarkTheme = AnimationSettings.isDarkTheme();
    }

    public void setListener(OnGraphSelectionListener listener) {
        this.listener = listener;
    }
}
