/*
 * Stand-in for the vendor framework's android.widget.SemRemoteViewsDrawableAnimation (absent from
 * AOSP): describes an animated drawable to play in one view of a RemoteViews. Vendor builds hand
 * it to RemoteViews.semSetAnimation; on AOSP the call site shows the drawable instead.
 */
package android.widget;

public class SemRemoteViewsDrawableAnimation {
    private final int viewId;
    private final boolean start;
    private final int drawableResId;

    public SemRemoteViewsDrawableAnimation(int viewId, boolean start, int drawableResId) {
        this.viewId = viewId;
        this.start = start;
        this.drawableResId = drawableResId;
    }

    public int getViewId() {
        return viewId;
    }

    public boolean isStart() {
        return start;
    }

    public int getDrawableResId() {
        return drawableResId;
    }
}
