/*
 * Holds int string resource ids that callers pass to Context.getString. For example,
 * IafdBaseService uses screenID_IAFD_Dialog and eventID_IAFD_ErrorType to look up the screen and
 * event names it logs. The fields come in two kinds. Fields initialized where they are declared
 * are compile-time constants. Blank finals are assigned once in the static initializer at the end
 * of the class. The class is abstract and has only static fields, so it is used only through
 * static reads.
 */
package app.resources;

/** String resource ids. */
public abstract class IafdResourceIds {
    /**
     * A static final int initialized with a literal is a constant expression. javac copies its
     * value into every class that reads it, so changing the number here takes effect only after
     * those callers are recompiled. Constants like this can also serve as switch case labels.
     */
    public static final int abc_action_bar_home_description = 2131951620;
    public static final int abc_action_bar_up_description = 2131951621;
    public static final int abc_action_menu_overflow_description = 2131951622;
    public static final int abc_action_mode_done = 2131951623;
    public static final int abc_activity_chooser_view_see_all = 2131951624;
    public static final int abc_activitychooserview_choose_application = 2131951625;
    public static final int abc_capital_off = 2131951626;
    public static final int abc_capital_on = 2131951627;
    public static final int abc_menu_alt_shortcut_label = 2131951628;
    public static final int abc_menu_ctrl_shortcut_label = 2131951629;
    public static final int abc_menu_delete_shortcut_label = 2131951630;
    public static final int abc_menu_enter_shortcut_label = 2131951631;
    public static final int abc_menu_function_shortcut_label = 2131951632;
    public static final int abc_menu_meta_shortcut_label = 2131951633;
    public static final int abc_menu_shift_shortcut_label = 2131951634;
    public static final int abc_menu_space_shortcut_label = 2131951635;
    public static final int abc_menu_sym_shortcut_label = 2131951636;
    public static final int abc_prepend_shortcut_label = 2131951637;
    public static final int abc_search_hint = 2131951638;
    public static final int abc_searchview_description_clear = 2131951639;
    public static final int abc_searchview_description_query = 2131951640;
    public static final int abc_searchview_description_search = 2131951641;
    public static final int abc_searchview_description_submit = 2131951642;
    public static final int abc_searchview_description_voice = 2131951643;
    public static final int abc_shareactionprovider_share_with = 2131951644;
    public static final int abc_shareactionprovider_share_with_application = 2131951645;
    public static final int abc_toolbar_collapse_description = 2131951646;
    public static final int androidx_startup = 2131951727;
    /**
     * This blank final has no initializer and must be assigned exactly once in the static block
     * below, or compilation fails. It is not a constant expression, so readers load it from this
     * class at run time, which triggers class initialization on first access. It also cannot be
     * used as a case label.
     */
    public static final int app_crashed;
    public static final int app_error_detail_title;
    public static final int app_name = 2131951782;
    public static final int appbar_base_behavior = 2131951812;
    public static final int appbar_scrolling_view_behavior = 2131951813;
    public static final int bottom_sheet_behavior = 2131952059;
    public static final int bottomsheet_action_collapse = 2131952060;
    public static final int bottomsheet_action_expand = 2131952061;
    public static final int bottomsheet_action_expand_halfway = 2131952062;
    public static final int bottomsheet_drag_handle_clicked = 2131952063;
    public static final int bottomsheet_drag_handle_content_description = 2131952064;
    /**
     * The four button label ids here are all blank finals, so their values come from the static
     * block, not from this line.
     */
    public static final int button_text_clear_cache;
    public static final int button_text_got_it;
    public static final int button_text_open_app;
    public static final int button_text_update;
    /**
     * Blank final, set in the static block like the other fields in this group without an
     * initializer.
     */
    public static final int cache_delete_failed;
    public static final int character_counter_content_description = 2131952111;
    public static final int character_counter_overflowed_content_description = 2131952112;
    public static final int character_counter_pattern = 2131952113;
    public static final int clear_text_end_icon_content_description = 2131952135;
    /**
     * The dialog title and message ids are blank finals and receive their values in the static
     * initializer.
     */
    public static final int dialog_good_app_title;
    public static final int dialog_good_app_update_message;
    public static final int dlg_cancel;
    public static final int dragndroplist_drag_move = 2131952272;
    public static final int dragndroplist_drag_release = 2131952273;
    public static final int dragndroplist_drag_start = 2131952274;
    public static final int dragndroplist_item_cannot_be_dragged = 2131952275;
    /**
     * The enospc message, tablet message and title are blank finals, while the positive button
     * text on the line after them is a literal constant. The two kinds sit side by side throughout
     * the class.
     */
    public static final int enospc_dialog_message;
    public static final int enospc_dialog_message_tablet;
    public static final int enospc_dialog_title;
    public static final int enospc_position_button_text = 2131952287;
    public static final int error_a11y_label = 2131952288;
    public static final int error_icon_content_description = 2131952290;
    /**
     * The eventID_IAFD_ group is all blank finals. Readers therefore fetch the current value at
     * run time instead of an inlined copy.
     */
    public static final int eventID_IAFD_DialogButtonCancel;
    public static final int eventID_IAFD_DialogButtonClearCache;
    public static final int eventID_IAFD_DialogButtonGotIt;
    public static final int eventID_IAFD_DialogButtonOpenApp;
    public static final int eventID_IAFD_DialogUnInstallWebViewUpdate;
    /**
     * IafdBaseService.handleThirdAppError passes this id to getString to obtain the event id it
     * logs with each error type. If the id matches no string resource, getString throws
     * Resources.NotFoundException.
     */
    public static final int eventID_IAFD_ErrorType;
    /**
     * This blank final sits next to event_GoUpdateIAFD, which is initialized inline. The two are
     * handled differently at compile time even though they belong to one family.
     */
    public static final int event_GoGoodVersionUpdateIAFD;
    /**
     * Initialized inline, so it is a compile-time constant and is inlined into callers, unlike its
     * blank-final neighbors.
     */
    public static final int event_GoUpdateIAFD = 2131952612;
    public static final int event_crashAfterClearCache;
    public static final int event_crashAfterUpdate;
    public static final int event_crashFixedAfterClearCache;
    public static final int event_detectedAsIncompatibleApps;
    public static final int event_doGoodVersionUpdateFromGS;
    public static final int event_doUpdateFromGS;
    public static final int event_goErrorDetailWithOutUpdate;
    public static final int event_goErrorDetailWithUpdate;
    public static final int event_goUpdateAppManageDetail;
    public static final int event_noCrashAfterUpdate;
    public static final int event_showClearCacheDialog;
    public static final int event_showGoItDialog;
    public static final int event_showIAFDWithGoodUpdate;
    /**
     * The only inline constant among the event_show ids; event_showIAFDWithUpdate on the next line
     * gets its value in the static block.
     */
    public static final int event_showIAFDWithOutUpdate = 2131952745;
    /**
     * Blank final, assigned in the static initializer.
     */
    public static final int event_showIAFDWithUpdate;
    public static final int event_show_enable_incompatible_apps_check_privacy;
    /**
     * The event_trigger ids are all blank finals, assigned in the static block.
     */
    public static final int event_triggerIAFD;
    public static final int event_triggerIAFDMoreThan5;
    public static final int event_triggerIAFDNewCrashApp;
    public static final int event_triggerIAFDWithWebViewError;
    public static final int event_triggerIAFDWithWebViewErrorNoUpdate;
    public static final int event_triggerUpateCraahAppNoti;
    public static final int event_trigger_enable_incompatible_apps_check_noti;
    public static final int exposed_dropdown_menu_content_description = 2131952768;
    public static final int fab_transformation_scrim_behavior = 2131952769;
    public static final int fab_transformation_sheet_behavior = 2131952770;
    public static final int hide_bottom_view_on_scroll_behavior = 2131952813;
    public static final int icon_content_description = 2131952820;
    /**
     * Inline constant, unlike the incompatible_app ids that follow it, which are blank finals.
     */
    public static final int incompatible_all_apps_compatible = 2131952823;
    public static final int incompatible_app_check_notification_content_phone;
    public static final int incompatible_app_check_notification_content_tablet;
    public static final int incompatible_app_check_title;
    public static final int incompatible_app_desc_phone;
    public static final int incompatible_app_desc_tablet;
    /**
     * The phone variant is an inline constant, while the tablet variant on the next line is a
     * blank final. A change to one does not reach callers the same way as a change to the other.
     */
    public static final int incompatible_apps_desc_phone = 2131952829;
    public static final int incompatible_apps_desc_tablet;
    /**
     * The three incompatible_info ids are blank finals.
     */
    public static final int incompatible_info_cn;
    public static final int incompatible_info_en;
    public static final int incompatible_info_ko;
    public static final int item_view_role_description = 2131952844;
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
    public static final int material_hour_selection = 2131952934;
    public static final int material_hour_suffix = 2131952935;
    public static final int material_minute_selection = 2131952936;
    public static final int material_minute_suffix = 2131952937;
    public static final int material_motion_easing_accelerated = 2131952938;
    public static final int material_motion_easing_decelerated = 2131952939;
    public static final int material_motion_easing_emphasized = 2131952940;
    public static final int material_motion_easing_linear = 2131952941;
    public static final int material_motion_easing_standard = 2131952942;
    public static final int material_slider_range_end = 2131952943;
    public static final int material_slider_range_start = 2131952944;
    public static final int material_timepicker_am = 2131952945;
    public static final int material_timepicker_clock_mode_description = 2131952946;
    public static final int material_timepicker_hour = 2131952947;
    public static final int material_timepicker_minute = 2131952948;
    public static final int material_timepicker_pm = 2131952949;
    public static final int material_timepicker_select_time = 2131952950;
    public static final int material_timepicker_text_input_mode_description = 2131952951;
    /**
     * The three message_ps_app ids are blank finals, assigned in the static block.
     */
    public static final int message_ps_app_closed_try_update_after_developer_provider_a_fix;
    public static final int message_ps_app_closed_try_update_in_galaxy_store;
    public static final int message_ps_app_closed_with_clear_cache_suggestion_text;
    /**
     * The long run of mtrl_ ids below is all initialized inline, so each one is a compile-time
     * constant.
     */
    public static final int mtrl_badge_numberless_content_description = 2131952977;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131952978;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131952979;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131952980;
    public static final int mtrl_checkbox_button_icon_path_name = 2131952981;
    public static final int mtrl_checkbox_button_path_checked = 2131952982;
    public static final int mtrl_checkbox_button_path_group_name = 2131952983;
    public static final int mtrl_checkbox_button_path_name = 2131952984;
    public static final int mtrl_checkbox_button_path_unchecked = 2131952985;
    public static final int mtrl_checkbox_state_description_checked = 2131952986;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131952987;
    public static final int mtrl_checkbox_state_description_unchecked = 2131952988;
    public static final int mtrl_chip_close_icon_content_description = 2131952989;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131952990;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131952991;
    public static final int mtrl_picker_a11y_next_month = 2131952992;
    public static final int mtrl_picker_a11y_prev_month = 2131952993;
    public static final int mtrl_picker_announce_current_selection = 2131952994;
    public static final int mtrl_picker_cancel = 2131952995;
    public static final int mtrl_picker_confirm = 2131952996;
    public static final int mtrl_picker_date_header_selected = 2131952997;
    public static final int mtrl_picker_date_header_title = 2131952998;
    public static final int mtrl_picker_date_header_unselected = 2131952999;
    public static final int mtrl_picker_day_of_week_column_header = 2131953000;
    public static final int mtrl_picker_invalid_format = 2131953001;
    public static final int mtrl_picker_invalid_format_example = 2131953002;
    public static final int mtrl_picker_invalid_format_use = 2131953003;
    public static final int mtrl_picker_invalid_range = 2131953004;
    public static final int mtrl_picker_navigate_to_year_description = 2131953005;
    public static final int mtrl_picker_out_of_range = 2131953006;
    public static final int mtrl_picker_range_header_only_end_selected = 2131953007;
    public static final int mtrl_picker_range_header_only_start_selected = 2131953008;
    public static final int mtrl_picker_range_header_selected = 2131953009;
    public static final int mtrl_picker_range_header_title = 2131953010;
    public static final int mtrl_picker_range_header_unselected = 2131953011;
    public static final int mtrl_picker_save = 2131953012;
    public static final int mtrl_picker_text_input_date_hint = 2131953013;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131953014;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131953015;
    public static final int mtrl_picker_text_input_day_abbr = 2131953016;
    public static final int mtrl_picker_text_input_month_abbr = 2131953017;
    public static final int mtrl_picker_text_input_year_abbr = 2131953018;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131953019;
    public static final int mtrl_picker_toggle_to_day_selection = 2131953020;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131953021;
    public static final int mtrl_picker_toggle_to_year_selection = 2131953022;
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
    public static final int network_settings = 2131953036;
    public static final int no_network_available = 2131953042;
    public static final int optimizing_text = 2131953118;
    public static final int password_toggle_content_description = 2131953126;
    public static final int path_password_eye = 2131953127;
    public static final int path_password_eye_mask_strike_through = 2131953128;
    public static final int path_password_eye_mask_visible = 2131953129;
    public static final int path_password_strike_through = 2131953130;
    /**
     * Blank final among inline constants, set in the static block.
     */
    public static final int sb_bottom_button_manage_storage;
    /**
     * The screenID_ ids are all blank finals.
     */
    public static final int screenID_IAFDDetail;
    /**
     * IafdBaseService passes this id to getString for the screen id of each logged error event.
     * Because it is a blank final, that read goes through this class at run time.
     */
    public static final int screenID_IAFD_Dialog;
    public static final int screenID_Incompatible_Apps_check;
    public static final int search_menu_title = 2131953544;
    /**
     * The sesl_ ids below are all initialized inline and are compile-time constants.
     */
    public static final int sesl_action_bar_home_description = 2131953588;
    public static final int sesl_action_bar_home_description_format = 2131953589;
    public static final int sesl_action_bar_home_subtitle_description_format = 2131953590;
    public static final int sesl_action_bar_up_description = 2131953591;
    public static final int sesl_action_menu_overflow_badge_description = 2131953592;
    public static final int sesl_action_menu_overflow_badge_text_n = 2131953593;
    public static final int sesl_action_menu_overflow_description = 2131953594;
    public static final int sesl_action_mode_done = 2131953595;
    public static final int sesl_activity_chooser_view_see_all = 2131953596;
    public static final int sesl_activitychooserview_choose_application = 2131953597;
    public static final int sesl_blur_header_behavior = 2131953598;
    public static final int sesl_blur_scroll1ing_behavior = 2131953599;
    public static final int sesl_capital_off = 2131953600;
    public static final int sesl_capital_on = 2131953601;
    public static final int sesl_font_family_bold = 2131953611;
    public static final int sesl_font_family_light = 2131953612;
    public static final int sesl_font_family_medium = 2131953613;
    public static final int sesl_font_family_regular = 2131953614;
    public static final int sesl_immersive_scrolling_behavior = 2131953615;
    public static final int sesl_index_assistant_text = 2131953616;
    public static final int sesl_index_scrollbar = 2131953617;
    public static final int sesl_index_section = 2131953618;
    public static final int sesl_index_selected = 2131953619;
    public static final int sesl_material_badge_description = 2131953620;
    public static final int sesl_material_overflow_badge_text_n = 2131953621;
    public static final int sesl_more_item_label = 2131953622;
    public static final int sesl_preferecne_badge_description = 2131953626;
    public static final int sesl_preferencecategory_added_title = 2131953629;
    public static final int sesl_search_hint = 2131953630;
    public static final int sesl_search_menu_title = 2131953631;
    public static final int sesl_searchview_description_clear = 2131953632;
    public static final int sesl_searchview_description_clear_field = 2131953633;
    public static final int sesl_searchview_description_query = 2131953634;
    public static final int sesl_searchview_description_search = 2131953635;
    public static final int sesl_searchview_description_submit = 2131953636;
    public static final int sesl_searchview_description_voice = 2131953637;
    public static final int sesl_shareactionprovider_share_with = 2131953638;
    public static final int sesl_shareactionprovider_share_with_application = 2131953639;
    public static final int sesl_switch_off = 2131953653;
    public static final int sesl_switch_on = 2131953654;
    public static final int sesl_switchbar_off_text = 2131953655;
    public static final int sesl_switchbar_on_text = 2131953656;
    public static final int sesl_text_style_medium = 2131953657;
    public static final int sesl_toolbar_collapse_description = 2131953661;
    /**
     * Blank final, set in the static initializer.
     */
    public static final int settings_button_text;
    public static final int status_bar_notification_info_overflow = 2131953813;
    /**
     * Blank final, assigned in the static block.
     */
    public static final int symbol_omission;
    /**
     * Inline constant, while text_today and text_unknow after it are blank finals.
     */
    public static final int text_retry = 2131953873;
    public static final int text_today;
    public static final int text_unknow;
    /**
     * Inline constant between blank finals; text_yesterday after it is assigned in the static
     * block.
     */
    public static final int text_update_button = 2131953876;
    public static final int text_yesterday;
    /**
     * From here to the end of the field list, every field is a blank final whose value appears in
     * the static initializer.
     */
    public static final int title_clear_cache_for_ps_app;
    public static final int title_sth_wrong_with_ps_app;
    public static final int title_update_ps_app_in_galaxy_store;
    public static final int uninstall;
    public static final int uninstall_fail_admin_policy_message;
    public static final int uninstall_multiple_app_message;
    public static final int uninstall_single_app_message;
    public static final int uninstall_web_view_updates_q;
    public static final int uninstalled_failed_title;
    public static final int update_app_that_crashed;
    public static final int update_crashed_app_in_galaxy_store_message;
    /**
     * The last declared field; its assignment is also the last statement of the static block.
     */
    public static final int web_view_cause_ps_app_crash_description;

    static {
        // The static initializer runs once, when the class is initialized, and the assignments run
        // in the order written. It must assign every blank final declared above exactly once, so a
        // new field without an initializer also needs a line here.
        app_crashed = 2131951771;
        app_error_detail_title = 2131951772;
        // Button label ids; the values are plain ints passed as given to resource lookups.
        button_text_clear_cache = 2131952068;
        button_text_got_it = 2131952069;
        button_text_open_app = 2131952070;
        button_text_update = 2131952071;
        cache_delete_failed = 2131952082;
        dialog_good_app_title = 2131952263;
        dialog_good_app_update_message = 2131952264;
        dlg_cancel = 2131952269;
        // Assigned here because the declaration has no initializer; enospc_position_button_text is
        // not assigned here because it is already a constant.
        enospc_dialog_message = 2131952284;
        enospc_dialog_message_tablet = 2131952285;
        enospc_dialog_title = 2131952286;
        // Values for the eventID_IAFD_ blank finals, in declaration order.
        eventID_IAFD_DialogButtonCancel = 2131952431;
        eventID_IAFD_DialogButtonClearCache = 2131952432;
        eventID_IAFD_DialogButtonGotIt = 2131952433;
        eventID_IAFD_DialogButtonOpenApp = 2131952434;
        eventID_IAFD_DialogUnInstallWebViewUpdate = 2131952435;
        // This is the value IafdBaseService reads whenever it logs an error type.
        eventID_IAFD_ErrorType = 2131952436;
        // event_GoUpdateIAFD is not assigned here because it was initialized inline; assigning a
        // final twice would not compile.
        event_GoGoodVersionUpdateIAFD = 2131952611;
        // The event_ assignments below skip the inline constant event_showIAFDWithOutUpdate and
        // cover only the blank finals.
        event_crashAfterClearCache = 2131952721;
        event_crashAfterUpdate = 2131952722;
        event_crashFixedAfterClearCache = 2131952723;
        event_detectedAsIncompatibleApps = 2131952724;
        event_doGoodVersionUpdateFromGS = 2131952726;
        event_doUpdateFromGS = 2131952727;
        event_goErrorDetailWithOutUpdate = 2131952729;
        event_goErrorDetailWithUpdate = 2131952730;
        event_goUpdateAppManageDetail = 2131952731;
        event_noCrashAfterUpdate = 2131952735;
        event_showClearCacheDialog = 2131952742;
        event_showGoItDialog = 2131952743;
        event_showIAFDWithGoodUpdate = 2131952744;
        event_showIAFDWithUpdate = 2131952746;
        event_show_enable_incompatible_apps_check_privacy = 2131952752;
        // Values for the event_trigger family.
        event_triggerIAFD = 2131952753;
        event_triggerIAFDMoreThan5 = 2131952754;
        event_triggerIAFDNewCrashApp = 2131952755;
        event_triggerIAFDWithWebViewError = 2131952756;
        event_triggerIAFDWithWebViewErrorNoUpdate = 2131952757;
        event_triggerUpateCraahAppNoti = 2131952758;
        event_trigger_enable_incompatible_apps_check_noti = 2131952759;
        // Values for the incompatible_app blank finals; incompatible_apps_desc_phone is absent
        // because it is an inline constant.
        incompatible_app_check_notification_content_phone = 2131952824;
        incompatible_app_check_notification_content_tablet = 2131952825;
        incompatible_app_check_title = 2131952826;
        incompatible_app_desc_phone = 2131952827;
        incompatible_app_desc_tablet = 2131952828;
        incompatible_apps_desc_tablet = 2131952830;
        incompatible_info_cn = 2131952833;
        incompatible_info_en = 2131952834;
        incompatible_info_ko = 2131952835;
        // Values for the message_ps_app blank finals.
        message_ps_app_closed_try_update_after_developer_provider_a_fix = 2131952964;
        message_ps_app_closed_try_update_in_galaxy_store = 2131952965;
        message_ps_app_closed_with_clear_cache_suggestion_text = 2131952966;
        sb_bottom_button_manage_storage = 2131953381;
        // Values for the screenID_ blank finals.
        screenID_IAFDDetail = 2131953442;
        // The value used for the screen id of each IafdBaseService error event.
        screenID_IAFD_Dialog = 2131953443;
        screenID_Incompatible_Apps_check = 2131953445;
        settings_button_text = 2131953678;
        symbol_omission = 2131953853;
        // text_today, text_unknow and text_yesterday are assigned here; text_update_button between
        // them is an inline constant and is not assigned.
        text_today = 2131953874;
        text_unknow = 2131953875;
        text_yesterday = 2131953877;
        // Values for the title_ blank finals.
        title_clear_cache_for_ps_app = 2131953891;
        title_sth_wrong_with_ps_app = 2131953897;
        title_update_ps_app_in_galaxy_store = 2131953900;
        // Values for the uninstall-related blank finals.
        uninstall = 2131953924;
        uninstall_fail_admin_policy_message = 2131953928;
        uninstall_multiple_app_message = 2131953929;
        uninstall_single_app_message = 2131953932;
        uninstall_web_view_updates_q = 2131953935;
        uninstalled_failed_title = 2131953936;
        update_app_that_crashed = 2131953948;
        update_crashed_app_in_galaxy_store_message = 2131953950;
        // The final assignment; once it runs, every blank final in the class has a value, and
        // class initialization finishes.
        web_view_cause_ps_app_crash_description = 2131953973;
    }
}
