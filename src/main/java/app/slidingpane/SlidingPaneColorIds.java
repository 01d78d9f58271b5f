/*
 * Resource ids for the sliding pane and drawer background colors, in dark and light variants.
 */
package app.slidingpane;

public abstract class SlidingPaneColorIds {
    public static final int sesl_sliding_pane_background_dark;
    public static final int sesl_sliding_pane_background_light;
    public static final int sesl_sliding_pane_drawer_background_dark = 0x7f0603e8;
    public static final int sesl_sliding_pane_drawer_background_light = 0x7f0603e9;

    static {
        // Assigning in the static block makes these not compile-time constants, so callers read
        // them at runtime.
        sesl_sliding_pane_background_dark = 0x7f0603e6;
        sesl_sliding_pane_background_light = 0x7f0603e7;
    }
}
