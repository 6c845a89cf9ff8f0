/*
 * Int constants, one per string resource name, in the same form as ResIds: alphabetical by name,
 * with strictly rising values. No two entries share a value. Each field is public static final and
 * set from a literal, so the number is copied into every class that reads it at compile time, and
 * a changed value only reaches those classes once they are recompiled.
 */
package com.callalio.hzhomewok.basemodule;

public final class StringRes {
	/**
	 * Every value here is above the largest in ResIds (wrap_content, 2131298199), so no string
	 * constant equals a view constant. The abc_ entries fill 2131820550 through 2131820576 without
	 * a gap.
	 */
	public static final int abc_action_bar_home_description = 2131820550;

	public static final int abc_action_bar_up_description = 2131820551;

	public static final int abc_action_menu_overflow_description = 2131820552;

	public static final int abc_action_mode_done = 2131820553;

	public static final int abc_activity_chooser_view_see_all = 2131820554;

	public static final int abc_activitychooserview_choose_application = 2131820555;

	public static final int abc_capital_off = 2131820556;

	public static final int abc_capital_on = 2131820557;

	public static final int abc_menu_alt_shortcut_label = 2131820558;

	public static final int abc_menu_ctrl_shortcut_label = 2131820559;

	public static final int abc_menu_delete_shortcut_label = 2131820560;

	public static final int abc_menu_enter_shortcut_label = 2131820561;

	public static final int abc_menu_function_shortcut_label = 2131820562;

	public static final int abc_menu_meta_shortcut_label = 2131820563;

	public static final int abc_menu_shift_shortcut_label = 2131820564;

	public static final int abc_menu_space_shortcut_label = 2131820565;

	public static final int abc_menu_sym_shortcut_label = 2131820566;

	public static final int abc_prepend_shortcut_label = 2131820567;

	public static final int abc_search_hint = 2131820568;

	public static final int abc_searchview_description_clear = 2131820569;

	public static final int abc_searchview_description_query = 2131820570;

	public static final int abc_searchview_description_search = 2131820571;

	public static final int abc_searchview_description_submit = 2131820572;

	public static final int abc_searchview_description_voice = 2131820573;

	public static final int abc_shareactionprovider_share_with = 2131820574;

	public static final int abc_shareactionprovider_share_with_application = 2131820575;

	public static final int abc_toolbar_collapse_description = 2131820576;

	/**
	 * After abc_toolbar_collapse_description at 2131820576, the next value jumps to 2131820588.
	 * The numbers are not dense, so ids cannot be reached by adding an offset to a neighbour.
	 */
	public static final int add_ques_error = 2131820588;

	public static final int add_ques_success = 2131820589;

	public static final int app_name = 2131820617;

	public static final int brvah_app_name = 2131820653;

	public static final int brvah_load_end = 2131820654;

	public static final int brvah_load_failed = 2131820655;

	public static final int brvah_loading = 2131820656;

	public static final int cancel = 2131820693;

	public static final int change_course_warning = 2131820706;

	public static final int choose_ques = 2131820725;

	public static final int clear_cart_msg = 2131820735;

	public static final int clear_ques_cart = 2131820737;

	public static final int common_change_course_msg = 2131820752;

	public static final int common_get_data_error = 2131820753;

	public static final int common_ques = 2131820755;

	/**
	 * common_whole_diff_level (2131820758) and whole_diff_level (2131821632) are separate entries
	 * with distinct values, so code using one does not read the other.
	 */
	public static final int common_whole_diff_level = 2131820758;

	public static final int delete_ques_type_msg = 2131820812;

	public static final int difficulty_ques = 2131820822;

	public static final int easy_ques = 2131820830;

	public static final int little_difficulty_ques = 2131821015;

	public static final int little_easy_ques = 2131821016;

	public static final int message_title = 2131821032;

	public static final int over_cart_max_count = 2131821156;

	public static final int ques_cart_is_empty = 2131821377;

	/**
	 * The error and success pairs take adjacent values, for example 2131821387 and 2131821388
	 * here, because their names differ only in the last word.
	 */
	public static final int remove_ques_error = 2131821387;

	public static final int remove_ques_success = 2131821388;

	public static final int search_menu_title = 2131821420;

	public static final int status_bar_notification_info_overflow = 2131821471;

	public static final int sure = 2131821508;

	public static final int whole_diff_level = 2131821632;
}
