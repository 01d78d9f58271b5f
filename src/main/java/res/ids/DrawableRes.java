/*
 * Fixed integer IDs of the fast-scroll label, thumb and track drawables and the light and dark
 * go-to-top backgrounds; they must match the compiled resource table.
 */
package res.ids;

public abstract class DrawableRes {
    public static final int sesl_fastscroll_label_left = 2131231241;

    public static final int sesl_fastscroll_label_right = 2131231242;

    public static final int sesl_fastscroll_thumb = 2131231243;

    public static final int sesl_fastscroll_thumb_alpha = 2131231244;

    public static final int sesl_fastscroll_track = 2131231245;

    public static final int sesl_fastscroll_track_alpha = 2131231246;

    public static final int sesl_go_to_top_background_dark = 2131231247;

    public static final int sesl_go_to_top_background_light = 2131231248;
}
