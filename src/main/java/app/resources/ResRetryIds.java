/*
 * Holds three integer resource ids. The two retry ids are assigned in a static initializer, so
 * only the first is a compile-time constant.
 */
package app.resources;

public abstract class ResRetryIds
{
    public static final int common_flexible_space_middle_screen_content_width_ratio = 2131296256;

    static {
        retry_button_default_width_ratio = 2131296259;
        retry_button_max_width_ratio = 2131296260;
    }
    public static final int retry_button_default_width_ratio;
    public static final int retry_button_max_width_ratio;
}
