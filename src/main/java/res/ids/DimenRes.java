/*
 * Fixed integer IDs of the dimension resources used by the fast scroller, the item touch helper's
 * drag scrolling and swipe velocities, the index tip popup and the RecyclerView overlay. Each
 * value must match the ID compiled into the app's resource table, or lookups return the wrong
 * dimension or fail.
 */
package res.ids;

public abstract class DimenRes {
    public static final int fastscroll_default_thickness = 2131165601;

    public static final int fastscroll_margin = 2131165602;

    public static final int fastscroll_minimum_range = 2131165603;

    /**
     * Limits on drag auto-scroll per frame and on swipe-escape velocity for the item touch helper.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165633;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165634;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165635;

    public static final int sesl_fast_scroll_additional_touch_area = 2131166506;

    public static final int sesl_fast_scroll_preview_margin_end = 2131166507;

    public static final int sesl_fast_scroll_thumb_margin_end = 2131166508;

    public static final int sesl_fast_scroller_touch_target_min_size = 2131166509;

    public static final int sesl_fast_scroller_track_bottom_padding = 2131166510;

    public static final int sesl_fast_scroller_track_top_padding = 2131166511;

    /**
     * Size, margin, padding, radius and text size of the index tip bubble.
     */
    public static final int sesl_index_tip_height = 2131166534;

    public static final int sesl_index_tip_margin_top = 2131166535;

    public static final int sesl_index_tip_max_width = 2131166536;

    public static final int sesl_index_tip_min_width = 2131166537;

    public static final int sesl_index_tip_padding = 2131166538;

    public static final int sesl_index_tip_radius = 2131166539;

    public static final int sesl_index_tip_text_size = 2131166540;

    public static final int sesl_recyclerview_overlay_feature_hidden_height = 2131166680;
}
