/*
 * Holds integer resource ids. Only isLightNavigationBar is a compile-time constant. The other five
 * are blank finals assigned in the static initializer, so they are not constant expressions and
 * cannot be used as switch case labels.
 */
package app.resources;

public abstract class ResNavBarIds
{
    public static final int isLightNavigationBar = 2131034116;

    static {
        sesl_action_bar_text_item_mode = 2131034117;
        sesl_config_closeDialogWhenTouchOutside = 2131034118;
        sesl_config_desktop_mode = 2131034119;
        sesl_config_showMenuShortcutsWhenKeyboardPresent = 2131034120;
        sesl_seekbar_sliding_animation = 2131034121;
    }
    public static final int sesl_action_bar_text_item_mode;
    public static final int sesl_config_closeDialogWhenTouchOutside;
    public static final int sesl_config_desktop_mode;
    public static final int sesl_config_showMenuShortcutsWhenKeyboardPresent;
    public static final int sesl_seekbar_sliding_animation;
}
