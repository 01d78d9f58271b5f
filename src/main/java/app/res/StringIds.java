/*
 * Holds a fixed table of named int constants with no behaviour of its own. Some fields get their
 * value in the declaration, and the rest are blank finals filled by the static initializer at the
 * end. Read across both kinds in declaration order, the values keep rising, so the static block
 * fills slots between the inline values. Because the class is abstract, it cannot be instantiated
 * directly; callers only read the static fields.
 */
package app.res;

/**
 * Every field is public static final, so nothing can reassign a value after class initialization.
 */
public abstract class StringIds {
    /**
     * A field given a constant value in its declaration is a compile-time constant. Other classes
     * compile that value straight into their own code, so changing it here has no effect on them
     * until they are recompiled.
     */
    public static final int appbar_base_behavior = 2131951812;
    public static final int appbar_scrolling_view_behavior = 2131951813;
    /**
     * Values here run in steps of one, such as 2131952059, 2131952060 and 2131952061. The step is
     * broken only where a blank final takes the missing value in the static block.
     */
    public static final int bottom_sheet_behavior = 2131952059;
    public static final int bottomsheet_action_collapse = 2131952060;
    public static final int bottomsheet_action_expand = 2131952061;
    /**
     * The static block sets this blank final to 2131952062, the value between the expand entry
     * above (2131952061) and the drag-handle entry below (2131952063).
     */
    public static final int bottomsheet_action_expand_halfway;
    public static final int bottomsheet_drag_handle_clicked = 2131952063;
    public static final int bottomsheet_drag_handle_content_description = 2131952064;
    /**
     * These three blank finals take the consecutive values 2131952111 to 2131952113 in the static
     * block. Reading them, unlike the inline constants, makes the class initialize first.
     */
    public static final int character_counter_content_description;
    public static final int character_counter_overflowed_content_description;
    public static final int character_counter_pattern;
    public static final int clear_text_end_icon_content_description;
    /**
     * This inline value, 2131952288, sits two below error_icon_content_description, which the
     * static block sets to 2131952290.
     */
    public static final int error_a11y_label = 2131952288;
    public static final int error_icon_content_description;
    public static final int exposed_dropdown_menu_content_description;
    /**
     * These two follow exposed_dropdown_menu_content_description, set to 2131952768 in the static
     * block, with 2131952769 and 2131952770.
     */
    public static final int fab_transformation_scrim_behavior = 2131952769;
    public static final int fab_transformation_sheet_behavior = 2131952770;
    public static final int hide_bottom_view_on_scroll_behavior = 2131952813;
    public static final int icon_content_description = 2131952820;
    public static final int item_view_role_description;
    /**
     * This easing group runs 2131952918 to 2131952928 without a gap, so every member is an inline
     * compile-time constant.
     */
    public static final int m3_sys_motion_easing_emphasized = 2131952918;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131952919;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131952920;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131952921;
    public static final int m3_sys_motion_easing_legacy = 2131952922;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131952923;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131952924;
    public static final int m3_sys_motion_easing_linear = 2131952925;
    public static final int m3_sys_motion_easing_standard = 2131952926;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131952927;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131952928;
    public static final int material_clock_display_divider = 2131952932;
    public static final int material_clock_toggle_content_description = 2131952933;
    /**
     * The hour and minute fields here are filled in the static block with 2131952934 to
     * 2131952937. These values close the gap between 2131952933 above and 2131952938 below.
     */
    public static final int material_hour_selection;
    public static final int material_hour_suffix;
    public static final int material_minute_selection;
    public static final int material_minute_suffix;
    public static final int material_motion_easing_accelerated = 2131952938;
    public static final int material_motion_easing_decelerated = 2131952939;
    public static final int material_motion_easing_emphasized = 2131952940;
    public static final int material_motion_easing_linear = 2131952941;
    public static final int material_motion_easing_standard = 2131952942;
    public static final int material_slider_range_end = 2131952943;
    public static final int material_slider_range_start = 2131952944;
    public static final int material_timepicker_am = 2131952945;
    /**
     * The static block sets the clock mode, hour and minute fields to 2131952946 to 2131952948.
     * Those values lie between the am entry (2131952945) and the pm entry (2131952949).
     */
    public static final int material_timepicker_clock_mode_description;
    public static final int material_timepicker_hour;
    public static final int material_timepicker_minute;
    public static final int material_timepicker_pm = 2131952949;
    public static final int material_timepicker_select_time = 2131952950;
    public static final int material_timepicker_text_input_mode_description;
    public static final int mtrl_badge_numberless_content_description;
    /**
     * The icon path and button path fields run 2131952978 to 2131952985. The state-description,
     * chip and badge fields after them take 2131952986 to 2131952991 in the static block.
     */
    public static final int mtrl_checkbox_button_icon_path_checked = 2131952978;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131952979;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131952980;
    public static final int mtrl_checkbox_button_icon_path_name = 2131952981;
    public static final int mtrl_checkbox_button_path_checked = 2131952982;
    public static final int mtrl_checkbox_button_path_group_name = 2131952983;
    public static final int mtrl_checkbox_button_path_name = 2131952984;
    public static final int mtrl_checkbox_button_path_unchecked = 2131952985;
    public static final int mtrl_checkbox_state_description_checked;
    public static final int mtrl_checkbox_state_description_indeterminate;
    public static final int mtrl_checkbox_state_description_unchecked;
    public static final int mtrl_chip_close_icon_content_description;
    public static final int mtrl_exceed_max_badge_number_content_description;
    public static final int mtrl_exceed_max_badge_number_suffix;
    public static final int mtrl_picker_a11y_next_month = 2131952992;
    public static final int mtrl_picker_a11y_prev_month = 2131952993;
    /**
     * This group mixes the two kinds. For example, the cancel and confirm fields are inline at
     * 2131952995 and 2131952996, while the date header fields on either side of the title take
     * 2131952997 and 2131952999 in the static block.
     */
    public static final int mtrl_picker_announce_current_selection;
    public static final int mtrl_picker_cancel = 2131952995;
    public static final int mtrl_picker_confirm = 2131952996;
    public static final int mtrl_picker_date_header_selected;
    public static final int mtrl_picker_date_header_title = 2131952998;
    public static final int mtrl_picker_date_header_unselected;
    public static final int mtrl_picker_day_of_week_column_header;
    public static final int mtrl_picker_invalid_format;
    public static final int mtrl_picker_invalid_format_example;
    public static final int mtrl_picker_invalid_format_use;
    public static final int mtrl_picker_invalid_range;
    public static final int mtrl_picker_navigate_to_year_description;
    public static final int mtrl_picker_out_of_range;
    public static final int mtrl_picker_range_header_only_end_selected;
    public static final int mtrl_picker_range_header_only_start_selected;
    public static final int mtrl_picker_range_header_selected;
    public static final int mtrl_picker_range_header_title = 2131953010;
    public static final int mtrl_picker_range_header_unselected;
    public static final int mtrl_picker_save = 2131953012;
    public static final int mtrl_picker_text_input_date_hint = 2131953013;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131953014;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131953015;
    public static final int mtrl_picker_text_input_day_abbr;
    public static final int mtrl_picker_text_input_month_abbr;
    public static final int mtrl_picker_text_input_year_abbr;
    public static final int mtrl_picker_toggle_to_calendar_input_mode;
    public static final int mtrl_picker_toggle_to_day_selection;
    public static final int mtrl_picker_toggle_to_text_input_mode;
    public static final int mtrl_picker_toggle_to_year_selection;
    /**
     * The switch and timepicker entries are inline and run 2131953023 to 2131953032 without a gap.
     */
    public static final int mtrl_switch_thumb_group_name = 2131953023;
    public static final int mtrl_switch_thumb_path_checked = 2131953024;
    public static final int mtrl_switch_thumb_path_morphing = 2131953025;
    public static final int mtrl_switch_thumb_path_name = 2131953026;
    public static final int mtrl_switch_thumb_path_pressed = 2131953027;
    public static final int mtrl_switch_thumb_path_unchecked = 2131953028;
    public static final int mtrl_switch_track_decoration_path = 2131953029;
    public static final int mtrl_switch_track_path = 2131953030;
    public static final int mtrl_timepicker_cancel = 2131953031;
    public static final int mtrl_timepicker_confirm = 2131953032;
    /**
     * The static block gives this field 2131953126, one below the inline path_password_eye at
     * 2131953127.
     */
    public static final int password_toggle_content_description;
    public static final int path_password_eye = 2131953127;
    public static final int path_password_eye_mask_strike_through = 2131953128;
    public static final int path_password_eye_mask_visible = 2131953129;
    public static final int path_password_strike_through = 2131953130;
    /**
     * The values 2131953598, 2131953599 and 2131953615 are not consecutive, and none of the shown
     * blank finals fills the gap between them.
     */
    public static final int sesl_blur_header_behavior = 2131953598;
    public static final int sesl_blur_scroll1ing_behavior = 2131953599;
    public static final int sesl_immersive_scrolling_behavior = 2131953615;
    public static final int sesl_material_badge_description;
    public static final int sesl_material_overflow_badge_text_n = 2131953621;

    static {
        // Java requires each blank final static to be assigned exactly once here. Adding a
        // declaration without a value therefore needs a matching line in this block, and removing
        // a field means removing both lines, or compilation fails.
        bottomsheet_action_expand_halfway = 2131952062;
        character_counter_content_description = 2131952111;
        character_counter_overflowed_content_description = 2131952112;
        character_counter_pattern = 2131952113;
        clear_text_end_icon_content_description = 2131952135;
        error_icon_content_description = 2131952290;
        exposed_dropdown_menu_content_description = 2131952768;
        item_view_role_description = 2131952844;
        material_hour_selection = 2131952934;
        material_hour_suffix = 2131952935;
        material_minute_selection = 2131952936;
        material_minute_suffix = 2131952937;
        material_timepicker_clock_mode_description = 2131952946;
        material_timepicker_hour = 2131952947;
        material_timepicker_minute = 2131952948;
        material_timepicker_text_input_mode_description = 2131952951;
        mtrl_badge_numberless_content_description = 2131952977;
        mtrl_checkbox_state_description_checked = 2131952986;
        mtrl_checkbox_state_description_indeterminate = 2131952987;
        mtrl_checkbox_state_description_unchecked = 2131952988;
        mtrl_chip_close_icon_content_description = 2131952989;
        mtrl_exceed_max_badge_number_content_description = 2131952990;
        mtrl_exceed_max_badge_number_suffix = 2131952991;
        mtrl_picker_announce_current_selection = 2131952994;
        mtrl_picker_date_header_selected = 2131952997;
        mtrl_picker_date_header_unselected = 2131952999;
        mtrl_picker_day_of_week_column_header = 2131953000;
        mtrl_picker_invalid_format = 2131953001;
        mtrl_picker_invalid_format_example = 2131953002;
        mtrl_picker_invalid_format_use = 2131953003;
        mtrl_picker_invalid_range = 2131953004;
        mtrl_picker_navigate_to_year_description = 2131953005;
        mtrl_picker_out_of_range = 2131953006;
        mtrl_picker_range_header_only_end_selected = 2131953007;
        mtrl_picker_range_header_only_start_selected = 2131953008;
        mtrl_picker_range_header_selected = 2131953009;
        mtrl_picker_range_header_unselected = 2131953011;
        mtrl_picker_text_input_day_abbr = 2131953016;
        mtrl_picker_text_input_month_abbr = 2131953017;
        mtrl_picker_text_input_year_abbr = 2131953018;
        mtrl_picker_toggle_to_calendar_input_mode = 2131953019;
        mtrl_picker_toggle_to_day_selection = 2131953020;
        mtrl_picker_toggle_to_text_input_mode = 2131953021;
        mtrl_picker_toggle_to_year_selection = 2131953022;
        password_toggle_content_description = 2131953126;
        // This is the last blank final, and its value of 2131953620 sits one below the final
        // inline constant, 2131953621.
        sesl_material_badge_description = 2131953620;
    }
}
