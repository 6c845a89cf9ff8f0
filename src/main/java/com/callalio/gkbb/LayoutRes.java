/*
 * Collects layout resource ids under one class, with each static final int copied from the
 * R.layout field of the same name when the class is first used. Holding an id loads nothing:
 * callers pass it to LayoutInflater.inflate or setContentView, and only then is the XML read and
 * views built.
 */
package com.callalio.gkbb;

/**
 * Static integer constants for the app's layout resources, aliases of the generated R.layout entries.
 */
public final class LayoutRes {

    /**
     * An R.layout field takes its name from its XML file under res/layout, so each name here must
     * match a file name exactly, spelling included. Renaming the file without changing this line
     * stops the build.
     */
    public static final int activity_album_audio_bean = R.layout.activity_album_audio_bean;
    public static final int activity_dialog_bottom = R.layout.activity_dialog_bottom;
    public static final int activity_image_browse = R.layout.activity_image_browse;
    public static final int activity_knowledge_main = R.layout.activity_knowledge_main;
    public static final int activity_recommend_audio_bean = R.layout.activity_recommend_audio_bean;
    public static final int audio_latest_item = R.layout.audio_latest_item;
    public static final int audio_list_item = R.layout.audio_list_item;
    public static final int audio_play_frag_list = R.layout.audio_play_frag_list;
    public static final int audio_ranklist_item = R.layout.audio_ranklist_item;
    public static final int autolock_time = R.layout.autolock_time;
    public static final int count_down_item = R.layout.count_down_item;
    public static final int custom_count_down = R.layout.custom_count_down;
    public static final int detail_frag_lay = R.layout.detail_frag_lay;
    /**
     * A name here can only differ from its file if the R field differs too, so a rename has to
     * happen in the res/layout file, in this line and in every caller together.
     */
    public static final int dialog_loding = R.layout.dialog_loding;
    public static final int exit_dialog = R.layout.exit_dialog;
    public static final int float_landingpage = R.layout.float_landingpage;
    public static final int float_window = R.layout.float_window;
    public static final int fragment_audio_play_history = R.layout.fragment_audio_play_history;
    public static final int fragment_audio_play_list = R.layout.fragment_audio_play_list;
    public static final int fragment_guide = R.layout.fragment_guide;
    public static final int global_search_lay = R.layout.global_search_lay;
    public static final int header_intimatefirstfrag = R.layout.header_intimatefirstfrag;
    public static final int img_browse_iv = R.layout.img_browse_iv;
    public static final int intrmate_radio_frag3 = R.layout.intrmate_radio_frag3;
    public static final int know_footer = R.layout.know_footer;
    public static final int know_item_answer_txt = R.layout.know_item_answer_txt;
    public static final int know_item_question = R.layout.know_item_question;
    public static final int know_subject_aty = R.layout.know_subject_aty;
    public static final int know_subject_lvitem = R.layout.know_subject_lvitem;
    public static final int knowledge_header_lucency = R.layout.knowledge_header_lucency;
    public static final int konwledgecontent = R.layout.konwledgecontent;
    public static final int lock_screen = R.layout.lock_screen;
    public static final int lrc_item = R.layout.lrc_item;
    /**
     * As with the other resource alias classes, these ids are assigned by the build and may change
     * when resources are added or removed, so they belong in code, not in saved state.
     */
    public static final int pop_xj = R.layout.pop_xj;
    public static final int popview_px = R.layout.popview_px;
    public static final int radio_intimate_aty = R.layout.radio_intimate_aty;
    public static final int radio_intimate_first_frag = R.layout.radio_intimate_first_frag;
    public static final int seach_audio_item = R.layout.seach_audio_item;
    public static final int seach_knowledge_item = R.layout.seach_knowledge_item;
    public static final int slesct_time_item = R.layout.slesct_time_item;
    public static final int specialshow_lay = R.layout.specialshow_lay;
    public static final int tab_indicator_redpoint = R.layout.tab_indicator_redpoint;
    public static final int videomain_item = R.layout.videomain_item;
}
