/*
 * Attribute ID arrays for reading styled attributes, paired with constants giving each attribute's
 * position in its array, so a TypedArray read with these arrays is indexed by those constants.
 * Each array's custom entries are the values in AttrRes.
 */
package res.ids;

public abstract class StyleableRes {
    /**
     * The entries at indexes 0 to 5 are the attributes the android_-prefixed constants point to;
     * for example, FastScroll_backgroundLeft = 6 selects 2130968695, which equals
     * AttrRes.backgroundLeft.
     */
    public static final int[] FastScroll = new int[]{16842804, 16842901, 16842904, 16842965, 16843071, 16843072, 2130968695, 2130968697,
            2130969597, 2130969929, 2130969934, 2130969935, 2130969936, 2130969993};

    /**
     * The android_ indexes are not in declaration order, so reordering the array means updating
     * each constant by its array position.
     */
    public static final int FastScroll_android_minHeight = 5;

    public static final int FastScroll_android_minWidth = 4;

    public static final int FastScroll_android_padding = 3;

    public static final int FastScroll_android_textAppearance = 0;

    public static final int FastScroll_android_textColor = 2;

    public static final int FastScroll_android_textSize = 1;

    public static final int FastScroll_backgroundLeft = 6;

    public static final int FastScroll_backgroundRight = 7;

    public static final int FastScroll_position = 8;

    public static final int FastScroll_thumbDrawable = 9;

    public static final int FastScroll_thumbMinHeight = 10;

    public static final int FastScroll_thumbMinWidth = 11;

    public static final int FastScroll_thumbPosition = 12;

    public static final int FastScroll_trackDrawable = 13;

    /**
     * Indexes 3 to 11 line up in order with the AttrRes values, e.g.
     * RecyclerView_fastScrollEnabled = 3 selects AttrRes.fastScrollEnabled.
     */
    public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969107, 2130969108, 2130969109, 2130969110,
            2130969111, 2130969283, 2130969657, 2130969756, 2130969772};

    public static final int RecyclerView_android_clipToPadding = 1;

    public static final int RecyclerView_android_descendantFocusability = 2;

    public static final int RecyclerView_android_orientation = 0;


    public static final int RecyclerView_fastScrollEnabled = 3;


    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static final int RecyclerView_layoutManager = 8;


    public static final int RecyclerView_reverseLayout = 9;

    public static final int RecyclerView_spanCount = 10;

    public static final int RecyclerView_stackFromEnd = 11;
}
