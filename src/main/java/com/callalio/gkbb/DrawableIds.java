/*
 * Gives code outside the generated R class fixed names for a set of drawable resource ids. Each
 * field is a static final int copied from the R.drawable entry of the same name when the class
 * loads. The values are ids, not images, so a field is only useful when passed to resource lookups
 * such as setImageResource or getDrawable.
 */
package com.callalio.gkbb;

/**
 * Static integer constants for the app's drawable resources, aliases of the generated R.drawable entries.
 */
public final class DrawableIds {

    /**
     * Field names and resource names match one to one. Add the drawable before adding an entry
     * here, because a reference to an R.drawable name that does not exist stops the build.
     */
    public static final int audio_negativesort = R.drawable.audio_negativesort;
    public static final int audio_posisort = R.drawable.audio_posisort;
    public static final int audio_rank_first = R.drawable.audio_rank_first;
    public static final int audio_rank_first_playcount = R.drawable.audio_rank_first_playcount;
    public static final int audio_rank_second = R.drawable.audio_rank_second;
    public static final int audio_rank_second_playcount = R.drawable.audio_rank_second_playcount;
    public static final int audio_rank_third = R.drawable.audio_rank_third;
    public static final int audio_rank_third_playcount = R.drawable.audio_rank_third_playcount;
    public static final int btn_audio_addplaylist = R.drawable.btn_audio_addplaylist;
    public static final int btn_audio_paging = R.drawable.btn_audio_paging;
    public static final int btn_audio_play_circle = R.drawable.btn_audio_play_circle;
    public static final int btn_audio_sorting = R.drawable.btn_audio_sorting;
    public static final int btn_list_cycle = R.drawable.btn_list_cycle;
    public static final int btn_list_go = R.drawable.btn_list_go;
    public static final int btn_single_cycle = R.drawable.btn_single_cycle;
    /**
     * Resource ids are assigned by the build and can change between builds, so these numbers suit
     * use within one run and should not be stored in preferences or files.
     */
    public static final int circle_selector_day = R.drawable.circle_selector_day;
    public static final int duihao = R.drawable.duihao;
    public static final int ic_ear_blue = R.drawable.ic_ear_blue;
    public static final int ic_ear_white = R.drawable.ic_ear_white;
    public static final int ic_waiting_big = R.drawable.ic_waiting_big;
    public static final int icon_news_answer_1 = R.drawable.icon_news_answer_1;
    public static final int loading_img_day = R.drawable.loading_img_day;
    public static final int lock_pause = R.drawable.lock_pause;
    public static final int lock_play = R.drawable.lock_play;
    public static final int lvitem_selector = R.drawable.lvitem_selector;
    public static final int playeffect = R.drawable.playeffect;
    public static final int redpoint = R.drawable.redpoint;
    public static final int return_selector = R.drawable.return_selector;
    public static final int search_home_day = R.drawable.search_home_day;
    public static final int square_default_icon = R.drawable.square_default_icon;
}
