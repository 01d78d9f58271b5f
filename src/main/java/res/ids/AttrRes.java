/*
 * Fixed integer IDs of the attribute resources for RecyclerView and its fast scroller. The same
 * numbers appear inside the StyleableRes.FastScroll and StyleableRes.RecyclerView arrays, so
 * changing a value here without changing them there breaks attribute lookups by index.
 */
package res.ids;

public abstract class AttrRes {
    public static final int backgroundLeft = 2130968695;

    public static final int backgroundRight = 2130968697;

    public static final int fastScrollEnabled = 2130969107;

    public static final int fastScrollHorizontalThumbDrawable = 2130969108;

    public static final int fastScrollHorizontalTrackDrawable = 2130969109;

    public static final int fastScrollVerticalThumbDrawable = 2130969110;

    public static final int fastScrollVerticalTrackDrawable = 2130969111;

    public static final int layoutManager = 2130969283;

    public static final int position = 2130969597;

    public static final int recyclerViewStyle = 2130969651;

    public static final int reverseLayout = 2130969657;

    public static final int spanCount = 2130969756;

    public static final int stackFromEnd = 2130969772;

    public static final int thumbDrawable = 2130969929;

    public static final int thumbMinHeight = 2130969934;

    public static final int thumbMinWidth = 2130969935;

    public static final int thumbPosition = 2130969936;

    public static final int trackDrawable = 2130969993;
}
