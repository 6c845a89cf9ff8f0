/*
 * Declares 1124 named int constants that together fill one unbroken block of values, from
 * 0x7f110000 up to 0x7f110463. Every value shares the upper 16 bits 0x7f11 and differs only in the
 * lower 16 bits, which rise by exactly one from each name to the next. The names appear in the
 * order they take when compared character by character by character code. As a result, uppercase
 * letters sort ahead of lowercase ones, and an underscore sorts ahead of any lowercase letter.
 * Nothing here runs at run time: no method reads or writes these values, and callers receive them
 * as compile-time constants.
 */
package com.callalio.hzhomework.students;

/**
 * The class holds nothing but constants. It is final, so it cannot be subclassed. It declares no
 * constructor, so the compiler supplies a public no-argument one, and any instance carries no
 * state. Every field is static final and set from an int literal, so each one is a constant
 * variable. Other classes compiled against it copy the number straight into their own bytecode. A
 * value changed here therefore reaches those classes only when they are compiled again, and until
 * then they keep the old number.
 */
public final class R$string {

  /**
   * This is index 0x0000, the lowest value in the block. The six names beginning with uppercase F
   * come before every abc_ name. Uppercase F has code 70, which is smaller than lowercase a at
   * code 97, so comparison by character code puts these first even though f comes after a in the
   * alphabet.
   */
  public static final int FamouExamSetupGradeSelect = 0x7f110000;

  public static final int FamouExamSetupProvince = 0x7f110001;

  public static final int FamouExamSetupSubject = 0x7f110002;

  public static final int FamouExamSetupTitle = 0x7f110003;

  /**
   * Title and TypeSelect share the letter T after the common FamouExamSetup prefix, so the next
   * character decides their order. The letter i (105) is below y (121), which places Title at
   * 0x0003 and TypeSelect at 0x0004. The suffix Year, starting with Y (89), follows at 0x0005.
   */
  public static final int FamouExamSetupTypeSelect = 0x7f110004;

  public static final int FamouExamSetupYear = 0x7f110005;

  /**
   * This is the first lowercase name, at index 0x0006 = 6. The abc_ run continues through
   * abc_toolbar_collapse_description at 0x0020 = 32, so it holds 32 - 6 + 1 = 27 consecutive
   * entries. Inside the run, action_bar_home precedes action_bar_up because h (104) is below u
   * (117).
   */
  public static final int abc_action_bar_home_description = 0x7f110006;

  public static final int abc_action_bar_up_description = 0x7f110007;

  public static final int abc_action_menu_overflow_description = 0x7f110008;

  public static final int abc_action_mode_done = 0x7f110009;

  /**
   * After the shared text abc_activity, this name has an underscore (95) where the next name has c
   * (99). The underscore is lower, so this name takes 0x000a = 10 and
   * abc_activitychooserview_choose_application takes 0x000b = 11.
   */
  public static final int abc_activity_chooser_view_see_all = 0x7f11000a;

  public static final int abc_activitychooserview_choose_application = 0x7f11000b;

  public static final int abc_capital_off = 0x7f11000c;

  public static final int abc_capital_on = 0x7f11000d;

  public static final int abc_menu_alt_shortcut_label = 0x7f11000e;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f11000f;

  public static final int abc_menu_delete_shortcut_label = 0x7f110010;

  public static final int abc_menu_enter_shortcut_label = 0x7f110011;

  public static final int abc_menu_function_shortcut_label = 0x7f110012;

  public static final int abc_menu_meta_shortcut_label = 0x7f110013;

  public static final int abc_menu_shift_shortcut_label = 0x7f110014;

  public static final int abc_menu_space_shortcut_label = 0x7f110015;

  public static final int abc_menu_sym_shortcut_label = 0x7f110016;

  public static final int abc_prepend_shortcut_label = 0x7f110017;

  public static final int abc_search_hint = 0x7f110018;

  /**
   * The abc_searchview_ names come right after abc_search_hint at 0x0018 = 24. Once abc_search is
   * matched, the underscore in search_hint is compared with v and sorts first. The five
   * searchview_ entries then follow in the order of their final words: clear, query, search,
   * submit, voice.
   */
  public static final int abc_searchview_description_clear = 0x7f110019;

  public static final int abc_searchview_description_query = 0x7f11001a;

  public static final int abc_searchview_description_search = 0x7f11001b;

  public static final int abc_searchview_description_submit = 0x7f11001c;

  public static final int abc_searchview_description_voice = 0x7f11001d;

  public static final int abc_shareactionprovider_share_with = 0x7f11001e;

  public static final int abc_shareactionprovider_share_with_application = 0x7f11001f;

  public static final int abc_toolbar_collapse_description = 0x7f110020;

  /**
   * This name lands at 0x0021 = 33, immediately after the abc_ run. The shared first letters are a
   * and b, and at the third character c (99) is below o (111). Every abc_ name therefore precedes
   * it, and the count continues from 32 without a gap.
   */
  public static final int about_jzjxt = 0x7f110021;

  public static final int account_login = 0x7f110022;

  public static final int account_phone = 0x7f110023;

  public static final int account_pwd_is_null = 0x7f110024;

  public static final int action_cancel = 0x7f110025;

  public static final int activate_card = 0x7f110026;

  public static final int add_diff_success = 0x7f110027;

  public static final int add_error_ques = 0x7f110028;

  public static final int add_error_ques_error = 0x7f110029;

  public static final int add_error_ques_success = 0x7f11002a;

  public static final int add_imgs = 0x7f11002b;

  public static final int add_ques_error = 0x7f11002c;

  /**
   * At 0x002f = 47 this name precedes agreement_and at 0x0030 = 48. Both begin with agree, and the
   * next characters are an underscore (95) here and m (109) there, so the underscore wins.
   */
  public static final int add_ques_success = 0x7f11002d;

  public static final int add_teach_material = 0x7f11002e;

  public static final int agree_and_use = 0x7f11002f;

  public static final int agreement_and = 0x7f110030;

  public static final int album_title = 0x7f110031;

  public static final int all_channels = 0x7f110032;

  public static final int all_paper_count = 0x7f110033;

  public static final int all_wrong_ques_redo_right = 0x7f110034;

  public static final int already_appraised = 0x7f110035;

  public static final int already_appraised_message = 0x7f110036;

  public static final int already_closed = 0x7f110037;

  public static final int already_collect = 0x7f110038;

  public static final int already_done = 0x7f110039;

  public static final int already_thumb_up = 0x7f11003a;

  public static final int already_view_demo = 0x7f11003b;

  public static final int analysecard_title = 0x7f11003c;

  /**
   * At 0x003c = 60 this name sits before analysis at 0x003d = 61. The two names agree on analys
   * and part at the seventh character, where e (101) is below i (105).
   */
  public static final int analysis = 0x7f11003d;

  public static final int answer = 0x7f11003e;

  public static final int answer_and_parse = 0x7f11003f;

  public static final int answer_not_open = 0x7f110040;

  public static final int answer_on_paper = 0x7f110041;

  public static final int answer_sheet_title = 0x7f110042;

  public static final int answer_type_one = 0x7f110043;

  public static final int answer_type_two = 0x7f110044;

  /**
   * This name takes 0x0045 = 69, after every answer_ name. Each of those has an underscore at the
   * seventh character, where this name has s. An underscore (95) is lower than s (115).
   */
  public static final int answersheet_take_photo = 0x7f110045;

  public static final int app_audio_play_havenointernet = 0x7f110046;

  public static final int app_error_msg = 0x7f110047;

  public static final int app_havenointernet = 0x7f110048;

  /**
   * This name holds 0x0049 = 73. When one name is a prefix of a longer one, the shorter name sorts
   * first. So this name precedes app_name_1 through app_name_8, which take 0x004a = 74 through
   * 0x0051 = 81 in digit order.
   */
  public static final int app_name = 0x7f110049;

  public static final int app_name_1 = 0x7f11004a;

  public static final int app_name_2 = 0x7f11004b;

  public static final int app_name_3 = 0x7f11004c;

  public static final int app_name_4 = 0x7f11004d;

  public static final int app_name_5 = 0x7f11004e;

  public static final int app_name_6 = 0x7f11004f;

  public static final int app_name_7 = 0x7f110050;

  public static final int app_name_8 = 0x7f110051;

  /**
   * This name follows all the app_ names at 0x0052 = 82. At the fourth character they have an
   * underscore (95) and this name has b (98). The lower character decides the order.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f110052;

  public static final int apply_for_correct = 0x7f110053;

  public static final int appraise = 0x7f110054;

  public static final int appraise_name = 0x7f110055;

  public static final int article_content = 0x7f110056;

  public static final int article_reading = 0x7f110057;

  public static final int attend_class_now = 0x7f110058;

  public static final int audio_error = 0x7f110059;

  public static final int audioplay_float_guide = 0x7f11005a;

  public static final int back_and_switch = 0x7f11005b;

  public static final int back_is_null = 0x7f11005c;

  public static final int back_wrong_ques_list = 0x7f11005d;

  public static final int battery_percent = 0x7f11005e;

  public static final int bbs_home_title = 0x7f11005f;

  public static final int bbs_post = 0x7f110060;

  public static final int bbs_post_error = 0x7f110061;

  public static final int bbs_post_success = 0x7f110062;

  public static final int bbs_reply_error = 0x7f110063;

  public static final int bbs_reply_success = 0x7f110064;

  /**
   * The single-word prefix bbstopic comes after every bbs_ name. At the fourth character the
   * underscore sorts below t. That puts bbs_reply_success at 0x0064 = 100 and this name at 0x0065
   * = 101.
   */
  public static final int bbstopic_reply = 0x7f110065;

  public static final int begin_next = 0x7f110066;

  public static final int binding_phone_error = 0x7f110067;

  public static final int binding_phone_message = 0x7f110068;

  public static final int binding_phone_number = 0x7f110069;

  public static final int binding_phone_success = 0x7f11006a;

  /**
   * This name takes 0x006b = 107 and trails the four binding_phone_ names. At the fifth character
   * those names have i (105) while this one has p (112). Because the indices here are dense and
   * follow sort order, inserting or renaming any name above this one would change the index it
   * takes, and also the index of every later entry.
   */
  public static final int bindphone_sucess = 0x7f11006b;

  public static final int bottom_sheet_behavior = 0x7f11006c;

  public static final int brvah_app_name = 0x7f11006d;

  public static final int brvah_load_end = 0x7f11006e;

  public static final int brvah_load_failed = 0x7f11006f;

  public static final int brvah_loading = 0x7f110070;

  /**
   * Uppercase letters inside a name are compared by their raw code, not alphabetically. At the
   * fourth character this name has S (83) and btn_pay has an underscore (95). This name therefore
   * takes 0x0071 = 113 and btn_pay takes 0x0072 = 114.
   */
  public static final int btnSetupSelectConfirm = 0x7f110071;

  public static final int btn_pay = 0x7f110072;

  public static final int buy_agreement = 0x7f110073;

  public static final int buy_commodity_type = 0x7f110074;

  public static final int buy_homework_service_msg = 0x7f110075;

  public static final int buy_homework_service_title = 0x7f110076;

  public static final int buy_immediately = 0x7f110077;

  public static final int buy_report_info = 0x7f110078;

  public static final int buy_success = 0x7f110079;

  public static final int buy_vip_service = 0x7f11007a;

  public static final int calendar = 0x7f11007b;

  public static final int camera_permission_confirmation = 0x7f11007c;

  public static final int camera_permission_not_granted = 0x7f11007d;

  /**
   * The cameraview_ names run from 0x007e = 126 to 0x0094 = 148, which is 23 entries. They follow
   * the two camera_permission_ names because, at the seventh character, the underscore in those
   * names sorts below v.
   */
  public static final int cameraview_default_autofocus_marker = 0x7f11007e;

  public static final int cameraview_filter_autofix = 0x7f11007f;

  public static final int cameraview_filter_black_and_white = 0x7f110080;

  public static final int cameraview_filter_brightness = 0x7f110081;

  public static final int cameraview_filter_contrast = 0x7f110082;

  public static final int cameraview_filter_cross_process = 0x7f110083;

  public static final int cameraview_filter_documentary = 0x7f110084;

  public static final int cameraview_filter_duotone = 0x7f110085;

  public static final int cameraview_filter_fill_light = 0x7f110086;

  public static final int cameraview_filter_gamma = 0x7f110087;

  public static final int cameraview_filter_grain = 0x7f110088;

  public static final int cameraview_filter_grayscale = 0x7f110089;

  public static final int cameraview_filter_hue = 0x7f11008a;

  public static final int cameraview_filter_invert_colors = 0x7f11008b;

  public static final int cameraview_filter_lomoish = 0x7f11008c;

  public static final int cameraview_filter_none = 0x7f11008d;

  public static final int cameraview_filter_posterize = 0x7f11008e;

  public static final int cameraview_filter_saturation = 0x7f11008f;

  public static final int cameraview_filter_sepia = 0x7f110090;

  public static final int cameraview_filter_sharpness = 0x7f110091;

  public static final int cameraview_filter_temperature = 0x7f110092;

  public static final int cameraview_filter_tint = 0x7f110093;

  public static final int cameraview_filter_vignette = 0x7f110094;

  /**
   * This name starts the next run at 0x0095 = 149, right after the last cameraview_ entry. It
   * shares ca with the names above, and at the third character n (110) is just above m (109).
   */
  public static final int cancel = 0x7f110095;

  public static final int cancel_binding = 0x7f110096;

  public static final int cancel_collect = 0x7f110097;

  public static final int cancel_collect_failure = 0x7f110098;

  public static final int cancel_collect_success = 0x7f110099;

  public static final int cancel_correct = 0x7f11009a;

  public static final int cancel_delete_notice = 0x7f11009b;

  public static final int cancel_download = 0x7f11009c;

  public static final int cancel_pay = 0x7f11009d;

  public static final int cancel_set_network = 0x7f11009e;

  public static final int cannot_appraise_self_message = 0x7f11009f;

  public static final int cashier_title = 0x7f1100a0;

  public static final int catalog_count = 0x7f1100a1;

  public static final int change_course_warning = 0x7f1100a2;

  /**
   * This name takes 0x00a3 = 163, one past change_course_warning at 0x00a2 = 162. Both start with
   * chan, and then g (103) is below n (110). The trailing uppercase ID never comes into play,
   * because the two names already differ earlier.
   */
  public static final int channelID = 0x7f1100a3;

  public static final int character_counter_content_description = 0x7f1100a4;

  public static final int character_counter_overflowed_content_description = 0x7f1100a5;

  public static final int character_counter_pattern = 0x7f1100a6;

  public static final int check_camera_error = 0x7f1100a7;

  public static final int check_network_retry = 0x7f1100a8;

  public static final int check_user_agreement_msg = 0x7f1100a9;

  public static final int check_version = 0x7f1100aa;

  public static final int child_ques_number = 0x7f1100ab;

  public static final int children_privacy_message_1 = 0x7f1100ac;

  /**
   * The three children_privacy_message_ entries sit at 0x00ac = 172 through 0x00ae = 174, after
   * child_ques_number. Once child is matched, the underscore (95) in that name is lower than r
   * (114) here. children_privacy_policy follows at 0x00af = 175, because m precedes p.
   */
  public static final int children_privacy_message_2 = 0x7f1100ad;

  public static final int children_privacy_message_3 = 0x7f1100ae;

  public static final int children_privacy_policy = 0x7f1100af;

  public static final int chip_text = 0x7f1100b0;

  public static final int choose_homework = 0x7f1100b1;

  public static final int choose_imgs = 0x7f1100b2;

  public static final int choose_imgs_from_phone = 0x7f1100b3;

  public static final int choose_kpoint_msg = 0x7f1100b4;

  public static final int choose_ques = 0x7f1100b5;

  public static final int choose_report_subject = 0x7f1100b6;

  public static final int choose_report_time = 0x7f1100b7;

  public static final int choose_video_level = 0x7f1100b8;

  public static final int class_list_empty = 0x7f1100b9;

  public static final int clear_all_audiohistory = 0x7f1100ba;

  public static final int clear_cache_image = 0x7f1100bb;

  public static final int clear_cache_ok = 0x7f1100bc;

  public static final int clear_cache_success = 0x7f1100bd;

  public static final int clear_cache_warning_message = 0x7f1100be;

  /**
   * This name holds 0x00bf = 191, one after clear_cache_warning_message at 0x00be = 190. Both
   * begin with clear_ca, and at the next character c (99) is below r (114).
   */
  public static final int clear_cart_msg = 0x7f1100bf;

  public static final int clear_point_message = 0x7f1100c0;

  public static final int clear_ques_cart = 0x7f1100c1;

  public static final int clear_screen = 0x7f1100c2;

  public static final int clear_text_end_icon_content_description = 0x7f1100c3;

  public static final int click_add_channel = 0x7f1100c4;

  public static final int click_to_restart = 0x7f1100c5;

  public static final int close_edu_info = 0x7f1100c6;

  public static final int close_knowledge = 0x7f1100c7;

  public static final int close_paper = 0x7f1100c8;

  public static final int close_photo_search = 0x7f1100c9;

  public static final int close_radio = 0x7f1100ca;

  public static final int close_video = 0x7f1100cb;

  public static final int collect = 0x7f1100cc;

  public static final int collect_failure = 0x7f1100cd;

  public static final int collect_success = 0x7f1100ce;

  public static final int coming_soon = 0x7f1100cf;

  public static final int common_change_course_msg = 0x7f1100d0;

  public static final int common_get_data_error = 0x7f1100d1;

  public static final int common_google_play_services_unknown_issue = 0x7f1100d2;

  public static final int common_ques = 0x7f1100d3;

  public static final int common_subject = 0x7f1100d4;

  public static final int common_waiting = 0x7f1100d5;

  public static final int common_whole_diff_level = 0x7f1100d6;

  public static final int compress_image_error = 0x7f1100d7;

  public static final int confirm = 0x7f1100d8;

  public static final int confirm_new_pwd = 0x7f1100d9;

  /**
   * This name takes 0x00da = 218, immediately after confirm_new_pwd at 0x00d9 = 217. The shorter
   * name is a full prefix of this one, and a prefix always sorts ahead of its extensions.
   */
  public static final int confirm_new_pwd_num = 0x7f1100da;

  public static final int confirm_pwd = 0x7f1100db;

  public static final int confirm_pwd_null = 0x7f1100dc;

  public static final int continue_do_exercise = 0x7f1100dd;

  public static final int continue_exam = 0x7f1100de;

  public static final int continue_pay = 0x7f1100df;

  public static final int continue_redo = 0x7f1100e0;

  public static final int continue_upload = 0x7f1100e1;

  public static final int copy = 0x7f1100e2;

  public static final int correct_detail = 0x7f1100e3;

  public static final int correct_error = 0x7f1100e4;

  public static final int correct_error_hint = 0x7f1100e5;

  public static final int correct_homework_error = 0x7f1100e6;

  public static final int correct_homework_success = 0x7f1100e7;

  /**
   * This name and its two neighbours differ only around underscores. At the sixth character the
   * underscore here (95) sorts before d (100), giving this name 0x00e8 = 232 and countdown_show
   * 0x00e9 = 233. After countdown, the underscore again sorts before t, so countdowntip takes
   * 0x00ea = 234.
   */
  public static final int count_down_show = 0x7f1100e8;

  public static final int countdown_show = 0x7f1100e9;

  public static final int countdowntip = 0x7f1100ea;

  public static final int create_order_error = 0x7f1100eb;

  public static final int create_photo_error = 0x7f1100ec;

  public static final int creating_order = 0x7f1100ed;

  public static final int crop_image_failure = 0x7f1100ee;

  public static final int crop_imgs_title = 0x7f1100ef;

  public static final int crop_save_image = 0x7f1100f0;

  public static final int current_is_newest = 0x7f1100f1;

  public static final int current_kpoint = 0x7f1100f2;

  public static final int current_new_pwd_same = 0x7f1100f3;

  public static final int current_no_ques = 0x7f1100f4;

  public static final int current_page = 0x7f1100f5;

  public static final int current_pwd = 0x7f1100f6;

  public static final int current_pwd_is_null = 0x7f1100f7;

  public static final int current_version_code = 0x7f1100f8;

  public static final int cv_app_name = 0x7f1100f9;

  public static final int daodefazhi = 0x7f1100fa;

  public static final int data_error = 0x7f1100fb;

  public static final int date = 0x7f1100fc;

  public static final int days = 0x7f1100fd;

  public static final int days_and_renew = 0x7f1100fe;

  public static final int dear_student = 0x7f1100ff;

  /**
   * This is the first value whose lower 16 bits need a second byte: 0x0100 = 256. The block still
   * counts up by exactly one across that boundary, from dear_student at 0x00ff = 255. The upper
   * half stays 0x7f11 throughout.
   */
  public static final int debug_version_code = 0x7f110100;

  public static final int default_filedownloader_notification_content = 0x7f110101;

  public static final int default_filedownloader_notification_title = 0x7f110102;

  public static final int del_cur_page = 0x7f110103;

  public static final int del_white_page_msg = 0x7f110104;

  public static final int delete = 0x7f110105;

  public static final int delete_homework = 0x7f110106;

  public static final int delete_msg = 0x7f110107;

  public static final int delete_msg_error = 0x7f110108;

  public static final int delete_notice_error = 0x7f110109;

  public static final int delete_notice_message = 0x7f11010a;

  public static final int delete_notice_success = 0x7f11010b;

  public static final int delete_ques_type_msg = 0x7f11010c;

  public static final int destine_report = 0x7f11010d;

  public static final int device = 0x7f11010e;

  public static final int device_address = 0x7f11010f;

  public static final int device_name = 0x7f110110;

  public static final int device_version = 0x7f110111;

  public static final int dialog_negative_btn = 0x7f110112;

  public static final int dialog_negative_btnnosave = 0x7f110113;

  public static final int dialog_positive_btn = 0x7f110114;

  public static final int dialog_positive_btnsave = 0x7f110115;

  public static final int difficulty_ques = 0x7f110116;

  public static final int do_homework = 0x7f110117;

  public static final int do_homework_type = 0x7f110118;

  public static final int doc_ques_number = 0x7f110119;

  public static final int download_app = 0x7f11011a;

  public static final int download_paper_error = 0x7f11011b;

  public static final int download_report = 0x7f11011c;

  public static final int drag_sort = 0x7f11011d;

  public static final int easy_ques = 0x7f11011e;

  public static final int elite_test_paper = 0x7f11011f;

  public static final int enter_answer = 0x7f110120;

  public static final int enter_answer_hide = 0x7f110121;

  public static final int enter_right_username = 0x7f110122;

  public static final int error_icon_content_description = 0x7f110123;

  public static final int error_msg = 0x7f110124;

  public static final int error_type = 0x7f110125;

  public static final int exam_answer_not_open = 0x7f110126;

  public static final int exam_answer_show = 0x7f110127;

  public static final int exam_not_handle = 0x7f110128;

  public static final int exam_not_handle_info = 0x7f110129;

  public static final int exam_report_card = 0x7f11012a;

  public static final int exam_score = 0x7f11012b;

  public static final int exam_time_over = 0x7f11012c;

  public static final int excellent_video = 0x7f11012d;

  public static final int exchange = 0x7f11012e;

  public static final int exchange_not_open = 0x7f11012f;

  public static final int exclamation_point = 0x7f110130;

  public static final int exit_app = 0x7f110131;

  public static final int exit_appraise_error = 0x7f110132;

  public static final int exit_appraise_message = 0x7f110133;

  public static final int exit_edit_img_info = 0x7f110134;

  public static final int exit_message = 0x7f110135;

  public static final int exit_program = 0x7f110136;

  public static final int exposed_dropdown_menu_content_description = 0x7f110137;

  public static final int fab_transformation_scrim_behavior = 0x7f110138;

  public static final int fab_transformation_sheet_behavior = 0x7f110139;

  /**
   * The four famous_recommend_ names hold 0x013a = 314 through 0x013d = 317. They are kept apart
   * from the uppercase-F names at the top of the class. A lowercase f (102) sorts after every e
   * name, whereas the uppercase F (70) put those other names before everything else.
   */
  public static final int famous_recommend_recommend = 0x7f11013a;

  public static final int famous_recommend_special = 0x7f11013b;

  public static final int famous_recommend_studentwatch = 0x7f11013c;

  public static final int famous_recommend_yourowner = 0x7f11013d;

  public static final int feedback_message_is_null = 0x7f11013e;

  public static final int feedbackerror = 0x7f11013f;

  public static final int feedbacksuccess = 0x7f110140;

  public static final int filter_vcode = 0x7f110141;

  public static final int finish = 0x7f110142;

  public static final int finish_answer_please = 0x7f110143;

  public static final int finished_answer_sheet_title = 0x7f110144;

  public static final int force_update_info = 0x7f110145;

  public static final int forget_password = 0x7f110146;

  public static final int forget_password_msg = 0x7f110147;

  /**
   * This name takes 0x0148 = 328, after forget_password at 0x0146 and forget_password_msg at
   * 0x0147. After forget, their underscore is compared with p here, and the underscore is lower.
   */
  public static final int forgetpassword = 0x7f110148;

  public static final int free_get_immediately = 0x7f110149;

  public static final int free_get_report_info = 0x7f11014a;

  public static final int fri = 0x7f11014b;

  public static final int full_mark = 0x7f11014c;

  public static final int full_right = 0x7f11014d;

  public static final int full_screen = 0x7f11014e;

  public static final int full_wrong = 0x7f11014f;

  public static final int function_not_open = 0x7f110150;

  public static final int generate_report = 0x7f110151;

  public static final int get_data_error = 0x7f110152;

  public static final int get_data_failure = 0x7f110153;

  public static final int get_exam_answer_get = 0x7f110154;

  public static final int get_exam_list = 0x7f110155;

  public static final int get_exam_video_get = 0x7f110156;

  public static final int get_exam_video_subtitle = 0x7f110157;

  public static final int get_exam_video_title = 0x7f110158;

  public static final int get_experiences_success = 0x7f110159;

  public static final int get_report = 0x7f11015a;

  public static final int get_report_info = 0x7f11015b;

  public static final int get_verfiy_code_again = 0x7f11015c;

  public static final int get_verfiy_code_failure = 0x7f11015d;

  public static final int get_verfiy_code_first = 0x7f11015e;

  public static final int get_verfiy_code_success = 0x7f11015f;

  public static final int get_video_path_error = 0x7f110160;

  public static final int go_bind = 0x7f110161;

  public static final int good_subject = 0x7f110162;

  public static final int grade = 0x7f110163;

  public static final int grade_in_30_minute = 0x7f110164;

  public static final int grade_label = 0x7f110165;

  public static final int grade_stars = 0x7f110166;

  public static final int handtitle_fail = 0x7f110167;

  public static final int handtitle_success = 0x7f110168;

  public static final int has_new_version = 0x7f110169;

  public static final int has_no_more_data = 0x7f11016a;

  public static final int has_no_more_ques = 0x7f11016b;

  public static final int hasnoscore_msg = 0x7f11016c;

  public static final int hasnoscore_ok = 0x7f11016d;

  public static final int hasnoscore_quit = 0x7f11016e;

  /**
   * This name at 0x016f = 367 and current_version_code at 0x00f8 = 248 are different names, so
   * they get different values. No rule in the code relates them. The same holds for
   * haxue_debug_version_code at 0x0170 = 368 and debug_version_code at 0x0100 = 256.
   */
  public static final int haxue_current_version_code = 0x7f11016f;

  public static final int haxue_debug_version_code = 0x7f110170;

  public static final int haxue_settings = 0x7f110171;

  public static final int haxue_test_version_code = 0x7f110172;

  public static final int haxue_user_agreement = 0x7f110173;

  public static final int hello_str = 0x7f110174;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f110175;

  public static final int high_level_wrong_kpint = 0x7f110176;

  public static final int hint = 0x7f110177;

  public static final int home_fast_input_permission_info = 0x7f110178;

  public static final int home_knowledge_description = 0x7f110179;

  public static final int home_knowledge_title = 0x7f11017a;

  public static final int home_paper_description = 0x7f11017b;

  public static final int home_paper_title = 0x7f11017c;

  public static final int home_report_description = 0x7f11017d;

  public static final int home_report_title = 0x7f11017e;

  public static final int home_textbook_description = 0x7f11017f;

  public static final int home_textbook_title = 0x7f110180;

  public static final int home_video_description = 0x7f110181;

  public static final int home_video_title = 0x7f110182;

  public static final int homework_message = 0x7f110183;

  public static final int homework_not_correct = 0x7f110184;

  public static final int homework_notes = 0x7f110185;

  public static final int homework_probation = 0x7f110186;

  public static final int homework_service = 0x7f110187;

  public static final int homework_time = 0x7f110188;

  public static final int homework_title = 0x7f110189;

  public static final int homework_use_time = 0x7f11018a;

  /**
   * The six hw_status_ entries fill 0x018b = 395 through 0x0190 = 400. They come after
   * homework_use_time because the second characters differ: o (111) there is below w (119) here.
   */
  public static final int hw_status_already_finished = 0x7f11018b;

  public static final int hw_status_answer_not_open = 0x7f11018c;

  public static final int hw_status_closed = 0x7f11018d;

  public static final int hw_status_not_correct = 0x7f11018e;

  public static final int hw_status_not_start = 0x7f11018f;

  public static final int hw_status_not_submit = 0x7f110190;

  public static final int i_know = 0x7f110191;

  public static final int i_see = 0x7f110192;

  /**
   * This name takes 0x0193 = 403, after i_know at 0x0191 and i_see at 0x0192. Once i is matched,
   * those two names have an underscore where this one has c, and the underscore sorts first.
   */
  public static final int ic_keyboard_arrow_down = 0x7f110193;

  public static final int ic_keyboard_arrow_right = 0x7f110194;

  public static final int ic_videocam = 0x7f110195;

  public static final int icon_content_description = 0x7f110196;

  public static final int ijkplayer_dummy = 0x7f110197;

  public static final int illegal_user = 0x7f110198;

  public static final int image_all_photo = 0x7f110199;

  public static final int image_cancel = 0x7f11019a;

  public static final int image_clip = 0x7f11019b;

  public static final int image_done = 0x7f11019c;

  public static final int image_doodle = 0x7f11019d;

  public static final int image_mosaic = 0x7f11019e;

  public static final int image_mosaic_tip = 0x7f11019f;

  public static final int image_original = 0x7f1101a0;

  public static final int image_preview = 0x7f1101a1;

  public static final int image_reset = 0x7f1101a2;

  public static final int image_rotate = 0x7f1101a3;

  public static final int image_text = 0x7f1101a4;

  public static final int image_undo = 0x7f1101a5;

  public static final int img_is_error = 0x7f1101a6;

  public static final int img_is_large = 0x7f1101a7;

  public static final int inbox = 0x7f1101a8;

  public static final int individual_report = 0x7f1101a9;

  public static final int information = 0x7f1101aa;

  public static final int information_list = 0x7f1101ab;

  public static final int input_error_description = 0x7f1101ac;

  public static final int input_error_type = 0x7f1101ad;

  public static final int input_new_pwd = 0x7f1101ae;

  public static final int input_username_phone = 0x7f1101af;

  public static final int install_alipay_info = 0x7f1101b0;

  public static final int is_adding_diff_ques = 0x7f1101b1;

  public static final int is_appraising = 0x7f1101b2;

  public static final int is_appraising_message = 0x7f1101b3;

  public static final int is_correcting = 0x7f1101b4;

  public static final int is_creating_report = 0x7f1101b5;

  public static final int is_deleting = 0x7f1101b6;

  public static final int is_deleting_msg = 0x7f1101b7;

  public static final int is_exiting_appraise = 0x7f1101b8;

  public static final int is_first_notice = 0x7f1101b9;

  public static final int is_getting_homework = 0x7f1101ba;

  public static final int is_judging_status = 0x7f1101bb;

  public static final int is_last_notice = 0x7f1101bc;

  public static final int is_loading = 0x7f1101bd;

  public static final int is_loading_ques = 0x7f1101be;

  public static final int is_loading_subject = 0x7f1101bf;

  public static final int is_logining = 0x7f1101c0;

  public static final int is_posting = 0x7f1101c1;

  public static final int is_removing_diff_ques = 0x7f1101c2;

  public static final int is_replying = 0x7f1101c3;

  public static final int is_reporting = 0x7f1101c4;

  public static final int is_submitting_appraise = 0x7f1101c5;

  /**
   * This name holds 0x01c6 = 454, and is_updating_data follows at 0x01c7 = 455. The two agree up
   * to is_updat, and at the ninth character e (101) is below i (105).
   */
  public static final int is_update = 0x7f1101c6;

  public static final int is_updating_data = 0x7f1101c7;

  public static final int is_uploading_answer = 0x7f1101c8;

  /**
   * This name takes 0x01c9 = 457, after every is_ name, because at the third character l (108) is
   * compared with an underscore (95). It remains a separate entry from is_loading at 0x01bd = 445,
   * so the two must not be swapped even though they differ only by one character.
   */
  public static final int isloading = 0x7f1101c9;

  public static final int isreading = 0x7f1101ca;

  public static final int join_vip = 0x7f1101cb;

  public static final int join_vip_download_msg = 0x7f1101cc;

  public static final int join_vip_practice_msg = 0x7f1101cd;

  public static final int join_vip_watch = 0x7f1101ce;

  public static final int judge_ques_no = 0x7f1101cf;

  public static final int judge_ques_yes = 0x7f1101d0;

  public static final int judge_status_error = 0x7f1101d1;

  public static final int junior_high_school = 0x7f1101d2;

  public static final int jzjxt_agreement = 0x7f1101d3;

  public static final int key_regex = 0x7f1101d4;

  public static final int knowledge_chart = 0x7f1101d5;

  public static final int knowledge_get_level = 0x7f1101d6;

  public static final int little_difficulty_ques = 0x7f1101d7;

  public static final int little_easy_ques = 0x7f1101d8;

  public static final int load_failure = 0x7f1101d9;

  public static final int load_image_error = 0x7f1101da;

  public static final int loading_info = 0x7f1101db;

  public static final int loading_update_content = 0x7f1101dc;

  public static final int log_off_account = 0x7f1101dd;

  public static final int log_out = 0x7f1101de;

  public static final int log_out_error = 0x7f1101df;

  public static final int login = 0x7f1101e0;

  public static final int login_failure = 0x7f1101e1;

  public static final int max_count_is_six = 0x7f1101e2;

  public static final int max_imgs_count = 0x7f1101e3;

  public static final int me_call_service = 0x7f1101e4;

  public static final int me_del_account = 0x7f1101e5;

  public static final int me_sure_del_account = 0x7f1101e6;

  public static final int message_login = 0x7f1101e7;

  public static final int message_title = 0x7f1101e8;

  public static final int mini_class_video = 0x7f1101e9;

  public static final int mon = 0x7f1101ea;

  public static final int more = 0x7f1101eb;

  public static final int most_right = 0x7f1101ec;

  public static final int most_wrong = 0x7f1101ed;

  public static final int msg_login_time = 0x7f1101ee;

  /**
   * The mtrl_ names span 0x01ef = 495 to 0x0210 = 528, which is 34 consecutive entries. Partway
   * through this run, mtrl_picker_out_of_range reaches 0x0200 = 512, and the count carries
   * straight on past that point.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1101ef;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1101f0;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1101f1;

  public static final int mtrl_picker_a11y_next_month = 0x7f1101f2;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1101f3;

  public static final int mtrl_picker_announce_current_selection = 0x7f1101f4;

  public static final int mtrl_picker_cancel = 0x7f1101f5;

  public static final int mtrl_picker_confirm = 0x7f1101f6;

  public static final int mtrl_picker_date_header_selected = 0x7f1101f7;

  public static final int mtrl_picker_date_header_title = 0x7f1101f8;

  public static final int mtrl_picker_date_header_unselected = 0x7f1101f9;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1101fa;

  public static final int mtrl_picker_invalid_format = 0x7f1101fb;

  public static final int mtrl_picker_invalid_format_example = 0x7f1101fc;

  public static final int mtrl_picker_invalid_format_use = 0x7f1101fd;

  public static final int mtrl_picker_invalid_range = 0x7f1101fe;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1101ff;

  public static final int mtrl_picker_out_of_range = 0x7f110200;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f110201;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f110202;

  public static final int mtrl_picker_range_header_selected = 0x7f110203;

  public static final int mtrl_picker_range_header_title = 0x7f110204;

  public static final int mtrl_picker_range_header_unselected = 0x7f110205;

  public static final int mtrl_picker_save = 0x7f110206;

  public static final int mtrl_picker_text_input_date_hint = 0x7f110207;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110208;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110209;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f11020a;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f11020b;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f11020c;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f11020d;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f11020e;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f11020f;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f110210;

  /**
   * This name takes 0x0211 = 529, the first index after the mtrl_ run. The second character t
   * (116) of mtrl sorts just below u (117) here.
   */
  public static final int multi_paper = 0x7f110211;

  public static final int my_channels = 0x7f110212;

  public static final int my_famous_paper = 0x7f110213;

  public static final int my_message = 0x7f110214;

  public static final int my_order_form = 0x7f110215;

  public static final int my_paper = 0x7f110216;

  public static final int my_wrong_ques_title = 0x7f110217;

  public static final int n_yuan = 0x7f110218;

  public static final int negative_btn_text = 0x7f110219;

  public static final int net_dissconnect = 0x7f11021a;

  public static final int net_link_error = 0x7f11021b;

  public static final int net_notconnect = 0x7f11021c;

  public static final int network_error = 0x7f11021d;

  public static final int new_pwd = 0x7f11021e;

  public static final int new_pwd_error = 0x7f11021f;

  public static final int new_pwd_is_null = 0x7f110220;

  public static final int new_pwd_length_error = 0x7f110221;

  public static final int new_pwd_null = 0x7f110222;

  /**
   * This name takes 0x0223 = 547, right after new_pwd_null at 0x0222 = 546. After new_, the letter
   * p is below r. As a result, all seven new_pwd names come first, whatever their own suffixes
   * are.
   */
  public static final int new_repeat_pwd_different = 0x7f110223;

  public static final int next = 0x7f110224;

  public static final int next_auto_login = 0x7f110225;

  public static final int next_page = 0x7f110226;

  public static final int next_white_page = 0x7f110227;

  public static final int no_bbstopic_info = 0x7f110228;

  public static final int no_bbstopiclist = 0x7f110229;

  public static final int no_brief_introduction = 0x7f11022a;

  public static final int no_doc_app = 0x7f11022b;

  public static final int no_errorques_homework_info = 0x7f11022c;

  public static final int no_exam_data = 0x7f11022d;

  public static final int no_homework_info = 0x7f11022e;

  public static final int no_more_tips = 0x7f11022f;

  public static final int no_paper_point = 0x7f110230;

  public static final int no_qq_app = 0x7f110231;

  public static final int no_self_hw_parse = 0x7f110232;

  public static final int no_studenthomework_info = 0x7f110233;

  public static final int no_such_information = 0x7f110234;

  public static final int no_url = 0x7f110235;

  public static final int nodate_tip = 0x7f110236;

  public static final int normal_update_info = 0x7f110237;

  public static final int not_agree_and_exit = 0x7f110238;

  public static final int not_all_enter_point = 0x7f110239;

  public static final int not_answer = 0x7f11023a;

  public static final int not_appraise = 0x7f11023b;

  public static final int not_binding_mobile = 0x7f11023c;

  public static final int not_collect = 0x7f11023d;

  public static final int not_get_data = 0x7f11023e;

  public static final int not_get_report_price = 0x7f11023f;

  public static final int not_new_version = 0x7f110240;

  public static final int not_open = 0x7f110241;

  public static final int not_record_message = 0x7f110242;

  public static final int not_remind = 0x7f110243;

  public static final int not_show_again = 0x7f110244;

  public static final int not_start = 0x7f110245;

  public static final int not_submit_homework = 0x7f110246;

  public static final int not_teacher_account = 0x7f110247;

  public static final int not_update = 0x7f110248;

  public static final int not_upload_answer_imgs = 0x7f110249;

  public static final int not_use = 0x7f11024a;

  public static final int notice_date = 0x7f11024b;

  public static final int objective_ques_not_answer = 0x7f11024c;

  public static final int off_line_mode_no_data = 0x7f11024d;

  public static final int offline_note = 0x7f11024e;

  public static final int old_pwd_error = 0x7f11024f;

  public static final int old_pwd_length_error = 0x7f110250;

  public static final int old_pwd_null = 0x7f110251;

  public static final int one = 0x7f110252;

  public static final int one_more_again = 0x7f110253;

  public static final int online_exam = 0x7f110254;

  public static final int online_view = 0x7f110255;

  public static final int open_answer_time = 0x7f110256;

  public static final int open_camera_error = 0x7f110257;

  public static final int operate_error = 0x7f110258;

  /**
   * The paired error and success names share a prefix and differ at their last word. Here e (101)
   * is below s (115), so operate_error takes 0x0258 = 600 and operate_success takes 0x0259 = 601.
   */
  public static final int operate_success = 0x7f110259;

  public static final int order_commodity = 0x7f11025a;

  public static final int order_id = 0x7f11025b;

  public static final int order_pay_success = 0x7f11025c;

  public static final int order_time = 0x7f11025d;

  public static final int original_price = 0x7f11025e;

  public static final int other = 0x7f11025f;

  public static final int other_app = 0x7f110260;

  public static final int other_classify = 0x7f110261;

  public static final int other_method = 0x7f110262;

  public static final int other_type = 0x7f110263;

  public static final int over_cart_max_count = 0x7f110264;

  public static final int over_num_msg = 0x7f110265;

  public static final int page_index_count = 0x7f110266;

  public static final int paper_all_year = 0x7f110267;

  public static final int paper_area = 0x7f110268;

  public static final int paper_current_area = 0x7f110269;

  public static final int paper_current_grade = 0x7f11026a;

  public static final int paper_current_textbook = 0x7f11026b;

  public static final int paper_evaluate = 0x7f11026c;

  public static final int paper_exam_type = 0x7f11026d;

  public static final int paper_grade = 0x7f11026e;

  public static final int paper_node_name = 0x7f11026f;

  /**
   * This name takes 0x0270 = 624, right after paper_node_name at 0x026f = 623. Following the
   * shared paper_, the letter n (110) is below o (111).
   */
  public static final int paper_other_years = 0x7f110270;

  public static final int paper_ques_count = 0x7f110271;

  public static final int paper_structure = 0x7f110272;

  public static final int paper_subject = 0x7f110273;

  public static final int paper_type = 0x7f110274;

  public static final int paper_year = 0x7f110275;

  public static final int paper_year_time = 0x7f110276;

  public static final int parent_agree = 0x7f110277;

  public static final int parent_control = 0x7f110278;

  public static final int parse = 0x7f110279;

  public static final int parse_video = 0x7f11027a;

  public static final int password = 0x7f11027b;

  public static final int password_toggle_content_description = 0x7f11027c;

  public static final int path_password_eye = 0x7f11027d;

  public static final int path_password_eye_mask_strike_through = 0x7f11027e;

  public static final int path_password_eye_mask_visible = 0x7f11027f;

  public static final int path_password_strike_through = 0x7f110280;

  public static final int pay_for_content = 0x7f110281;

  public static final int pay_immediately = 0x7f110282;

  public static final int pay_success = 0x7f110283;

  public static final int pen_is_route = 0x7f110284;

  public static final int pen_pressure = 0x7f110285;

  public static final int permission_info = 0x7f110286;

  public static final int personal_accusation = 0x7f110287;

  public static final int personal_center = 0x7f110288;

  public static final int personal_center_jzjxt_agreement = 0x7f110289;

  public static final int personal_center_privacy_policy = 0x7f11028a;

  public static final int personal_children_privacy_policy = 0x7f11028b;

  public static final int personal_learn = 0x7f11028c;

  public static final int personal_raise = 0x7f11028d;

  public static final int personal_undo_privacy_policy = 0x7f11028e;

  public static final int personal_wrongbook = 0x7f11028f;

  public static final int phone_number = 0x7f110290;

  public static final int phone_number_error = 0x7f110291;

  public static final int phone_number_not_same = 0x7f110292;

  public static final int phone_number_null = 0x7f110293;

  public static final int phone_number_used = 0x7f110294;

  /**
   * The photosearch_ run is the largest group here. It spans 0x0295 = 661 to 0x02ff = 767, which
   * is 107 entries. It follows phone_number_used because at the fifth character n (110) is below t
   * (116).
   */
  public static final int photosearch_add_image = 0x7f110295;

  public static final int photosearch_add_ques_cart = 0x7f110296;

  public static final int photosearch_add_ques_error = 0x7f110297;

  public static final int photosearch_add_ques_parse = 0x7f110298;

  public static final int photosearch_add_ques_success = 0x7f110299;

  public static final int photosearch_add_success = 0x7f11029a;

  public static final int photosearch_add_wrong_ques = 0x7f11029b;

  public static final int photosearch_answer_analise = 0x7f11029c;

  public static final int photosearch_back = 0x7f11029d;

  public static final int photosearch_bluetooth_detail_permission_info = 0x7f11029e;

  public static final int photosearch_bluetooth_permission_info = 0x7f11029f;

  public static final int photosearch_camera_permission_info = 0x7f1102a0;

  public static final int photosearch_cancel = 0x7f1102a1;

  public static final int photosearch_check_camera_error = 0x7f1102a2;

  public static final int photosearch_clear_image_message = 0x7f1102a3;

  public static final int photosearch_clear_ques_error = 0x7f1102a4;

  public static final int photosearch_close_photo_search = 0x7f1102a5;

  public static final int photosearch_collect = 0x7f1102a6;

  public static final int photosearch_collect_error = 0x7f1102a7;

  public static final int photosearch_collect_success = 0x7f1102a8;

  public static final int photosearch_compress_image_error = 0x7f1102a9;

  public static final int photosearch_correct_error = 0x7f1102aa;

  public static final int photosearch_crop_image_failure = 0x7f1102ab;

  public static final int photosearch_crop_save_image = 0x7f1102ac;

  public static final int photosearch_delete_collect_error = 0x7f1102ad;

  public static final int photosearch_delete_collect_success = 0x7f1102ae;

  public static final int photosearch_delete_record = 0x7f1102af;

  public static final int photosearch_delete_record_title = 0x7f1102b0;

  public static final int photosearch_edit_info = 0x7f1102b1;

  public static final int photosearch_edit_text = 0x7f1102b2;

  public static final int photosearch_edit_text_down = 0x7f1102b3;

  public static final int photosearch_edit_text_title = 0x7f1102b4;

  public static final int photosearch_edit_text_up = 0x7f1102b5;

  public static final int photosearch_first_line_text = 0x7f1102b6;

  public static final int photosearch_horizontal_print = 0x7f1102b7;

  public static final int photosearch_image = 0x7f1102b8;

  public static final int photosearch_knowledge_point = 0x7f1102b9;

  public static final int photosearch_let_me_think = 0x7f1102ba;

  public static final int photosearch_load_image_error = 0x7f1102bb;

  public static final int photosearch_loading = 0x7f1102bc;

  public static final int photosearch_more = 0x7f1102bd;

  public static final int photosearch_net_not_connect = 0x7f1102be;

  public static final int photosearch_no_knowledge_point = 0x7f1102bf;

  public static final int photosearch_no_video = 0x7f1102c0;

  public static final int photosearch_not_add_parse = 0x7f1102c1;

  public static final int photosearch_not_found_meta_data = 0x7f1102c2;

  public static final int photosearch_not_get_data = 0x7f1102c3;

  public static final int photosearch_not_get_more = 0x7f1102c4;

  public static final int photosearch_not_search_ques = 0x7f1102c5;

  public static final int photosearch_open_camera_error = 0x7f1102c6;

  public static final int photosearch_original_image = 0x7f1102c7;

  /**
   * The two names ending in _down and _up follow photosearch_original_image at 0x02c7 = 711. They
   * extend it as a prefix and then order by d before u, taking 0x02c8 = 712 and 0x02c9 = 713.
   */
  public static final int photosearch_original_image_down = 0x7f1102c8;

  public static final int photosearch_original_image_up = 0x7f1102c9;

  public static final int photosearch_parse_max_length = 0x7f1102ca;

  public static final int photosearch_photo_search = 0x7f1102cb;

  public static final int photosearch_please_waiting = 0x7f1102cc;

  public static final int photosearch_print = 0x7f1102cd;

  public static final int photosearch_ques_answer_title = 0x7f1102ce;

  public static final int photosearch_ques_basket = 0x7f1102cf;

  public static final int photosearch_ques_basket_preview = 0x7f1102d0;

  public static final int photosearch_ques_body_image = 0x7f1102d1;

  public static final int photosearch_ques_cart = 0x7f1102d2;

  public static final int photosearch_ques_cart_is_empty = 0x7f1102d3;

  public static final int photosearch_ques_content = 0x7f1102d4;

  public static final int photosearch_ques_content_info = 0x7f1102d5;

  public static final int photosearch_ques_diff = 0x7f1102d6;

  public static final int photosearch_ques_parse = 0x7f1102d7;

  public static final int photosearch_ques_parse_image = 0x7f1102d8;

  public static final int photosearch_ques_parse_title = 0x7f1102d9;

  public static final int photosearch_ques_type = 0x7f1102da;

  public static final int photosearch_read_sdcard_error = 0x7f1102db;

  public static final int photosearch_remove_image_success = 0x7f1102dc;

  public static final int photosearch_remove_ques_cart = 0x7f1102dd;

  public static final int photosearch_remove_ques_error = 0x7f1102de;

  public static final int photosearch_remove_ques_success = 0x7f1102df;

  public static final int photosearch_remove_success = 0x7f1102e0;

  public static final int photosearch_remove_wrong_ques = 0x7f1102e1;

  public static final int photosearch_reset = 0x7f1102e2;

  public static final int photosearch_rubber_fine = 0x7f1102e3;

  public static final int photosearch_rubber_middle = 0x7f1102e4;

  public static final int photosearch_rubber_rectangle = 0x7f1102e5;

  public static final int photosearch_rubber_thick = 0x7f1102e6;

  public static final int photosearch_sdcard_writable_error = 0x7f1102e7;

  public static final int photosearch_search_more = 0x7f1102e8;

  public static final int photosearch_search_print = 0x7f1102e9;

  public static final int photosearch_search_record = 0x7f1102ea;

  public static final int photosearch_search_record_cancel = 0x7f1102eb;

  public static final int photosearch_search_record_delete = 0x7f1102ec;

  public static final int photosearch_search_record_deletetip = 0x7f1102ed;

  public static final int photosearch_search_record_sure = 0x7f1102ee;

  public static final int photosearch_search_record_title = 0x7f1102ef;

  public static final int photosearch_second_line_text = 0x7f1102f0;

  public static final int photosearch_similar_ques = 0x7f1102f1;

  public static final int photosearch_similar_ques_detail = 0x7f1102f2;

  public static final int photosearch_smart_print = 0x7f1102f3;

  public static final int photosearch_submit_one_ques_info = 0x7f1102f4;

  public static final int photosearch_sure = 0x7f1102f5;

  public static final int photosearch_sure_edit = 0x7f1102f6;

  public static final int photosearch_sure_set_tag = 0x7f1102f7;

  public static final int photosearch_switch_course_warning = 0x7f1102f8;

  public static final int photosearch_take_photo_again = 0x7f1102f9;

  public static final int photosearch_teacher_not_get_data = 0x7f1102fa;

  public static final int photosearch_upload_image = 0x7f1102fb;

  public static final int photosearch_upload_image_error = 0x7f1102fc;

  public static final int photosearch_use_rubber_info = 0x7f1102fd;

  public static final int photosearch_vertical_print = 0x7f1102fe;

  public static final int photosearch_video_parse = 0x7f1102ff;

  /**
   * This name takes 0x0300 = 768, one past the last photosearch_ entry at 0x02ff = 767. At the
   * second character, h (104) in photosearch is below i (105) here.
   */
  public static final int picker_title = 0x7f110300;

  public static final int play_error = 0x7f110301;

  public static final int playhistory = 0x7f110302;

  public static final int playlist = 0x7f110303;

  public static final int please_choose_grade = 0x7f110304;

  public static final int please_choose_kpoint = 0x7f110305;

  public static final int please_choose_subject = 0x7f110306;

  public static final int please_choose_time = 0x7f110307;

  public static final int please_input_phone_number = 0x7f110308;

  public static final int please_input_verfiy_code = 0x7f110309;

  public static final int please_waiting = 0x7f11030a;

  public static final int point = 0x7f11030b;

  /**
   * This group shows the prefix rule and the letter order together. point at 0x030b = 779 comes
   * first. Its extensions follow by their next letter, s before x before y, giving point_score at
   * 0x030c = 780, point_x at 0x030d = 781 and point_y at 0x030e = 782.
   */
  public static final int point_score = 0x7f11030c;

  public static final int point_x = 0x7f11030d;

  public static final int point_y = 0x7f11030e;

  public static final int positive_btn_text = 0x7f11030f;

  public static final int post_content_hint = 0x7f110310;

  public static final int post_ques_error_error = 0x7f110311;

  public static final int post_ques_error_success = 0x7f110312;

  public static final int post_title_hint = 0x7f110313;

  public static final int practice = 0x7f110314;

  public static final int pre_ques = 0x7f110315;

  public static final int pre_white_page = 0x7f110316;

  public static final int preview_doc = 0x7f110317;

  public static final int preview_video = 0x7f110318;

  public static final int previous = 0x7f110319;

  public static final int previous_page = 0x7f11031a;

  public static final int privacy_policy = 0x7f11031b;

  /**
   * This name at 0x031c = 796 precedes its numbered variants produce_number_1 through
   * produce_number_8. Those take 0x031d = 797 through 0x0324 = 804, and the digits 1 to 8 sort in
   * numeric order because their codes rise from 49 to 56.
   */
  public static final int produce_number = 0x7f11031c;

  public static final int produce_number_1 = 0x7f11031d;

  public static final int produce_number_2 = 0x7f11031e;

  public static final int produce_number_3 = 0x7f11031f;

  public static final int produce_number_4 = 0x7f110320;

  public static final int produce_number_5 = 0x7f110321;

  public static final int produce_number_6 = 0x7f110322;

  public static final int produce_number_7 = 0x7f110323;

  public static final int produce_number_8 = 0x7f110324;

  public static final int progress_title_repair_data = 0x7f110325;

  /**
   * This name takes 0x0326 = 806 and protection_eye_settings takes 0x0327 = 807. The two match
   * through protect, and then the underscore here sorts below i.
   */
  public static final int protect_eye_switch = 0x7f110326;

  public static final int protection_eye_settings = 0x7f110327;

  /**
   * The from_bottom variants come before the plain ones. After pull_to_refresh_, the letter f
   * (102) is compared with p (112). So this name takes 0x0328 = 808, while
   * pull_to_refresh_pull_label waits until 0x032b = 811.
   */
  public static final int pull_to_refresh_from_bottom_pull_label = 0x7f110328;

  public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f110329;

  public static final int pull_to_refresh_from_bottom_release_label = 0x7f11032a;

  public static final int pull_to_refresh_pull_label = 0x7f11032b;

  public static final int pull_to_refresh_refreshing_label = 0x7f11032c;

  public static final int pull_to_refresh_release_label = 0x7f11032d;

  public static final int purchase_history = 0x7f11032e;

  public static final int pwd_getverfycode = 0x7f11032f;

  public static final int pwd_inputnewphone = 0x7f110330;

  public static final int pwd_inputnewpwd = 0x7f110331;

  public static final int pwd_inputnewpwdsure = 0x7f110332;

  public static final int pwd_inputphone = 0x7f110333;

  public static final int pwd_inputverfycode = 0x7f110334;

  public static final int pwd_is_different = 0x7f110335;

  public static final int pwd_is_null = 0x7f110336;

  public static final int pwd_length_error = 0x7f110337;

  public static final int pwd_not_allow_six = 0x7f110338;

  public static final int pwd_not_me = 0x7f110339;

  public static final int pwd_not_same = 0x7f11033a;

  public static final int pwd_notfindphonenumber = 0x7f11033b;

  public static final int pwd_notme = 0x7f11033c;

  public static final int pwd_phonechanged = 0x7f11033d;

  public static final int ques_answer = 0x7f11033e;

  public static final int ques_back_dialog_msgques = 0x7f11033f;

  public static final int ques_body = 0x7f110340;

  public static final int ques_cart_is_empty = 0x7f110341;

  public static final int ques_parse_title = 0x7f110342;

  /**
   * This name takes 0x0343 = 835, after ques_parse_title at 0x0342 = 834. At the fifth character
   * that name's underscore is lower than p here. The order holds even though both names contain
   * the same letters in the same order apart from the underscore.
   */
  public static final int quesparse_confirm = 0x7f110343;

  public static final int read_and_agree = 0x7f110344;

  public static final int read_sdcard_error = 0x7f110345;

  public static final int read_test_amount = 0x7f110346;

  public static final int reform_wrong_ques = 0x7f110347;

  public static final int remain_day_string = 0x7f110348;

  public static final int remark_upload = 0x7f110349;

  public static final int remove_diff_success = 0x7f11034a;

  public static final int remove_ques_error = 0x7f11034b;

  public static final int remove_ques_success = 0x7f11034c;

  public static final int repeat_pwd_is_null = 0x7f11034d;

  public static final int replay = 0x7f11034e;

  public static final int reply_content_is_null = 0x7f11034f;

  public static final int reply_level = 0x7f110350;

  public static final int report_create_time = 0x7f110351;

  public static final int report_end_time = 0x7f110352;

  public static final int report_feedback = 0x7f110353;

  public static final int report_reason_is_null = 0x7f110354;

  public static final int report_start_time = 0x7f110355;

  public static final int report_video = 0x7f110356;

  public static final int report_video_error = 0x7f110357;

  public static final int report_video_hint = 0x7f110358;

  public static final int retrieve_password = 0x7f110359;

  public static final int retry_listfoot = 0x7f11035a;

  public static final int review_doc = 0x7f11035b;

  public static final int review_video = 0x7f11035c;

  public static final int sat = 0x7f11035d;

  public static final int save_code_img = 0x7f11035e;

  public static final int save_code_img_error = 0x7f11035f;

  public static final int save_code_img_success = 0x7f110360;

  public static final int save_cur_page = 0x7f110361;

  public static final int save_web_pic = 0x7f110362;

  public static final int scan = 0x7f110363;

  public static final int scan_qr_code = 0x7f110364;

  public static final int scan_text = 0x7f110365;

  public static final int scan_title = 0x7f110366;

  public static final int school_label = 0x7f110367;

  public static final int school_study = 0x7f110368;

  public static final int scoring_average = 0x7f110369;

  public static final int sdcard_unused = 0x7f11036a;

  public static final int sdcard_writable_error = 0x7f11036b;

  public static final int search_menu_title = 0x7f11036c;

  public static final int search_server_data_error = 0x7f11036d;

  public static final int search_server_data_error_io = 0x7f11036e;

  /**
   * The singular server names at 0x036d to 0x036f (877 to 879) come before the plural servers
   * names at 0x0370 = 880 and 0x0371 = 881. Following search_server, an underscore is compared
   * with s, and the underscore is lower.
   */
  public static final int search_server_data_error_sax = 0x7f11036f;

  public static final int search_servers_data_error_io = 0x7f110370;

  public static final int search_servers_data_error_sax = 0x7f110371;

  public static final int select_all = 0x7f110372;

  public static final int select_school = 0x7f110373;

  public static final int select_school_error = 0x7f110374;

  public static final int select_subject = 0x7f110375;

  public static final int select_time = 0x7f110376;

  public static final int self_homework = 0x7f110377;

  public static final int self_objective_answer = 0x7f110378;

  public static final int self_ques_body = 0x7f110379;

  public static final int self_ques_parse = 0x7f11037a;

  public static final int self_study = 0x7f11037b;

  public static final int senior_high_school = 0x7f11037c;

  public static final int servers_error = 0x7f11037d;

  public static final int service_count = 0x7f11037e;

  public static final int service_price = 0x7f11037f;

  public static final int service_sum = 0x7f110380;

  public static final int set_channels = 0x7f110381;

  public static final int set_network = 0x7f110382;

  public static final int set_newpassword = 0x7f110383;

  public static final int settings = 0x7f110384;

  public static final int show_answer_parse = 0x7f110385;

  public static final int show_image_error = 0x7f110386;

  public static final int skip_binding_phone = 0x7f110387;

  public static final int smart_chat = 0x7f110388;

  public static final int smart_pen = 0x7f110389;

  public static final int smart_pen_settings = 0x7f11038a;

  public static final int smart_printer_settings = 0x7f11038b;

  /**
   * The srl_ names span 0x038c = 908 to 0x039c = 924, which is 17 entries. The footer names all
   * come before the header names, because f (102) is below h (104).
   */
  public static final int srl_component_falsify = 0x7f11038c;

  public static final int srl_content_empty = 0x7f11038d;

  public static final int srl_footer_failed = 0x7f11038e;

  public static final int srl_footer_finish = 0x7f11038f;

  public static final int srl_footer_loading = 0x7f110390;

  public static final int srl_footer_nothing = 0x7f110391;

  public static final int srl_footer_pulling = 0x7f110392;

  public static final int srl_footer_refreshing = 0x7f110393;

  public static final int srl_footer_release = 0x7f110394;

  public static final int srl_header_failed = 0x7f110395;

  public static final int srl_header_finish = 0x7f110396;

  public static final int srl_header_loading = 0x7f110397;

  public static final int srl_header_pulling = 0x7f110398;

  public static final int srl_header_refreshing = 0x7f110399;

  public static final int srl_header_release = 0x7f11039a;

  public static final int srl_header_secondary = 0x7f11039b;

  public static final int srl_header_update = 0x7f11039c;

  public static final int start_over_end = 0x7f11039d;

  /**
   * This name takes 0x039e = 926, after start_over_end at 0x039d = 925. Following start_, the
   * letter o (111) is below t (116). The spelling tiem is kept exactly as written, since the name
   * itself decides where it sorts.
   */
  public static final int start_tiem_late_than_end_time = 0x7f11039e;

  public static final int status_bar_notification_info_overflow = 0x7f11039f;

  public static final int str_no_datas = 0x7f1103a0;

  public static final int student_account = 0x7f1103a1;

  public static final int student_details = 0x7f1103a2;

  public static final int student_grade_class = 0x7f1103a3;

  public static final int student_list = 0x7f1103a4;

  public static final int student_name = 0x7f1103a5;

  public static final int student_phone = 0x7f1103a6;

  public static final int student_school = 0x7f1103a7;

  public static final int student_score = 0x7f1103a8;

  public static final int study_report = 0x7f1103a9;

  public static final int subject = 0x7f1103aa;

  public static final int subject_already_input = 0x7f1103ab;

  public static final int subject_contrast = 0x7f1103ac;

  public static final int subject_multi_select = 0x7f1103ad;

  public static final int subject_not_correct = 0x7f1103ae;

  public static final int subject_not_input = 0x7f1103af;

  public static final int subject_train_promise = 0x7f1103b0;

  /**
   * This name takes 0x03b1 = 945, after every subject_ name, the last of which is
   * subject_train_promise at 0x03b0 = 944. Once subject is matched, those names have an underscore
   * where this one has i, and the underscore is lower.
   */
  public static final int subjective_ques = 0x7f1103b1;

  public static final int subjective_ques_no = 0x7f1103b2;

  public static final int subjective_ques_not_answer = 0x7f1103b3;

  public static final int subjective_ques_yes = 0x7f1103b4;

  public static final int subjective_ques_yes_know = 0x7f1103b5;

  public static final int submit = 0x7f1103b6;

  public static final int submit_answer = 0x7f1103b7;

  public static final int submit_appraise_error = 0x7f1103b8;

  public static final int submit_exam = 0x7f1103b9;

  public static final int submit_feedback_failure = 0x7f1103ba;

  public static final int submit_feedback_success = 0x7f1103bb;

  public static final int submit_homework_error = 0x7f1103bc;

  public static final int submit_self_homework = 0x7f1103bd;

  public static final int submit_title = 0x7f1103be;

  public static final int success_get_info_again = 0x7f1103bf;

  public static final int suggest_feedback = 0x7f1103c0;

  public static final int sumbit_online = 0x7f1103c1;

  public static final int sumbit_result = 0x7f1103c2;

  /**
   * This name takes 0x03c3 = 963, one after sumbit_result at 0x03c2 = 962. At the third character
   * m (109) is below n (110), so the two sumbit_ names come first.
   */
  public static final int sun = 0x7f1103c3;

  public static final int sure = 0x7f1103c4;

  public static final int sure_binding = 0x7f1103c5;

  public static final int sure_choose = 0x7f1103c6;

  public static final int sure_correct = 0x7f1103c7;

  public static final int sure_delete = 0x7f1103c8;

  public static final int sure_delete_notice = 0x7f1103c9;

  public static final int sure_enter = 0x7f1103ca;

  public static final int sure_log_out = 0x7f1103cb;

  public static final int sure_submit_message = 0x7f1103cc;

  public static final int sure_submit_title = 0x7f1103cd;

  public static final int sure_to_exit = 0x7f1103ce;

  public static final int switch_account = 0x7f1103cf;

  public static final int switch_textbook = 0x7f1103d0;

  public static final int sync_paper = 0x7f1103d1;

  public static final int sync_paper_book = 0x7f1103d2;

  public static final int sync_paper_subject = 0x7f1103d3;

  public static final int sync_paper_version = 0x7f1103d4;

  public static final int sync_test = 0x7f1103d5;

  public static final int ta_answer = 0x7f1103d6;

  public static final int ta_point = 0x7f1103d7;

  public static final int take_photo = 0x7f1103d8;

  public static final int take_photo_search = 0x7f1103d9;

  public static final int teacher_app = 0x7f1103da;

  public static final int teacher_msg_content = 0x7f1103db;

  public static final int temperature = 0x7f1103dc;

  public static final int test_query = 0x7f1103dd;

  /**
   * This name at 0x03de = 990, debug_version_code at 0x0100 = 256 and current_version_code at
   * 0x00f8 = 248 are three independent constants. Each takes its index only from where its own
   * name falls in the sorted order.
   */
  public static final int test_version_code = 0x7f1103de;

  public static final int thirty = 0x7f1103df;

  public static final int thu = 0x7f1103e0;

  public static final int time = 0x7f1103e1;

  public static final int time_limit_message = 0x7f1103e2;

  public static final int time_to = 0x7f1103e3;

  public static final int tip_not_update_channel = 0x7f1103e4;

  /**
   * This name takes 0x03e5 = 997, after tip_not_update_channel at 0x03e4 = 996. The two share tip,
   * and then an underscore is compared with s; the underscore sorts first.
   */
  public static final int tips_not_wifi = 0x7f1103e5;

  public static final int tips_not_wifi_cancel = 0x7f1103e6;

  public static final int tips_not_wifi_confirm = 0x7f1103e7;

  public static final int title = 0x7f1103e8;

  public static final int title_is_null = 0x7f1103e9;

  public static final int today_paper_update = 0x7f1103ea;

  public static final int trash_can = 0x7f1103eb;

  public static final int true_name = 0x7f1103ec;

  public static final int tue = 0x7f1103ed;

  public static final int two = 0x7f1103ee;

  public static final int txt_alipay = 0x7f1103ef;

  public static final int txt_amount_value = 0x7f1103f0;

  public static final int txt_label = 0x7f1103f1;

  public static final int txt_order_desc = 0x7f1103f2;

  public static final int txt_subtitle = 0x7f1103f3;

  public static final int txt_tip_channel = 0x7f1103f4;

  public static final int txt_tip_order = 0x7f1103f5;

  public static final int undo_privacy_message = 0x7f1103f6;

  public static final int unit_price_sum_price = 0x7f1103f7;

  public static final int update_data = 0x7f1103f8;

  public static final int update_database_failure = 0x7f1103f9;

  public static final int update_database_time = 0x7f1103fa;

  public static final int update_default_pwd_error = 0x7f1103fb;

  public static final int update_default_pwd_success = 0x7f1103fc;

  /**
   * This name takes 0x03fd = 1021, after the two update_default_pwd_ entries that end at 0x03fc =
   * 1020. At the character after update_default, their underscore is below p.
   */
  public static final int update_defaultpwd = 0x7f1103fd;

  public static final int update_message = 0x7f1103fe;

  public static final int update_ok = 0x7f1103ff;

  /**
   * This value is 0x0400 = 1024, the first index whose lower 16 bits reach 0x0400. The block still
   * steps by one from update_ok at 0x03ff = 1023, with the upper half unchanged.
   */
  public static final int update_phone_error = 0x7f110400;

  public static final int update_phone_success = 0x7f110401;

  public static final int update_phonenumber = 0x7f110402;

  public static final int update_pwd = 0x7f110403;

  public static final int update_pwd_error = 0x7f110404;

  public static final int update_pwd_failure = 0x7f110405;

  public static final int update_pwd_success = 0x7f110406;

  public static final int update_pwd_success_relogin = 0x7f110407;

  public static final int update_warning = 0x7f110408;

  public static final int update_warning_message = 0x7f110409;

  public static final int updating_database = 0x7f11040a;

  public static final int upload_image_error = 0x7f11040b;

  public static final int upload_img = 0x7f11040c;

  public static final int upload_img_success = 0x7f11040d;

  public static final int upload_info_message = 0x7f11040e;

  public static final int uploading_image = 0x7f11040f;

  public static final int url_error = 0x7f110410;

  public static final int use = 0x7f110411;

  public static final int use_for_free = 0x7f110412;

  public static final int use_help = 0x7f110413;

  public static final int use_it = 0x7f110414;

  public static final int use_smart_pen = 0x7f110415;

  public static final int use_time_remain_string = 0x7f110416;

  public static final int user_agreement_end = 0x7f110417;

  public static final int user_agreement_start = 0x7f110418;

  public static final int user_agreement_title = 0x7f110419;

  public static final int user_name = 0x7f11041a;

  /**
   * This name sits at 0x041b = 1051, between user_name at 0x041a = 1050 and username at 0x041c =
   * 1052. user_name comes first because its underscore beats n. This name then precedes username
   * because, after userna, e (101) is below m (109).
   */
  public static final int usernaem_length_error = 0x7f11041b;

  public static final int username = 0x7f11041c;

  public static final int username_or_pwd_error = 0x7f11041d;

  public static final int username_phone_example = 0x7f11041e;

  public static final int verfiy_code_error = 0x7f11041f;

  public static final int verfiy_code_null = 0x7f110420;

  /**
   * This name takes 0x0421 = 1057 and verification_code takes 0x0422 = 1058. The two match through
   * ver, and then f (102) is below i (105). The spelling verfiy is used as it stands in all three
   * of its names.
   */
  public static final int verfiy_code_wrong = 0x7f110421;

  public static final int verification_code = 0x7f110422;

  public static final int version = 0x7f110423;

  public static final int video_author = 0x7f110424;

  public static final int video_classify = 0x7f110425;

  public static final int video_count = 0x7f110426;

  public static final int video_display = 0x7f110427;

  public static final int video_file_size = 0x7f110428;

  public static final int video_is_unable = 0x7f110429;

  public static final int video_list_null = 0x7f11042a;

  public static final int video_loading_failed = 0x7f11042b;

  public static final int video_play_time = 0x7f11042c;

  public static final int video_uri_error = 0x7f11042d;

  public static final int view_notice = 0x7f11042e;

  public static final int view_report_info = 0x7f11042f;

  public static final int view_video = 0x7f110430;

  public static final int viewpager_indicator = 0x7f110431;

  public static final int vip_service = 0x7f110432;

  public static final int vip_use_time = 0x7f110433;

  public static final int waiting = 0x7f110434;

  public static final int warm_prompt = 0x7f110435;

  public static final int warning_message = 0x7f110436;

  public static final int warning_title = 0x7f110437;

  public static final int watch_exam_parse_video = 0x7f110438;

  public static final int watch_parse_video = 0x7f110439;

  public static final int watch_review_info = 0x7f11043a;

  public static final int wed = 0x7f11043b;

  public static final int week_subject = 0x7f11043c;

  public static final int weixin_pay_info = 0x7f11043d;

  public static final int welcome_message = 0x7f11043e;

  public static final int white_page_index = 0x7f11043f;

  public static final int whole_diff_level = 0x7f110440;

  public static final int write_feedback = 0x7f110441;

  /**
   * The writing_ names span 0x0442 = 1090 to 0x0454 = 1108, which is 19 entries. They follow
   * wrong_ names only in the sense that wri sorts before wro, since i (105) is below o (111).
   */
  public static final int writing_clean_page = 0x7f110442;

  public static final int writing_clean_page_info = 0x7f110443;

  public static final int writing_close_up = 0x7f110444;

  public static final int writing_del_page = 0x7f110445;

  public static final int writing_del_page_info = 0x7f110446;

  public static final int writing_grid = 0x7f110447;

  public static final int writing_line = 0x7f110448;

  public static final int writing_line_width = 0x7f110449;

  public static final int writing_new = 0x7f11044a;

  public static final int writing_open_up = 0x7f11044b;

  public static final int writing_pen_color = 0x7f11044c;

  public static final int writing_redo = 0x7f11044d;

  public static final int writing_rubber = 0x7f11044e;

  public static final int writing_save = 0x7f11044f;

  public static final int writing_save_failure = 0x7f110450;

  public static final int writing_save_success = 0x7f110451;

  public static final int writing_template = 0x7f110452;

  public static final int writing_undo = 0x7f110453;

  public static final int writing_white_paper = 0x7f110454;

  public static final int wrong_already_correct = 0x7f110455;

  public static final int wrong_not_correct = 0x7f110456;

  public static final int wrong_ques_need_redo = 0x7f110457;

  public static final int wrong_ques_redo_count = 0x7f110458;

  public static final int xueyi_user_agreement = 0x7f110459;

  public static final int xueyi_video = 0x7f11045a;

  public static final int you_are_good = 0x7f11045b;

  /**
   * This name holds 0x045c = 1116 and you_cancel_update follows at 0x045d = 1117. After you_can,
   * an underscore is compared with c, and the underscore is lower.
   */
  public static final int you_can_free_use_days = 0x7f11045c;

  public static final int you_cancel_update = 0x7f11045d;

  /**
   * This name takes 0x045e = 1118, after every you_ name, because at the fourth character an
   * underscore is compared with r. That leaves zhengzhi and the four zxing_ names to fill the
   * final indices 0x045f through 0x0463.
   */
  public static final int your_time_is_over = 0x7f11045e;

  public static final int zhengzhi = 0x7f11045f;

  public static final int zxing_app_name = 0x7f110460;

  public static final int zxing_button_ok = 0x7f110461;

  public static final int zxing_msg_camera_framework_bug = 0x7f110462;

  /**
   * This is the highest value. Its lower 16 bits are 0x0463 = 1123, so indices 0 through 1123 give
   * exactly 1124 constants with no gap and no value repeated. Since no two names share a number,
   * these constants can serve together as case labels in one switch without a duplicate-label
   * compile error.
   */
  public static final int zxing_msg_default_status = 0x7f110463;
}
