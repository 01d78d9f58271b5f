/*
 * Resource ids for sliding pane dimensions: default open state, drag width, contents width and
 * drawer width.
 */
package app.slidingpane;

public abstract class SlidingPaneDimenIds {
    public static final int sesl_sliding_layout_default_open;
    public static final int sesl_sliding_pane_contents_drag_width_default;
    public static final int sesl_sliding_pane_contents_width;
    public static final int sesl_sliding_pane_drawer_width;

    static {
        // Set in the static block rather than inline, so these are not compile-time constants and
        // callers read them at runtime.
        sesl_sliding_layout_default_open = 0x7f070610;
        sesl_sliding_pane_contents_drag_width_default = 0x7f070611;
        sesl_sliding_pane_contents_width = 0x7f070612;
        sesl_sliding_pane_drawer_width = 0x7f070613;
    }
}
