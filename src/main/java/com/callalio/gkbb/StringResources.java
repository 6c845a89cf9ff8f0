/*
 * Maps the app's string resources to int constants, each copied from the generated R.string field
 * of the same name. The values are resource ids rather than text. Callers still resolve them
 * through a Context or Resources, which picks the text for the current locale.
 */
package com.callalio.gkbb;

/**
 * Static integer constants for the app's string resources.
 */
public final class StringResources {


    /**
     * Concatenating one of these ints into a string yields the number, not the text; resolve it
     * with getString first.
     */
    public static final int app_name = R.string.app_name;
    public static final int app_havenointernet = R.string.app_havenointernet;
    public static final int app_audio_play_havenointernet = R.string.app_audio_play_havenointernet;
    /**
     * Each id needs a matching string in the merged resources, from the app or a library. If that
     * resource is removed or renamed, this line no longer compiles.
     */
    public static final int brvah_app_name = R.string.brvah_app_name;
    public static final int brvah_load_end = R.string.brvah_load_end;
    public static final int brvah_load_failed = R.string.brvah_load_failed;
    public static final int brvah_loading = R.string.brvah_loading;
    /**
     * The abc_-prefixed ids follow the same rule. Field names copy resource names exactly, so a
     * search for either name finds both.
     */
    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static final int abc_action_mode_done = R.string.abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static final int abc_capital_off = R.string.abc_capital_off;
    public static final int abc_capital_on = R.string.abc_capital_on;
    public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
    public static final int abc_search_hint = R.string.abc_search_hint;
    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;

    /**
     * Numeric values come from the build's id assignment, not from the order here. Compare against
     * these fields and never step through them by arithmetic.
     */
    public static final int search_menu_title = R.string.search_menu_title;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static final int ijkplayer_dummy = R.string.ijkplayer_dummy;

    /**
     * cancel and action_cancel are distinct ids, each resolved on its own, so changing one string
     * leaves the other untouched.
     */
    public static final int cancel = R.string.cancel;
    public static final int sure = R.string.sure;

    public static final int action_cancel = R.string.action_cancel;

    public static final int confirm = R.string.confirm;
    public static final int more = R.string.more;

    /**
     * If a string resource holds format placeholders, the arguments go to getString(id, args);
     * this class only carries the id.
     */
    public static final int select_all = R.string.select_all;
    public static final int delete = R.string.delete;

    public static final int audioplay_float_guide = R.string.audioplay_float_guide;
    /**
     * These ids, from easy_ques to common_ques, carry no ordering in their values. Code that ranks
     * them cannot derive the order from the numbers.
     */
    public static final int easy_ques = R.string.easy_ques;
    public static final int whole_diff_level = R.string.whole_diff_level;
    public static final int little_easy_ques = R.string.little_easy_ques;
    public static final int common_whole_diff_level = R.string.common_whole_diff_level;
    public static final int difficulty_ques = R.string.difficulty_ques;
    public static final int little_difficulty_ques = R.string.little_difficulty_ques;
    public static final int common_ques = R.string.common_ques;
    public static final int copy = R.string.copy;
    public static final int choose_ques = R.string.choose_ques;
    public static final int ques_cart_is_empty = R.string.ques_cart_is_empty;
    public static final int over_cart_max_count = R.string.over_cart_max_count;
    public static final int add_ques_success = R.string.add_ques_success;
    public static final int add_ques_error = R.string.add_ques_error;
    public static final int remove_ques_success = R.string.remove_ques_success;
    public static final int remove_ques_error = R.string.remove_ques_error;
    public static final int clear_ques_cart = R.string.clear_ques_cart;
    public static final int clear_cart_msg = R.string.clear_cart_msg;
    public static final int delete_ques_type_msg = R.string.delete_ques_type_msg;
    /**
     * Adding a string means creating the resource first, then adding a line here with the
     * identical name on both sides.
     */
    public static final int message_title = R.string.message_title;
    public static final int change_course_warning = R.string.change_course_warning;
    public static final int common_change_course_msg = R.string.common_change_course_msg;
    public static final int common_get_data_error = R.string.common_get_data_error;
    /**
     * playlist, playhistory and clear_all_audiohistory follow the same pattern. The class has no
     * methods, so nothing else needs updating when a field is added.
     */
    public static final int playlist = R.string.playlist;
    public static final int playhistory = R.string.playhistory;
    public static final int clear_all_audiohistory = R.string.clear_all_audiohistory;
}
