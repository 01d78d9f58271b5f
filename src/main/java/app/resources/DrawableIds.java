/*
 * Holds a flat table of named int constants that other code reads statically; the class has no
 * methods and no mutable state. Every value shares the upper half 0x7f08, and the lower 16 bits
 * rise in declaration order, with gaps where no field here takes a number. Most fields are
 * compile-time constants, so javac copies their literal values into any class that reads them.
 * fix_now_button_bg and stat_notify_sm are blank finals set in the static block at the end, so
 * reading them is a run-time field access that first initializes this class.
 */
package app.resources;

/**
 * Declared abstract with no explicit constructor, so new DrawableIds() does not compile, but the
 * implicit no-argument constructor still lets a subclass exist. Every member is static, so callers
 * use DrawableIds.name and never need an instance.
 */
public abstract class DrawableIds
{
    /**
     * Each initializer here is a constant expression, so a read such as
     * DrawableIds.abc_btn_check_material compiles to the literal 0x7f080058 in the reading class.
     * Changing a number in this file therefore has no effect on already compiled callers until
     * they are rebuilt too.
     */
    public static final int abc_btn_check_material = 0x7f080058;
    public static final int abc_btn_check_material_anim = 0x7f080059;
    /**
     * The numeric suffixes belong to the names only; the values are simply the next two in
     * sequence, 0x7f08005a and 0x7f08005b, so 000 and 015 do not appear anywhere in the numbers.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08005a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08005b;
    public static final int abc_btn_radio_material_anim = 0x7f08005c;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08005d;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08005e;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08005f;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080060;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080061;
    /**
     * The abc_ fields form one unbroken run from 0x7f080058 to 0x7f08006f: 0x6f minus 0x58 is 23,
     * plus one gives 24 values for the 24 fields, with no repeats.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080062;
    public static final int abc_list_divider_material = 0x7f080063;
    public static final int abc_list_focused_holo = 0x7f080064;
    public static final int abc_list_longpressed_holo = 0x7f080065;
    public static final int abc_list_pressed_holo_dark = 0x7f080066;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080067;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080068;
    public static final int abc_list_selector_holo_dark = 0x7f080069;
    public static final int abc_star_black_48dp = 0x7f08006a;
    public static final int abc_star_half_black_48dp = 0x7f08006b;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08006c;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08006d;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08006e;
    public static final int abc_vector_test = 0x7f08006f;
    /**
     * Numbering resumes at 0x7f080078 after the abc_ run ended at 0x7f08006f, so no field here
     * takes any of the eight values 0x7f080070 through 0x7f080077. A field added in a gap keeps
     * the ascending order only if its value lies between those of its neighbours.
     */
    public static final int arrow_enabled_down = 0x7f080078;
    public static final int arrow_enabled_up = 0x7f080079;
    public static final int avd_hide_password = 0x7f08007a;
    public static final int avd_show_password = 0x7f08007b;
    public static final int blank = 0x7f08007c;
    /**
     * blank ends at 0x7f08007c and this run starts at 0x7f080085, so the eight values 0x7f08007d
     * through 0x7f080084 are not taken by any field in this class.
     */
    public static final int chip_close_icon = 0x7f080085;
    public static final int chip_close_icon_mask = 0x7f080086;
    public static final int chip_minus_icon = 0x7f080087;
    /**
     * Between chip_minus_icon (0x7f080087) and this field, the thirteen values 0x7f080088 through
     * 0x7f080094 have no field here. Each later field is still larger than the one above it, so
     * the ascending order holds.
     */
    public static final int default_button_bg = 0x7f080095;
    public static final int design_fab_background = 0x7f080096;
    public static final int design_ic_visibility = 0x7f080097;
    public static final int design_ic_visibility_off = 0x7f080098;
    public static final int design_password_eye = 0x7f080099;
    public static final int design_snackbar_background = 0x7f08009a;
    /**
     * The field after this one gets its number, 0x7f08009f, only in the static block. That value
     * still lies between this field's 0x7f08009c and the next written value, 0x7f0800c7, so the
     * order holds across both kinds of declaration.
     */
    public static final int down_up_transition = 0x7f08009c;
    /**
     * Declared without an initializer, so this is a blank final. The compiler requires exactly one
     * assignment to it before static initialization ends, and the static block below makes it.
     * Because it is not a compile-time constant, it cannot be a switch case label or an annotation
     * element, and readers fetch it at run time instead of inlining a literal. A read of it also
     * triggers this class's initialization.
     */
    public static final int fix_now_button_bg;
    /**
     * From 0x7f08009f to 0x7f0800c7 the difference is 0x28, or 40, so 39 values in between have no
     * field here. The next step, to 0x7f0800e3, skips 27 more.
     */
    public static final int ic_clock_black_24dp = 0x7f0800c7;
    public static final int ic_keyboard_black_24dp = 0x7f0800e3;
    public static final int ic_m3_chip_check = 0x7f0800e4;
    public static final int ic_m3_chip_checked_circle = 0x7f0800e5;
    public static final int ic_m3_chip_close = 0x7f0800e6;
    /**
     * The m3 chip entries end at 0x7f0800e6 and this one is 0x7f0800ea, so the three values
     * 0x7f0800e7 through 0x7f0800e9 are skipped.
     */
    public static final int ic_mtrl_checked_circle = 0x7f0800ea;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800eb;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800ec;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800ed;
    /**
     * The largest gap before the final stretch: 0x7f08013b minus 0x7f0800ed is 0x4e, or 78, so 77
     * values between them belong to no field in this class.
     */
    public static final int m3_appbar_background = 0x7f08013b;
    public static final int m3_popupmenu_background_overlay = 0x7f08013c;
    public static final int m3_radiobutton_ripple = 0x7f08013d;
    public static final int m3_selection_control_ripple = 0x7f08013e;
    public static final int m3_tabs_background = 0x7f08013f;
    public static final int m3_tabs_line_indicator = 0x7f080140;
    public static final int m3_tabs_rounded_line_indicator = 0x7f080141;
    public static final int m3_tabs_transparent_background = 0x7f080142;
    /**
     * Starting here, the values run without a break to mtrl_switch_track_decoration at 0x7f080175.
     * The span is 0x175 minus 0x148 = 0x2d, or 45, plus one gives 46 values for the 46 fields
     * through that line.
     */
    public static final int material_cursor_drawable = 0x7f080148;
    public static final int material_ic_calendar_black_24dp = 0x7f080149;
    public static final int material_ic_clear_black_24dp = 0x7f08014a;
    public static final int material_ic_edit_black_24dp = 0x7f08014b;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08014c;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08014d;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08014e;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08014f;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080150;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080151;
    public static final int mtrl_bottomsheet_drag_handle = 0x7f080152;
    /**
     * The checkbox names list every ordered pair of checked, unchecked and indeterminate states
     * that appears here. Each gets its own consecutive value from 0x7f080153 to 0x7f08015c, so a
     * name's state words have no bearing on its number.
     */
    public static final int mtrl_checkbox_button = 0x7f080153;
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080154;
    public static final int mtrl_checkbox_button_icon = 0x7f080155;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080156;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080157;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080158;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080159;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08015a;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08015b;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f08015c;
    public static final int mtrl_dialog_background = 0x7f08015d;
    public static final int mtrl_dropdown_arrow = 0x7f08015e;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08015f;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080160;
    public static final int mtrl_ic_cancel = 0x7f080161;
    public static final int mtrl_ic_check_mark = 0x7f080162;
    public static final int mtrl_ic_checkbox_checked = 0x7f080163;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f080164;
    public static final int mtrl_ic_error = 0x7f080165;
    public static final int mtrl_ic_indeterminate = 0x7f080166;
    public static final int mtrl_navigation_bar_item_background = 0x7f080167;
    public static final int mtrl_popupmenu_background = 0x7f080168;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080169;
    /**
     * The ten switch thumb entries take 0x7f08016a through 0x7f080173 in declaration order. For
     * example, the pressed_checked entry is 0x7f08016f and the pressed_unchecked one is
     * 0x7f080170, adjacent because they are declared one after the other.
     */
    public static final int mtrl_switch_thumb = 0x7f08016a;
    public static final int mtrl_switch_thumb_checked = 0x7f08016b;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f08016c;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08016d;
    public static final int mtrl_switch_thumb_pressed = 0x7f08016e;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f08016f;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080170;
    public static final int mtrl_switch_thumb_unchecked = 0x7f080171;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080172;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080173;
    public static final int mtrl_switch_track = 0x7f080174;
    public static final int mtrl_switch_track_decoration = 0x7f080175;
    /**
     * The continuous run ended at 0x7f080175, and 0x18b minus 0x175 is 0x16, or 22, so 21 values
     * are skipped before this field. Two more, 0x7f08018c and 0x7f08018d, are skipped before the
     * next one.
     */
    public static final int navigation_empty_icon = 0x7f08018b;
    /**
     * The twelve notification-related entries occupy 0x7f08018e through 0x7f080199 with no gaps:
     * 0x199 minus 0x18e is 11, plus one gives 12.
     */
    public static final int notification_action_background = 0x7f08018e;
    public static final int notification_bg = 0x7f08018f;
    public static final int notification_bg_low = 0x7f080190;
    public static final int notification_bg_low_normal = 0x7f080191;
    public static final int notification_bg_low_pressed = 0x7f080192;
    public static final int notification_bg_normal = 0x7f080193;
    public static final int notification_bg_normal_pressed = 0x7f080194;
    public static final int notification_icon_background = 0x7f080195;
    public static final int notification_template_icon_bg = 0x7f080196;
    public static final int notification_template_icon_low_bg = 0x7f080197;
    public static final int notification_tile_bg = 0x7f080198;
    public static final int notify_panel_notification_icon_bg = 0x7f080199;
    /**
     * After 0x7f080199 the next value is 0x7f0801be, a jump of 0x25, or 37, which leaves 36 values
     * with no field here. From this line through 0x7f0801ce, the sem_ and sesl_ prefixes share one
     * run of 17 consecutive values.
     */
    public static final int sem_snackbar_action_button_background = 0x7f0801be;
    public static final int sem_snackbar_action_frame_mtrl = 0x7f0801bf;
    public static final int sem_snackbar_frame_mtrl = 0x7f0801c0;
    /**
     * Dark and light variants are declared in pairs with adjacent values, dark first: 0x7f0801c1
     * then 0x7f0801c2, and for the stacked pair 0x7f0801c3 then 0x7f0801c4.
     */
    public static final int sesl_action_bar_background_dark = 0x7f0801c1;
    public static final int sesl_action_bar_background_light = 0x7f0801c2;
    public static final int sesl_action_bar_background_stacked_dark = 0x7f0801c3;
    public static final int sesl_action_bar_background_stacked_light = 0x7f0801c4;
    public static final int sesl_action_bar_icon_current_location_mtrl = 0x7f0801c5;
    public static final int sesl_action_bar_item_background = 0x7f0801c6;
    public static final int sesl_action_bar_item_text_background_dark = 0x7f0801c7;
    public static final int sesl_action_bar_item_text_background_light = 0x7f0801c8;
    public static final int sesl_action_bar_stacked_divider = 0x7f0801c9;
    public static final int sesl_action_bar_stacked_divider_alpha = 0x7f0801ca;
    public static final int sesl_action_icon_button_show_button_shapes_background = 0x7f0801cb;
    public static final int sesl_action_icon_button_show_button_shapes_shape_mark = 0x7f0801cc;
    public static final int sesl_action_text_button_show_button_shapes_background = 0x7f0801cd;
    public static final int sesl_action_text_button_show_button_shapes_shape_mark = 0x7f0801ce;
    /**
     * The three values 0x7f0801cf through 0x7f0801d1 are skipped. From here, 32 consecutive values
     * run through sesl_control_background at 0x7f0801f1, since 0x1f1 minus 0x1d2 is 31, plus one.
     */
    public static final int sesl_bottom_left_round = 0x7f0801d2;
    public static final int sesl_bottom_nav_show_button_shapes_background = 0x7f0801d3;
    public static final int sesl_bottom_nav_show_button_shapes_shape = 0x7f0801d4;
    public static final int sesl_bottom_navigation_background_dark = 0x7f0801d5;
    public static final int sesl_bottom_navigation_background_light = 0x7f0801d6;
    public static final int sesl_bottom_navigation_background_text_dark = 0x7f0801d7;
    public static final int sesl_bottom_navigation_background_text_light = 0x7f0801d8;
    public static final int sesl_bottom_navigation_item_background = 0x7f0801d9;
    public static final int sesl_bottom_navigation_ripple_mask_dark = 0x7f0801da;
    public static final int sesl_bottom_navigation_ripple_mask_light = 0x7f0801db;
    public static final int sesl_bottom_navigation_ripple_mask_text_dark = 0x7f0801dc;
    public static final int sesl_bottom_navigation_ripple_mask_text_light = 0x7f0801dd;
    public static final int sesl_bottom_right_round = 0x7f0801de;
    public static final int sesl_btn_check = 0x7f0801df;
    /**
     * The suffixes jump from 002 to 024, but the values do not: 0x7f0801e2 is followed directly by
     * 0x7f0801e3. The same pattern repeats for the radio and list choice entries below.
     */
    public static final int sesl_btn_check_to_on_000 = 0x7f0801e0;
    public static final int sesl_btn_check_to_on_001 = 0x7f0801e1;
    public static final int sesl_btn_check_to_on_002 = 0x7f0801e2;
    public static final int sesl_btn_check_to_on_024 = 0x7f0801e3;
    public static final int sesl_btn_check_to_on_025 = 0x7f0801e4;
    public static final int sesl_btn_check_to_on_026 = 0x7f0801e5;
    public static final int sesl_btn_colored = 0x7f0801e6;
    public static final int sesl_btn_default = 0x7f0801e7;
    public static final int sesl_btn_default_background = 0x7f0801e8;
    public static final int sesl_btn_default_mask = 0x7f0801e9;
    public static final int sesl_btn_radio = 0x7f0801ea;
    public static final int sesl_btn_radio_to_on_000 = 0x7f0801eb;
    public static final int sesl_btn_radio_to_on_001 = 0x7f0801ec;
    public static final int sesl_btn_radio_to_on_002 = 0x7f0801ed;
    public static final int sesl_btn_radio_to_on_024 = 0x7f0801ee;
    public static final int sesl_btn_radio_to_on_025 = 0x7f0801ef;
    public static final int sesl_btn_radio_to_on_026 = 0x7f0801f0;
    public static final int sesl_control_background = 0x7f0801f1;
    /**
     * sesl_control_background was 0x7f0801f1, so the six values 0x7f0801f2 through 0x7f0801f7 are
     * skipped. From here, 51 consecutive values run to sesl_ic_voice_search_api at 0x7f08022a.
     */
    public static final int sesl_dialog_background = 0x7f0801f8;
    public static final int sesl_dialog_btn_default_borderless = 0x7f0801f9;
    public static final int sesl_dialog_btn_default_ripple_shape_mask = 0x7f0801fa;
    public static final int sesl_dialog_btn_show_button_shapes_background = 0x7f0801fb;
    public static final int sesl_dialog_btn_show_button_shapes_borderless = 0x7f0801fc;
    public static final int sesl_dialog_btn_show_button_shapes_ripple_shape_mask = 0x7f0801fd;
    public static final int sesl_dialog_btn_show_button_shapes_shape_mask = 0x7f0801fe;
    public static final int sesl_dialog_button_disabled_anim = 0x7f0801ff;
    public static final int sesl_dialog_scrollbar_handle_dark = 0x7f080200;
    public static final int sesl_dialog_scrollbar_handle_light = 0x7f080201;
    public static final int sesl_dot_badge = 0x7f080202;
    public static final int sesl_dropdown_scrollbar_handle_dark = 0x7f080203;
    public static final int sesl_dropdown_scrollbar_handle_light = 0x7f080204;
    public static final int sesl_edit_text_background_dark = 0x7f080205;
    public static final int sesl_edit_text_background_light = 0x7f080206;
    public static final int sesl_expansion_button_background = 0x7f080207;
    public static final int sesl_expansion_button_foreground = 0x7f080208;
    public static final int sesl_fastscroll_label_left = 0x7f080209;
    public static final int sesl_fastscroll_label_right = 0x7f08020a;
    public static final int sesl_fastscroll_thumb = 0x7f08020b;
    public static final int sesl_fastscroll_thumb_alpha = 0x7f08020c;
    public static final int sesl_fastscroll_track = 0x7f08020d;
    public static final int sesl_fastscroll_track_alpha = 0x7f08020e;
    public static final int sesl_go_to_top_background_dark = 0x7f08020f;
    public static final int sesl_go_to_top_background_light = 0x7f080210;
    public static final int sesl_go_to_top_dark = 0x7f080211;
    public static final int sesl_go_to_top_light = 0x7f080212;
    public static final int sesl_ic_ab_add_mtrl = 0x7f080213;
    public static final int sesl_ic_ab_app_info_mtrl = 0x7f080214;
    public static final int sesl_ic_ab_back_dark = 0x7f080215;
    public static final int sesl_ic_ab_back_light = 0x7f080216;
    public static final int sesl_ic_cab_done = 0x7f080217;
    public static final int sesl_ic_clear = 0x7f080218;
    public static final int sesl_ic_expansion_button_floated = 0x7f080219;
    public static final int sesl_ic_go_search_api = 0x7f08021a;
    public static final int sesl_ic_menu_copy_dark = 0x7f08021b;
    public static final int sesl_ic_menu_copy_light = 0x7f08021c;
    public static final int sesl_ic_menu_cut_dark = 0x7f08021d;
    public static final int sesl_ic_menu_cut_light = 0x7f08021e;
    public static final int sesl_ic_menu_overflow_dark = 0x7f08021f;
    public static final int sesl_ic_menu_overflow_light = 0x7f080220;
    public static final int sesl_ic_menu_paste_dark = 0x7f080221;
    public static final int sesl_ic_menu_paste_light = 0x7f080222;
    public static final int sesl_ic_menu_selectall_dark = 0x7f080223;
    public static final int sesl_ic_menu_selectall_light = 0x7f080224;
    public static final int sesl_ic_menu_share_dark = 0x7f080225;
    public static final int sesl_ic_menu_share_light = 0x7f080226;
    public static final int sesl_ic_search_api = 0x7f080227;
    public static final int sesl_ic_search_back = 0x7f080228;
    public static final int sesl_ic_search_more = 0x7f080229;
    public static final int sesl_ic_voice_search_api = 0x7f08022a;
    /**
     * After 0x7f08022a the four values 0x7f08022b through 0x7f08022e are skipped. This begins a
     * run of 41 consecutive values ending with sesl_pen_block_selection at 0x7f080257.
     */
    public static final int sesl_level_seekbar_progress = 0x7f08022f;
    public static final int sesl_level_seekbar_thumb = 0x7f080230;
    public static final int sesl_level_seekbar_tick_mark = 0x7f080231;
    public static final int sesl_list_choice_btn_check = 0x7f080232;
    public static final int sesl_list_choice_btn_radio = 0x7f080233;
    /**
     * Here the check entries come as six values, 0x7f080234 to 0x7f080239, followed directly by
     * the six radio entries from 0x7f08023a. In the earlier sesl_btn_ group, the check and radio
     * sequences are instead split by sesl_btn_colored and three other fields.
     */
    public static final int sesl_list_choice_check_to_on_000 = 0x7f080234;
    public static final int sesl_list_choice_check_to_on_001 = 0x7f080235;
    public static final int sesl_list_choice_check_to_on_002 = 0x7f080236;
    public static final int sesl_list_choice_check_to_on_024 = 0x7f080237;
    public static final int sesl_list_choice_check_to_on_025 = 0x7f080238;
    public static final int sesl_list_choice_check_to_on_026 = 0x7f080239;
    public static final int sesl_list_choice_radio_to_on_000 = 0x7f08023a;
    public static final int sesl_list_choice_radio_to_on_001 = 0x7f08023b;
    public static final int sesl_list_choice_radio_to_on_002 = 0x7f08023c;
    public static final int sesl_list_choice_radio_to_on_024 = 0x7f08023d;
    public static final int sesl_list_choice_radio_to_on_025 = 0x7f08023e;
    public static final int sesl_list_choice_radio_to_on_026 = 0x7f08023f;
    public static final int sesl_list_divider_dark = 0x7f080240;
    public static final int sesl_list_divider_light = 0x7f080241;
    public static final int sesl_list_go_to_top_dark = 0x7f080242;
    public static final int sesl_list_go_to_top_light = 0x7f080243;
    public static final int sesl_list_selector_dark = 0x7f080244;
    public static final int sesl_list_selector_light = 0x7f080245;
    public static final int sesl_menu_list_divider = 0x7f080246;
    public static final int sesl_menu_popup_background = 0x7f080247;
    public static final int sesl_menu_popup_background_dark = 0x7f080248;
    public static final int sesl_more_button_show_button_shapes_background = 0x7f080249;
    public static final int sesl_more_button_show_button_shapes_shape_mask = 0x7f08024a;
    public static final int sesl_navbar_background_dark = 0x7f08024b;
    public static final int sesl_navbar_background_light = 0x7f08024c;
    public static final int sesl_navbar_background_text_dark = 0x7f08024d;
    public static final int sesl_navbar_background_text_light = 0x7f08024e;
    public static final int sesl_navbar_item_background = 0x7f08024f;
    public static final int sesl_navbar_ripple_mask_dark = 0x7f080250;
    public static final int sesl_navbar_ripple_mask_light = 0x7f080251;
    public static final int sesl_navbar_ripple_mask_text_dark = 0x7f080252;
    public static final int sesl_navbar_ripple_mask_text_light = 0x7f080253;
    public static final int sesl_navbar_show_button_shapes_background = 0x7f080254;
    public static final int sesl_navbar_show_button_shapes_shape = 0x7f080255;
    public static final int sesl_noti_badge = 0x7f080256;
    public static final int sesl_pen_block_selection = 0x7f080257;
    /**
     * Exactly one value, 0x7f080258, lies between sesl_pen_block_selection and this field. From
     * here the values run unbroken to sesl_vertical_bar_alpha at 0x7f0802c1: 0x2c1 minus 0x259 is
     * 0x68, or 104, plus one gives 105 fields.
     */
    public static final int sesl_progress = 0x7f080259;
    public static final int sesl_progress_bar = 0x7f08025a;
    /**
     * Each indeterminate size has a plain entry followed by a _transition entry, so every pair
     * differs by one. For example, large is 0x7f08025b and large_transition is 0x7f08025c.
     */
    public static final int sesl_progress_bar_indeterminate_large = 0x7f08025b;
    public static final int sesl_progress_bar_indeterminate_large_transition = 0x7f08025c;
    public static final int sesl_progress_bar_indeterminate_medium = 0x7f08025d;
    public static final int sesl_progress_bar_indeterminate_medium_transition = 0x7f08025e;
    public static final int sesl_progress_bar_indeterminate_small = 0x7f08025f;
    public static final int sesl_progress_bar_indeterminate_small_transition = 0x7f080260;
    public static final int sesl_progress_bar_indeterminate_xlarge = 0x7f080261;
    public static final int sesl_progress_bar_indeterminate_xlarge_transition = 0x7f080262;
    public static final int sesl_progress_bar_indeterminate_xsmall = 0x7f080263;
    public static final int sesl_progress_bar_indeterminate_xsmall_transition = 0x7f080264;
    public static final int sesl_progress_circle = 0x7f080265;
    public static final int sesl_progress_dialog_circle_background_shape_dark = 0x7f080266;
    public static final int sesl_progress_dialog_circle_background_shape_light = 0x7f080267;
    public static final int sesl_progress_horizontal = 0x7f080268;
    public static final int sesl_screen_background_dark = 0x7f080269;
    public static final int sesl_screen_background_light = 0x7f08026a;
    public static final int sesl_scrollbar_handle_alpha = 0x7f08026b;
    public static final int sesl_scrollbar_handle_dark = 0x7f08026c;
    public static final int sesl_scrollbar_handle_light = 0x7f08026d;
    public static final int sesl_scrollbar_handle_mtrl_alpha = 0x7f08026e;
    public static final int sesl_scrubber_control_anim_dark = 0x7f08026f;
    public static final int sesl_scrubber_control_anim_light = 0x7f080270;
    public static final int sesl_scrubber_control_off_disabled_alpha_dark = 0x7f080271;
    public static final int sesl_scrubber_control_off_disabled_alpha_light = 0x7f080272;
    public static final int sesl_scrubber_progress_horizontal = 0x7f080273;
    public static final int sesl_scrubber_progress_vertical = 0x7f080274;
    public static final int sesl_search_icon_background_borderless = 0x7f080275;
    public static final int sesl_seek_bar_background_borderless = 0x7f080276;
    public static final int sesl_seekbar_background_borderless_expand = 0x7f080277;
    public static final int sesl_seekbar_thumb_pressed_to_unpressed = 0x7f080278;
    public static final int sesl_seekbar_thumb_pressed_to_unpressed_anim = 0x7f080279;
    public static final int sesl_seekbar_thumb_unpressed_to_pressed = 0x7f08027a;
    public static final int sesl_seekbar_thumb_unpressed_to_pressed_anim = 0x7f08027b;
    public static final int sesl_spinner_background_am_alpha_dark = 0x7f08027c;
    public static final int sesl_spinner_background_am_alpha_light = 0x7f08027d;
    public static final int sesl_spinner_background_dark = 0x7f08027e;
    public static final int sesl_spinner_background_light = 0x7f08027f;
    public static final int sesl_spinner_background_mask = 0x7f080280;
    public static final int sesl_spinner_checked_ic_selector = 0x7f080281;
    public static final int sesl_spinner_icon_check = 0x7f080282;
    public static final int sesl_spinner_mtrl_am_alpha_dark = 0x7f080283;
    public static final int sesl_spinner_mtrl_am_alpha_disabled_dark = 0x7f080284;
    public static final int sesl_spinner_mtrl_am_alpha_disabled_light = 0x7f080285;
    public static final int sesl_spinner_mtrl_am_alpha_light = 0x7f080286;
    public static final int sesl_spinner_narrow_background_dark = 0x7f080287;
    public static final int sesl_spinner_narrow_background_light = 0x7f080288;
    public static final int sesl_split_seekbar_background_progress = 0x7f080289;
    public static final int sesl_split_seekbar_primary_progress = 0x7f08028a;
    public static final int sesl_split_seekbar_vertical_bar = 0x7f08028b;
    /**
     * The switch thumb, track and switchthumb entries fill 0x7f08028c through 0x7f0802ab without a
     * gap. Their order follows the names sorted as text, not any on and off pairing.
     */
    public static final int sesl_switch_background = 0x7f08028c;
    public static final int sesl_switch_thumb_dark_disabled_off = 0x7f08028d;
    public static final int sesl_switch_thumb_dark_disabled_on = 0x7f08028e;
    public static final int sesl_switch_thumb_disabled_off = 0x7f08028f;
    public static final int sesl_switch_thumb_disabled_on = 0x7f080290;
    public static final int sesl_switch_thumb_off = 0x7f080291;
    public static final int sesl_switch_thumb_on = 0x7f080292;
    public static final int sesl_switch_thumb_selector_dark = 0x7f080293;
    public static final int sesl_switch_thumb_selector_dark_for_theme = 0x7f080294;
    public static final int sesl_switch_thumb_selector_light = 0x7f080295;
    public static final int sesl_switch_thumb_selector_light_for_theme = 0x7f080296;
    public static final int sesl_switch_track_dark_disabled_off = 0x7f080297;
    public static final int sesl_switch_track_dark_off = 0x7f080298;
    public static final int sesl_switch_track_disabled_off = 0x7f080299;
    public static final int sesl_switch_track_disabled_on = 0x7f08029a;
    public static final int sesl_switch_track_off = 0x7f08029b;
    public static final int sesl_switch_track_on = 0x7f08029c;
    public static final int sesl_switch_track_selector = 0x7f08029d;
    public static final int sesl_switch_track_selector_dark = 0x7f08029e;
    public static final int sesl_switchbar_background = 0x7f08029f;
    public static final int sesl_switchthumb = 0x7f0802a0;
    public static final int sesl_switchthumb_dark_off_dim = 0x7f0802a1;
    public static final int sesl_switchthumb_dark_on_dim = 0x7f0802a2;
    public static final int sesl_switchthumb_off = 0x7f0802a3;
    public static final int sesl_switchthumb_off_dim = 0x7f0802a4;
    public static final int sesl_switchthumb_off_pressed = 0x7f0802a5;
    public static final int sesl_switchthumb_off_transition = 0x7f0802a6;
    public static final int sesl_switchthumb_off_transition_reverse = 0x7f0802a7;
    public static final int sesl_switchthumb_on_dim = 0x7f0802a8;
    public static final int sesl_switchthumb_pressed = 0x7f0802a9;
    public static final int sesl_switchthumb_transition = 0x7f0802aa;
    public static final int sesl_switchthumb_transition_reverse = 0x7f0802ab;
    public static final int sesl_tab_n_badge = 0x7f0802ac;
    public static final int sesl_tab_n_badge_mtrl = 0x7f0802ad;
    public static final int sesl_tablayout_maintab_indicator_opentheme_background = 0x7f0802ae;
    public static final int sesl_tablayout_maintab_touch_background_dark = 0x7f0802af;
    public static final int sesl_tablayout_maintab_touch_background_light = 0x7f0802b0;
    public static final int sesl_tablayout_subtab_indicator_background_dark = 0x7f0802b1;
    public static final int sesl_tablayout_subtab_indicator_background_light = 0x7f0802b2;
    public static final int sesl_tablayout_subtab_indicator_shape_dark = 0x7f0802b3;
    public static final int sesl_tablayout_subtab_indicator_shape_light = 0x7f0802b4;
    public static final int sesl_tabs_default_indicator = 0x7f0802b5;
    public static final int sesl_text_cursor = 0x7f0802b6;
    public static final int sesl_textfield_activated_alpha = 0x7f0802b7;
    public static final int sesl_textfield_default_alpha = 0x7f0802b8;
    public static final int sesl_textfield_search_dark = 0x7f0802b9;
    public static final int sesl_textfield_search_light = 0x7f0802ba;
    public static final int sesl_toast_frame = 0x7f0802bb;
    public static final int sesl_toast_frame_alpha = 0x7f0802bc;
    public static final int sesl_tooltip_background = 0x7f0802bd;
    public static final int sesl_top_left_round = 0x7f0802be;
    public static final int sesl_top_right_round = 0x7f0802bf;
    public static final int sesl_vector_drawable_progress = 0x7f0802c0;
    public static final int sesl_vertical_bar_alpha = 0x7f0802c1;
    /**
     * Like fix_now_button_bg, this field is a blank final whose only assignment is in the static
     * block. It receives 0x7f0802c9, which lies after sesl_vertical_bar_alpha (0x7f0802c1) and
     * before test_level_drawable (0x7f0802cd). That leaves seven skipped values before it and
     * three after it.
     */
    public static final int stat_notify_sm;
    public static final int test_level_drawable = 0x7f0802cd;
    /**
     * The last field and the highest value in the class. Only 0x7f0802ce lies between it and
     * test_level_drawable, so a new field appended at the end must use a value above 0x7f0802cf to
     * keep the ascending order.
     */
    public static final int up_down_transition = 0x7f0802cf;

    /**
     * Runs once, when the class is first initialized. That happens on the first read of either
     * blank final, not on a read of the inlined constants. Both assignments must stay here: if
     * either were removed, the blank final would not be definitely assigned and the class would
     * not compile.
     */
    static
    {
        // This is the only assignment to fix_now_button_bg. Any later assignment, here or anywhere
        // else, would not compile, so this number is fixed for the life of the class.
        fix_now_button_bg = 0x7f08009f;
        // Assigns stat_notify_sm its only value. The two assignments are independent, so their
        // order within the block does not change either result.
        stat_notify_sm = 0x7f0802c9;
    }
}
