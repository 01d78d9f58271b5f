/*
 * Attribute ids for the sliding pane layout plus constants naming each attribute's index in that
 * array.
 */
package app.slidingpane;

public abstract class SlidingPaneStyleableIds {
    public static final int SlidingPaneLayout_seslDrawRoundedCorner;
    public static final int SlidingPaneLayout_seslDrawRoundedCornerColor;
    public static final int SlidingPaneLayout_seslDrawerMarginBottom;
    public static final int SlidingPaneLayout_seslDrawerMarginTop;
    public static final int SlidingPaneLayout_seslIsSinglePanel;
    public static final int SlidingPaneLayout_seslPrefContentWidthSize;
    public static final int SlidingPaneLayout_seslPrefDrawerWidthSize;
    public static final int SlidingPaneLayout_seslResizeOff;

    public static final int[] SlidingPaneLayout;

    static {
        // Each index is a position in the SlidingPaneLayout array below, running from 0 to 7 in
        // declaration order.
        SlidingPaneLayout_seslDrawRoundedCorner = 0x00000000;
        SlidingPaneLayout_seslDrawRoundedCornerColor = 0x00000001;
        SlidingPaneLayout_seslDrawerMarginBottom = 0x00000002;
        SlidingPaneLayout_seslDrawerMarginTop = 0x00000003;
        SlidingPaneLayout_seslIsSinglePanel = 0x00000004;
        SlidingPaneLayout_seslPrefContentWidthSize = 0x00000005;
        SlidingPaneLayout_seslPrefDrawerWidthSize = 0x00000006;
        SlidingPaneLayout_seslResizeOff = 0x00000007;
        // The index constants select entries by position, for example seslIsSinglePanel is 4 and
        // picks 2130969699, so reordering this array changes what every index refers to.
        SlidingPaneLayout = new int[]{
                2130969694, 2130969695, 2130969696, 2130969697,
                2130969699, 2130969701, 2130969702, 2130969703
        };
    }
}
