/*
 * Maps each of the app's animation resources to a plain int constant, so callers can pass these
 * ids where an anim resource id is expected without naming R.anim directly. Every field copies the
 * id from the generated R.anim field of the same name. The class holds no state or behaviour
 * beyond those copies.
 */
package com.callalio.gkbb;

/**
 * Static integer constants for the app's animation resources.
 */
public final class AnimResources {

    /**
     * Like every field here, this holds a resource id, not an animation object. Resolve it through
     * the resource system when it is needed, for example with AnimationUtils.loadAnimation for a
     * view animation.
     */
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;

    /**
     * Each id needs its own file under res/anim, whether from the app or a library, or this line
     * no longer compiles.
     */
    public static final int dialog_anim_default_enter = R.anim.dialog_anim_default_enter;
    public static final int dialog_anim_default_exit = R.anim.dialog_anim_default_exit;
    public static final int push_bottom_in = R.anim.push_bottom_in;
    public static final int push_bottom_out = R.anim.push_bottom_out;
    public static final int alpha_exit = R.anim.alpha_exit;
    public static final int popup_enter = R.anim.popup_enter;
    public static final int popup_exit = R.anim.popup_exit;
    public static final int top_menu_enter = R.anim.top_menu_enter;
    public static final int top_menu_exit = R.anim.top_menu_exit;
    public static final int bottom_menu_enter = R.anim.bottom_menu_enter;
    public static final int notification_exit_anim = R.anim.notification_exit_anim;
    public static final int exit_ios_anim = R.anim.exit_ios_anim;
    public static final int enter_ios_anim = R.anim.enter_ios_anim;
    public static final int notification_enter_anim = R.anim.notification_enter_anim;
    public static final int bottom_menu_exit = R.anim.bottom_menu_exit;
    /**
     * The abc_-prefixed ids also resolve from the merged resources at build time. Renaming or
     * removing one there breaks this class until the field here is changed to match.
     */
    public static final int abc_tooltip_enter = R.anim.abc_tooltip_enter;
    public static final int abc_tooltip_exit = R.anim.abc_tooltip_exit;
    public static final int abc_slide_in_top = R.anim.abc_slide_in_top;
    public static final int abc_slide_in_bottom = R.anim.abc_slide_in_bottom;
    public static final int abc_slide_out_top = R.anim.abc_slide_out_top;
    public static final int abc_slide_out_bottom = R.anim.abc_slide_out_bottom;
    public static final int abc_popup_enter = R.anim.abc_popup_enter;
    public static final int abc_popup_exit = R.anim.abc_popup_exit;
    public static final int abc_fade_in = R.anim.abc_fade_in;
    public static final int abc_fade_out = R.anim.abc_fade_out;
    public static final int abc_grow_fade_in_from_bottom = R.anim.abc_grow_fade_in_from_bottom;
    public static final int abc_shrink_fade_out_from_bottom = R.anim.abc_shrink_fade_out_from_bottom;
    /**
     * The numeric values are assigned by the build, not by their order here. Code must compare
     * against these fields and never step through them arithmetically.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = R.anim.btn_checkbox_to_checked_box_inner_merged_animation;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = R.anim.btn_checkbox_to_checked_box_outer_merged_animation;
    public static final int btn_checkbox_to_checked_icon_null_animation = R.anim.btn_checkbox_to_checked_icon_null_animation;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = R.anim.btn_checkbox_to_unchecked_check_path_merged_animation;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = R.anim.btn_checkbox_to_unchecked_icon_null_animation;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = R.anim.btn_radio_to_off_mtrl_dot_group_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = R.anim.btn_radio_to_off_mtrl_ring_outer_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = R.anim.btn_radio_to_off_mtrl_ring_outer_path_animation;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = R.anim.btn_radio_to_on_mtrl_dot_group_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = R.anim.btn_radio_to_on_mtrl_ring_outer_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = R.anim.btn_radio_to_on_mtrl_ring_outer_path_animation;

    /**
     * New entries take the same one-line form, with the resource's exact name on both sides so the
     * field and the file stay easy to match.
     */
    public static final int base_slide_right_out = R.anim.base_slide_right_out;
    public static final int accelerate_cubic = R.anim.accelerate_cubic;

}
