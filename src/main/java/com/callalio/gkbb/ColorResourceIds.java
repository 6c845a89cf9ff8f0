/*
 * Holds a fixed table of named int constants, one per field, with no methods and no instance
 * state. Every field is static, final and set from an int literal, so each is a compile-time
 * constant that javac copies into any class that reads it. Changing a value here therefore has no
 * effect on already compiled callers until they are recompiled too. No two fields share a value,
 * so any set of them can serve together as case labels in one switch without a duplicate-label
 * error. Values run from 2131099648 to 2131100531, well inside the positive int range.
 */
package com.callalio.gkbb;

/**
 * Declares no constructor, so Java supplies a public no-argument one, and there are no instance
 * fields for an instance to carry. Being final, the class cannot be extended, so no subclass can
 * add fields under these names.
 */
public final class ColorResourceIds {
    /**
     * Opens the first block, which runs to the field reading 2131100531. Within that block each
     * value is strictly greater than the one before, matching the alphabetical order of the names,
     * and this field holds the lowest value in the class.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_decor_view_status_guard = 2131099653;
    public static final int abc_decor_view_status_guard_light = 2131099654;
    public static final int abc_hint_foreground_material_dark = 2131099655;
    public static final int abc_hint_foreground_material_light = 2131099656;
    public static final int abc_primary_text_disable_only_material_dark = 2131099657;
    public static final int abc_primary_text_disable_only_material_light = 2131099658;
    public static final int abc_primary_text_material_dark = 2131099659;
    public static final int abc_primary_text_material_light = 2131099660;
    public static final int abc_search_url_text = 2131099661;
    public static final int abc_search_url_text_normal = 2131099662;
    public static final int abc_search_url_text_pressed = 2131099663;
    public static final int abc_search_url_text_selected = 2131099664;
    public static final int abc_secondary_text_material_dark = 2131099665;
    public static final int abc_secondary_text_material_light = 2131099666;
    public static final int abc_tag_night = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    /**
     * The block skips 2131099674: the field above holds 2131099673 and this one holds 2131099675.
     * No field anywhere in the class uses 2131099674, so a new field could take it without
     * clashing.
     */
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    public static final int add_shortcut_img = 2131099677;
    public static final int androidx_core_ripple_material_light = 2131099681;
    public static final int androidx_core_secondary_text_default_material_light = 2131099682;
    public static final int app_bg = 2131099683;
    public static final int app_bg_night = 2131099684;
    public static final int appbg = 2131099685;
    public static final int appbg_trans = 2131099686;
    /**
     * Three values, 2131099687 through 2131099689, lie unused between appbg_trans at 2131099686
     * and this field at 2131099690.
     */
    public static final int assistcolor_day_1 = 2131099690;
    public static final int assistcolor_day_2 = 2131099691;
    public static final int assistcolor_night = 2131099692;
    public static final int audio_link_title = 2131099693;
    public static final int background_floating_material_dark = 2131099694;
    public static final int background_floating_material_light = 2131099695;
    public static final int background_material_dark = 2131099696;
    public static final int background_material_light = 2131099697;
    public static final int bg_audio_link = 2131099700;
    public static final int bg_audio_link_night = 2131099701;
    public static final int bg_divider = 2131099704;
    public static final int bg_gray_white = 2131099705;
    public static final int bg_gray_white_night = 2131099706;
    /**
     * The value 2131099707, between bg_gray_white_night at 2131099706 and this field at
     * 2131099708, belongs to bg_night in a later group, so the numbering here stays contiguous
     * even though the declarations are split.
     */
    public static final int bg_page_night = 2131099708;
    public static final int bg_pg_1_color = 2131099709;
    public static final int bg_pg_2_color = 2131099710;
    public static final int bg_tab_night = 2131099711;
    public static final int bg_tab_night_pre = 2131099712;
    public static final int bg_title_bar_day = 2131099713;
    public static final int bg_title_bar_night = 2131099714;
    public static final int bg_topic_error_add_up = 2131099715;
    public static final int bg_update = 2131099716;
    public static final int bg_update_night = 2131099717;
    /**
     * bgcolor_0, bgcolor_0_night and bgcolor_2 through bgcolor_3_night are declared further down
     * and fill 2131099718, 2131099719 and 2131099722 through 2131099725, around this field's
     * 2131099720.
     */
    public static final int bgcolor_1 = 2131099720;
    public static final int bgcolor_1_night = 2131099721;
    /**
     * bgcolor_4_night sits here at 2131099727, while its partner bgcolor_4 is declared near the
     * end at 2131099726, one less. Finding a name in this block does not mean every related name
     * is in it too.
     */
    public static final int bgcolor_4_night = 2131099727;
    public static final int bgcolor_5 = 2131099728;
    public static final int bgcolor_5_night = 2131099729;
    public static final int bgcolor_6 = 2131099730;
    public static final int bgcolor_6_night = 2131099731;
    public static final int bgcolor_7 = 2131099732;
    public static final int bgcolor_7_night = 2131099733;
    /**
     * black at 2131099736 and black_night at 2131099739 are declared in a later group. The two
     * alpha fields here take 2131099737 and 2131099738 between them.
     */
    public static final int blackAlpha10 = 2131099737;
    public static final int blackAlpha30 = 2131099738;
    public static final int bluetitle_fade = 2131099745;
    public static final int book_divider = 2131099746;
    public static final int book_version_night = 2131099747;
    public static final int botoom_bg_day = 2131099749;
    public static final int botoom_bg_night = 2131099750;
    public static final int botoom_text_selected_day = 2131099751;
    public static final int botoom_text_selected_night = 2131099752;
    public static final int botoom_text_unselect_day = 2131099753;
    public static final int botoom_text_unselect_night = 2131099754;
    /**
     * Skips 2131099755 after botoom_text_unselect_night at 2131099754; no field in the class holds
     * that value.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099756;
    public static final int bright_foreground_disabled_material_light = 2131099757;
    public static final int bright_foreground_inverse_material_dark = 2131099758;
    public static final int bright_foreground_inverse_material_light = 2131099759;
    public static final int bright_foreground_material_dark = 2131099760;
    public static final int bright_foreground_material_light = 2131099761;
    /**
     * The jump from 2131099762 here to 2131099771 on btn_confirm_color leaves eight values,
     * 2131099763 through 2131099770, unused by any field in the class.
     */
    public static final int btn_cancel_color = 2131099762;
    public static final int btn_confirm_color = 2131099771;
    public static final int btn_finish_night_stroke_color = 2131099773;
    public static final int btn_finish_ok_night_color = 2131099774;
    public static final int btn_finish_ok_text_night_color = 2131099775;
    public static final int btn_finish_text_color = 2131099776;
    public static final int btn_finish_text_night_color = 2131099777;
    public static final int button_material_dark = 2131099778;
    public static final int button_material_light = 2131099779;
    public static final int button_text_night = 2131099780;
    public static final int buttonbg_day = 2131099781;
    public static final int buttonbg_night = 2131099782;
    public static final int calendar_title_color_day = 2131099783;
    public static final int calendar_title_color_night = 2131099784;
    public static final int check_in_status_bar = 2131099789;
    public static final int check_in_status_bar_night = 2131099790;
    public static final int checkin_thin_divider_day = 2131099793;
    public static final int checkin_thin_divider_night = 2131099794;
    public static final int checkin_title_bg_day = 2131099795;
    public static final int checkin_title_bg_night = 2131099796;
    public static final int checkin_txtcolor_night = 2131099797;
    public static final int checkin_wid_divider_day = 2131099798;
    public static final int chose_night_blue = 2131099800;
    public static final int chose_night_gray = 2131099801;
    public static final int chosesubject_disable = 2131099802;
    public static final int chosesubject_disable_night = 2131099803;
    public static final int chosesubject_info_contentday = 2131099804;
    public static final int chosesubject_subject_night = 2131099805;
    public static final int clear_color = 2131099806;
    public static final int coin_teach_status_bar = 2131099807;
    public static final int coin_teach_status_bar_night = 2131099808;
    /**
     * colorAccent at 2131099809 and colorPrimary at 2131099813 leave 2131099810 through 2131099812
     * unused.
     */
    public static final int colorAccent = 2131099809;
    public static final int colorPrimary = 2131099813;
    public static final int colorPrimaryDark = 2131099814;
    /**
     * The common_ names begin at 2131099839. Between colorPrimaryDark at 2131099814 and here, only
     * color_8d8c8c at 2131099821 and color_c1c0c0 at 2131099827 are used, both declared near the
     * end.
     */
    public static final int common_09C499 = 2131099839;
    public static final int common_1BE2B4 = 2131099841;
    public static final int common_293F3D = 2131099842;
    public static final int common_333333 = 2131099843;
    public static final int common_464646 = 2131099844;
    public static final int common_6F6E6E = 2131099846;
    public static final int common_999999 = 2131099847;
    public static final int common_A0A0A0 = 2131099848;
    public static final int common_ADB4BE = 2131099849;
    public static final int common_AEABAB = 2131099850;
    public static final int common_CCCCCC = 2131099851;
    public static final int common_DBFCF4 = 2131099852;
    public static final int common_E6E6E6 = 2131099853;
    public static final int common_EBEBEB = 2131099854;
    public static final int common_F2EFEF = 2131099855;
    public static final int common_F2F2F2 = 2131099856;
    public static final int common_F2FCFA = 2131099857;
    public static final int common_F7F7F7 = 2131099858;
    /**
     * 2131099859 is skipped between common_F7F7F7 and common_black, and nothing later fills it.
     */
    public static final int common_black = 2131099860;
    public static final int common_blue = 2131099861;
    public static final int common_btn_enable_color = 2131099862;
    public static final int common_btn_unable_color = 2131099863;
    public static final int common_btn_unable_gray_color = 2131099864;
    public static final int common_color_666666 = 2131099869;
    public static final int common_color_primary = 2131099870;
    public static final int common_coloraccent = 2131099871;
    public static final int common_divider_DEDEDE = 2131099872;
    public static final int common_edit_text_color = 2131099873;
    public static final int common_line_color = 2131099874;
    public static final int common_list_item_bg_normal_color = 2131099875;
    public static final int common_list_item_bg_pressed_color = 2131099876;
    public static final int common_main_text_333333 = 2131099877;
    public static final int common_me_item_text_color = 2131099878;
    public static final int common_space_color = 2131099879;
    public static final int common_title_white = 2131099882;
    public static final int common_transparent = 2131099883;
    public static final int common_white = 2131099884;
    public static final int contentcolor_day = 2131099885;
    /**
     * cursor_handle_color, declared later, holds 2131099891, one below this field's 2131099892.
     * The span 2131099886 through 2131099890 after contentcolor_day is unused.
     */
    public static final int dark = 2131099892;
    /**
     * Jumps from 2131099892 to 2131099933, so the 40 values 2131099893 through 2131099932 are
     * unused by this class.
     */
    public static final int dialogBkgDark = 2131099933;
    public static final int dialogBkgIOSLight = 2131099934;
    public static final int dialogButtonBlueDark = 2131099935;
    public static final int dialogButtonBlueDarkPress = 2131099936;
    public static final int dialogButtonBlueLight = 2131099937;
    public static final int dialogButtonBlueLightPress = 2131099938;
    public static final int dialogButtonGrayDark = 2131099939;
    public static final int dialogButtonGrayDarkPress = 2131099940;
    public static final int dialogButtonGrayLight = 2131099941;
    public static final int dialogButtonGrayLightPress = 2131099942;
    public static final int dialogButtonIOSLightPress = 2131099943;
    public static final int dialogButtonIOSNormal = 2131099944;
    public static final int dialogButtonMIUITextGray = 2131099945;
    public static final int dialogSplitIOSDark = 2131099946;
    public static final int dialogSplitIOSLight = 2131099947;
    public static final int dialog_cancel_text = 2131099948;
    public static final int dialog_divider = 2131099949;
    public static final int dialog_item_press = 2131099950;
    public static final int dialog_item_text = 2131099951;
    public static final int dialog_lv_bg = 2131099952;
    public static final int dialog_title_bg = 2131099953;
    public static final int dialog_title_text = 2131099954;
    public static final int dim_foreground_disabled_material_dark = 2131099955;
    public static final int dim_foreground_disabled_material_light = 2131099956;
    public static final int dim_foreground_material_dark = 2131099957;
    public static final int dim_foreground_material_light = 2131099958;
    /**
     * divider_iv_night at 2131099960 and divider_line_deep_day at 2131099964 bracket the later
     * divider_line_big and divider_line_big_night at 2131099962 and 2131099963. 2131099961 stays
     * unused.
     */
    public static final int divider_iv_day = 2131099959;
    public static final int divider_iv_night = 2131099960;
    public static final int divider_line_deep_day = 2131099964;
    public static final int divider_line_deep_night = 2131099965;
    public static final int divider_line_simple_day = 2131099966;
    public static final int divider_line_small = 2131099967;
    public static final int divider_line_small_night = 2131099968;
    public static final int divider_main_day = 2131099969;
    public static final int divider_main_night = 2131099970;
    public static final int divider_tab_day = 2131099971;
    public static final int divider_wide_day = 2131099972;
    public static final int divider_wide_night = 2131099973;
    public static final int dolphinplayer_transparent = 2131099974;
    public static final int edit_night_color = 2131099975;
    public static final int empty = 2131099978;
    public static final int error_color_material_dark = 2131099979;
    public static final int error_color_material_light = 2131099980;
    public static final int foreground_material_dark = 2131099986;
    public static final int foreground_material_light = 2131099987;
    public static final int gray = 2131099989;
    public static final int guid_test_color = 2131099991;
    public static final int guid_test_color_night = 2131099992;
    public static final int guide_title_bar = 2131099993;
    /**
     * The block passes from 2131099993 on guide_title_bar to 2131100001 here, leaving seven values
     * unused.
     */
    public static final int high_pre = 2131100001;
    public static final int high_pre_night = 2131100002;
    public static final int highlighted_text_material_dark = 2131100003;
    public static final int highlighted_text_material_light = 2131100004;
    public static final int home_black_title = 2131100005;
    public static final int home_live_trail = 2131100007;
    public static final int home_live_trail_night = 2131100008;
    public static final int home_nowtopic_bg = 2131100009;
    public static final int home_nowtopic_bg_night = 2131100010;
    public static final int home_pasttopic_bg = 2131100011;
    public static final int home_pasttopic_bg_night = 2131100012;
    public static final int home_topic_reward_color = 2131100013;
    public static final int home_topic_reward_color_night = 2131100014;
    /**
     * The gap 2131100015 through 2131100029 before this field is partly filled by
     * icon_show_color_day and icon_show_color_night, declared later at 2131100019 and 2131100020.
     */
    public static final int input_qq_down = 2131100030;
    /**
     * jqzy_main_color, declared later, takes 2131100034, between this field at 2131100033 and
     * know_bottom_line at 2131100035.
     */
    public static final int item_background_color = 2131100033;
    public static final int know_bottom_line = 2131100035;
    public static final int know_bottom_line_night = 2131100036;
    public static final int know_comment_text = 2131100037;
    public static final int know_comment_text_night = 2131100038;
    public static final int kongzueDarkBkgColor = 2131100040;
    public static final int less_red = 2131100041;
    public static final int light_blue = 2131100042;
    public static final int line_color = 2131100044;
    public static final int list_divider_day = 2131100045;
    public static final int list_divider_night = 2131100046;
    public static final int location_refresh_text_night = 2131100048;
    public static final int logintext_color_night = 2131100051;
    public static final int long_bg_color = 2131100052;
    public static final int mask_layer_night = 2131100056;
    public static final int materialDarkBackgroundColor = 2131100057;
    public static final int materialDarkTextColor = 2131100058;
    public static final int materialDarkTitleColor = 2131100059;
    public static final int material_blue_grey_800 = 2131100060;
    public static final int material_blue_grey_900 = 2131100061;
    public static final int material_blue_grey_950 = 2131100062;
    public static final int material_deep_teal_200 = 2131100063;
    public static final int material_deep_teal_500 = 2131100064;
    public static final int material_grey_100 = 2131100065;
    public static final int material_grey_300 = 2131100066;
    public static final int material_grey_50 = 2131100067;
    public static final int material_grey_600 = 2131100068;
    public static final int material_grey_800 = 2131100069;
    public static final int material_grey_850 = 2131100070;
    public static final int material_grey_900 = 2131100071;
    /**
     * A run from 2131100072 through 2131100080 after material_grey_900 is unused before this field
     * at 2131100081.
     */
    public static final int maxim_delete_bg = 2131100081;
    public static final int maxim_delete_bg_night = 2131100082;
    public static final int menuSplitSpaceKongzue = 2131100085;
    public static final int moni_tab_text_normal = 2131100086;
    public static final int moni_tab_text_selected = 2131100087;
    /**
     * Jumps from 2131100087 to 2131100151, leaving 63 values unused between the moni_tab fields
     * and this one.
     */
    public static final int myquestion_list = 2131100151;
    public static final int newcontent_audiocolor = 2131100153;
    public static final int newcontent_audiocolor_night = 2131100154;
    public static final int newcontent_dividercolor = 2131100155;
    public static final int newcontent_dividercolor_night = 2131100156;
    public static final int newcontent_excisecolor = 2131100157;
    public static final int newcontent_excisecolor_night = 2131100158;
    public static final int newcontent_knowledgecolor = 2131100159;
    public static final int newcontent_knowledgecolor_night = 2131100160;
    public static final int newcontent_morecolor = 2131100161;
    public static final int newcontent_papercolor = 2131100162;
    public static final int newcontent_papercolor_night = 2131100163;
    public static final int newcontent_titlecolor = 2131100164;
    public static final int newcontent_titlecolor_night = 2131100165;
    /**
     * night_mask, declared later at 2131100167, lies between this field at 2131100166 and
     * night_mask_store at 2131100168.
     */
    public static final int newgray = 2131100166;
    public static final int night_mask_store = 2131100168;
    public static final int notificationError = 2131100175;
    public static final int notificationFinish = 2131100176;
    public static final int notificationNormal = 2131100177;
    public static final int notificationTipTextColorMaterial = 2131100178;
    public static final int notificationWarning = 2131100179;
    public static final int notification_action_color_filter = 2131100180;
    public static final int notification_icon_bg_color = 2131100181;
    public static final int notin_checkin = 2131100183;
    public static final int notin_checkin_night = 2131100184;
    public static final int paper_accuracy_yellow = 2131100188;
    public static final int paper_detail_quesNum = 2131100190;
    public static final int paper_latest_title = 2131100195;
    public static final int paper_other_text = 2131100198;
    public static final int paper_other_text_night = 2131100199;
    public static final int paper_simulate_text = 2131100201;
    public static final int paper_simulate_text_night = 2131100202;
    public static final int paper_special_text = 2131100203;
    public static final int paper_special_text_night = 2131100204;
    public static final int paper_true_text = 2131100206;
    public static final int paper_true_text_night = 2131100207;
    public static final int paper_unit_text = 2131100208;
    public static final int paper_unit_text_night = 2131100209;
    public static final int pb_progress_color = 2131100214;
    public static final int pb_progress_color_night = 2131100215;
    public static final int pb_total_color = 2131100216;
    public static final int pb_total_color_night = 2131100217;
    public static final int person_background_color = 2131100218;
    public static final int person_copyright_color = 2131100219;
    public static final int person_pressed_night = 2131100220;
    public static final int person_yellow = 2131100221;
    public static final int person_yellow_dash_line = 2131100222;
    public static final int person_yellow_dash_line_night = 2131100223;
    public static final int personal_right_day = 2131100227;
    /**
     * A wide gap of 54 values, 2131100228 through 2131100281, separates personal_right_day from
     * the pickerview fields that start here.
     */
    public static final int pickerview_bgColor_default = 2131100282;
    public static final int pickerview_bgColor_overlay = 2131100283;
    public static final int pickerview_bg_topbar = 2131100284;
    public static final int pickerview_timebtn_nor = 2131100285;
    public static final int pickerview_timebtn_pre = 2131100286;
    public static final int pickerview_topbar_title = 2131100287;
    public static final int pickerview_wheelview_textcolor_center = 2131100288;
    public static final int pickerview_wheelview_textcolor_divider = 2131100289;
    public static final int pickerview_wheelview_textcolor_out = 2131100290;
    /**
     * playing_audio_text, declared later, takes 2131100291, directly below this field at
     * 2131100292 and above pickerview_wheelview_textcolor_out at 2131100290.
     */
    public static final int playlistbg_audio = 2131100292;
    public static final int popup_download_bg = 2131100293;
    public static final int popup_main_background = 2131100294;
    public static final int primary_dark_material_dark = 2131100299;
    public static final int primary_dark_material_light = 2131100300;
    public static final int primary_material_dark = 2131100301;
    public static final int primary_material_light = 2131100302;
    public static final int primary_text_default_material_dark = 2131100303;
    public static final int primary_text_default_material_light = 2131100304;
    public static final int primary_text_disabled_material_dark = 2131100305;
    public static final int primary_text_disabled_material_light = 2131100306;
    public static final int question_closely_list_bottom_bg = 2131100309;
    /**
     * radio_guide_day and radio_guide_night, declared at the end, hold 2131100312 and 2131100313,
     * between question_closely_list_bottom_bg at 2131100309 and this field at 2131100316.
     */
    public static final int red = 2131100316;
    public static final int register_frame = 2131100320;
    public static final int register_frame_night = 2131100321;
    public static final int register_new_color = 2131100322;
    public static final int register_title_blue = 2131100323;
    public static final int right_text_color_night = 2131100331;
    public static final int ripple_material_dark = 2131100333;
    public static final int ripple_material_light = 2131100334;
    public static final int score_line_bg_color = 2131100335;
    public static final int score_line_bg_even_color = 2131100336;
    public static final int score_line_color = 2131100337;
    public static final int secondary_text_default_material_dark = 2131100339;
    public static final int secondary_text_default_material_light = 2131100340;
    public static final int secondary_text_disabled_material_dark = 2131100341;
    public static final int secondary_text_disabled_material_light = 2131100342;
    /**
     * selected_blue, declared later, holds 2131100344. Around it, 2131100343 and 2131100345 remain
     * unused between this field and secondary_text_disabled_material_light.
     */
    public static final int setting_location_text = 2131100346;
    public static final int setting_location_text_night = 2131100347;
    /**
     * shallow_black, declared later at 2131100348, sits just below this field at 2131100349.
     */
    public static final int sharedarkgrey = 2131100349;
    public static final int sharepadwhite = 2131100350;
    public static final int special_blue_day = 2131100353;
    public static final int special_blue_night = 2131100354;
    public static final int statusbar_color = 2131100355;
    public static final int store_background_color_night = 2131100356;
    public static final int store_blue = 2131100357;
    public static final int store_blue_night = 2131100358;
    public static final int store_btn_blue_night = 2131100359;
    public static final int store_category_audio = 2131100360;
    public static final int store_category_audio_night = 2131100361;
    public static final int store_category_know = 2131100362;
    public static final int store_category_know_night = 2131100363;
    public static final int store_category_other = 2131100364;
    public static final int store_category_other_night = 2131100365;
    public static final int store_category_paper = 2131100366;
    public static final int store_category_paper_night = 2131100367;
    public static final int store_category_video = 2131100368;
    public static final int store_category_video_night = 2131100369;
    public static final int store_comment_txtcolor = 2131100370;
    public static final int store_divider_day = 2131100371;
    public static final int store_divider_night = 2131100372;
    public static final int store_lv_item_bg_night = 2131100373;
    public static final int store_num_border_night = 2131100374;
    public static final int store_num_solid_night = 2131100375;
    public static final int store_order_divider_day = 2131100376;
    public static final int store_order_money = 2131100377;
    public static final int store_order_money_night = 2131100378;
    public static final int store_order_pay_ali = 2131100379;
    public static final int store_order_pay_ali_night = 2131100380;
    public static final int store_order_pay_wx = 2131100381;
    public static final int store_order_pay_wx_night = 2131100382;
    public static final int store_order_stream = 2131100383;
    public static final int store_sold_count = 2131100384;
    public static final int store_teach_status_bar = 2131100385;
    public static final int store_teach_status_bar_night = 2131100386;
    public static final int store_text_main = 2131100387;
    public static final int store_text_red = 2131100388;
    public static final int store_text_red_night = 2131100389;
    public static final int store_text_second = 2131100390;
    public static final int store_title2_day = 2131100391;
    public static final int store_title2_night = 2131100392;
    public static final int store_title_bg_color_night = 2131100393;
    public static final int storeinfo_title_color_day = 2131100394;
    public static final int subject_list_bg_pre_color = 2131100397;
    public static final int switch_thumb_disabled_material_dark = 2131100399;
    public static final int switch_thumb_disabled_material_light = 2131100400;
    public static final int switch_thumb_material_dark = 2131100401;
    public static final int switch_thumb_material_light = 2131100402;
    public static final int switch_thumb_normal_material_dark = 2131100403;
    public static final int switch_thumb_normal_material_light = 2131100404;
    /**
     * From here the tab, tag and text fields continue the ascending run, with gaps at 2131100406,
     * 2131100409 through 2131100412, and 2131100415.
     */
    public static final int tabnormal = 2131100405;
    public static final int tag_divider_color = 2131100407;
    public static final int tag_test_txtcolor = 2131100408;
    public static final int textDay_day = 2131100413;
    public static final int textDay_night = 2131100414;
    public static final int text_color_bottom_bar_slected_night = 2131100416;
    public static final int text_color_nor_night = 2131100417;
    public static final int text_color_pre_night = 2131100418;
    public static final int text_dark = 2131100419;
    public static final int text_nor = 2131100421;
    public static final int text_paper_seacher = 2131100422;
    public static final int text_paper_seacher_night = 2131100423;
    public static final int text_pre = 2131100424;
    public static final int text_pre_day_and_night = 2131100425;
    public static final int text_topic_answer_item_title = 2131100428;
    public static final int text_topic_answer_more_info = 2131100429;
    public static final int text_topic_answer_other_title = 2131100430;
    public static final int text_topic_answer_red = 2131100431;
    public static final int text_topic_error_add_ques_title = 2131100432;
    public static final int text_topic_error_add_ques_title_tip = 2131100433;
    public static final int text_update_now = 2131100434;
    public static final int text_update_now_night = 2131100435;
    public static final int text_update_version = 2131100436;
    public static final int textcolor_1 = 2131100437;
    public static final int textcolor_2 = 2131100438;
    public static final int textcolor_3 = 2131100439;
    public static final int textcolor_4 = 2131100440;
    public static final int textcolor_5 = 2131100441;
    public static final int textcolor_6 = 2131100442;
    public static final int textcolor_black = 2131100443;
    public static final int textcolor_day = 2131100444;
    public static final int textcolor_headline = 2131100445;
    public static final int textcolor_headlinetype = 2131100446;
    public static final int textcolor_night = 2131100447;
    public static final int textcolor_nodata_color = 2131100448;
    public static final int textcolor_tabnor_day = 2131100449;
    public static final int textcolor_tabsel_day = 2131100450;
    public static final int textcolor_white = 2131100451;
    public static final int tipTextColor = 2131100452;
    /**
     * 2131100453 and 2131100454 are skipped between tipTextColor and title_bar_dark.
     */
    public static final int title_bar_dark = 2131100455;
    public static final int title_bar_dark_night = 2131100456;
    public static final int title_day = 2131100457;
    public static final int title_night = 2131100458;
    public static final int titlecolor_day = 2131100459;
    public static final int titlecolor_night = 2131100460;
    public static final int tooltip_background_dark = 2131100461;
    public static final int tooltip_background_light = 2131100462;
    public static final int topic_now_week_bg = 2131100463;
    public static final int topic_now_week_bg_night = 2131100464;
    public static final int topic_quesiton_bg = 2131100465;
    public static final int topic_recommend_title = 2131100466;
    public static final int topic_recommend_title_night = 2131100467;
    public static final int topic_time = 2131100468;
    public static final int topic_title_bg = 2131100469;
    public static final int topic_title_bg_night = 2131100470;
    /**
     * transparency, declared later, holds 2131100472, between this field at 2131100471 and
     * transparenll_night at 2131100473.
     */
    public static final int transaty_bg = 2131100471;
    public static final int transparenll_night = 2131100473;
    public static final int transparent = 2131100474;
    public static final int transparent_ll = 2131100475;
    public static final int transparent_ll_night = 2131100476;
    /**
     * txtcolor_1 through txtcolor_6 are spread between this block and the end. Together the
     * txtcolor fields fill 2131100478 through 2131100495 with no gap. Each txtcolor_N holds
     * 2131100478 + 2N and its _night partner one more; for example txtcolor_5 is 2131100478 + 10 =
     * 2131100488.
     */
    public static final int txtcolor_0 = 2131100478;
    public static final int txtcolor_0_night = 2131100479;
    public static final int txtcolor_2 = 2131100482;
    public static final int txtcolor_2_night = 2131100483;
    public static final int txtcolor_4 = 2131100486;
    public static final int txtcolor_4_night = 2131100487;
    /**
     * Only the _night half of the sixth pair is declared here, at 2131100491. txtcolor_6 itself,
     * at 2131100490, is in the last group.
     */
    public static final int txtcolor_6_night = 2131100491;
    public static final int txtcolor_7 = 2131100492;
    public static final int txtcolor_7_night = 2131100493;
    public static final int txtcolor_8 = 2131100494;
    public static final int txtcolor_8_night = 2131100495;
    public static final int txtcolor_audioplay_1 = 2131100496;
    public static final int txtcolor_audioplay_2 = 2131100497;
    public static final int txtcolor_checknow_night = 2131100498;
    public static final int university_detail_property_color = 2131100500;
    public static final int university_property_color = 2131100501;
    public static final int user_info_text = 2131100503;
    public static final int waitDialogBackgroundDark = 2131100511;
    public static final int waitDialogBackgroundLight = 2131100512;
    /**
     * white, declared later at 2131100515, sits one below this field's 2131100516. white_night at
     * 2131100520 falls in the gap after whiteAlpha50 at 2131100518.
     */
    public static final int whiteAlpha10 = 2131100516;
    public static final int whiteAlpha30 = 2131100517;
    public static final int whiteAlpha50 = 2131100518;
    public static final int yellow_night = 2131100529;
    /**
     * Closes the ascending block and holds the highest value in the class. Every value declared
     * after this line is lower and falls into a gap left above.
     */
    public static final int zhishidian_master_text = 2131100530;
    public static final int zhishidian_title_text = 2131100531;

    /**
     * Values in this group are not in ascending order: 2131100515 and 2131100520 for the white
     * pair alternate with 2131099736 and 2131099739 for the black pair. Each still lands on a
     * value the first block leaves unused.
     */
    public static final int white = 2131100515;
    public static final int black = 2131099736;
    public static final int white_night = 2131100520;
    public static final int black_night = 2131099739;

    /**
     * The pair takes the two consecutive values that the divider fields in the first block skip,
     * 2131099962 and 2131099963. Lookups by name are unaffected by where the line sits.
     */
    public static final int divider_line_big = 2131099962;
    public static final int divider_line_big_night = 2131099963;
    /**
     * 2131100472 completes the contiguous run 2131100471 through 2131100476 formed with the
     * transaty, transparenll and transparent fields above.
     */
    public static final int transparency = 2131100472;
    /**
     * 2131099707 fills the one-value hole between bg_gray_white_night and bg_page_night.
     */
    public static final int bg_night = 2131099707;

    /**
     * The members of this last group follow neither name nor value order. The only rule they keep
     * is that none reuses a value from above.
     */
    public static final int color_8d8c8c = 2131099821;
    public static final int selected_blue = 2131100344;
    public static final int shallow_black = 2131100348;
    public static final int night_mask = 2131100167;
    /**
     * 2131099891 is the only value used between contentcolor_day at 2131099885 and dark at
     * 2131099892.
     */
    public static final int cursor_handle_color = 2131099891;
    public static final int icon_show_color_day = 2131100019;
    public static final int icon_show_color_night = 2131100020;
    public static final int playing_audio_text = 2131100291;
    public static final int jqzy_main_color = 2131100034;
    /**
     * With the bgcolor fields above, the bgcolor family covers 2131099718 through 2131099735
     * without a gap. Each bgcolor_N holds 2131099718 + 2N and its _night partner one more; for
     * example bgcolor_3 is 2131099718 + 6 = 2131099724, and bgcolor_3_night is 2131099725.
     */
    public static final int bgcolor_0_night = 2131099719;
    public static final int bgcolor_0 = 2131099718;
    /**
     * 2131099734 and 2131099735 for this pair end the bgcolor run directly below black at
     * 2131099736.
     */
    public static final int bgcolor_8 = 2131099734;
    public static final int bgcolor_2_night = 2131099723;
    public static final int bgcolor_2 = 2131099722;
    public static final int bgcolor_3_night = 2131099725;
    public static final int bgcolor_3 = 2131099724;
    /**
     * bgcolor_4 at 2131099726 pairs with bgcolor_4_night at 2131099727 in the first block,
     * following the base-plus-one pattern even though the two are declared far apart.
     */
    public static final int bgcolor_4 = 2131099726;
    public static final int bgcolor_8_night = 2131099735;
    /**
     * txtcolor_3_night holds 2131100485, which is txtcolor_3's value 2131100484 plus one, matching
     * the 2131100478 + 2N rule for N = 3.
     */
    public static final int txtcolor_3_night = 2131100485;
    /**
     * 2131100490 is 2131100478 + 12, the value the txtcolor rule gives for N = 6. Its partner at
     * 2131100491 is in the first block.
     */
    public static final int txtcolor_6 = 2131100490;
    /**
     * txtcolor_1 and txtcolor_1_night hold 2131100480 and 2131100481, the slots between
     * txtcolor_0_night at 2131100479 and txtcolor_2 at 2131100482.
     */
    public static final int txtcolor_1_night = 2131100481;
    public static final int txtcolor_1 = 2131100480;
    /**
     * 2131100488 and 2131100489 for the fifth pair sit between txtcolor_4_night at 2131100487 and
     * txtcolor_6 at 2131100490.
     */
    public static final int txtcolor_5_night = 2131100489;
    public static final int txtcolor_5 = 2131100488;
    public static final int txtcolor_3 = 2131100484;
    /**
     * 2131099827 lies in the 2131099815 to 2131099838 span that is otherwise used only by
     * color_8d8c8c at 2131099821.
     */
    public static final int color_c1c0c0 = 2131099827;
    /**
     * This pair at 2131100312 and 2131100313 leaves 2131100310, 2131100311, 2131100314 and
     * 2131100315 unused around it.
     */
    public static final int radio_guide_day = 2131100312;
    public static final int radio_guide_night = 2131100313;
}
