/*
 * Fixed IDs of the fast-scroll text appearance and widget styles.
 */
package res.ids;

public abstract class StyleRes {
    public static final int TextAppearance_AppCompat_Widget_FastScroll = 2132017845;

    public static final int Widget_RecyclerView_FastScroll = 2132018639;
}
