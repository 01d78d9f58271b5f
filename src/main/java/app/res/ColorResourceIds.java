/*
 * Declares a fixed table of named int constants with no methods, no mutable state and no calls, so
 * nothing here depends on call order; callers elsewhere read a name only to get its number. Every
 * field is public static final and set from a literal. The values rise strictly in the same order
 * as the names sort character by character, so no two names share a number. The table falls into
 * prefix families (design_, m3_, material_, mtrl_, sesl_), each laid out as one or more runs of
 * consecutive numbers, with unnamed gaps between some runs. Sets that repeat one suffix list in
 * the same order keep matching names a fixed distance apart.
 */
package app.res;

/**
 * Abstract with no abstract members and no declared constructor, so `new ColorResourceIds()` does
 * not compile, while the implicit constructor still lets a subclass exist. Each field is a static
 * final int initialised by a literal, which makes it a constant expression: the compiler copies
 * the number into each class that reads it, so a changed value here reaches other classes only
 * when they are compiled again. Because every field has the same type int, passing one family's
 * constant where another is meant compiles without complaint and simply yields a different number.
 */
public abstract class ColorResourceIds {

    /**
     * Start of the design_ run, which is unbroken from 2131099761 to 2131099797, 37 names one
     * number apart. Inserting a name inside this run while keeping text order and number order in
     * step would shift every later value by one.
     */
    public static final int design_box_stroke_color = 2131099761;

    /**
     * The design_dark_default_color_ names (2131099762 to 2131099774) and the
     * design_default_color_ names (2131099775 to 2131099787) are two sets of 13 with the same
     * suffixes in the same order. Each suffix therefore sits exactly 13 apart in the two sets:
     * primary is 2131099769 here and 2131099782 in the default set.
     */
    public static final int design_dark_default_color_background = 2131099762;

    public static final int design_dark_default_color_error = 2131099763;

    public static final int design_dark_default_color_on_background = 2131099764;

    public static final int design_dark_default_color_on_error = 2131099765;

    public static final int design_dark_default_color_on_primary = 2131099766;

    public static final int design_dark_default_color_on_secondary = 2131099767;

    public static final int design_dark_default_color_on_surface = 2131099768;

    public static final int design_dark_default_color_primary = 2131099769;

    public static final int design_dark_default_color_primary_dark = 2131099770;

    public static final int design_dark_default_color_primary_variant = 2131099771;

    public static final int design_dark_default_color_secondary = 2131099772;

    public static final int design_dark_default_color_secondary_variant = 2131099773;

    public static final int design_dark_default_color_surface = 2131099774;

    public static final int design_default_color_background = 2131099775;

    public static final int design_default_color_error = 2131099776;

    public static final int design_default_color_on_background = 2131099777;

    public static final int design_default_color_on_error = 2131099778;

    public static final int design_default_color_on_primary = 2131099779;

    public static final int design_default_color_on_secondary = 2131099780;

    public static final int design_default_color_on_surface = 2131099781;

    public static final int design_default_color_primary = 2131099782;

    public static final int design_default_color_primary_dark = 2131099783;

    public static final int design_default_color_primary_variant = 2131099784;

    public static final int design_default_color_secondary = 2131099785;

    public static final int design_default_color_secondary_variant = 2131099786;

    public static final int design_default_color_surface = 2131099787;

    /**
     * design_error (2131099788) is a third error name beside design_dark_default_color_error
     * (2131099763) and design_default_color_error (2131099776), and each of the three has its own
     * number. mtrl_error further down is yet another, 472 higher at 2131100260.
     */
    public static final int design_error = 2131099788;

    /**
     * The seven fab names are in text order, not spatial order: shadow end, mid and start at
     * 2131099789 to 2131099791, then stroke end_inner, end_outer, top_inner and top_outer at
     * 2131099792 to 2131099795. Stepping by one from 2131099789 visits them in exactly this
     * alphabetical sequence.
     */
    public static final int design_fab_shadow_end_color = 2131099789;

    public static final int design_fab_shadow_mid_color = 2131099790;

    public static final int design_fab_shadow_start_color = 2131099791;

    public static final int design_fab_stroke_end_inner_color = 2131099792;

    public static final int design_fab_stroke_end_outer_color = 2131099793;

    public static final int design_fab_stroke_top_inner_color = 2131099794;

    public static final int design_fab_stroke_top_outer_color = 2131099795;

    public static final int design_icon_tint = 2131099796;

    /**
     * Last value of the design_ run. The next declared value, 2131099811, skips the 13 numbers
     * 2131099798 to 2131099810; none of them has a name in this class, so a number in that span
     * matches no field here.
     */
    public static final int design_snackbar_background_color = 2131099797;

    /**
     * Start of the m3_ run, the longest unbroken stretch in the class: 2131099811 through
     * 2131100137 is 327 numbers, each held by exactly one name in this run.
     */
    public static final int m3_appbar_overlay_color = 2131099811;

    public static final int m3_assist_chip_icon_tint_color = 2131099812;

    public static final int m3_assist_chip_stroke_color = 2131099813;

    public static final int m3_button_background_color_selector = 2131099814;

    public static final int m3_button_foreground_color_selector = 2131099815;

    public static final int m3_button_outline_color_selector = 2131099816;

    public static final int m3_button_ripple_color = 2131099817;

    /**
     * A separate constant from m3_button_ripple_color at 2131099817. Because the shorter name is a
     * prefix of this one and a prefix sorts first, the two sit side by side at 2131099817 and
     * 2131099818.
     */
    public static final int m3_button_ripple_color_selector = 2131099818;

    public static final int m3_calendar_item_disabled_text = 2131099819;

    /**
     * m3_calendar_item_stroke_color (2131099820) and mtrl_calendar_item_stroke_color (2131100249)
     * share a suffix but are 429 apart. Picking the prefix picks the number, so swapping one for
     * the other changes the result with no compile error.
     */
    public static final int m3_calendar_item_stroke_color = 2131099820;

    public static final int m3_card_foreground_color = 2131099821;

    public static final int m3_card_ripple_color = 2131099822;

    /**
     * The three m3_card_ names (2131099821 to 2131099823) have mtrl_card_view_ neighbours in name
     * only. mtrl_card_view_foreground and mtrl_card_view_ripple use 2131100251 and 2131100252, and
     * no mtrl_ stroke name exists beside them.
     */
    public static final int m3_card_stroke_color = 2131099823;

    public static final int m3_checkbox_button_icon_tint = 2131099824;

    public static final int m3_checkbox_button_tint = 2131099825;

    /**
     * The five m3_chip_ names occupy 2131099826 to 2131099830, with assist first because "assist"
     * sorts before "background". The mtrl_chip_ and mtrl_choice_chip_ names later in the class use
     * their own numbers.
     */
    public static final int m3_chip_assist_text_color = 2131099826;

    public static final int m3_chip_background_color = 2131099827;

    public static final int m3_chip_ripple_color = 2131099828;

    public static final int m3_chip_stroke_color = 2131099829;

    public static final int m3_chip_text_color = 2131099830;

    /**
     * The five m3_dark_ text names (2131099831 to 2131099835) are followed directly by only two
     * unprefixed partners, primary and secondary text at 2131099836 and 2131099837.
     * m3_highlighted_text, m3_hint_foreground and m3_primary_text_disable_only come later, at
     * 2131099854, 2131099855 and 2131099865, because "h" and "p" sort after "d", "e" and "f".
     */
    public static final int m3_dark_default_color_primary_text = 2131099831;

    public static final int m3_dark_default_color_secondary_text = 2131099832;

    public static final int m3_dark_highlighted_text = 2131099833;

    public static final int m3_dark_hint_foreground = 2131099834;

    public static final int m3_dark_primary_text_disable_only = 2131099835;

    public static final int m3_default_color_primary_text = 2131099836;

    public static final int m3_default_color_secondary_text = 2131099837;

    /**
     * The ten m3_dynamic_ text names (2131099838 to 2131099847) repeat the suffixes of the dark
     * and unprefixed text names with dynamic_ inserted, and each has its own number. For example,
     * m3_dynamic_hint_foreground is 2131099846 while m3_hint_foreground is 2131099855.
     */
    public static final int m3_dynamic_dark_default_color_primary_text = 2131099838;

    public static final int m3_dynamic_dark_default_color_secondary_text = 2131099839;

    public static final int m3_dynamic_dark_highlighted_text = 2131099840;

    public static final int m3_dynamic_dark_hint_foreground = 2131099841;

    public static final int m3_dynamic_dark_primary_text_disable_only = 2131099842;

    public static final int m3_dynamic_default_color_primary_text = 2131099843;

    public static final int m3_dynamic_default_color_secondary_text = 2131099844;

    public static final int m3_dynamic_highlighted_text = 2131099845;

    public static final int m3_dynamic_hint_foreground = 2131099846;

    public static final int m3_dynamic_primary_text_disable_only = 2131099847;

    /**
     * The fab names are split: m3_efab_ripple_color_selector (2131099848) sorts before
     * m3_elevated_chip_background_color (2131099849), and the elevated chip name sits between it
     * and the m3_fab_ names at 2131099850 to 2131099852.
     */
    public static final int m3_efab_ripple_color_selector = 2131099848;

    public static final int m3_elevated_chip_background_color = 2131099849;

    public static final int m3_fab_efab_background_color_selector = 2131099850;

    public static final int m3_fab_efab_foreground_color_selector = 2131099851;

    public static final int m3_fab_ripple_color_selector = 2131099852;

    public static final int m3_filled_icon_button_container_color_selector = 2131099853;

    public static final int m3_highlighted_text = 2131099854;

    public static final int m3_hint_foreground = 2131099855;

    public static final int m3_icon_button_icon_color_selector = 2131099856;

    /**
     * The m3_navigation_bar_ names (2131099857 to 2131099859) come ahead of the
     * m3_navigation_item_ names (2131099860 to 2131099863) because "bar" sorts before "item"
     * character by character.
     */
    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 2131099857;

    public static final int m3_navigation_bar_item_with_indicator_label_tint = 2131099858;

    public static final int m3_navigation_bar_ripple_color_selector = 2131099859;

    public static final int m3_navigation_item_background_color = 2131099860;

    public static final int m3_navigation_item_icon_tint = 2131099861;

    public static final int m3_navigation_item_ripple_color = 2131099862;

    public static final int m3_navigation_item_text_color = 2131099863;

    /**
     * Shares its suffix with mtrl_popupmenu_overlay_color (2131100279), which is 415 higher. Like
     * the appbar overlay name above, it is an ordinary member of the m3_ run with no special
     * spacing.
     */
    public static final int m3_popupmenu_overlay_color = 2131099864;

    public static final int m3_primary_text_disable_only = 2131099865;

    public static final int m3_radiobutton_button_tint = 2131099866;

    public static final int m3_radiobutton_ripple_tint = 2131099867;

    /**
     * m3_ref_palette_black (2131099868) and m3_ref_palette_white (2131100012) bracket the palette
     * block. Every tonal m3_ref_palette_ name falls strictly between these two numbers, since
     * "black" sorts before "dynamic" and "error" and "white" sorts after "tertiary".
     */
    public static final int m3_ref_palette_black = 2131099868;

    /**
     * Each palette family has 13 tones: 0, 10 to 90 in tens, 95, 99 and 100. They are numbered in
     * text order, so 100 comes third: neutral0 2131099869, neutral10 2131099870, neutral100
     * 2131099871, neutral20 2131099872. A tone's number cannot be computed as base + tone/10. For
     * neutral20 that gives 2131099869 + 2 = 2131099871, which is neutral100.
     */
    public static final int m3_ref_palette_dynamic_neutral0 = 2131099869;

    public static final int m3_ref_palette_dynamic_neutral10 = 2131099870;

    public static final int m3_ref_palette_dynamic_neutral100 = 2131099871;

    public static final int m3_ref_palette_dynamic_neutral20 = 2131099872;

    public static final int m3_ref_palette_dynamic_neutral30 = 2131099873;

    public static final int m3_ref_palette_dynamic_neutral40 = 2131099874;

    public static final int m3_ref_palette_dynamic_neutral50 = 2131099875;

    public static final int m3_ref_palette_dynamic_neutral60 = 2131099876;

    public static final int m3_ref_palette_dynamic_neutral70 = 2131099877;

    public static final int m3_ref_palette_dynamic_neutral80 = 2131099878;

    public static final int m3_ref_palette_dynamic_neutral90 = 2131099879;

    public static final int m3_ref_palette_dynamic_neutral95 = 2131099880;

    public static final int m3_ref_palette_dynamic_neutral99 = 2131099881;

    /**
     * neutral_variant names follow the plain neutral names because '9' and '0' sort before '_'. As
     * a result, dynamic_neutral99 (2131099881) directly precedes dynamic_neutral_variant0
     * (2131099882).
     */
    public static final int m3_ref_palette_dynamic_neutral_variant0 = 2131099882;

    public static final int m3_ref_palette_dynamic_neutral_variant10 = 2131099883;

    public static final int m3_ref_palette_dynamic_neutral_variant100 = 2131099884;

    public static final int m3_ref_palette_dynamic_neutral_variant20 = 2131099885;

    public static final int m3_ref_palette_dynamic_neutral_variant30 = 2131099886;

    public static final int m3_ref_palette_dynamic_neutral_variant40 = 2131099887;

    public static final int m3_ref_palette_dynamic_neutral_variant50 = 2131099888;

    public static final int m3_ref_palette_dynamic_neutral_variant60 = 2131099889;

    public static final int m3_ref_palette_dynamic_neutral_variant70 = 2131099890;

    public static final int m3_ref_palette_dynamic_neutral_variant80 = 2131099891;

    public static final int m3_ref_palette_dynamic_neutral_variant90 = 2131099892;

    public static final int m3_ref_palette_dynamic_neutral_variant95 = 2131099893;

    public static final int m3_ref_palette_dynamic_neutral_variant99 = 2131099894;

    /**
     * Each of the five dynamic families (neutral, neutral_variant, primary, secondary, tertiary)
     * spans exactly 13 numbers, so one tone sits 13 apart from one family to the next.
     * dynamic_primary40 is 2131099900 and dynamic_secondary40 is 2131099913.
     */
    public static final int m3_ref_palette_dynamic_primary0 = 2131099895;

    public static final int m3_ref_palette_dynamic_primary10 = 2131099896;

    public static final int m3_ref_palette_dynamic_primary100 = 2131099897;

    public static final int m3_ref_palette_dynamic_primary20 = 2131099898;

    public static final int m3_ref_palette_dynamic_primary30 = 2131099899;

    public static final int m3_ref_palette_dynamic_primary40 = 2131099900;

    public static final int m3_ref_palette_dynamic_primary50 = 2131099901;

    public static final int m3_ref_palette_dynamic_primary60 = 2131099902;

    public static final int m3_ref_palette_dynamic_primary70 = 2131099903;

    public static final int m3_ref_palette_dynamic_primary80 = 2131099904;

    public static final int m3_ref_palette_dynamic_primary90 = 2131099905;

    public static final int m3_ref_palette_dynamic_primary95 = 2131099906;

    public static final int m3_ref_palette_dynamic_primary99 = 2131099907;

    public static final int m3_ref_palette_dynamic_secondary0 = 2131099908;

    public static final int m3_ref_palette_dynamic_secondary10 = 2131099909;

    public static final int m3_ref_palette_dynamic_secondary100 = 2131099910;

    public static final int m3_ref_palette_dynamic_secondary20 = 2131099911;

    public static final int m3_ref_palette_dynamic_secondary30 = 2131099912;

    public static final int m3_ref_palette_dynamic_secondary40 = 2131099913;

    public static final int m3_ref_palette_dynamic_secondary50 = 2131099914;

    public static final int m3_ref_palette_dynamic_secondary60 = 2131099915;

    public static final int m3_ref_palette_dynamic_secondary70 = 2131099916;

    public static final int m3_ref_palette_dynamic_secondary80 = 2131099917;

    public static final int m3_ref_palette_dynamic_secondary90 = 2131099918;

    public static final int m3_ref_palette_dynamic_secondary95 = 2131099919;

    public static final int m3_ref_palette_dynamic_secondary99 = 2131099920;

    public static final int m3_ref_palette_dynamic_tertiary0 = 2131099921;

    public static final int m3_ref_palette_dynamic_tertiary10 = 2131099922;

    public static final int m3_ref_palette_dynamic_tertiary100 = 2131099923;

    public static final int m3_ref_palette_dynamic_tertiary20 = 2131099924;

    public static final int m3_ref_palette_dynamic_tertiary30 = 2131099925;

    public static final int m3_ref_palette_dynamic_tertiary40 = 2131099926;

    public static final int m3_ref_palette_dynamic_tertiary50 = 2131099927;

    public static final int m3_ref_palette_dynamic_tertiary60 = 2131099928;

    public static final int m3_ref_palette_dynamic_tertiary70 = 2131099929;

    public static final int m3_ref_palette_dynamic_tertiary80 = 2131099930;

    public static final int m3_ref_palette_dynamic_tertiary90 = 2131099931;

    public static final int m3_ref_palette_dynamic_tertiary95 = 2131099932;

    /**
     * dynamic_tertiary99 at 2131099933 closes the 65 dynamic palette names that began at
     * 2131099869. The plain error family starts at the next number, 2131099934, and the dynamic
     * block holds no error family.
     */
    public static final int m3_ref_palette_dynamic_tertiary99 = 2131099933;

    /**
     * The plain families run error, neutral, neutral_variant, primary, secondary and tertiary: six
     * blocks of 13 from 2131099934 to 2131100011, 78 numbers in all.
     */
    public static final int m3_ref_palette_error0 = 2131099934;

    public static final int m3_ref_palette_error10 = 2131099935;

    public static final int m3_ref_palette_error100 = 2131099936;

    public static final int m3_ref_palette_error20 = 2131099937;

    public static final int m3_ref_palette_error30 = 2131099938;

    public static final int m3_ref_palette_error40 = 2131099939;

    public static final int m3_ref_palette_error50 = 2131099940;

    public static final int m3_ref_palette_error60 = 2131099941;

    public static final int m3_ref_palette_error70 = 2131099942;

    public static final int m3_ref_palette_error80 = 2131099943;

    public static final int m3_ref_palette_error90 = 2131099944;

    public static final int m3_ref_palette_error95 = 2131099945;

    public static final int m3_ref_palette_error99 = 2131099946;

    /**
     * Because the plain block puts 13 error tones ahead of the five families it shares with the
     * dynamic block, a plain tone is 78 above its dynamic namesake in each shared family.
     * neutral40 is 2131099952 and dynamic_neutral40 is 2131099874.
     */
    public static final int m3_ref_palette_neutral0 = 2131099947;

    public static final int m3_ref_palette_neutral10 = 2131099948;

    public static final int m3_ref_palette_neutral100 = 2131099949;

    public static final int m3_ref_palette_neutral20 = 2131099950;

    public static final int m3_ref_palette_neutral30 = 2131099951;

    public static final int m3_ref_palette_neutral40 = 2131099952;

    public static final int m3_ref_palette_neutral50 = 2131099953;

    public static final int m3_ref_palette_neutral60 = 2131099954;

    public static final int m3_ref_palette_neutral70 = 2131099955;

    public static final int m3_ref_palette_neutral80 = 2131099956;

    public static final int m3_ref_palette_neutral90 = 2131099957;

    public static final int m3_ref_palette_neutral95 = 2131099958;

    public static final int m3_ref_palette_neutral99 = 2131099959;

    public static final int m3_ref_palette_neutral_variant0 = 2131099960;

    public static final int m3_ref_palette_neutral_variant10 = 2131099961;

    public static final int m3_ref_palette_neutral_variant100 = 2131099962;

    public static final int m3_ref_palette_neutral_variant20 = 2131099963;

    public static final int m3_ref_palette_neutral_variant30 = 2131099964;

    public static final int m3_ref_palette_neutral_variant40 = 2131099965;

    public static final int m3_ref_palette_neutral_variant50 = 2131099966;

    public static final int m3_ref_palette_neutral_variant60 = 2131099967;

    public static final int m3_ref_palette_neutral_variant70 = 2131099968;

    public static final int m3_ref_palette_neutral_variant80 = 2131099969;

    public static final int m3_ref_palette_neutral_variant90 = 2131099970;

    public static final int m3_ref_palette_neutral_variant95 = 2131099971;

    public static final int m3_ref_palette_neutral_variant99 = 2131099972;

    public static final int m3_ref_palette_primary0 = 2131099973;

    public static final int m3_ref_palette_primary10 = 2131099974;

    public static final int m3_ref_palette_primary100 = 2131099975;

    public static final int m3_ref_palette_primary20 = 2131099976;

    public static final int m3_ref_palette_primary30 = 2131099977;

    public static final int m3_ref_palette_primary40 = 2131099978;

    public static final int m3_ref_palette_primary50 = 2131099979;

    public static final int m3_ref_palette_primary60 = 2131099980;

    public static final int m3_ref_palette_primary70 = 2131099981;

    public static final int m3_ref_palette_primary80 = 2131099982;

    public static final int m3_ref_palette_primary90 = 2131099983;

    public static final int m3_ref_palette_primary95 = 2131099984;

    public static final int m3_ref_palette_primary99 = 2131099985;

    public static final int m3_ref_palette_secondary0 = 2131099986;

    public static final int m3_ref_palette_secondary10 = 2131099987;

    public static final int m3_ref_palette_secondary100 = 2131099988;

    public static final int m3_ref_palette_secondary20 = 2131099989;

    public static final int m3_ref_palette_secondary30 = 2131099990;

    public static final int m3_ref_palette_secondary40 = 2131099991;

    public static final int m3_ref_palette_secondary50 = 2131099992;

    public static final int m3_ref_palette_secondary60 = 2131099993;

    public static final int m3_ref_palette_secondary70 = 2131099994;

    public static final int m3_ref_palette_secondary80 = 2131099995;

    public static final int m3_ref_palette_secondary90 = 2131099996;

    public static final int m3_ref_palette_secondary95 = 2131099997;

    public static final int m3_ref_palette_secondary99 = 2131099998;

    public static final int m3_ref_palette_tertiary0 = 2131099999;

    public static final int m3_ref_palette_tertiary10 = 2131100000;

    public static final int m3_ref_palette_tertiary100 = 2131100001;

    public static final int m3_ref_palette_tertiary20 = 2131100002;

    public static final int m3_ref_palette_tertiary30 = 2131100003;

    public static final int m3_ref_palette_tertiary40 = 2131100004;

    public static final int m3_ref_palette_tertiary50 = 2131100005;

    public static final int m3_ref_palette_tertiary60 = 2131100006;

    public static final int m3_ref_palette_tertiary70 = 2131100007;

    public static final int m3_ref_palette_tertiary80 = 2131100008;

    public static final int m3_ref_palette_tertiary90 = 2131100009;

    public static final int m3_ref_palette_tertiary95 = 2131100010;

    public static final int m3_ref_palette_tertiary99 = 2131100011;

    public static final int m3_ref_palette_white = 2131100012;

    /**
     * After white, the m3_ run resumes with component names (selection control, simple item,
     * slider, switch) before the m3_sys_color_ sets. Their place is set only by text order:
     * "selection", "simple", "slider" and "switch" all sort before "sys".
     */
    public static final int m3_selection_control_ripple_color_selector = 2131100013;

    public static final int m3_simple_item_ripple_color = 2131100014;

    /**
     * The four m3_slider_ names (2131100015 to 2131100018) have material_slider_ counterparts at
     * 2131100233 to 2131100237. The material_ set also holds active and inactive tick mark names
     * that sort in among them, at 2131100232 and 2131100235.
     */
    public static final int m3_slider_active_track_color = 2131100015;

    public static final int m3_slider_halo_color = 2131100016;

    public static final int m3_slider_inactive_track_color = 2131100017;

    public static final int m3_slider_thumb_color = 2131100018;

    public static final int m3_switch_thumb_tint = 2131100019;

    public static final int m3_switch_track_tint = 2131100020;

    /**
     * The plain dark set holds 26 roles, 2131100021 to 2131100046, ordered by text. Because of
     * that order, the on_ roles sit together after the inverse_ roles and before outline, not next
     * to the roles they pair with.
     */
    public static final int m3_sys_color_dark_background = 2131100021;

    /**
     * error, error_container, on_error and on_error_container appear in the plain dark and light
     * sets but not in the two dynamic_ sets. Those dynamic sets hold 22 roles each instead of 26.
     */
    public static final int m3_sys_color_dark_error = 2131100022;

    public static final int m3_sys_color_dark_error_container = 2131100023;

    public static final int m3_sys_color_dark_inverse_on_surface = 2131100024;

    public static final int m3_sys_color_dark_inverse_primary = 2131100025;

    public static final int m3_sys_color_dark_inverse_surface = 2131100026;

    public static final int m3_sys_color_dark_on_background = 2131100027;

    public static final int m3_sys_color_dark_on_error = 2131100028;

    public static final int m3_sys_color_dark_on_error_container = 2131100029;

    public static final int m3_sys_color_dark_on_primary = 2131100030;

    public static final int m3_sys_color_dark_on_primary_container = 2131100031;

    public static final int m3_sys_color_dark_on_secondary = 2131100032;

    public static final int m3_sys_color_dark_on_secondary_container = 2131100033;

    public static final int m3_sys_color_dark_on_surface = 2131100034;

    public static final int m3_sys_color_dark_on_surface_variant = 2131100035;

    public static final int m3_sys_color_dark_on_tertiary = 2131100036;

    public static final int m3_sys_color_dark_on_tertiary_container = 2131100037;

    public static final int m3_sys_color_dark_outline = 2131100038;

    public static final int m3_sys_color_dark_primary = 2131100039;

    public static final int m3_sys_color_dark_primary_container = 2131100040;

    public static final int m3_sys_color_dark_secondary = 2131100041;

    public static final int m3_sys_color_dark_secondary_container = 2131100042;

    public static final int m3_sys_color_dark_surface = 2131100043;

    public static final int m3_sys_color_dark_surface_variant = 2131100044;

    public static final int m3_sys_color_dark_tertiary = 2131100045;

    public static final int m3_sys_color_dark_tertiary_container = 2131100046;

    /**
     * The dynamic dark set uses the plain dark role order without the four error roles, so the
     * distance between matching names changes partway through. background is 2131100021 against
     * 2131100047 (26 apart), but primary is 2131100039 against 2131100061 (22 apart).
     */
    public static final int m3_sys_color_dynamic_dark_background = 2131100047;

    public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 2131100048;

    public static final int m3_sys_color_dynamic_dark_inverse_primary = 2131100049;

    public static final int m3_sys_color_dynamic_dark_inverse_surface = 2131100050;

    public static final int m3_sys_color_dynamic_dark_on_background = 2131100051;

    public static final int m3_sys_color_dynamic_dark_on_primary = 2131100052;

    public static final int m3_sys_color_dynamic_dark_on_primary_container = 2131100053;

    public static final int m3_sys_color_dynamic_dark_on_secondary = 2131100054;

    public static final int m3_sys_color_dynamic_dark_on_secondary_container = 2131100055;

    public static final int m3_sys_color_dynamic_dark_on_surface = 2131100056;

    public static final int m3_sys_color_dynamic_dark_on_surface_variant = 2131100057;

    public static final int m3_sys_color_dynamic_dark_on_tertiary = 2131100058;

    public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 2131100059;

    public static final int m3_sys_color_dynamic_dark_outline = 2131100060;

    public static final int m3_sys_color_dynamic_dark_primary = 2131100061;

    public static final int m3_sys_color_dynamic_dark_primary_container = 2131100062;

    public static final int m3_sys_color_dynamic_dark_secondary = 2131100063;

    public static final int m3_sys_color_dynamic_dark_secondary_container = 2131100064;

    public static final int m3_sys_color_dynamic_dark_surface = 2131100065;

    public static final int m3_sys_color_dynamic_dark_surface_variant = 2131100066;

    public static final int m3_sys_color_dynamic_dark_tertiary = 2131100067;

    public static final int m3_sys_color_dynamic_dark_tertiary_container = 2131100068;

    /**
     * The dynamic light set lists the same 22 roles in the same order as the dynamic dark set, so
     * each light name is exactly 22 above its dark one. dynamic_dark_primary is 2131100061 and
     * dynamic_light_primary is 2131100083.
     */
    public static final int m3_sys_color_dynamic_light_background = 2131100069;

    public static final int m3_sys_color_dynamic_light_inverse_on_surface = 2131100070;

    public static final int m3_sys_color_dynamic_light_inverse_primary = 2131100071;

    public static final int m3_sys_color_dynamic_light_inverse_surface = 2131100072;

    public static final int m3_sys_color_dynamic_light_on_background = 2131100073;

    public static final int m3_sys_color_dynamic_light_on_primary = 2131100074;

    public static final int m3_sys_color_dynamic_light_on_primary_container = 2131100075;

    public static final int m3_sys_color_dynamic_light_on_secondary = 2131100076;

    public static final int m3_sys_color_dynamic_light_on_secondary_container = 2131100077;

    public static final int m3_sys_color_dynamic_light_on_surface = 2131100078;

    public static final int m3_sys_color_dynamic_light_on_surface_variant = 2131100079;

    public static final int m3_sys_color_dynamic_light_on_tertiary = 2131100080;

    public static final int m3_sys_color_dynamic_light_on_tertiary_container = 2131100081;

    public static final int m3_sys_color_dynamic_light_outline = 2131100082;

    public static final int m3_sys_color_dynamic_light_primary = 2131100083;

    public static final int m3_sys_color_dynamic_light_primary_container = 2131100084;

    public static final int m3_sys_color_dynamic_light_secondary = 2131100085;

    public static final int m3_sys_color_dynamic_light_secondary_container = 2131100086;

    public static final int m3_sys_color_dynamic_light_surface = 2131100087;

    public static final int m3_sys_color_dynamic_light_surface_variant = 2131100088;

    public static final int m3_sys_color_dynamic_light_tertiary = 2131100089;

    public static final int m3_sys_color_dynamic_light_tertiary_container = 2131100090;

    /**
     * The plain light set repeats the 26 plain dark roles in the same order, 70 numbers higher for
     * each role. dark_error is 2131100022 and light_error is 2131100092.
     */
    public static final int m3_sys_color_light_background = 2131100091;

    public static final int m3_sys_color_light_error = 2131100092;

    public static final int m3_sys_color_light_error_container = 2131100093;

    public static final int m3_sys_color_light_inverse_on_surface = 2131100094;

    public static final int m3_sys_color_light_inverse_primary = 2131100095;

    public static final int m3_sys_color_light_inverse_surface = 2131100096;

    public static final int m3_sys_color_light_on_background = 2131100097;

    public static final int m3_sys_color_light_on_error = 2131100098;

    public static final int m3_sys_color_light_on_error_container = 2131100099;

    public static final int m3_sys_color_light_on_primary = 2131100100;

    public static final int m3_sys_color_light_on_primary_container = 2131100101;

    public static final int m3_sys_color_light_on_secondary = 2131100102;

    public static final int m3_sys_color_light_on_secondary_container = 2131100103;

    public static final int m3_sys_color_light_on_surface = 2131100104;

    public static final int m3_sys_color_light_on_surface_variant = 2131100105;

    public static final int m3_sys_color_light_on_tertiary = 2131100106;

    public static final int m3_sys_color_light_on_tertiary_container = 2131100107;

    public static final int m3_sys_color_light_outline = 2131100108;

    public static final int m3_sys_color_light_primary = 2131100109;

    public static final int m3_sys_color_light_primary_container = 2131100110;

    public static final int m3_sys_color_light_secondary = 2131100111;

    public static final int m3_sys_color_light_secondary_container = 2131100112;

    public static final int m3_sys_color_light_surface = 2131100113;

    public static final int m3_sys_color_light_surface_variant = 2131100114;

    public static final int m3_sys_color_light_tertiary = 2131100115;

    public static final int m3_sys_color_light_tertiary_container = 2131100116;

    /**
     * m3_tabs_ (2131100117, 2131100118) sorts before m3_text_button_ because "tabs" precedes
     * "text". m3_textfield_ then follows m3_text_button_ because '_' sorts before 'f'.
     */
    public static final int m3_tabs_icon_color = 2131100117;

    public static final int m3_tabs_ripple_color = 2131100118;

    public static final int m3_text_button_background_color_selector = 2131100119;

    public static final int m3_text_button_foreground_color_selector = 2131100120;

    public static final int m3_text_button_ripple_color_selector = 2131100121;

    public static final int m3_textfield_filled_background_color = 2131100122;

    public static final int m3_textfield_indicator_text_color = 2131100123;

    public static final int m3_textfield_input_text_color = 2131100124;

    public static final int m3_textfield_label_color = 2131100125;

    public static final int m3_textfield_stroke_color = 2131100126;

    /**
     * The ten m3_timepicker_ names fill 2131100127 to 2131100136, grouped by second word: button,
     * clock, display, secondary. The material_timepicker_ names at 2131100238 to 2131100242 use
     * other suffixes and their own numbers.
     */
    public static final int m3_timepicker_button_background_color = 2131100127;

    public static final int m3_timepicker_button_ripple_color = 2131100128;

    public static final int m3_timepicker_button_text_color = 2131100129;

    public static final int m3_timepicker_clock_text_color = 2131100130;

    public static final int m3_timepicker_display_background_color = 2131100131;

    public static final int m3_timepicker_display_ripple_color = 2131100132;

    public static final int m3_timepicker_display_stroke_color = 2131100133;

    public static final int m3_timepicker_display_text_color = 2131100134;

    public static final int m3_timepicker_secondary_text_button_ripple_color = 2131100135;

    public static final int m3_timepicker_secondary_text_button_text_color = 2131100136;

    /**
     * Ends the m3_ run at 2131100137. The next name, material_cursor_color, is at 2131100142, so
     * 2131100138 to 2131100141 have no name in this class.
     */
    public static final int m3_tonal_button_ripple_color_selector = 2131100137;

    /**
     * material_cursor_color (2131100142) and material_divider_color (2131100145) stand alone, with
     * 2131100143 and 2131100144 unnamed between them. The material_dynamic_ block starts at the
     * number right after the divider.
     */
    public static final int material_cursor_color = 2131100142;

    public static final int material_divider_color = 2131100145;

    /**
     * material_dynamic_ repeats the five dynamic tone families in the same 13-tone text order,
     * from 2131100146 to 2131100210. Each entry is therefore exactly 277 above its
     * m3_ref_palette_dynamic_ namesake: neutral0 is 2131099869 there and 2131100146 here.
     */
    public static final int material_dynamic_neutral0 = 2131100146;

    public static final int material_dynamic_neutral10 = 2131100147;

    public static final int material_dynamic_neutral100 = 2131100148;

    public static final int material_dynamic_neutral20 = 2131100149;

    public static final int material_dynamic_neutral30 = 2131100150;

    public static final int material_dynamic_neutral40 = 2131100151;

    public static final int material_dynamic_neutral50 = 2131100152;

    public static final int material_dynamic_neutral60 = 2131100153;

    public static final int material_dynamic_neutral70 = 2131100154;

    public static final int material_dynamic_neutral80 = 2131100155;

    public static final int material_dynamic_neutral90 = 2131100156;

    public static final int material_dynamic_neutral95 = 2131100157;

    public static final int material_dynamic_neutral99 = 2131100158;

    public static final int material_dynamic_neutral_variant0 = 2131100159;

    public static final int material_dynamic_neutral_variant10 = 2131100160;

    public static final int material_dynamic_neutral_variant100 = 2131100161;

    public static final int material_dynamic_neutral_variant20 = 2131100162;

    public static final int material_dynamic_neutral_variant30 = 2131100163;

    public static final int material_dynamic_neutral_variant40 = 2131100164;

    public static final int material_dynamic_neutral_variant50 = 2131100165;

    public static final int material_dynamic_neutral_variant60 = 2131100166;

    public static final int material_dynamic_neutral_variant70 = 2131100167;

    public static final int material_dynamic_neutral_variant80 = 2131100168;

    public static final int material_dynamic_neutral_variant90 = 2131100169;

    public static final int material_dynamic_neutral_variant95 = 2131100170;

    public static final int material_dynamic_neutral_variant99 = 2131100171;

    /**
     * The 13-step stride between families holds here as well. material_dynamic_primary0 is
     * 2131100172, 26 above material_dynamic_neutral0 at 2131100146, because the 13 neutral_variant
     * tones sit between them.
     */
    public static final int material_dynamic_primary0 = 2131100172;

    public static final int material_dynamic_primary10 = 2131100173;

    public static final int material_dynamic_primary100 = 2131100174;

    public static final int material_dynamic_primary20 = 2131100175;

    public static final int material_dynamic_primary30 = 2131100176;

    public static final int material_dynamic_primary40 = 2131100177;

    public static final int material_dynamic_primary50 = 2131100178;

    public static final int material_dynamic_primary60 = 2131100179;

    public static final int material_dynamic_primary70 = 2131100180;

    public static final int material_dynamic_primary80 = 2131100181;

    public static final int material_dynamic_primary90 = 2131100182;

    public static final int material_dynamic_primary95 = 2131100183;

    public static final int material_dynamic_primary99 = 2131100184;

    public static final int material_dynamic_secondary0 = 2131100185;

    public static final int material_dynamic_secondary10 = 2131100186;

    public static final int material_dynamic_secondary100 = 2131100187;

    public static final int material_dynamic_secondary20 = 2131100188;

    public static final int material_dynamic_secondary30 = 2131100189;

    public static final int material_dynamic_secondary40 = 2131100190;

    public static final int material_dynamic_secondary50 = 2131100191;

    public static final int material_dynamic_secondary60 = 2131100192;

    public static final int material_dynamic_secondary70 = 2131100193;

    public static final int material_dynamic_secondary80 = 2131100194;

    public static final int material_dynamic_secondary90 = 2131100195;

    public static final int material_dynamic_secondary95 = 2131100196;

    public static final int material_dynamic_secondary99 = 2131100197;

    public static final int material_dynamic_tertiary0 = 2131100198;

    public static final int material_dynamic_tertiary10 = 2131100199;

    public static final int material_dynamic_tertiary100 = 2131100200;

    public static final int material_dynamic_tertiary20 = 2131100201;

    public static final int material_dynamic_tertiary30 = 2131100202;

    public static final int material_dynamic_tertiary40 = 2131100203;

    public static final int material_dynamic_tertiary50 = 2131100204;

    public static final int material_dynamic_tertiary60 = 2131100205;

    public static final int material_dynamic_tertiary70 = 2131100206;

    public static final int material_dynamic_tertiary80 = 2131100207;

    public static final int material_dynamic_tertiary90 = 2131100208;

    public static final int material_dynamic_tertiary95 = 2131100209;

    /**
     * Closes the material_dynamic_ block at 2131100210. The harmonized names start at 2131100218,
     * which leaves 2131100211 to 2131100217 unnamed.
     */
    public static final int material_dynamic_tertiary99 = 2131100210;

    /**
     * The four harmonized names (2131100218 to 2131100221) use the same four suffixes as the error
     * roles of the plain m3_sys_color_ sets but carry their own numbers. They also begin an
     * unbroken stretch that runs to 2131100289.
     */
    public static final int material_harmonized_color_error = 2131100218;

    public static final int material_harmonized_color_error_container = 2131100219;

    public static final int material_harmonized_color_on_error = 2131100220;

    public static final int material_harmonized_color_on_error_container = 2131100221;

    /**
     * Three on_ bases (background, primary, surface) each get disabled, emphasis_high_type and
     * emphasis_medium in that text order, so one emphasis sits 3 apart between bases.
     * background_disabled is 2131100222, primary_disabled 2131100225 and surface_disabled
     * 2131100228. material_on_surface_stroke at 2131100231 has no background or primary
     * counterpart.
     */
    public static final int material_on_background_disabled = 2131100222;

    public static final int material_on_background_emphasis_high_type = 2131100223;

    public static final int material_on_background_emphasis_medium = 2131100224;

    public static final int material_on_primary_disabled = 2131100225;

    public static final int material_on_primary_emphasis_high_type = 2131100226;

    public static final int material_on_primary_emphasis_medium = 2131100227;

    public static final int material_on_surface_disabled = 2131100228;

    public static final int material_on_surface_emphasis_high_type = 2131100229;

    public static final int material_on_surface_emphasis_medium = 2131100230;

    public static final int material_on_surface_stroke = 2131100231;

    public static final int material_slider_active_tick_marks_color = 2131100232;

    public static final int material_slider_active_track_color = 2131100233;

    public static final int material_slider_halo_color = 2131100234;

    public static final int material_slider_inactive_tick_marks_color = 2131100235;

    public static final int material_slider_inactive_track_color = 2131100236;

    public static final int material_slider_thumb_color = 2131100237;

    public static final int material_timepicker_button_background = 2131100238;

    public static final int material_timepicker_button_stroke = 2131100239;

    /**
     * Sorts before material_timepicker_clockface (2131100241) because '_' comes before 'f'. The
     * two names differ by one character position and by one number.
     */
    public static final int material_timepicker_clock_text_color = 2131100240;

    public static final int material_timepicker_clockface = 2131100241;

    public static final int material_timepicker_modebutton_tint = 2131100242;

    /**
     * The mtrl_btn_ names run from 2131100243 to 2131100248. The btn_text_btn_ names sit between
     * btn_stroke_ and btn_text_color_ because "text_b" sorts before "text_c".
     */
    public static final int mtrl_btn_bg_color_selector = 2131100243;

    public static final int mtrl_btn_ripple_color = 2131100244;

    public static final int mtrl_btn_stroke_color_selector = 2131100245;

    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100246;

    public static final int mtrl_btn_text_btn_ripple_color = 2131100247;

    public static final int mtrl_btn_text_color_selector = 2131100248;

    public static final int mtrl_calendar_item_stroke_color = 2131100249;

    public static final int mtrl_calendar_selected_range = 2131100250;

    public static final int mtrl_card_view_foreground = 2131100251;

    public static final int mtrl_card_view_ripple = 2131100252;

    /**
     * mtrl_chip_ (2131100253 to 2131100256) precedes mtrl_choice_chip_ (2131100257 to 2131100259)
     * because "chip" sorts before "choice". The choice set has background, ripple and text names
     * but no close_icon or surface name.
     */
    public static final int mtrl_chip_background_color = 2131100253;

    public static final int mtrl_chip_close_icon_tint = 2131100254;

    public static final int mtrl_chip_surface_color = 2131100255;

    public static final int mtrl_chip_text_color = 2131100256;

    public static final int mtrl_choice_chip_background_color = 2131100257;

    public static final int mtrl_choice_chip_ripple_color = 2131100258;

    public static final int mtrl_choice_chip_text_color = 2131100259;

    public static final int mtrl_error = 2131100260;

    public static final int mtrl_fab_bg_color_selector = 2131100261;

    public static final int mtrl_fab_icon_text_color_selector = 2131100262;

    public static final int mtrl_fab_ripple_color = 2131100263;

    public static final int mtrl_filled_background_color = 2131100264;

    public static final int mtrl_filled_icon_tint = 2131100265;

    public static final int mtrl_filled_stroke_color = 2131100266;

    public static final int mtrl_indicator_text_color = 2131100267;

    /**
     * The colored item tint and ripple names (2131100268, 2131100269) come before the plain item
     * tint and ripple names (2131100270, 2131100271) because "colored" sorts before "item" and
     * "ripple". sesl_bottom_nav_ and sesl_navbar_ repeat this pairing with their own numbers.
     */
    public static final int mtrl_navigation_bar_colored_item_tint = 2131100268;

    public static final int mtrl_navigation_bar_colored_ripple_color = 2131100269;

    public static final int mtrl_navigation_bar_item_tint = 2131100270;

    public static final int mtrl_navigation_bar_ripple_color = 2131100271;

    public static final int mtrl_navigation_item_background_color = 2131100272;

    public static final int mtrl_navigation_item_icon_tint = 2131100273;

    public static final int mtrl_navigation_item_text_color = 2131100274;

    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100275;

    public static final int mtrl_on_surface_ripple_color = 2131100276;

    public static final int mtrl_outlined_icon_tint = 2131100277;

    public static final int mtrl_outlined_stroke_color = 2131100278;

    public static final int mtrl_popupmenu_overlay_color = 2131100279;

    public static final int mtrl_scrim_color = 2131100280;

    /**
     * The four mtrl_switch_ names (2131100281 to 2131100284) stand against two m3_switch_ names
     * (2131100019, 2131100020). thumb_icon_tint and track_decoration_tint have no m3_ namesake.
     */
    public static final int mtrl_switch_thumb_icon_tint = 2131100281;

    public static final int mtrl_switch_thumb_tint = 2131100282;

    public static final int mtrl_switch_track_decoration_tint = 2131100283;

    public static final int mtrl_switch_track_tint = 2131100284;

    public static final int mtrl_text_btn_text_color_selector = 2131100285;

    /**
     * The textinput stroke names run default, disabled, focused and hovered at 2131100286 to
     * 2131100289. The last of them closes the unbroken stretch that began at 2131100218: 72
     * consecutive numbers.
     */
    public static final int mtrl_textinput_default_box_stroke_color = 2131100286;

    public static final int mtrl_textinput_disabled_color = 2131100287;

    public static final int mtrl_textinput_focused_box_stroke_color = 2131100288;

    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100289;

    /**
     * The sesl_ names start at 2131100356; none of the 66 numbers from 2131100290 to 2131100355 is
     * named here. From here on the runs are short: badge 2, bottom navigation 22, snackbar text 2,
     * navbar 20, snackbar ripple 1, tab layout 37 and hint text 1, with gaps between them.
     */
    public static final int sesl_badge_background_color = 2131100356;

    public static final int sesl_badge_text_color = 2131100357;

    /**
     * sesl_bottom_nav_ (2131100365 to 2131100373) and sesl_bottom_navigation_ (2131100374 to
     * 2131100386) are separate sets. "nav_" sorts before "navigation" because '_' precedes 'i', so
     * all nine short-form names come first.
     */
    public static final int sesl_bottom_nav_color_dark = 2131100365;

    public static final int sesl_bottom_nav_color_light = 2131100366;

    public static final int sesl_bottom_nav_colored_item_tint = 2131100367;

    public static final int sesl_bottom_nav_colored_ripple_color = 2131100368;

    public static final int sesl_bottom_nav_icon_color_dark = 2131100369;

    public static final int sesl_bottom_nav_icon_color_light = 2131100370;

    public static final int sesl_bottom_nav_ripple_color = 2131100371;

    public static final int sesl_bottom_nav_text_color_dark = 2131100372;

    public static final int sesl_bottom_nav_text_color_light = 2131100373;

    /**
     * Most bottom_navigation_ names come as adjacent _dark and _light pairs, dark first, as with
     * background at 2131100374 and 2131100375. shadow_color at 2131100380 is unpaired.
     */
    public static final int sesl_bottom_navigation_background_dark = 2131100374;

    public static final int sesl_bottom_navigation_background_light = 2131100375;

    public static final int sesl_bottom_navigation_icon_dark = 2131100376;

    public static final int sesl_bottom_navigation_icon_light = 2131100377;

    public static final int sesl_bottom_navigation_ripple_dark = 2131100378;

    public static final int sesl_bottom_navigation_ripple_light = 2131100379;

    public static final int sesl_bottom_navigation_shadow_color = 2131100380;

    public static final int sesl_bottom_navigation_text_dark = 2131100381;

    /**
     * text_disable_ names sort between text_dark and text_light. The order is text_dark
     * (2131100381), text_disable_dark (2131100382), text_disable_light (2131100383), text_light
     * (2131100384), not both plain names first.
     */
    public static final int sesl_bottom_navigation_text_disable_dark = 2131100382;

    public static final int sesl_bottom_navigation_text_disable_light = 2131100383;

    public static final int sesl_bottom_navigation_text_light = 2131100384;

    public static final int sesl_bottom_navigation_text_text_dark = 2131100385;

    public static final int sesl_bottom_navigation_text_text_light = 2131100386;

    /**
     * The two snackbar text names (2131100425, 2131100426) stand apart. The 38 numbers from
     * 2131100387 to 2131100424 between them and the bottom navigation names are unnamed.
     */
    public static final int sesl_design_snackbar_action_text_color = 2131100425;

    public static final int sesl_design_snackbar_text_color = 2131100426;

    /**
     * sesl_navbar_ (2131100535 to 2131100543) repeats the nine sesl_bottom_nav_ suffixes in the
     * same order, each 170 higher. color_dark is 2131100365 there and 2131100535 here.
     */
    public static final int sesl_navbar_color_dark = 2131100535;

    public static final int sesl_navbar_color_light = 2131100536;

    public static final int sesl_navbar_colored_item_tint = 2131100537;

    public static final int sesl_navbar_colored_ripple_color = 2131100538;

    public static final int sesl_navbar_icon_color_dark = 2131100539;

    public static final int sesl_navbar_icon_color_light = 2131100540;

    public static final int sesl_navbar_ripple_color = 2131100541;

    public static final int sesl_navbar_text_color_dark = 2131100542;

    public static final int sesl_navbar_text_color_light = 2131100543;

    /**
     * sesl_navigation_bar_ has 11 names against 13 in sesl_bottom_navigation_, with no ripple_dark
     * or shadow_color. Because of that, the offset between matching names is not constant:
     * background_dark is 2131100374 against 2131100544 (170 apart), while text_dark is 2131100381
     * against 2131100549 (168 apart).
     */
    public static final int sesl_navigation_bar_background_dark = 2131100544;

    public static final int sesl_navigation_bar_background_light = 2131100545;

    public static final int sesl_navigation_bar_icon_dark = 2131100546;

    public static final int sesl_navigation_bar_icon_light = 2131100547;

    public static final int sesl_navigation_bar_ripple_light = 2131100548;

    public static final int sesl_navigation_bar_text_dark = 2131100549;

    public static final int sesl_navigation_bar_text_disable_dark = 2131100550;

    public static final int sesl_navigation_bar_text_disable_light = 2131100551;

    public static final int sesl_navigation_bar_text_light = 2131100552;

    public static final int sesl_navigation_bar_text_text_dark = 2131100553;

    public static final int sesl_navigation_bar_text_text_light = 2131100554;

    /**
     * Stands alone at 2131100650, with unnamed numbers on both sides.
     */
    public static final int sesl_snackbar_action_ripple_color = 2131100650;

    /**
     * The tab layout names (2131100698 to 2131100734) form the last long run. Most base names
     * appear once plain and once with _dark directly after, as with main_tab_indicator_color at
     * 2131100698 and its _dark at 2131100699.
     */
    public static final int sesl_tablayout_main_tab_indicator_color = 2131100698;

    public static final int sesl_tablayout_main_tab_indicator_color_dark = 2131100699;

    public static final int sesl_tablayout_selected_indicator_color = 2131100700;

    public static final int sesl_tablayout_selected_indicator_color_dark = 2131100701;

    public static final int sesl_tablayout_selected_text_color = 2131100702;

    public static final int sesl_tablayout_selected_text_color_dark = 2131100703;

    /**
     * The subtab background stroke color comes only as a _dark and _light pair (2131100704,
     * 2131100705), with no plain name, unlike the indicator names around it.
     */
    public static final int sesl_tablayout_subtab_background_stroke_color_dark = 2131100704;

    public static final int sesl_tablayout_subtab_background_stroke_color_light = 2131100705;

    public static final int sesl_tablayout_subtab_indicator_background = 2131100706;

    public static final int sesl_tablayout_subtab_indicator_background_dark = 2131100707;

    /**
     * subtab_sub_text_color_ has seven entries (2131100708 to 2131100714), and disabled at
     * 2131100711 has no _dark partner. subtab_text_color_ has eight entries, including
     * disabled_dark at 2131100719.
     */
    public static final int sesl_tablayout_subtab_sub_text_color_dark = 2131100708;

    public static final int sesl_tablayout_subtab_sub_text_color_default = 2131100709;

    public static final int sesl_tablayout_subtab_sub_text_color_default_dark = 2131100710;

    public static final int sesl_tablayout_subtab_sub_text_color_disabled = 2131100711;

    public static final int sesl_tablayout_subtab_sub_text_color_light = 2131100712;

    public static final int sesl_tablayout_subtab_sub_text_color_selected = 2131100713;

    public static final int sesl_tablayout_subtab_sub_text_color_selected_dark = 2131100714;

    public static final int sesl_tablayout_subtab_text_color_dark = 2131100715;

    public static final int sesl_tablayout_subtab_text_color_default = 2131100716;

    public static final int sesl_tablayout_subtab_text_color_default_dark = 2131100717;

    public static final int sesl_tablayout_subtab_text_color_disabled = 2131100718;

    public static final int sesl_tablayout_subtab_text_color_disabled_dark = 2131100719;

    public static final int sesl_tablayout_subtab_text_color_light = 2131100720;

    public static final int sesl_tablayout_subtab_text_color_selected = 2131100721;

    public static final int sesl_tablayout_subtab_text_color_selected_dark = 2131100722;

    /**
     * sesl_tablayout_text_color_ (2131100723 to 2131100730) sorts after the subtab_ names because
     * 's' precedes 't'. Within it, text_color_dark (2131100724) comes before text_color_default
     * (2131100725) because "dark" precedes "default".
     */
    public static final int sesl_tablayout_text_color = 2131100723;

    public static final int sesl_tablayout_text_color_dark = 2131100724;

    public static final int sesl_tablayout_text_color_default = 2131100725;

    public static final int sesl_tablayout_text_color_default_dark = 2131100726;

    public static final int sesl_tablayout_text_color_disabled = 2131100727;

    public static final int sesl_tablayout_text_color_disabled_dark = 2131100728;

    public static final int sesl_tablayout_text_color_selected = 2131100729;

    public static final int sesl_tablayout_text_color_selected_dark = 2131100730;

    /**
     * sesl_tabs_ names (2131100731 to 2131100734) continue the tab layout run with no gap because
     * "tablayout" sorts before "tabs". icon_color_selector (2131100732) and
     * icon_color_selector_colored (2131100733) are distinct numbers.
     */
    public static final int sesl_tabs_colored_ripple_color = 2131100731;

    public static final int sesl_tabs_icon_color_selector = 2131100732;

    public static final int sesl_tabs_icon_color_selector_colored = 2131100733;

    public static final int sesl_tabs_ripple_color = 2131100734;

    /**
     * The largest value in the class. The 12 numbers after sesl_tabs_ripple_color (2131100734) are
     * unnamed, and 2131100747 is 16382900 below Integer.MAX_VALUE (2147483647), so any added
     * constant still fits in an int.
     */
    public static final int sesl_text_input_layout_hint_text_color = 2131100747;
}
