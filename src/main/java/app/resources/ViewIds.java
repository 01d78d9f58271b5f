/*
 * Declares integer identifier constants as public static final fields of an abstract class that
 * has no methods, so callers read them by name and never create an instance. Most fields get a
 * literal in their declaration and are compile-time constants, while 43 are blank finals that only
 * the static initializer at the bottom assigns, which changes both how reads of them compile and
 * when reading one initializes the class. Fields are sorted by name in character-code order, and
 * their values rise strictly down the file in that same order, so no two fields share a value.
 */
package app.resources;

/**
 * Being abstract only stops direct construction with new; every member is static, so nothing here
 * depends on an instance and all access goes through the class name.
 */
public abstract class ViewIds {

  /**
   * A static final int with a literal initializer is a constant variable, so javac copies the
   * number into each class that reads it. Changing a value here reaches a caller only when that
   * caller is recompiled, and such a read does not trigger initialization of this class.
   */
  public static final int BOTTOM_END = 2131361793;

  /**
   * Values are not contiguous: BOTTOM_START is 2131361794 and the next field, IconLabel, is
   * 2131361797, so two numbers are skipped. A neighbour's value therefore can't be derived by
   * adding or subtracting one.
   */
  public static final int BOTTOM_START = 2131361794;

  /**
   * IconLabel sits among the upper-case names because sorting is by character code, and 'I' comes
   * before every lower-case letter. A new field's position is found by that case-sensitive
   * comparison, not by a case-insensitive one.
   */
  public static final int IconLabel = 2131361797;

  public static final int IconOnly = 2131361798;

  public static final int NO_DEBUG = 2131361800;

  public static final int SHOW_ALL = 2131361802;

  public static final int SHOW_PATH = 2131361803;

  public static final int SHOW_PROGRESS = 2131361804;

  public static final int TOP_END = 2131361806;

  public static final int TOP_START = 2131361807;

  /**
   * aboveThumb is the first lower-case name. Its value, 2131361830, is 23 above TOP_START at
   * 2131361807, another gap between neighbouring fields.
   */
  public static final int aboveThumb = 2131361830;

  public static final int accelerate = 2131361831;

  public static final int accessibility_action_clickable_span = 2131361832;

  /**
   * The numbered accessibility_custom_action fields follow the text order of their suffixes, not
   * numeric order. _0 is 2131361833, _1 is 2131361834 and _10 is 2131361835, so _10 equals _0 plus
   * 2, not _0 plus 10. Computing one of these as a base plus an index gives a different field's
   * value, so each must be read by name.
   */
  public static final int accessibility_custom_action_0 = 2131361833;

  public static final int accessibility_custom_action_1 = 2131361834;

  public static final int accessibility_custom_action_10 = 2131361835;

  public static final int accessibility_custom_action_11 = 2131361836;

  public static final int accessibility_custom_action_12 = 2131361837;

  public static final int accessibility_custom_action_13 = 2131361838;

  public static final int accessibility_custom_action_14 = 2131361839;

  public static final int accessibility_custom_action_15 = 2131361840;

  public static final int accessibility_custom_action_16 = 2131361841;

  public static final int accessibility_custom_action_17 = 2131361842;

  public static final int accessibility_custom_action_18 = 2131361843;

  public static final int accessibility_custom_action_19 = 2131361844;

  /**
   * _2 is 2131361845, one above _19 at 2131361844, because "19" sorts before "2" as text. The same
   * holds for _3 after _29 and for _4 after _31.
   */
  public static final int accessibility_custom_action_2 = 2131361845;

  public static final int accessibility_custom_action_20 = 2131361846;

  public static final int accessibility_custom_action_21 = 2131361847;

  public static final int accessibility_custom_action_22 = 2131361848;

  public static final int accessibility_custom_action_23 = 2131361849;

  public static final int accessibility_custom_action_24 = 2131361850;

  public static final int accessibility_custom_action_25 = 2131361851;

  public static final int accessibility_custom_action_26 = 2131361852;

  public static final int accessibility_custom_action_27 = 2131361853;

  public static final int accessibility_custom_action_28 = 2131361854;

  public static final int accessibility_custom_action_29 = 2131361855;

  public static final int accessibility_custom_action_3 = 2131361856;

  public static final int accessibility_custom_action_30 = 2131361857;

  public static final int accessibility_custom_action_31 = 2131361858;

  public static final int accessibility_custom_action_4 = 2131361859;

  public static final int accessibility_custom_action_5 = 2131361860;

  public static final int accessibility_custom_action_6 = 2131361861;

  public static final int accessibility_custom_action_7 = 2131361862;

  public static final int accessibility_custom_action_8 = 2131361863;

  /**
   * _9 ends the run of 32 fields with suffixes 0 through 31 and holds its highest value,
   * 2131361864, even though 31 is the largest suffix.
   */
  public static final int accessibility_custom_action_9 = 2131361864;

  public static final int action_bar = 2131361868;

  public static final int action_bar_activity_content = 2131361869;

  public static final int action_bar_container = 2131361870;

  public static final int action_bar_root = 2131361871;

  public static final int action_bar_spinner = 2131361872;

  public static final int action_bar_subtitle = 2131361873;

  public static final int action_bar_title = 2131361874;

  public static final int action_container = 2131361877;

  public static final int action_context_bar = 2131361878;

  public static final int action_divider = 2131361879;

  public static final int action_image = 2131361880;

  public static final int action_menu_divider = 2131361881;

  public static final int action_menu_presenter = 2131361882;

  public static final int action_mode_bar = 2131361883;

  public static final int action_mode_bar_stub = 2131361884;

  public static final int action_mode_close_button = 2131361885;

  public static final int action_text = 2131361888;

  public static final int actions = 2131361889;

  public static final int activity_chooser_view_content = 2131361890;

  public static final int add = 2131361895;

  /**
   * alertTitle is the first blank final: it has no initializer and gets 2131361902 in the static
   * block. Because it is not a constant variable, it can't serve as a switch case label or an
   * annotation element. Each read compiles to a field access, and the first such read initializes
   * this class.
   */
  public static final int alertTitle;

  public static final int aligned = 2131361903;

  public static final int all = 2131361904;

  public static final int animateToEnd = 2131361914;

  public static final int animateToStart = 2131361915;

  /**
   * app_bar and app_icon are blank finals, while the following app_layout has a literal. A final
   * field must be definitely assigned exactly once, so adding an initializer here while keeping
   * its static-block assignment, or removing one without the other, fails to compile.
   */
  public static final int app_bar;

  public static final int app_icon;

  public static final int app_layout = 2131361935;

  public static final int app_name;

  public static final int arc = 2131361971;

  public static final int asConfigured = 2131361972;

  public static final int async = 2131361973;

  public static final int atThumb = 2131361974;

  public static final int auto = 2131361976;

  public static final int autoComplete = 2131361977;

  public static final int autoCompleteToEnd = 2131361978;

  public static final int autoCompleteToStart = 2131361979;

  public static final int automatic = 2131362018;

  public static final int badge = 2131362031;

  public static final int barrier = 2131362033;

  public static final int base_compat_flexible = 2131362034;

  /**
   * base_flexible gets 2131362035 in the static block, which falls between base_compat_flexible at
   * 2131362034 and baseline at 2131362036. The rising order holds across both styles of field.
   */
  public static final int base_flexible;

  public static final int baseline = 2131362036;

  public static final int blocking = 2131362101;

  public static final int body = 2131362103;

  public static final int bottom = 2131362106;

  public static final int bottom_bar_overlay = 2131362109;

  /**
   * bottom_large_button_view_stub is assigned 2131362115 later, which is above bottom_bar_overlay
   * at 2131362109 and below bottom_overflow at 2131362118.
   */
  public static final int bottom_large_button_view_stub;

  public static final int bottom_overflow = 2131362118;

  public static final int bounce = 2131362123;

  public static final int buttonBarLayout = 2131362142;

  public static final int buttonContainer = 2131362143;

  public static final int buttonPanel = 2131362144;

  public static final int cancel_button;

  public static final int causes_text;

  public static final int center = 2131362198;

  public static final int centerCrop = 2131362199;

  public static final int centerInside = 2131362200;

  public static final int center_anchor = 2131362201;

  public static final int chain = 2131362204;

  /**
   * check_update_progress is placed before checkbox because '_' has code 95 and 'b' has code 98.
   * Its value, 2131362215, is one below checkbox at 2131362216.
   */
  public static final int check_update_progress;

  public static final int checkbox;

  public static final int checked = 2131362218;

  /**
   * checking_layout gets 2131362219, one above checked at 2131362218, since "checke" sorts before
   * "checki".
   */
  public static final int checking_layout;

  public static final int chip = 2131362221;

  public static final int chronometer = 2131362224;

  public static final int circle = 2131362225;

  public static final int circle_center = 2131362226;

  public static final int clean_progress = 2131362231;

  /**
   * clear_cache_progress is assigned 2131362235, between clean_progress at 2131362231 and
   * clear_text at 2131362237.
   */
  public static final int clear_cache_progress;

  public static final int clear_text = 2131362237;

  public static final int clockwise = 2131362242;

  public static final int collapsing_appbar_extended_subtitle = 2131362245;

  public static final int collapsing_appbar_extended_title = 2131362246;

  public static final int collapsing_appbar_title_layout = 2131362247;

  public static final int collapsing_appbar_title_layout_parent = 2131362248;

  public static final int collapsing_toolbar;

  public static final int compress = 2131362252;

  public static final int confirm_button;

  public static final int container = 2131362255;

  public static final int content = 2131362260;

  public static final int contentPanel = 2131362261;

  /**
   * content_end_pane, content_frame and content_start_pane are all blank finals. The static block
   * gives them the consecutive values 2131362264, 2131362265 and 2131362266.
   */
  public static final int content_end_pane;

  public static final int content_frame;

  public static final int content_start_pane;

  public static final int contiguous = 2131362269;

  public static final int coordinator = 2131362272;

  public static final int cos = 2131362274;

  public static final int counterclockwise = 2131362276;

  public static final int cradle = 2131362281;

  public static final int custom = 2131362285;

  public static final int customPanel = 2131362286;

  public static final int cut = 2131362289;

  public static final int dataBinding = 2131362301;

  public static final int date_picker_actions = 2131362329;

  public static final int day_text;

  public static final int dc_app_compat_root = 2131362336;

  public static final int decelerate = 2131362337;

  public static final int decelerateAndComplete = 2131362338;

  public static final int decor_content_parent = 2131362340;

  public static final int default_activity_button = 2131362346;

  public static final int delete_progress_text = 2131362349;

  public static final int deltaRelative = 2131362350;

  public static final int design_bottom_sheet = 2131362357;

  public static final int design_menu_item_action_area = 2131362358;

  public static final int design_menu_item_action_area_stub = 2131362359;

  public static final int design_menu_item_text = 2131362360;

  public static final int design_navigation_view = 2131362361;

  /**
   * The six detail_ fields from here down are all blank finals. Their values run from 2131362363
   * to 2131362376, and gaps fall inside the run, for example 2131362369 for detail_name_text and
   * 2131362376 for detail_version_text.
   */
  public static final int detail_app_container;

  public static final int detail_header_layout;

  public static final int detail_icon;

  public static final int detail_list;

  public static final int detail_name_text;

  public static final int detail_version_text;

  public static final int dialog_button = 2131362380;

  public static final int dialog_panel = 2131362383;

  public static final int disjoint = 2131362391;

  /**
   * divider_line is assigned 2131362393, between disjoint at 2131362391 and down at 2131362399.
   */
  public static final int divider_line;

  public static final int down = 2131362399;

  public static final int dragDown = 2131362402;

  public static final int dragEnd = 2131362403;

  public static final int dragLeft = 2131362404;

  public static final int dragRight = 2131362405;

  public static final int dragStart = 2131362406;

  public static final int dragUp = 2131362407;

  public static final int dropdown_menu = 2131362408;

  public static final int easeIn = 2131362410;

  public static final int easeInOut = 2131362411;

  public static final int easeOut = 2131362412;

  public static final int edit_query = 2131362417;

  public static final int elastic = 2131362419;

  public static final int embed = 2131362420;

  public static final int empty_container;

  public static final int end = 2131362430;

  public static final int endToStart = 2131362432;

  public static final int error_message;

  public static final int expand = 2131362447;

  public static final int expand_activities_button = 2131362448;

  public static final int expand_vertical = 2131362449;

  public static final int expanded_menu = 2131362451;

  public static final int fade = 2131362458;

  public static final int fill = 2131362469;

  public static final int filled = 2131362472;

  public static final int fitCenter = 2131362473;

  public static final int fitEnd = 2131362474;

  public static final int fitStart = 2131362475;

  public static final int fitXY = 2131362477;

  public static final int fixed = 2131362482;

  public static final int flat = 2131362484;

  public static final int flip = 2131362485;

  public static final int floating = 2131362486;

  public static final int forever = 2131362489;

  public static final int fragment_container_view_tag = 2131362492;

  public static final int fullscreen_header = 2131362494;

  public static final int ghost_view = 2131362496;

  public static final int ghost_view_holder = 2131362497;

  public static final int gone = 2131362499;

  public static final int group_divider = 2131362506;

  public static final int guideline = 2131362511;

  public static final int hardware = 2131362512;

  public static final int header_title = 2131362524;

  public static final int home = 2131362533;

  public static final int honorRequest = 2131362535;

  public static final int icon = 2131362540;

  public static final int icon_group = 2131362544;

  public static final int ignore = 2131362552;

  public static final int ignoreRequest = 2131362553;

  public static final int image = 2131362554;

  /**
   * The three incompatible_ fields are blank finals with consecutive values 2131362563 to
   * 2131362565. incompatible_app_list comes first because '_' sorts before 's'.
   */
  public static final int incompatible_app_list;

  public static final int incompatible_apps_checking_container;

  public static final int incompatible_apps_list_container;

  public static final int indeterminate = 2131362566;

  public static final int indicator = 2131362567;

  public static final int info = 2131362568;

  public static final int inside = 2131362569;

  public static final int invisible = 2131362573;

  public static final int inward = 2131362574;

  public static final int italic = 2131362595;

  public static final int item_touch_helper_previous_elevation = 2131362617;

  public static final int jumpToEnd = 2131362624;

  public static final int jumpToStart = 2131362625;

  public static final int labelOnly = 2131362634;

  public static final int labeled = 2131362638;

  public static final int layout = 2131362663;

  public static final int left = 2131362664;

  public static final int leftToRight = 2131362665;

  public static final int level_bar = 2131362668;

  /**
   * line1 is 2131362670 and line3 is 2131362671. The numbers are consecutive even though the
   * digits in the names skip one, so name suffixes say nothing about the size of a gap.
   */
  public static final int line1 = 2131362670;

  public static final int line3 = 2131362671;

  public static final int linear = 2131362672;

  /**
   * listMode comes before list_container because 'M' has code 77 and '_' has code 95. This is
   * another case where upper-case letters inside a name decide its position.
   */
  public static final int listMode = 2131362674;

  public static final int list_container = 2131362675;

  /**
   * list_description is a blank final assigned 2131362676, one below list_description_container at
   * 2131362677, which has a literal initializer.
   */
  public static final int list_description;

  public static final int list_description_container = 2131362677;

  public static final int list_item = 2131362680;

  public static final int lottie_layer_name = 2131362700;

  public static final int main_tab_touch_background = 2131362724;

  public static final int marquee = 2131362735;

  public static final int masked = 2131362736;

  public static final int material_clock_display = 2131362741;

  public static final int material_clock_face = 2131362742;

  public static final int material_clock_hand = 2131362743;

  public static final int material_clock_period_am_button = 2131362744;

  public static final int material_clock_period_pm_button = 2131362745;

  public static final int material_clock_period_toggle = 2131362746;

  public static final int material_hour_text_input = 2131362747;

  public static final int material_hour_tv = 2131362748;

  public static final int material_label = 2131362749;

  public static final int material_minute_text_input = 2131362750;

  public static final int material_minute_tv = 2131362751;

  public static final int material_textinput_timepicker = 2131362752;

  public static final int material_timepicker_cancel_button = 2131362753;

  public static final int material_timepicker_container = 2131362754;

  public static final int material_timepicker_mode_button = 2131362755;

  public static final int material_timepicker_ok_button = 2131362756;

  public static final int material_timepicker_view = 2131362757;

  public static final int material_value_index = 2131362758;

  public static final int matrix = 2131362759;

  public static final int menu_badge = 2131362775;

  public static final int message = 2131362788;

  public static final int middle = 2131362789;

  public static final int midpoint = 2131362791;

  public static final int mini = 2131362792;

  public static final int month_grid = 2131362794;

  public static final int month_navigation_bar = 2131362795;

  public static final int month_navigation_fragment_toggle = 2131362796;

  public static final int month_navigation_next = 2131362797;

  public static final int month_navigation_previous = 2131362798;

  public static final int month_title = 2131362799;

  public static final int motion_base = 2131362808;

  public static final int mtrl_anchor_parent = 2131362811;

  public static final int mtrl_calendar_day_selector_frame = 2131362812;

  public static final int mtrl_calendar_days_of_week = 2131362813;

  public static final int mtrl_calendar_frame = 2131362814;

  public static final int mtrl_calendar_main_pane = 2131362815;

  public static final int mtrl_calendar_months = 2131362816;

  public static final int mtrl_calendar_selection_frame = 2131362817;

  public static final int mtrl_calendar_text_input_frame = 2131362818;

  public static final int mtrl_calendar_year_selector_frame = 2131362819;

  public static final int mtrl_card_checked_layer_id = 2131362820;

  public static final int mtrl_child_content_container = 2131362821;

  public static final int mtrl_internal_children_alpha_tag = 2131362822;

  public static final int mtrl_motion_snapshot_view = 2131362823;

  public static final int mtrl_picker_fullscreen = 2131362824;

  public static final int mtrl_picker_header = 2131362825;

  public static final int mtrl_picker_header_selection_text = 2131362826;

  public static final int mtrl_picker_header_title_and_selection = 2131362827;

  public static final int mtrl_picker_header_toggle = 2131362828;

  public static final int mtrl_picker_text_input_date = 2131362829;

  public static final int mtrl_picker_text_input_range_end = 2131362830;

  public static final int mtrl_picker_text_input_range_start = 2131362831;

  public static final int mtrl_picker_title_text = 2131362832;

  public static final int mtrl_view_tag_bottom_padding = 2131362833;

  public static final int multiply = 2131362838;

  public static final int navigation_bar_item_active_indicator_view = 2131362841;

  public static final int navigation_bar_item_icon_container = 2131362842;

  public static final int navigation_bar_item_icon_view = 2131362843;

  public static final int navigation_bar_item_labels_group = 2131362844;

  public static final int navigation_bar_item_large_label_view = 2131362845;

  public static final int navigation_bar_item_small_label_view = 2131362846;

  public static final int navigation_header_container = 2131362847;

  /**
   * negative_btn, network_settings_link and no_network_layout are all blank finals, assigned
   * 2131362848, 2131362851 and 2131362861. no_network_layout precedes none because '_' sorts
   * before 'n'.
   */
  public static final int negative_btn;

  public static final int network_settings_link;

  public static final int no_network_layout;

  public static final int none = 2131362862;

  public static final int normal = 2131362863;

  public static final int notification_background = 2131362866;

  public static final int notification_main_column = 2131362867;

  public static final int notification_main_column_container = 2131362868;

  public static final int notifications_badge = 2131362869;

  public static final int notifications_badge_container = 2131362870;

  public static final int off = 2131362872;

  public static final int on = 2131362874;

  public static final int onAttachStateChangeListener = 2131362875;

  public static final int onDateChanged = 2131362876;

  /**
   * optimizing_text is assigned 2131362895, one below outline at 2131362896.
   */
  public static final int optimizing_text;

  public static final int outline = 2131362896;

  public static final int outward = 2131362897;

  public static final int packed = 2131362899;

  public static final int parallax = 2131362903;

  /**
   * parallel_button_layout gets 2131362904, between parallax at 2131362903 and parent at
   * 2131362905.
   */
  public static final int parallel_button_layout;

  public static final int parent = 2131362905;

  public static final int parentPanel = 2131362906;

  public static final int parentRelative = 2131362907;

  public static final int parent_matrix = 2131362908;

  public static final int password_toggle = 2131362909;

  public static final int path = 2131362910;

  public static final int pathRelative = 2131362911;

  public static final int percent = 2131362928;

  public static final int pin = 2131362947;

  public static final int position = 2131362950;

  /**
   * positive_btn gets 2131362951, one above position at 2131362950, since "positio" sorts before
   * "positiv". It is one below postLayout at 2131362952.
   */
  public static final int positive_btn;

  public static final int postLayout = 2131362952;

  public static final int pressed = 2131362969;

  public static final int pressedOff = 2131362970;

  public static final int pressedOn = 2131362971;

  public static final int progress = 2131362975;

  public static final int progress_circular = 2131362978;

  /**
   * progress_container is the only blank final in the progress_ run. At 2131362979 it sits one
   * above progress_circular and one below progress_horizontal.
   */
  public static final int progress_container;

  public static final int progress_horizontal = 2131362980;

  public static final int progress_number = 2131362981;

  public static final int progress_percent = 2131362982;

  public static final int radio = 2131362997;

  public static final int rec_shape = 2131363046;

  public static final int rectangles = 2131363051;

  public static final int restart = 2131363067;

  /**
   * retryButton is assigned 2131363078, directly before reverse at 2131363079.
   */
  public static final int retryButton;

  public static final int reverse = 2131363079;

  public static final int reverseSawtooth = 2131363080;

  public static final int right = 2131363081;

  public static final int rightToLeft = 2131363082;

  public static final int right_icon = 2131363083;

  public static final int right_side = 2131363084;

  public static final int rounded = 2131363091;

  public static final int row_index_key = 2131363093;

  public static final int save_non_transition_alpha = 2131363099;

  public static final int save_overlay_view = 2131363100;

  public static final int sawtooth = 2131363101;

  public static final int scale = 2131363102;

  public static final int screen = 2131363107;

  public static final int scrollIndicatorDown = 2131363115;

  public static final int scrollIndicatorUp = 2131363116;

  public static final int scrollView = 2131363117;

  public static final int scrollable = 2131363119;

  public static final int search_back_btn = 2131363125;

  public static final int search_badge = 2131363126;

  public static final int search_bar = 2131363127;

  public static final int search_button = 2131363128;

  public static final int search_close_btn = 2131363129;

  public static final int search_edit_frame = 2131363130;

  public static final int search_go_btn = 2131363131;

  public static final int search_mag_icon = 2131363134;

  public static final int search_more_btn = 2131363135;

  public static final int search_plate = 2131363136;

  public static final int search_src_text = 2131363137;

  public static final int search_voice_btn = 2131363140;

  public static final int select_dialog_listview = 2131363172;

  public static final int selected = 2131363173;

  public static final int selection_type = 2131363176;

  public static final int sem_divider = 2131363177;

  /**
   * sem_divider, sem_divider1 and sem_divider2 are the consecutive values 2131363177 to
   * 2131363179. A name that is a prefix of another sorts before it.
   */
  public static final int sem_divider1 = 2131363178;

  public static final int sem_divider2 = 2131363179;

  public static final int sesl_action_bar_overflow_button = 2131363181;

  public static final int sesl_badge_dot = 2131363182;

  public static final int sesl_badge_n = 2131363183;

  public static final int sesl_level_seekbar_thumb_enabled = 2131363208;

  public static final int sesl_padding_view = 2131363209;

  public static final int sesl_scroll_view = 2131363210;

  public static final int sesl_scrolling_chips_container = 2131363211;

  public static final int sesl_switch_thumb_on = 2131363219;

  public static final int sesl_switch_track_on = 2131363220;

  public static final int sesl_switchbar_container = 2131363221;

  public static final int sesl_switchbar_progress = 2131363222;

  public static final int sesl_switchbar_switch = 2131363223;

  public static final int sesl_switchbar_text = 2131363224;

  public static final int shortcut = 2131363239;

  public static final int sin = 2131363248;

  public static final int slide = 2131363287;

  public static final int snackbar_action = 2131363289;

  public static final int snackbar_content_layout = 2131363290;

  public static final int snackbar_text = 2131363291;

  public static final int software = 2131363294;

  public static final int spacer = 2131363297;

  public static final int special_effects_controller_view_tag = 2131363298;

  public static final int spline = 2131363304;

  public static final int split = 2131363305;

  public static final int split_action_bar = 2131363306;

  public static final int spread = 2131363307;

  public static final int spread_inside = 2131363308;

  public static final int square = 2131363310;

  public static final int src_atop = 2131363311;

  public static final int src_in = 2131363312;

  public static final int src_over = 2131363313;

  public static final int standard = 2131363314;

  public static final int start = 2131363315;

  public static final int startHorizontal = 2131363316;

  public static final int startToEnd = 2131363317;

  public static final int startVertical = 2131363318;

  public static final int staticLayout = 2131363322;

  public static final int staticPostLayout = 2131363323;

  public static final int stop = 2131363329;

  public static final int stretch = 2131363336;

  public static final int sub_menu_title = 2131363344;

  public static final int sub_title = 2131363346;

  public static final int submenuarrow = 2131363351;

  public static final int submit_area = 2131363352;

  public static final int tabMode = 2131363374;

  public static final int tag_accessibility_actions = 2131363380;

  public static final int tag_accessibility_clickable_spans = 2131363381;

  public static final int tag_accessibility_heading = 2131363382;

  public static final int tag_accessibility_pane_title = 2131363383;

  public static final int tag_on_apply_window_listener = 2131363384;

  public static final int tag_on_receive_content_listener = 2131363385;

  public static final int tag_on_receive_content_mime_types = 2131363386;

  public static final int tag_screen_reader_focusable = 2131363387;

  public static final int tag_state_description = 2131363388;

  public static final int tag_transition_group = 2131363389;

  public static final int tag_unhandled_key_event_manager = 2131363390;

  public static final int tag_unhandled_key_listeners = 2131363391;

  public static final int tag_window_insets_animation_callback = 2131363392;

  public static final int text = 2131363399;

  /**
   * text2 is 2131363400, one above text. As with sem_divider, the shorter name comes first.
   */
  public static final int text2 = 2131363400;

  public static final int textSpacerNoButtons = 2131363402;

  public static final int textSpacerNoTitle = 2131363403;

  public static final int textWatcher = 2131363407;

  public static final int text_input_end_icon = 2131363415;

  public static final int text_input_error_icon = 2131363416;

  public static final int text_input_start_icon = 2131363417;

  public static final int textinput_counter = 2131363418;

  public static final int textinput_error = 2131363419;

  public static final int textinput_helper_text = 2131363420;

  public static final int textinput_placeholder = 2131363421;

  public static final int textinput_prefix_text = 2131363422;

  public static final int textinput_suffix_text = 2131363423;

  /**
   * third_app_container is assigned 2131363426. The two literal third_app_ fields after it
   * continue at 2131363427 and 2131363428.
   */
  public static final int third_app_container;

  public static final int third_app_error_detail_fragment = 2131363427;

  public static final int third_app_layout = 2131363428;

  public static final int time = 2131363450;

  /**
   * time_text gets 2131363455, between time at 2131363450 and title at 2131363460.
   */
  public static final int time_text;

  public static final int title = 2131363460;

  public static final int titleDividerNoCustom = 2131363461;

  public static final int title_parent = 2131363467;

  public static final int title_template = 2131363469;

  public static final int toast_layout_root = 2131363473;

  /**
   * toolbar gets 2131363478 and precedes top at 2131363480, because "too" sorts before "top".
   */
  public static final int toolbar;

  public static final int top = 2131363480;

  public static final int topPanel = 2131363481;

  public static final int touch_outside = 2131363484;

  public static final int transition_current_scene = 2131363487;

  public static final int transition_layout_save = 2131363488;

  public static final int transition_position = 2131363489;

  public static final int transition_scene_layoutid_cache = 2131363490;

  public static final int transition_transform = 2131363491;

  public static final int triangle = 2131363495;

  public static final int unchecked = 2131363529;

  public static final int uniform = 2131363530;

  public static final int unlabeled = 2131363535;

  public static final int unpressed = 2131363541;

  public static final int unpressedOff = 2131363542;

  public static final int unpressedOn = 2131363543;

  public static final int up = 2131363544;

  /**
   * update_button is assigned 2131363545, one above up at 2131363544, since a prefix sorts before
   * its longer name.
   */
  public static final int update_button;

  public static final int vertical = 2131363592;

  public static final int view_offset_helper = 2131363601;

  public static final int view_tree_lifecycle_owner = 2131363603;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131363604;

  public static final int view_tree_saved_state_registry_owner = 2131363605;

  public static final int view_tree_view_model_store_owner = 2131363606;

  public static final int visible = 2131363609;

  public static final int visible_removing_fragment_view_tag = 2131363610;

  public static final int warning = 2131363617;

  /**
   * with_icon, at 2131363669, precedes withinBounds, at 2131363671, because '_' has code 95 and
   * 'i' has code 105.
   */
  public static final int with_icon = 2131363669;

  public static final int withinBounds = 2131363671;

  public static final int wrap = 2131363672;

  /**
   * wrap_content is the last field and holds the largest value, 2131363673.
   */
  public static final int wrap_content = 2131363673;

  static {
    // The static block runs once during class initialization, after the field initializers above
    // it, because static initializers run in textual order. It assigns each of the 43 blank finals
    // exactly once, in the same order as their declarations. A missing or repeated assignment
    // fails definite-assignment checking at compile time. Until this block finishes, a blank final
    // reads as 0, but nothing in this class reads them.
    alertTitle = 2131361902;
    app_bar = 2131361922;
    app_icon = 2131361930;
    app_name = 2131361944;
    base_flexible = 2131362035;
    bottom_large_button_view_stub = 2131362115;
    cancel_button = 2131362160;
    causes_text = 2131362192;
    check_update_progress = 2131362215;
    checkbox = 2131362216;
    checking_layout = 2131362219;
    clear_cache_progress = 2131362235;
    collapsing_toolbar = 2131362249;
    confirm_button = 2131362253;
    content_end_pane = 2131362264;
    content_frame = 2131362265;
    content_start_pane = 2131362266;
    day_text = 2131362334;
    detail_app_container = 2131362363;
    detail_header_layout = 2131362366;
    detail_icon = 2131362367;
    detail_list = 2131362368;
    detail_name_text = 2131362369;
    detail_version_text = 2131362376;
    divider_line = 2131362393;
    empty_container = 2131362424;
    error_message = 2131362439;
    incompatible_app_list = 2131362563;
    incompatible_apps_checking_container = 2131362564;
    incompatible_apps_list_container = 2131362565;
    list_description = 2131362676;
    negative_btn = 2131362848;
    network_settings_link = 2131362851;
    no_network_layout = 2131362861;
    optimizing_text = 2131362895;
    parallel_button_layout = 2131362904;
    positive_btn = 2131362951;
    progress_container = 2131362979;
    retryButton = 2131363078;
    third_app_container = 2131363426;
    time_text = 2131363455;
    toolbar = 2131363478;
    // update_button is the last assignment, matching its place among the declarations. A new blank
    // final needs both a declaration at its sorted position and one assignment here.
    update_button = 2131363545;
  }
}
