/*
 * Int constants, one per resource name, listed in character-code order of their names, with values
 * that rise strictly along that order. No two entries share a value. Each field is public static
 * final and set from a literal, so each is a compile-time constant. The Java compiler copies the
 * number into every class that reads it, so a changed value only reaches those classes once they
 * are recompiled. Because the values are distinct constants, any number of them can serve as case
 * labels in one switch. The class has no state and no methods of its own.
 */
package com.callalio.hzhomewok.basemodule;

public final class ResIds {
	/**
	 * Names are compared by character code, and upper-case letters come before lower-case ones.
	 * That is why BaseQuickAdapter_databinding_support (2131296262) precedes
	 * accessibility_action_clickable_span (2131296300). Note the jump from 2131296265 to
	 * 2131296300: values are not dense, so no code should step from one id to the next by adding
	 * 1.
	 */
	public static final int BaseQuickAdapter_databinding_support = 2131296262;

	public static final int BaseQuickAdapter_dragging_support = 2131296263;

	public static final int BaseQuickAdapter_swiping_support = 2131296264;

	public static final int BaseQuickAdapter_viewholder_support = 2131296265;

	public static final int accessibility_action_clickable_span = 2131296300;

	/**
	 * The custom action ids are ordered by comparing names as text, not by the number at the end.
	 * So _10 through _19 sit between _1 and _2: _1 is 2131296302, _10 is 2131296303, and _2 is
	 * 2131296313.
	 */
	public static final int accessibility_custom_action_0 = 2131296301;

	public static final int accessibility_custom_action_1 = 2131296302;

	public static final int accessibility_custom_action_10 = 2131296303;

	public static final int accessibility_custom_action_11 = 2131296304;

	public static final int accessibility_custom_action_12 = 2131296305;

	public static final int accessibility_custom_action_13 = 2131296306;

	public static final int accessibility_custom_action_14 = 2131296307;

	public static final int accessibility_custom_action_15 = 2131296308;

	public static final int accessibility_custom_action_16 = 2131296309;

	public static final int accessibility_custom_action_17 = 2131296310;

	public static final int accessibility_custom_action_18 = 2131296311;

	public static final int accessibility_custom_action_19 = 2131296312;

	/**
	 * An id cannot be built from an index by adding to _0's value. For example, _0 plus 2 gives
	 * 2131296303, which is the _10 entry, while _2 is 2131296313. Look entries up by name instead.
	 */
	public static final int accessibility_custom_action_2 = 2131296313;

	public static final int accessibility_custom_action_20 = 2131296314;

	public static final int accessibility_custom_action_21 = 2131296315;

	public static final int accessibility_custom_action_22 = 2131296316;

	public static final int accessibility_custom_action_23 = 2131296317;

	public static final int accessibility_custom_action_24 = 2131296318;

	public static final int accessibility_custom_action_25 = 2131296319;

	public static final int accessibility_custom_action_26 = 2131296320;

	public static final int accessibility_custom_action_27 = 2131296321;

	public static final int accessibility_custom_action_28 = 2131296322;

	public static final int accessibility_custom_action_29 = 2131296323;

	public static final int accessibility_custom_action_3 = 2131296324;

	public static final int accessibility_custom_action_30 = 2131296325;

	public static final int accessibility_custom_action_31 = 2131296326;

	public static final int accessibility_custom_action_4 = 2131296327;

	public static final int accessibility_custom_action_5 = 2131296328;

	public static final int accessibility_custom_action_6 = 2131296329;

	public static final int accessibility_custom_action_7 = 2131296330;

	public static final int accessibility_custom_action_8 = 2131296331;

	public static final int accessibility_custom_action_9 = 2131296332;

	/**
	 * The action_ names together with actions take one value each from 2131296334 to 2131296351
	 * without a gap. The next entry, activity_chooser_view_content, jumps to 2131296356.
	 */
	public static final int action_bar = 2131296334;

	public static final int action_bar_activity_content = 2131296335;

	public static final int action_bar_container = 2131296336;

	public static final int action_bar_root = 2131296337;

	public static final int action_bar_spinner = 2131296338;

	public static final int action_bar_subtitle = 2131296339;

	public static final int action_bar_title = 2131296340;

	public static final int action_container = 2131296341;

	public static final int action_context_bar = 2131296342;

	public static final int action_divider = 2131296343;

	public static final int action_image = 2131296344;

	public static final int action_menu_divider = 2131296345;

	public static final int action_menu_presenter = 2131296346;

	public static final int action_mode_bar = 2131296347;

	public static final int action_mode_bar_stub = 2131296348;

	public static final int action_mode_close_button = 2131296349;

	public static final int action_text = 2131296350;

	public static final int actions = 2131296351;

	public static final int activity_chooser_view_content = 2131296356;

	public static final int add = 2131296359;

	public static final int alertTitle = 2131296364;

	public static final int async = 2131296389;

	public static final int bkg = 2131296441;

	public static final int blocking = 2131296442;

	public static final int bottom = 2131296446;

	/**
	 * The box_ names fill 2131296454 through 2131296470 one by one in name order, from box_blur to
	 * box_zoom_activity.
	 */
	public static final int box_blur = 2131296454;

	public static final int box_body = 2131296455;

	public static final int box_body_parent = 2131296456;

	public static final int box_button = 2131296457;

	public static final int box_cancel = 2131296458;

	public static final int box_custom = 2131296459;

	public static final int box_input = 2131296460;

	public static final int box_item = 2131296461;

	public static final int box_list = 2131296462;

	public static final int box_notic = 2131296463;

	public static final int box_progress = 2131296464;

	public static final int box_root = 2131296465;

	public static final int box_scroller = 2131296466;

	public static final int box_share = 2131296467;

	public static final int box_tip = 2131296468;

	public static final int box_title = 2131296469;

	public static final int box_zoom_activity = 2131296470;

	public static final int btn_cancel = 2131296487;

	public static final int btn_negative = 2131296527;

	public static final int btn_notic = 2131296530;

	public static final int btn_positive = 2131296543;

	public static final int btn_selectNegative = 2131296557;

	public static final int btn_selectOther = 2131296558;

	public static final int btn_selectPositive = 2131296559;

	public static final int buffer = 2131296587;

	public static final int buttonPanel = 2131296589;

	public static final int checkbox = 2131296616;

	public static final int checked = 2131296617;

	public static final int chronometer = 2131296634;

	public static final int cl_popup_window = 2131296662;

	public static final int clear_ques_cart_BTN = 2131296679;

	public static final int content = 2131296695;

	public static final int contentPanel = 2131296696;

	public static final int custom = 2131296711;

	public static final int customPanel = 2131296712;

	public static final int decor_content_parent = 2131296736;

	public static final int default_activity_button = 2131296738;

	public static final int del_ques_RL = 2131296742;

	public static final int determinate = 2131296749;

	public static final int dialog_button = 2131296751;

	public static final int diff_level_TV = 2131296752;

	public static final int edit_query = 2131296785;

	public static final int end = 2131296789;

	public static final int expand_activities_button = 2131296809;

	public static final int expanded_menu = 2131296813;

	public static final int forever = 2131296852;

	public static final int gone = 2131296875;

	public static final int group_divider = 2131296882;

	public static final int home = 2131296895;

	public static final int icon = 2131296912;

	public static final int icon_group = 2131296913;

	public static final int image = 2131296918;

	public static final int img_icon = 2131296941;

	public static final int img_material_slide_bar = 2131296953;

	public static final int img_split = 2131296961;

	public static final int img_tab = 2131296962;

	public static final int img_zoom_activity = 2131296967;

	public static final int indeterminate = 2131296971;

	public static final int info = 2131296975;

	public static final int invisible = 2131296990;

	public static final int italic = 2131296992;

	public static final int left = 2131297154;

	public static final int line1 = 2131297171;

	public static final int line3 = 2131297172;

	/**
	 * An upper-case letter sorts before an underscore, so listMode (2131297178) comes ahead of
	 * list_item (2131297179) and list_menu (2131297180).
	 */
	public static final int listMode = 2131297178;

	public static final int list_item = 2131297179;

	public static final int list_menu = 2131297180;

	public static final int ll_ques_basket = 2131297235;

	public static final int load_more_load_end_view = 2131297265;

	public static final int load_more_load_fail_view = 2131297266;

	public static final int load_more_loading_view = 2131297267;

	public static final int loading_progress = 2131297274;

	public static final int loading_text = 2131297275;

	public static final int message = 2131297302;

	public static final int multiply = 2131297355;

	public static final int none = 2131297384;

	public static final int normal = 2131297385;

	public static final int notification_background = 2131297390;

	public static final int notification_main_column = 2131297394;

	public static final int notification_main_column_container = 2131297395;

	public static final int off = 2131297406;

	public static final int on = 2131297409;

	public static final int packed = 2131297433;

	public static final int parent = 2131297445;

	public static final int parentPanel = 2131297446;

	public static final int percent = 2131297460;

	public static final int progress = 2131297495;

	public static final int progress_circular = 2131297498;

	public static final int progress_horizontal = 2131297499;

	public static final int query = 2131297516;

	public static final int ques_count_TV = 2131297528;

	public static final int ques_statistics_LV = 2131297542;

	public static final int ques_type_TV = 2131297544;

	public static final int radio = 2131297548;

	public static final int right = 2131297597;

	public static final int right_icon = 2131297601;

	public static final int right_side = 2131297603;

	public static final int screen = 2131297681;

	public static final int scrollIndicatorDown = 2131297683;

	public static final int scrollIndicatorUp = 2131297684;

	public static final int scrollView = 2131297685;

	public static final int search_badge = 2131297692;

	public static final int search_bar = 2131297693;

	public static final int search_button = 2131297694;

	public static final int search_close_btn = 2131297695;

	public static final int search_edit_frame = 2131297696;

	public static final int search_go_btn = 2131297697;

	public static final int search_mag_icon = 2131297700;

	public static final int search_plate = 2131297701;

	public static final int search_src_text = 2131297702;

	public static final int search_voice_btn = 2131297703;

	public static final int select_dialog_listview = 2131297706;

	public static final int shortcut = 2131297718;

	public static final int spacer = 2131297737;

	public static final int split_action_bar = 2131297750;

	public static final int split_horizontal = 2131297751;

	public static final int split_vertical1 = 2131297752;

	public static final int split_vertical2 = 2131297753;

	public static final int spread = 2131297754;

	public static final int spread_inside = 2131297755;

	public static final int src_atop = 2131297757;

	public static final int src_in = 2131297758;

	public static final int src_over = 2131297759;

	public static final int start = 2131297766;

	public static final int submenuarrow = 2131297804;

	public static final int submit_area = 2131297806;

	public static final int tabMode = 2131297830;

	/**
	 * The tag_ names take 2131297832 through 2131297839 in name order, just after tabMode at
	 * 2131297830.
	 */
	public static final int tag_accessibility_actions = 2131297832;

	public static final int tag_accessibility_clickable_spans = 2131297833;

	public static final int tag_accessibility_heading = 2131297834;

	public static final int tag_accessibility_pane_title = 2131297835;

	public static final int tag_screen_reader_focusable = 2131297836;

	public static final int tag_transition_group = 2131297837;

	public static final int tag_unhandled_key_event_manager = 2131297838;

	public static final int tag_unhandled_key_listeners = 2131297839;

	public static final int text = 2131297848;

	/**
	 * A digit sorts before an upper-case letter, so text2 (2131297849) sits between text
	 * (2131297848) and textSpacerNoButtons (2131297851).
	 */
	public static final int text2 = 2131297849;

	public static final int textSpacerNoButtons = 2131297851;

	public static final int textSpacerNoTitle = 2131297852;

	public static final int time = 2131297869;

	public static final int title = 2131297875;

	/**
	 * The same character-code order puts titleDividerNoCustom (2131297876) before title_split_line
	 * (2131297882), because 'D' is lower than '_'.
	 */
	public static final int titleDividerNoCustom = 2131297876;

	public static final int title_split_line = 2131297882;

	public static final int title_template = 2131297883;

	public static final int top = 2131297894;

	public static final int topPanel = 2131297896;

	public static final int tv_prompt = 2131298053;

	public static final int txt_dialog_tip = 2131298121;

	public static final int txt_dialog_title = 2131298122;

	public static final int txt_info = 2131298123;

	public static final int txt_input = 2131298124;

	public static final int txt_label = 2131298125;

	public static final int txt_message = 2131298126;

	public static final int txt_title = 2131298127;

	public static final int unchecked = 2131298128;

	public static final int uniform = 2131298129;

	public static final int up = 2131298134;

	public static final int wrap = 2131298198;

	/**
	 * wrap_content, at 2131298199, is the largest value in the table. Any new entry added after it
	 * in name order has to stay above that number to keep the rising order.
	 */
	public static final int wrap_content = 2131298199;
}
