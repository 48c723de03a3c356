/*
 * Gives each named string a fixed int id, held in a public static final field, so other code can
 * refer to a string by name instead of by number. The names are listed in plain character-code
 * order, so capitals and digits sort before the underscore and the underscore before lowercase
 * letters, and the values rise strictly in that same order. Because they rise strictly, no two
 * constants share a value. The run still has breaks: 1751 names spread over the 1938 numbers from
 * 2131886080 to 2131888017. The class keeps no state beyond these constants, offers no methods and
 * is never instantiated, so reading a field is the only way to use it.
 */
package com.mivonex.bigimageviewpager;

/**
 * Final, with a private constructor as its only constructor, so it cannot be subclassed and other
 * classes cannot create an instance; callers only read its static fields, as in R$string.login.
 */
public final class R$string {
  /**
   * Each field is a static final int set from a literal, so it is a compile-time constant. javac
   * copies the number into every class that reads it, so a changed value reaches another class
   * only after that class is recompiled too. The same rule lets these fields serve as case labels
   * in a switch. This name comes first because 'A' (65) sorts below 'a' (97), which puts every
   * capitalized name ahead of abc_action_bar_home_description.
   */
  public static final int Add_topics_to_make_your_content_hotter = 2131886080;

  public static final int Add_user_id = 2131886081;

  public static final int I_have_read_and_agree_to_the_user_agreement_and_privacy_policy = 2131886082;

  public static final int Please_search_for_the_person_you_want_to_at = 2131886083;

  /**
   * Say_something (2131886084) and gkd_say_something (2131887134) are separate ids, so choosing
   * one over the other refers to a different string entry even though the names look alike.
   */
  public static final int Say_something = 2131886084;

  public static final int Symbol_mentions = 2131886085;

  public static final int The_password_cannot_be_empty = 2131886086;

  public static final int The_phone_code_cannot_be_empty = 2131886087;

  public static final int The_verification_code_cannot_be_empty = 2131886088;

  /**
   * From here to abc_toolbar_collapse_description, 27 constants take the unbroken run 2131886089
   * through 2131886115. Even inside such a run, code should name each constant rather than add
   * offsets to a neighbour, because elsewhere the run breaks.
   */
  public static final int abc_action_bar_home_description = 2131886089;

  public static final int abc_action_bar_up_description = 2131886090;

  public static final int abc_action_menu_overflow_description = 2131886091;

  public static final int abc_action_mode_done = 2131886092;

  public static final int abc_activity_chooser_view_see_all = 2131886093;

  public static final int abc_activitychooserview_choose_application = 2131886094;

  public static final int abc_capital_off = 2131886095;

  public static final int abc_capital_on = 2131886096;

  public static final int abc_menu_alt_shortcut_label = 2131886097;

  public static final int abc_menu_ctrl_shortcut_label = 2131886098;

  public static final int abc_menu_delete_shortcut_label = 2131886099;

  public static final int abc_menu_enter_shortcut_label = 2131886100;

  public static final int abc_menu_function_shortcut_label = 2131886101;

  public static final int abc_menu_meta_shortcut_label = 2131886102;

  public static final int abc_menu_shift_shortcut_label = 2131886103;

  public static final int abc_menu_space_shortcut_label = 2131886104;

  public static final int abc_menu_sym_shortcut_label = 2131886105;

  public static final int abc_prepend_shortcut_label = 2131886106;

  public static final int abc_search_hint = 2131886107;

  public static final int abc_searchview_description_clear = 2131886108;

  public static final int abc_searchview_description_query = 2131886109;

  public static final int abc_searchview_description_search = 2131886110;

  public static final int abc_searchview_description_submit = 2131886111;

  public static final int abc_searchview_description_voice = 2131886112;

  public static final int abc_shareactionprovider_share_with = 2131886113;

  public static final int abc_shareactionprovider_share_with_application = 2131886114;

  public static final int abc_toolbar_collapse_description = 2131886115;

  public static final int account_cancellation_reviewing = 2131886116;

  public static final int account_no_register_tips = 2131886117;

  public static final int account_set = 2131886118;

  public static final int after_changing_the_payment_password = 2131886119;

  public static final int again_input_password = 2131886120;

  public static final int agreement = 2131886121;

  public static final int album_cover = 2131886122;

  public static final int album_cover_choose = 2131886123;

  public static final int album_create = 2131886124;

  public static final int album_create_success = 2131886125;

  public static final int album_detail = 2131886126;

  public static final int album_input_hint = 2131886127;

  public static final int album_intro_input = 2131886128;

  public static final int album_intro_input_hint = 2131886129;

  public static final int album_name = 2131886130;

  public static final int album_title_input = 2131886131;

  public static final int album_total_num = 2131886132;

  /**
   * allLook sorts before all_platform_label because 'L' (76) is below '_' (95). That is why it
   * gets 2131886133 and the underscored name gets 2131886134.
   */
  public static final int allLook = 2131886133;

  public static final int all_platform_label = 2131886134;

  public static final int all_topic = 2131886135;

  public static final int app_confirm = 2131886136;

  public static final int app_name = 2131886137;

  public static final int app_register = 2131886138;

  public static final int appbar_scrolling_view_behavior = 2131886139;

  public static final int apple = 2131886140;

  public static final int area_select_json_name = 2131886141;

  public static final int awards_complete_registration = 2131886142;

  public static final int awards_copy_invitation_code = 2131886143;

  public static final int awards_invitation_code = 2131886144;

  public static final int awards_lifelong = 2131886145;

  public static final int awards_no_invitation = 2131886146;

  public static final int awards_reward_additional1 = 2131886147;

  public static final int awards_reward_direct = 2131886148;

  public static final int awards_share_invitation_code = 2131886149;

  public static final int awards_share_invitation_code_save_content = 2131886150;

  public static final int awards_vip_day_count = 2131886151;

  public static final int awards_vip_days = 2131886152;

  public static final int band_email = 2131886153;

  public static final int band_phone = 2131886154;

  /**
   * bankCard closes the first unbroken stretch: 76 constants from 2131886080 to 2131886155, each
   * one above the line before.
   */
  public static final int bankCard = 2131886155;

  /**
   * The value jumps from 2131886155 to 2131886158, so no constant here holds 2131886156 or
   * 2131886157; an id computed as bankCard + 1 names nothing in this class. The 19 base_ constants
   * that follow run unbroken from 2131886158 to 2131886176.
   */
  public static final int base_certificate_error = 2131886158;

  public static final int base_connect_failed = 2131886159;

  public static final int base_dialog_loading = 2131886160;

  public static final int base_go = 2131886161;

  public static final int base_network_connection_timeout = 2131886162;

  public static final int base_network_is_not_good = 2131886163;

  public static final int base_no_album_yet = 2131886164;

  public static final int base_no_network = 2131886165;

  public static final int base_no_network_hint = 2131886166;

  public static final int base_no_video_yet = 2131886167;

  public static final int base_parse_failed = 2131886168;

  public static final int base_permission_lack = 2131886169;

  public static final int base_prompt_message = 2131886170;

  public static final int base_protocol_error = 2131886171;

  public static final int base_request_serve_failed = 2131886172;

  public static final int base_socket_timeout = 2131886173;

  public static final int base_under_system_maintenance = 2131886174;

  public static final int base_unknown_error = 2131886175;

  public static final int base_warm_hint = 2131886176;

  /**
   * Has a different id from pull_black_state_follow_tips further down (2131887786); the shared
   * suffix does not make the two interchangeable.
   */
  public static final int being_pull_black_state_follow_tips = 2131886177;

  /**
   * After being_pull_black_state_follow_tips (2131886177) the values resume at 2131886189, so the
   * eleven numbers 2131886178 through 2131886188 belong to no constant here. The seven big_image_
   * constants then take 2131886189 through 2131886195.
   */
  public static final int big_image_download_progress = 2131886189;

  public static final int big_image_downloading = 2131886190;

  public static final int big_image_title_all = 2131886191;

  public static final int big_image_title_download = 2131886192;

  public static final int big_image_title_download_select_all = 2131886193;

  /**
   * A name that extends another sorts directly after it. This gives the _cancel variant
   * 2131886194, one above big_image_title_download_select_all at 2131886193.
   */
  public static final int big_image_title_download_select_all_cancel = 2131886194;

  public static final int big_image_title_download_selected_sum = 2131886195;

  public static final int bind = 2131886196;

  public static final int block_account = 2131886197;

  public static final int block_account_permanent = 2131886198;

  public static final int block_reason = 2131886199;

  public static final int block_time = 2131886200;

  public static final int bottomLine = 2131886201;

  public static final int bottom_sheet_behavior = 2131886202;

  public static final int bound_mailbox = 2131886203;

  public static final int bound_mobile_phone = 2131886204;

  /**
   * bound_mobile_phone is 2131886204 and this constant 2131886209, so 2131886205 through
   * 2131886208 are held by no field in this class.
   */
  public static final int bt_pay_not_rechargeable = 2131886209;

  public static final int btnGetCode = 2131886210;

  /**
   * After btnGetCode (2131886210) the values resume at 2131886216; the five numbers 2131886211 to
   * 2131886215 are not held by any constant here.
   */
  public static final int cancel_attention = 2131886216;

  public static final int cancel_back_user_tips = 2131886217;

  public static final int cancel_my = 2131886218;

  public static final int cancel_release = 2131886219;

  public static final int cancel_subscribe = 2131886220;

  public static final int cancel_upload = 2131886221;

  public static final int cf_other = 2131886222;

  public static final int cf_submit = 2131886223;

  /**
   * changePassword precedes change_email because 'P' (80) sorts below '_' (95). It therefore gets
   * 2131886224 and change_email gets 2131886225.
   */
  public static final int changePassword = 2131886224;

  public static final int change_email = 2131886225;

  public static final int change_email_number = 2131886226;

  public static final int change_old_payment_password = 2131886227;

  public static final int change_phone = 2131886228;

  public static final int change_phone_number = 2131886229;

  public static final int change_success = 2131886230;

  public static final int change_the_payment_password = 2131886231;

  public static final int channel_has_remove = 2131886232;

  public static final int character_counter_content_description = 2131886233;

  public static final int character_counter_overflowed_content_description = 2131886234;

  public static final int character_counter_pattern = 2131886235;

  public static final int chip_text = 2131886236;

  public static final int choicePicture = 2131886237;

  public static final int choose_a_country_region = 2131886238;

  public static final int clear_text_end_icon_content_description = 2131886239;

  /**
   * 2131886240 is skipped: clear_text_end_icon_content_description is 2131886239 and this constant
   * 2131886241.
   */
  public static final int code_error_1900 = 2131886241;

  public static final int code_send_count_top_limit = 2131886242;

  public static final int comment_dialog_no_login = 2131886243;

  public static final int comment_no_exclusive_tips = 2131886244;

  public static final int comment_no_vip_tips = 2131886245;

  /**
   * conNum takes 2131886247; nothing here holds 2131886246, the number after comment_no_vip_tips.
   */
  public static final int conNum = 2131886247;

  public static final int confirm_password_tips = 2131886248;

  /**
   * The twelve constellation_ constants are contiguous, 2131886249 through 2131886260, in
   * alphabetical order of their suffixes, with acrab first and virgo last.
   */
  public static final int constellation_acrab = 2131886249;

  public static final int constellation_aquarius = 2131886250;

  public static final int constellation_aries = 2131886251;

  public static final int constellation_cancer = 2131886252;

  public static final int constellation_capricorn = 2131886253;

  public static final int constellation_gemini = 2131886254;

  public static final int constellation_leo = 2131886255;

  public static final int constellation_libra = 2131886256;

  public static final int constellation_pisces = 2131886257;

  public static final int constellation_sagittaus = 2131886258;

  public static final int constellation_taurus = 2131886259;

  public static final int constellation_virgo = 2131886260;

  /**
   * Six values, 2131886261 to 2131886266, lie between constellation_virgo and copy_friends with no
   * constant holding them.
   */
  public static final int copy_friends = 2131886267;

  public static final int countDown = 2131886268;

  public static final int data_reload = 2131886269;

  /**
   * 2131886270 has no name here: data_reload is 2131886269 and this constant 2131886271.
   */
  public static final int delete_select_cover = 2131886271;

  public static final int dialog_dig_count = 2131886272;

  public static final int dialog_not_rechargeable_amount = 2131886273;

  public static final int dialog_payment_not_available = 2131886274;

  public static final int difference = 2131886275;

  public static final int discover_pay = 2131886276;

  public static final int download_install = 2131886277;

  public static final int download_new_version = 2131886278;

  public static final int edit_the_cover = 2131886279;

  public static final int emailCheck = 2131886280;

  public static final int email_cover_registered = 2131886281;

  public static final int email_login = 2131886282;

  public static final int email_no_registered = 2131886283;

  public static final int email_password_change = 2131886284;

  public static final int email_verification = 2131886285;

  public static final int empty_no_intent = 2131886286;

  public static final int english = 2131886287;

  public static final int enter_the_payment_password_again = 2131886288;

  public static final int equipment_management = 2131886289;

  public static final int error_icon_content_description = 2131886290;

  public static final int excellent = 2131886291;

  /**
   * This is the widest break in the early part of the list. excellent is 2131886291 and this
   * constant 2131886343, so 51 values, 2131886292 through 2131886342, are held by no constant in
   * this class. Stepping from one id to the next by adding one would cross that whole span without
   * meeting a listed string.
   */
  public static final int exposed_dropdown_menu_content_description = 2131886343;

  public static final int fab_transformation_scrim_behavior = 2131886344;

  public static final int fab_transformation_sheet_behavior = 2131886345;

  /**
   * The twelve feed_back_ constants occupy 2131886346 through 2131886357 in one run.
   * feed_back_contact sits ahead of feed_back_contact_hint because a name sorts immediately before
   * any longer name that begins with it.
   */
  public static final int feed_back_contact = 2131886346;

  public static final int feed_back_contact_hint = 2131886347;

  public static final int feed_back_contact_no_write = 2131886348;

  public static final int feed_back_contact_params = 2131886349;

  public static final int feed_back_describe = 2131886350;

  public static final int feed_back_hint = 2131886351;

  public static final int feed_back_new = 2131886352;

  public static final int feed_back_official_reply = 2131886353;

  public static final int feed_back_official_reply_default = 2131886354;

  public static final int feed_back_process_max_tip = 2131886355;

  public static final int feed_back_see_reply = 2131886356;

  public static final int feed_back_time = 2131886357;

  /**
   * filmRecommend (2131886358) comes before film_actor (2131886359) since 'R' (82) is below '_'
   * (95).
   */
  public static final int filmRecommend = 2131886358;

  public static final int film_actor = 2131886359;

  /**
   * film_actor and film_actors differ only by the trailing s, yet they hold separate ids,
   * 2131886359 and 2131886360.
   */
  public static final int film_actors = 2131886360;

  public static final int film_countries_regions = 2131886361;

  public static final int film_denifition = 2131886362;

  public static final int film_director_s = 2131886363;

  public static final int film_duration = 2131886364;

  public static final int film_episode_num = 2131886365;

  public static final int film_episode_total = 2131886366;

  public static final int film_play_num = 2131886367;

  public static final int film_play_years = 2131886368;

  public static final int film_score = 2131886369;

  public static final int film_speed = 2131886370;

  public static final int film_type = 2131886371;

  public static final int film_years = 2131886372;

  public static final int find_classify = 2131886373;

  public static final int find_follow_topic = 2131886374;

  public static final int find_hot_topic = 2131886375;

  public static final int find_topic_subscribed = 2131886376;

  public static final int forget_password = 2131886377;

  public static final int found_new_version = 2131886378;

  /**
   * get_time is 2131886380; the number 2131886379 after found_new_version has no constant.
   */
  public static final int get_time = 2131886380;

  /**
   * The gkd_ block starts here and runs unbroken for 1053 constants, 2131886381 through
   * 2131887433, ending at gkd_zan_post_tips. Inside it, each value is exactly one above the
   * previous field's.
   */
  public static final int gkd_about = 2131886381;

  public static final int gkd_access = 2131886382;

  public static final int gkd_account_and_security = 2131886383;

  public static final int gkd_account_cancellation_condition = 2131886384;

  public static final int gkd_account_cancellation_condition_first = 2131886385;

  public static final int gkd_account_cancellation_condition_first_content = 2131886386;

  public static final int gkd_account_cancellation_condition_fourth = 2131886387;

  public static final int gkd_account_cancellation_condition_second = 2131886388;

  public static final int gkd_account_cancellation_condition_second_content = 2131886389;

  public static final int gkd_account_cancellation_condition_third = 2131886390;

  public static final int gkd_account_cancellation_condition_third_content = 2131886391;

  public static final int gkd_account_cancellation_fail_audit_reason = 2131886392;

  public static final int gkd_account_cancellation_tip = 2131886393;

  public static final int gkd_accumulative = 2131886394;

  public static final int gkd_activity = 2131886395;

  public static final int gkd_add_cache_download = 2131886396;

  public static final int gkd_add_group = 2131886397;

  public static final int gkd_add_group_tips = 2131886398;

  public static final int gkd_add_vip_tips = 2131886399;

  public static final int gkd_add_withdraw_alipay = 2131886400;

  public static final int gkd_add_withdraw_alipay_not_support = 2131886401;

  public static final int gkd_add_withdraw_bank_card = 2131886402;

  public static final int gkd_add_withdraw_bank_card_not_support = 2131886403;

  public static final int gkd_after_cache_cleared_storage_increase = 2131886404;

  public static final int gkd_age = 2131886405;

  public static final int gkd_agree_to_verify = 2131886406;

  public static final int gkd_album = 2131886407;

  public static final int gkd_album_my = 2131886408;

  public static final int gkd_alert = 2131886409;

  public static final int gkd_aliens = 2131886410;

  public static final int gkd_alipay = 2131886411;

  public static final int gkd_alipay_account = 2131886412;

  public static final int gkd_alipay_account_edit = 2131886413;

  public static final int gkd_alipay_band = 2131886414;

  public static final int gkd_alipay_name = 2131886415;

  public static final int gkd_alipay_name_edit = 2131886416;

  public static final int gkd_alipay_recharge = 2131886417;

  public static final int gkd_all = 2131886418;

  public static final int gkd_all_side = 2131886419;

  public static final int gkd_answer = 2131886420;

  public static final int gkd_appeal_reason = 2131886421;

  public static final int gkd_appeal_submit = 2131886422;

  public static final int gkd_apply_time = 2131886423;

  public static final int gkd_arrival_method = 2131886424;

  public static final int gkd_artificial_recharge = 2131886425;

  public static final int gkd_audio_video_not_sync = 2131886426;

  public static final int gkd_audit_cancel = 2131886427;

  public static final int gkd_audit_fail = 2131886428;

  public static final int gkd_audit_success = 2131886429;

  public static final int gkd_audit_wait = 2131886430;

  public static final int gkd_auditing = 2131886431;

  public static final int gkd_available_for_withdrawal = 2131886432;

  public static final int gkd_back_to_the_computer_and_scan_code_again = 2131886433;

  public static final int gkd_back_to_u = 2131886434;

  public static final int gkd_back_to_u_tips = 2131886435;

  public static final int gkd_balance_num = 2131886436;

  public static final int gkd_balance_yuan = 2131886437;

  public static final int gkd_ban_count = 2131886438;

  public static final int gkd_band = 2131886439;

  public static final int gkd_band_phone = 2131886440;

  public static final int gkd_band_successfully = 2131886441;

  public static final int gkd_bank = 2131886442;

  public static final int gkd_bank_account = 2131886443;

  public static final int gkd_bank_branch = 2131886444;

  public static final int gkd_bank_card = 2131886445;

  public static final int gkd_bank_card_number_inconsistent = 2131886446;

  public static final int gkd_bank_of_deposit = 2131886447;

  public static final int gkd_base_warm_hint = 2131886448;

  public static final int gkd_become_vip_view_free = 2131886449;

  public static final int gkd_beijing_city = 2131886450;

  public static final int gkd_binding_card = 2131886451;

  public static final int gkd_birthday = 2131886452;

  public static final int gkd_birthday_constellation = 2131886453;

  public static final int gkd_block = 2131886454;

  public static final int gkd_block_relieve = 2131886455;

  public static final int gkd_block_success = 2131886456;

  public static final int gkd_blocked_not_receive = 2131886457;

  public static final int gkd_blocked_not_send = 2131886458;

  public static final int gkd_brush_or_fake_likes = 2131886459;

  public static final int gkd_business_all = 2131886460;

  public static final int gkd_business_choose = 2131886461;

  public static final int gkd_business_fans_groups = 2131886462;

  public static final int gkd_business_private = 2131886463;

  public static final int gkd_business_reward = 2131886464;

  public static final int gkd_business_vip = 2131886465;

  public static final int gkd_buy = 2131886466;

  public static final int gkd_cache_clear = 2131886467;

  public static final int gkd_cache_cleared = 2131886468;

  public static final int gkd_camera_film = 2131886469;

  public static final int gkd_cancel = 2131886470;

  public static final int gkd_cancellation_account = 2131886471;

  public static final int gkd_cancellation_again = 2131886472;

  public static final int gkd_cancellation_agreement = 2131886473;

  public static final int gkd_cancellation_reason = 2131886474;

  public static final int gkd_cancellation_reason_input = 2131886475;

  public static final int gkd_cannot_comment_her = 2131886476;

  public static final int gkd_cannot_focus_her = 2131886477;

  public static final int gkd_card_valid = 2131886478;

  public static final int gkd_card_vipm = 2131886479;

  public static final int gkd_card_vipp = 2131886480;

  public static final int gkd_card_vipq = 2131886481;

  public static final int gkd_card_vipy = 2131886482;

  public static final int gkd_cardholder = 2131886483;

  public static final int gkd_cardpay = 2131886484;

  public static final int gkd_channels_all = 2131886485;

  public static final int gkd_chat_create_conversation_please_retry = 2131886486;

  public static final int gkd_chat_hold_down_to_talk = 2131886487;

  public static final int gkd_chat_not_empty = 2131886488;

  public static final int gkd_chat_pic_file_not_exist = 2131886489;

  public static final int gkd_chat_pic_save_phone = 2131886490;

  public static final int gkd_chat_pic_save_phone_fail = 2131886491;

  public static final int gkd_chat_pls_talk = 2131886492;

  public static final int gkd_chat_record_file_error = 2131886493;

  public static final int gkd_chat_record_file_no_exist = 2131886494;

  public static final int gkd_chat_record_time_no_enough = 2131886495;

  public static final int gkd_chat_send_message = 2131886496;

  public static final int gkd_chat_stop_talk = 2131886497;

  public static final int gkd_chat_voice_file_not_exit = 2131886498;

  public static final int gkd_chat_voice_input = 2131886499;

  public static final int gkd_check_net = 2131886500;

  public static final int gkd_check_net_tips = 2131886501;

  public static final int gkd_check_update = 2131886502;

  public static final int gkd_china = 2131886503;

  public static final int gkd_chongqing_city = 2131886504;

  public static final int gkd_choose_auth_tag = 2131886505;

  public static final int gkd_choose_me = 2131886506;

  public static final int gkd_choose_the_right_topic_to_get_more_likes = 2131886507;

  public static final int gkd_clean_app = 2131886508;

  public static final int gkd_clean_app_tips = 2131886509;

  public static final int gkd_clear = 2131886510;

  public static final int gkd_clear_msg_ask = 2131886511;

  public static final int gkd_clear_search_record = 2131886512;

  public static final int gkd_click_change_avatar = 2131886513;

  public static final int gkd_close = 2131886514;

  public static final int gkd_close_app = 2131886515;

  public static final int gkd_close_app_tips = 2131886516;

  public static final int gkd_closed = 2131886517;

  public static final int gkd_cloud_quick_recharge = 2131886518;

  public static final int gkd_collect = 2131886519;

  public static final int gkd_collect_cancel = 2131886520;

  public static final int gkd_collect_success = 2131886521;

  public static final int gkd_collected = 2131886522;

  public static final int gkd_collected_cancel = 2131886523;

  public static final int gkd_column_subscription = 2131886524;

  public static final int gkd_comment = 2131886525;

  public static final int gkd_comment_and_reply = 2131886526;

  public static final int gkd_comment_detail = 2131886527;

  public static final int gkd_comment_had_deleted = 2131886528;

  public static final int gkd_comment_num = 2131886529;

  public static final int gkd_comment_success = 2131886530;

  public static final int gkd_comment_success_audit_show = 2131886531;

  public static final int gkd_common_question = 2131886532;

  public static final int gkd_company = 2131886533;

  public static final int gkd_confirm_login = 2131886534;

  public static final int gkd_consume_add = 2131886535;

  public static final int gkd_consume_reduce = 2131886536;

  public static final int gkd_consumption_details = 2131886537;

  public static final int gkd_contacts = 2131886538;

  public static final int gkd_contacts_lately = 2131886539;

  public static final int gkd_content = 2131886540;

  public static final int gkd_content_discomfort = 2131886541;

  public static final int gkd_content_hot_num = 2131886542;

  public static final int gkd_content_repeated = 2131886543;

  public static final int gkd_continuous_check_in = 2131886544;

  public static final int gkd_copy = 2131886545;

  public static final int gkd_copy_link = 2131886546;

  public static final int gkd_copy_share_link = 2131886547;

  public static final int gkd_copy_success = 2131886548;

  public static final int gkd_copy_to_clipboard = 2131886549;

  public static final int gkd_count_num = 2131886550;

  public static final int gkd_create = 2131886551;

  public static final int gkd_create_conflict = 2131886552;

  public static final int gkd_creator_center_web_login_for_confirmation = 2131886553;

  public static final int gkd_credit_accumulate_current_month = 2131886554;

  public static final int gkd_credit_behavior_characteristics = 2131886555;

  public static final int gkd_credit_comment = 2131886556;

  public static final int gkd_credit_post = 2131886557;

  public static final int gkd_credit_recent_tips = 2131886558;

  public static final int gkd_credit_rule_tips = 2131886559;

  public static final int gkd_credit_score = 2131886560;

  public static final int gkd_credit_score_num = 2131886561;

  public static final int gkd_credit_score_record = 2131886562;

  public static final int gkd_credit_score_record_change = 2131886563;

  public static final int gkd_credit_score_record_current = 2131886564;

  public static final int gkd_credit_score_record_reason = 2131886565;

  public static final int gkd_credit_score_record_time = 2131886566;

  public static final int gkd_credit_score_this_month = 2131886567;

  public static final int gkd_credit_score_updated = 2131886568;

  public static final int gkd_credit_tips = 2131886569;

  public static final int gkd_credit_today_login = 2131886570;

  public static final int gkd_credit_up = 2131886571;

  public static final int gkd_credit_user = 2131886572;

  public static final int gkd_current_split_ratio = 2131886573;

  public static final int gkd_current_state = 2131886574;

  public static final int gkd_current_status = 2131886575;

  public static final int gkd_current_version = 2131886576;

  public static final int gkd_current_version_num = 2131886577;

  public static final int gkd_daily_limit_amount = 2131886578;

  public static final int gkd_daily_update_at_10 = 2131886579;

  public static final int gkd_date_day_before = 2131886580;

  /**
   * A name sorts right after its own prefix, so gkd_date_day_before_yesterday (2131886581) follows
   * gkd_date_day_before (2131886580). It comes before gkd_date_hour_before (2131886582), and the
   * six gkd_date_ values run 2131886580 to 2131886585.
   */
  public static final int gkd_date_day_before_yesterday = 2131886581;

  public static final int gkd_date_hour_before = 2131886582;

  public static final int gkd_date_just = 2131886583;

  public static final int gkd_date_minute_before = 2131886584;

  public static final int gkd_date_yesterday = 2131886585;

  public static final int gkd_day = 2131886586;

  public static final int gkd_day_num = 2131886587;

  public static final int gkd_declare = 2131886588;

  public static final int gkd_delete = 2131886589;

  public static final int gkd_delete_all_selected_video = 2131886590;

  public static final int gkd_delete_comment = 2131886591;

  public static final int gkd_delete_insert_eye = 2131886592;

  public static final int gkd_delete_msg = 2131886593;

  public static final int gkd_delete_msg_ask = 2131886594;

  public static final int gkd_delete_post = 2131886595;

  public static final int gkd_delete_reply = 2131886596;

  public static final int gkd_delete_success = 2131886597;

  public static final int gkd_denied = 2131886598;

  public static final int gkd_describe_reason_report = 2131886599;

  public static final int gkd_describe_your_problem = 2131886600;

  public static final int gkd_details = 2131886601;

  public static final int gkd_device_recently_login_into_account = 2131886602;

  public static final int gkd_diamond = 2131886603;

  public static final int gkd_diamond_add = 2131886604;

  public static final int gkd_diamond_balance = 2131886605;

  public static final int gkd_diamond_balance_up = 2131886606;

  public static final int gkd_diamond_equal = 2131886607;

  public static final int gkd_diamond_reduce = 2131886608;

  public static final int gkd_diamond_top_up = 2131886609;

  public static final int gkd_diamonds_sharing = 2131886610;

  public static final int gkd_dingyue_update = 2131886611;

  public static final int gkd_dislike = 2131886612;

  public static final int gkd_disrespect_for_women = 2131886613;

  public static final int gkd_distance = 2131886614;

  public static final int gkd_done = 2131886615;

  public static final int gkd_dowmload = 2131886616;

  public static final int gkd_download_cache_video = 2131886617;

  public static final int gkd_download_fail = 2131886618;

  public static final int gkd_download_pic_fail = 2131886619;

  public static final int gkd_download_pic_give_up = 2131886620;

  public static final int gkd_download_pic_go_on = 2131886621;

  public static final int gkd_download_pic_ing = 2131886622;

  public static final int gkd_download_pic_success = 2131886623;

  public static final int gkd_download_pic_success_all = 2131886624;

  public static final int gkd_download_pic_toast = 2131886625;

  public static final int gkd_download_status_cache = 2131886626;

  public static final int gkd_download_status_in_queue = 2131886627;

  public static final int gkd_download_status_stop = 2131886628;

  public static final int gkd_downloading_cache = 2131886629;

  public static final int gkd_downloading_cache_2 = 2131886630;

  public static final int gkd_dynamic_change = 2131886631;

  public static final int gkd_dynamic_go_login = 2131886632;

  public static final int gkd_dynamic_no_focus = 2131886633;

  public static final int gkd_dynamic_no_focus_author = 2131886634;

  public static final int gkd_dynamic_no_focus_author_refresh = 2131886635;

  public static final int gkd_dynamic_quality_author = 2131886636;

  public static final int gkd_earnings_details = 2131886637;

  public static final int gkd_edit = 2131886638;

  public static final int gkd_edit_info = 2131886639;

  public static final int gkd_email = 2131886640;

  public static final int gkd_enter = 2131886641;

  public static final int gkd_enter_app = 2131886642;

  public static final int gkd_enter_at_least_10_character = 2131886643;

  public static final int gkd_enter_at_least_1_character = 2131886644;

  public static final int gkd_enter_bank_card_to_reserve_your_phone_number = 2131886645;

  public static final int gkd_enter_cardholder_name = 2131886646;

  public static final int gkd_enter_my_specific_branch = 2131886647;

  public static final int gkd_enter_the_search_content = 2131886648;

  public static final int gkd_enter_the_withdrawal_amount = 2131886649;

  public static final int gkd_enter_your_bank_card_number = 2131886650;

  public static final int gkd_enter_your_bank_card_number_again = 2131886651;

  public static final int gkd_enter_your_id_number = 2131886652;

  public static final int gkd_episode_select = 2131886653;

  public static final int gkd_evaluate = 2131886654;

  public static final int gkd_expend_num = 2131886655;

  public static final int gkd_experience_value = 2131886656;

  public static final int gkd_failed_to_connect_to_the_Internet = 2131886657;

  /**
   * All four answer_ names sort ahead of the question_ names, since 'a' is below 'q'. So
   * gkd_fan_group_bosom_answer_1 is 2131886658 and gkd_fan_group_bosom_question_1 is 2131886662;
   * matching numbers in the suffix do not sit next to each other.
   */
  public static final int gkd_fan_group_bosom_answer_1 = 2131886658;

  public static final int gkd_fan_group_bosom_answer_2 = 2131886659;

  public static final int gkd_fan_group_bosom_answer_3 = 2131886660;

  public static final int gkd_fan_group_bosom_answer_4 = 2131886661;

  public static final int gkd_fan_group_bosom_question_1 = 2131886662;

  public static final int gkd_fan_group_bosom_question_2 = 2131886663;

  public static final int gkd_fan_group_bosom_question_3 = 2131886664;

  public static final int gkd_fan_group_bosom_question_4 = 2131886665;

  public static final int gkd_fan_group_bosom_title = 2131886666;

  public static final int gkd_fan_group_label_refuse_toast = 2131886667;

  public static final int gkd_fan_group_label_set_label = 2131886668;

  public static final int gkd_fan_group_label_set_label_toast = 2131886669;

  public static final int gkd_fan_group_label_title = 2131886670;

  public static final int gkd_fan_group_label_toast = 2131886671;

  public static final int gkd_fan_group_member_goto_task = 2131886672;

  public static final int gkd_fan_group_member_list = 2131886673;

  public static final int gkd_fan_group_member_love_content = 2131886674;

  public static final int gkd_fan_group_member_modify_label = 2131886675;

  public static final int gkd_fan_group_member_modify_post = 2131886676;

  public static final int gkd_fan_group_member_modify_price = 2131886677;

  public static final int gkd_fan_group_member_rank = 2131886678;

  public static final int gkd_fan_group_member_renew = 2131886679;

  public static final int gkd_fan_group_member_reward_content = 2131886680;

  public static final int gkd_fan_group_member_sum = 2131886681;

  public static final int gkd_fan_group_member_sum_content = 2131886682;

  public static final int gkd_fan_group_member_task = 2131886683;

  public static final int gkd_fan_group_member_title = 2131886684;

  public static final int gkd_fan_group_post_check = 2131886685;

  public static final int gkd_fan_group_post_common = 2131886686;

  public static final int gkd_fan_group_post_hint = 2131886687;

  public static final int gkd_fan_group_post_title = 2131886688;

  public static final int gkd_fan_group_post_toast = 2131886689;

  public static final int gkd_fan_group_settings = 2131886690;

  public static final int gkd_fan_group_settings_conmmit_n = 2131886691;

  public static final int gkd_fan_group_settings_conmmit_y = 2131886692;

  public static final int gkd_fan_group_settings_label_rule_content = 2131886693;

  public static final int gkd_fan_group_settings_monthly_card_price = 2131886694;

  public static final int gkd_fan_group_settings_quarter_card_price = 2131886695;

  public static final int gkd_fan_group_settings_rule_content = 2131886696;

  public static final int gkd_fan_group_settings_rule_title = 2131886697;

  public static final int gkd_fan_group_settings_set_price = 2131886698;

  public static final int gkd_fan_group_settings_toast = 2131886699;

  public static final int gkd_fan_group_settings_toast2 = 2131886700;

  public static final int gkd_fan_group_settings_weekly_card_diamond = 2131886701;

  public static final int gkd_fan_group_settings_weekly_card_price = 2131886702;

  public static final int gkd_fan_group_task_comment_condition = 2131886703;

  public static final int gkd_fan_group_task_comment_description = 2131886704;

  public static final int gkd_fan_group_task_comment_title = 2131886705;

  public static final int gkd_fan_group_task_diamond_condition = 2131886706;

  public static final int gkd_fan_group_task_diamond_description = 2131886707;

  public static final int gkd_fan_group_task_diamond_title = 2131886708;

  public static final int gkd_fan_group_task_love_sum = 2131886709;

  public static final int gkd_fan_group_task_progress = 2131886710;

  public static final int gkd_fan_group_task_share_condition = 2131886711;

  public static final int gkd_fan_group_task_share_description = 2131886712;

  public static final int gkd_fan_group_task_share_title = 2131886713;

  public static final int gkd_fan_group_task_video_condition = 2131886714;

  public static final int gkd_fan_group_task_video_description = 2131886715;

  public static final int gkd_fan_group_task_video_title = 2131886716;

  public static final int gkd_fans = 2131886717;

  public static final int gkd_fans_num = 2131886718;

  public static final int gkd_faq = 2131886719;

  public static final int gkd_favour = 2131886720;

  public static final int gkd_favour_list = 2131886721;

  public static final int gkd_favour_num_get = 2131886722;

  public static final int gkd_feedback = 2131886723;

  public static final int gkd_feedback_my = 2131886724;

  public static final int gkd_feedback_record = 2131886725;

  public static final int gkd_feedback_submit = 2131886726;

  public static final int gkd_feedback_success = 2131886727;

  public static final int gkd_feedback_type = 2131886728;

  public static final int gkd_female = 2131886729;

  public static final int gkd_fill_cancellation_reason = 2131886730;

  public static final int gkd_film = 2131886731;

  public static final int gkd_finger_loosen_to_cancel_send = 2131886732;

  public static final int gkd_finger_loosen_to_end = 2131886733;

  public static final int gkd_finger_move_up_to_cancel_send = 2131886734;

  public static final int gkd_flashpay = 2131886735;

  public static final int gkd_focus = 2131886736;

  public static final int gkd_focus_both = 2131886737;

  public static final int gkd_focus_cancel = 2131886738;

  public static final int gkd_focus_to_u = 2131886739;

  public static final int gkd_focused = 2131886740;

  public static final int gkd_follow_people_update_push = 2131886741;

  public static final int gkd_food = 2131886742;

  public static final int gkd_free = 2131886743;

  public static final int gkd_free_count_limited = 2131886744;

  public static final int gkd_free_time = 2131886745;

  public static final int gkd_friday = 2131886746;

  public static final int gkd_front_side = 2131886747;

  public static final int gkd_full_list = 2131886748;

  public static final int gkd_full_text = 2131886749;

  public static final int gkd_gender = 2131886750;

  public static final int gkd_get = 2131886751;

  public static final int gkd_go_auth = 2131886752;

  public static final int gkd_go_receive = 2131886753;

  public static final int gkd_go_sign_in = 2131886754;

  public static final int gkd_grade_vip_tips = 2131886755;

  public static final int gkd_guess_u_like = 2131886756;

  public static final int gkd_had_done = 2131886757;

  public static final int gkd_had_violation = 2131886758;

  public static final int gkd_harmful_behavior_of_minors = 2131886759;

  public static final int gkd_has_been_blocked = 2131886760;

  public static final int gkd_has_been_open = 2131886761;

  public static final int gkd_has_cache_in_queue = 2131886762;

  public static final int gkd_has_cache_success = 2131886763;

  public static final int gkd_has_not_download_count = 2131886764;

  public static final int gkd_has_not_permission = 2131886765;

  public static final int gkd_have_not_followed_any_bloggers = 2131886766;

  public static final int gkd_history_feedback = 2131886767;

  public static final int gkd_home_tab_picture = 2131886768;

  public static final int gkd_home_tab_text = 2131886769;

  public static final int gkd_home_tab_video = 2131886770;

  public static final int gkd_hongkong_city = 2131886771;

  public static final int gkd_hot = 2131886772;

  public static final int gkd_hot_recommend = 2131886773;

  public static final int gkd_hot_search_history = 2131886774;

  public static final int gkd_hot_search_list = 2131886775;

  public static final int gkd_hot_topic = 2131886776;

  public static final int gkd_hour = 2131886777;

  public static final int gkd_i_appeal = 2131886778;

  public static final int gkd_i_knew = 2131886779;

  public static final int gkd_i_read_agree = 2131886780;

  public static final int gkd_identity_authentication = 2131886781;

  public static final int gkd_identity_card = 2131886782;

  public static final int gkd_identity_card_input = 2131886783;

  public static final int gkd_identity_card_upload_tip = 2131886784;

  public static final int gkd_illegal_behavior = 2131886785;

  public static final int gkd_image_saved_folder = 2131886786;

  public static final int gkd_image_text = 2131886787;

  public static final int gkd_immediate_feedback = 2131886788;

  public static final int gkd_immediately_top_up = 2131886789;

  public static final int gkd_important_tips = 2131886790;

  public static final int gkd_income_and_expenses_details = 2131886791;

  public static final int gkd_income_detail = 2131886792;

  public static final int gkd_income_earnings = 2131886793;

  public static final int gkd_income_num = 2131886794;

  public static final int gkd_insert_eye_canceled = 2131886795;

  public static final int gkd_insert_eye_num = 2131886796;

  public static final int gkd_insert_eye_success = 2131886797;

  public static final int gkd_insults_abuse = 2131886798;

  public static final int gkd_integral = 2131886799;

  public static final int gkd_interactive_notification = 2131886800;

  public static final int gkd_interesting_personality_signatures_attract_more_fans = 2131886801;

  public static final int gkd_interests_and_hobbies = 2131886802;

  public static final int gkd_intro = 2131886803;

  public static final int gkd_intros = 2131886804;

  public static final int gkd_is_new = 2131886805;

  public static final int gkd_issue_orders = 2131886806;

  public static final int gkd_join_fans_group = 2131886807;

  public static final int gkd_join_vip = 2131886808;

  public static final int gkd_label_content = 2131886809;

  public static final int gkd_label_hot = 2131886810;

  public static final int gkd_label_leaderboard = 2131886811;

  public static final int gkd_label_leaderboard_no = 2131886812;

  public static final int gkd_label_marquee = 2131886813;

  public static final int gkd_label_name = 2131886814;

  public static final int gkd_label_new = 2131886815;

  public static final int gkd_label_video = 2131886816;

  public static final int gkd_lable_toast1 = 2131886817;

  public static final int gkd_lable_toast2 = 2131886818;

  public static final int gkd_lable_toast3 = 2131886819;

  public static final int gkd_language_switching = 2131886820;

  public static final int gkd_leaving_message = 2131886821;

  public static final int gkd_list = 2131886822;

  public static final int gkd_list_foot_tip = 2131886823;

  public static final int gkd_list_rules = 2131886824;

  public static final int gkd_load_data_fail = 2131886825;

  public static final int gkd_load_data_finish = 2131886826;

  public static final int gkd_loading = 2131886827;

  public static final int gkd_loading_fail_blank_screen = 2131886828;

  public static final int gkd_local_device = 2131886829;

  public static final int gkd_location_current = 2131886830;

  public static final int gkd_login_exit = 2131886831;

  public static final int gkd_login_gkd_dingtalk = 2131886832;

  public static final int gkd_login_gkd_iphone = 2131886833;

  public static final int gkd_login_gkd_mini_program = 2131886834;

  public static final int gkd_login_gkd_qq = 2131886835;

  public static final int gkd_login_gkd_sms = 2131886836;

  public static final int gkd_login_gkd_wechat = 2131886837;

  public static final int gkd_login_look_more_topic = 2131886838;

  public static final int gkd_login_see_more_attention_information = 2131886839;

  public static final int gkd_long_image = 2131886840;

  public static final int gkd_macao_city = 2131886841;

  public static final int gkd_male = 2131886842;

  public static final int gkd_mark = 2131886843;

  public static final int gkd_max_9 = 2131886844;

  public static final int gkd_mention_your = 2131886845;

  public static final int gkd_message_all = 2131886846;

  public static final int gkd_message_be_block = 2131886847;

  public static final int gkd_message_block = 2131886848;

  public static final int gkd_message_chat_ban = 2131886849;

  public static final int gkd_message_chat_ban_with_time = 2131886850;

  public static final int gkd_message_delete_tip = 2131886851;

  public static final int gkd_message_im_not_open = 2131886852;

  public static final int gkd_message_new_tip = 2131886853;

  public static final int gkd_message_pic_send = 2131886854;

  public static final int gkd_message_vip = 2131886855;

  public static final int gkd_message_vip_open = 2131886856;

  public static final int gkd_message_vip_tip = 2131886857;

  public static final int gkd_mine = 2131886858;

  public static final int gkd_mine_fan_group_diamond = 2131886859;

  public static final int gkd_mine_fan_group_exclusive_medal = 2131886860;

  public static final int gkd_mine_fan_group_exclusive_medal_content = 2131886861;

  public static final int gkd_mine_fan_group_exclusive_video = 2131886862;

  public static final int gkd_mine_fan_group_exclusive_video_content = 2131886863;

  public static final int gkd_mine_fan_group_join = 2131886864;

  public static final int gkd_mine_fan_group_join_fans = 2131886865;

  public static final int gkd_mine_fan_group_join_time = 2131886866;

  /**
   * The seven lv constants take 2131886867 to 2131886873. gkd_mine_fan_group_label_lv_max follows
   * at 2131886874 because '_' (95) sorts above '7' (55).
   */
  public static final int gkd_mine_fan_group_label_lv1 = 2131886867;

  public static final int gkd_mine_fan_group_label_lv2 = 2131886868;

  public static final int gkd_mine_fan_group_label_lv3 = 2131886869;

  public static final int gkd_mine_fan_group_label_lv4 = 2131886870;

  public static final int gkd_mine_fan_group_label_lv5 = 2131886871;

  public static final int gkd_mine_fan_group_label_lv6 = 2131886872;

  public static final int gkd_mine_fan_group_label_lv7 = 2131886873;

  public static final int gkd_mine_fan_group_label_lv_max = 2131886874;

  public static final int gkd_mine_fan_group_renew = 2131886875;

  public static final int gkd_mine_fan_group_renew_month = 2131886876;

  public static final int gkd_mine_fan_group_renew_over = 2131886877;

  public static final int gkd_mine_fan_group_renew_pay_commit = 2131886878;

  public static final int gkd_mine_fan_group_renew_pay_commit_frist = 2131886879;

  public static final int gkd_mine_fan_group_renew_pay_diamond = 2131886880;

  public static final int gkd_mine_fan_group_renew_pay_diamond_first = 2131886881;

  public static final int gkd_mine_fan_group_renew_pay_diamond_original = 2131886882;

  public static final int gkd_mine_fan_group_renew_quarter = 2131886883;

  public static final int gkd_mine_fan_group_renew_week = 2131886884;

  public static final int gkd_mine_fan_group_right = 2131886885;

  public static final int gkd_mine_fan_group_title = 2131886886;

  public static final int gkd_mine_fan_group_toast = 2131886887;

  public static final int gkd_mine_fan_group_update = 2131886888;

  public static final int gkd_mine_fan_group_valid_expire = 2131886889;

  public static final int gkd_mine_fan_group_valid_period = 2131886890;

  /**
   * A digit after a name sorts after the bare name. gkd_mine_fan_group_valid_period is 2131886890
   * and period0, period1 and period2 follow at 2131886891 to 2131886893.
   */
  public static final int gkd_mine_fan_group_valid_period0 = 2131886891;

  public static final int gkd_mine_fan_group_valid_period1 = 2131886892;

  public static final int gkd_mine_fan_group_valid_period2 = 2131886893;

  public static final int gkd_minute = 2131886894;

  public static final int gkd_moments = 2131886895;

  public static final int gkd_monday = 2131886896;

  public static final int gkd_money_payed = 2131886897;

  public static final int gkd_money_payed_fail = 2131886898;

  /**
   * Month suffixes sort as text, not as numbers. gkd_month_1 is 2131886899, then gkd_month_10,
   * gkd_month_11 and gkd_month_12 take 2131886900 to 2131886902, and gkd_month_2 only comes at
   * 2131886903. A month number m therefore cannot be turned into an id by adding m to a base.
   */
  public static final int gkd_month_1 = 2131886899;

  public static final int gkd_month_10 = 2131886900;

  public static final int gkd_month_11 = 2131886901;

  public static final int gkd_month_12 = 2131886902;

  public static final int gkd_month_2 = 2131886903;

  public static final int gkd_month_3 = 2131886904;

  public static final int gkd_month_4 = 2131886905;

  public static final int gkd_month_5 = 2131886906;

  public static final int gkd_month_6 = 2131886907;

  public static final int gkd_month_7 = 2131886908;

  public static final int gkd_month_8 = 2131886909;

  public static final int gkd_month_9 = 2131886910;

  public static final int gkd_month_all = 2131886911;

  public static final int gkd_month_choose = 2131886912;

  public static final int gkd_more = 2131886913;

  public static final int gkd_more_focus = 2131886914;

  public static final int gkd_multiple = 2131886915;

  public static final int gkd_my = 2131886916;

  public static final int gkd_my_benefits = 2131886917;

  public static final int gkd_my_data = 2131886918;

  public static final int gkd_my_download = 2131886919;

  public static final int gkd_my_earnings_can_only_be_withdrawn = 2131886920;

  public static final int gkd_my_focus = 2131886921;

  public static final int gkd_my_income = 2131886922;

  public static final int gkd_my_income_money = 2131886923;

  public static final int gkd_my_subscription = 2131886924;

  public static final int gkd_my_subscription_benefits = 2131886925;

  public static final int gkd_need = 2131886926;

  public static final int gkd_need_to_connect_to_Internet_please_refer_to_the_following_methods = 2131886927;

  public static final int gkd_net_reload_txt = 2131886928;

  public static final int gkd_network_connect_methods = 2131886929;

  public static final int gkd_network_connected_wifi = 2131886930;

  public static final int gkd_network_connected_wifi_check = 2131886931;

  public static final int gkd_network_not_available = 2131886932;

  public static final int gkd_network_not_connect = 2131886933;

  public static final int gkd_new = 2131886934;

  public static final int gkd_new_task = 2131886935;

  public static final int gkd_news_comment_tips = 2131886936;

  public static final int gkd_news_go_detail = 2131886937;

  public static final int gkd_news_reply_tips = 2131886938;

  public static final int gkd_news_subscribe_update = 2131886939;

  public static final int gkd_next = 2131886940;

  public static final int gkd_nickname_full = 2131886941;

  public static final int gkd_no_comment_tip = 2131886942;

  public static final int gkd_no_data_list_tip = 2131886943;

  public static final int gkd_no_fans = 2131886944;

  public static final int gkd_no_focus_author = 2131886945;

  public static final int gkd_no_focus_topic = 2131886946;

  public static final int gkd_no_interest = 2131886947;

  public static final int gkd_no_label_tip = 2131886948;

  public static final int gkd_no_less_than_10_words_shall_be_published = 2131886949;

  /**
   * The six gkd_no_more_than_ constants run 2131886950 to 2131886955 in text order. _2000_words
   * precedes _200_words because at the fourth character '0' (48) is below '_' (95), and _30_words
   * follows _300_words for the same reason.
   */
  public static final int gkd_no_more_than_100_words = 2131886950;

  public static final int gkd_no_more_than_2000_words = 2131886951;

  public static final int gkd_no_more_than_200_words = 2131886952;

  public static final int gkd_no_more_than_300_words = 2131886953;

  public static final int gkd_no_more_than_30_words = 2131886954;

  public static final int gkd_no_more_than_40_words = 2131886955;

  public static final int gkd_no_sd_card_found = 2131886956;

  public static final int gkd_no_selected_images = 2131886957;

  public static final int gkd_not_add = 2131886958;

  public static final int gkd_not_choose_me = 2131886959;

  public static final int gkd_not_code = 2131886960;

  public static final int gkd_not_displayed_on_my_home_page = 2131886961;

  public static final int gkd_not_installed_qq_client = 2131886962;

  public static final int gkd_not_installed_wechat_client = 2131886963;

  public static final int gkd_not_opened = 2131886964;

  public static final int gkd_not_to_the_account = 2131886965;

  public static final int gkd_not_top_up = 2131886966;

  public static final int gkd_notification = 2131886967;

  public static final int gkd_notification_content = 2131886968;

  public static final int gkd_notification_settings = 2131886969;

  public static final int gkd_num = 2131886970;

  public static final int gkd_official_activity = 2131886971;

  public static final int gkd_one = 2131886972;

  public static final int gkd_one_month = 2131886973;

  public static final int gkd_only_in_recent_3_months = 2131886974;

  public static final int gkd_only_support_card = 2131886975;

  public static final int gkd_open = 2131886976;

  public static final int gkd_open_photo_album = 2131886977;

  public static final int gkd_open_up_your_world_of_fun = 2131886978;

  public static final int gkd_operations_band_phone_tips = 2131886979;

  public static final int gkd_operations_go = 2131886980;

  public static final int gkd_operations_pay_pw_tips = 2131886981;

  public static final int gkd_operations_withdraw_tips = 2131886982;

  public static final int gkd_opinion_feedback = 2131886983;

  public static final int gkd_order_cannot_be_empty = 2131886984;

  public static final int gkd_order_money = 2131886985;

  public static final int gkd_order_number = 2131886986;

  public static final int gkd_original_post_deleted = 2131886987;

  public static final int gkd_other_diamond = 2131886988;

  public static final int gkd_other_questions_or_suggestions = 2131886989;

  public static final int gkd_other_reason = 2131886990;

  public static final int gkd_other_types_of = 2131886991;

  public static final int gkd_others = 2131886992;

  public static final int gkd_parse_failed = 2131886993;

  public static final int gkd_paste = 2131886994;

  /**
   * 'C' (67) and 'N' (78) both sort below '_'. So gkd_payCon_1 (2131886995) and gkd_payNum
   * (2131886996) come before gkd_pay_again (2131886997).
   */
  public static final int gkd_payCon_1 = 2131886995;

  public static final int gkd_payNum = 2131886996;

  public static final int gkd_pay_again = 2131886997;

  public static final int gkd_pay_confirm = 2131886998;

  public static final int gkd_pay_count = 2131886999;

  public static final int gkd_pay_for_diamonds = 2131887000;

  public static final int gkd_pay_goto_fans = 2131887001;

  public static final int gkd_pay_goto_fans_comment = 2131887002;

  public static final int gkd_pay_goto_vip = 2131887003;

  public static final int gkd_pay_method = 2131887004;

  public static final int gkd_pay_method_choose = 2131887005;

  public static final int gkd_pay_money = 2131887006;

  /**
   * gkd_pay_num (2131887007) has a different id from gkd_payNum (2131886996) and from payNum
   * (2131887665), despite the similar spelling.
   */
  public static final int gkd_pay_num = 2131887007;

  public static final int gkd_pay_order = 2131887008;

  public static final int gkd_pay_picture = 2131887009;

  public static final int gkd_pay_private = 2131887010;

  public static final int gkd_pay_pwd_input = 2131887011;

  public static final int gkd_pay_setting = 2131887012;

  public static final int gkd_pay_success = 2131887013;

  public static final int gkd_pay_time = 2131887014;

  public static final int gkd_pay_type = 2131887015;

  public static final int gkd_pay_video = 2131887016;

  public static final int gkd_paying_benefits = 2131887017;

  public static final int gkd_payment_and_subscribe_my = 2131887018;

  public static final int gkd_payment_mode = 2131887019;

  public static final int gkd_payment_password_error_please_try_again = 2131887020;

  public static final int gkd_payment_security_guarantee = 2131887021;

  public static final int gkd_paypal = 2131887022;

  public static final int gkd_people_you_follow_every_day_have_an_update_time_push = 2131887023;

  public static final int gkd_permission_apply = 2131887024;

  public static final int gkd_permission_storage_denied_download_failed = 2131887025;

  public static final int gkd_permission_storage_please_authorize = 2131887026;

  public static final int gkd_permissions_dynamic_refuse = 2131887027;

  public static final int gkd_permissions_pic_refuse = 2131887028;

  public static final int gkd_permissions_video_refuse = 2131887029;

  public static final int gkd_personal_info = 2131887030;

  public static final int gkd_personalized_signature = 2131887031;

  public static final int gkd_phone = 2131887032;

  public static final int gkd_phone_number = 2131887033;

  public static final int gkd_picture_loading = 2131887034;

  public static final int gkd_picture_loading_failed = 2131887035;

  public static final int gkd_picture_loading_no_dot = 2131887036;

  public static final int gkd_picture_quality_not_clear = 2131887037;

  public static final int gkd_picture_view_more = 2131887038;

  public static final int gkd_platform = 2131887039;

  public static final int gkd_platform_sharing = 2131887040;

  public static final int gkd_play = 2131887041;

  public static final int gkd_play_feedback = 2131887042;

  public static final int gkd_play_feedbacked = 2131887043;

  public static final int gkd_play_next_seconds = 2131887044;

  public static final int gkd_play_next_three_seconds = 2131887045;

  public static final int gkd_play_not_done_stop = 2131887046;

  public static final int gkd_player_continue_play = 2131887047;

  public static final int gkd_player_wifi_tips = 2131887048;

  public static final int gkd_playing_not_fluent = 2131887049;

  public static final int gkd_please_choose = 2131887050;

  public static final int gkd_please_choose_gender = 2131887051;

  public static final int gkd_please_enter_my_bank_of_deposit = 2131887052;

  public static final int gkd_please_select_your_bank_card_first = 2131887053;

  public static final int gkd_politically_sensitive = 2131887054;

  public static final int gkd_post = 2131887055;

  public static final int gkd_post_count = 2131887056;

  public static final int gkd_post_detail = 2131887057;

  public static final int gkd_post_had_deleted = 2131887058;

  public static final int gkd_post_need_open_camera = 2131887059;

  public static final int gkd_post_not_pass = 2131887060;

  public static final int gkd_post_not_violation_current_period = 2131887061;

  public static final int gkd_post_not_violation_last_year = 2131887062;

  public static final int gkd_post_picture = 2131887063;

  public static final int gkd_post_processing = 2131887064;

  public static final int gkd_post_text = 2131887065;

  public static final int gkd_post_video = 2131887066;

  public static final int gkd_post_video_cache = 2131887067;

  public static final int gkd_post_video_cached = 2131887068;

  public static final int gkd_prepaid_phone_records = 2131887069;

  public static final int gkd_press_again_and_exit_app = 2131887070;

  public static final int gkd_privacy_policy = 2131887071;

  public static final int gkd_problem_description = 2131887072;

  public static final int gkd_process_feedback = 2131887073;

  public static final int gkd_profit_manage_all = 2131887074;

  public static final int gkd_profit_manage_date = 2131887075;

  public static final int gkd_profit_manage_detail = 2131887076;

  public static final int gkd_profit_manage_fans = 2131887077;

  public static final int gkd_profit_manage_mine = 2131887078;

  public static final int gkd_profit_manage_month = 2131887079;

  public static final int gkd_profit_manage_reward = 2131887080;

  public static final int gkd_profit_manage_sum = 2131887081;

  public static final int gkd_profit_manage_title = 2131887082;

  public static final int gkd_purchase_user = 2131887083;

  public static final int gkd_qq = 2131887084;

  public static final int gkd_qr_code_expired = 2131887085;

  public static final int gkd_qr_code_invalid = 2131887086;

  public static final int gkd_question = 2131887087;

  public static final int gkd_question_feedback = 2131887088;

  public static final int gkd_qzone = 2131887089;

  public static final int gkd_rate = 2131887090;

  public static final int gkd_read = 2131887091;

  public static final int gkd_recharge_form = 2131887092;

  public static final int gkd_recommend = 2131887093;

  public static final int gkd_recommend_blogger = 2131887094;

  public static final int gkd_referring_to_my = 2131887095;

  public static final int gkd_refresh = 2131887096;

  public static final int gkd_reinstall_app = 2131887097;

  public static final int gkd_reinstall_app_tips_01 = 2131887098;

  public static final int gkd_reinstall_app_tips_02 = 2131887099;

  public static final int gkd_related_questions = 2131887100;

  public static final int gkd_relieve_success = 2131887101;

  public static final int gkd_reload_txt = 2131887102;

  public static final int gkd_reply = 2131887103;

  public static final int gkd_reply_had_deleted = 2131887104;

  public static final int gkd_reply_num = 2131887105;

  public static final int gkd_reply_to = 2131887106;

  public static final int gkd_report = 2131887107;

  public static final int gkd_report_content_input = 2131887108;

  public static final int gkd_report_reason = 2131887109;

  public static final int gkd_report_success = 2131887110;

  public static final int gkd_report_type_choose = 2131887111;

  public static final int gkd_reported_last_count = 2131887112;

  public static final int gkd_rescan = 2131887113;

  public static final int gkd_resend = 2131887114;

  public static final int gkd_resolution = 2131887115;

  public static final int gkd_retry = 2131887116;

  public static final int gkd_retry_cover = 2131887117;

  public static final int gkd_returns_detailed = 2131887118;

  public static final int gkd_reverse_side = 2131887119;

  public static final int gkd_reward = 2131887120;

  public static final int gkd_reward_diamond = 2131887121;

  public static final int gkd_reward_limit = 2131887122;

  public static final int gkd_reward_success = 2131887123;

  public static final int gkd_rewithdrawal_tips = 2131887124;

  public static final int gkd_rights_reserved = 2131887125;

  public static final int gkd_rule_description = 2131887126;

  public static final int gkd_sample_picture = 2131887127;

  public static final int gkd_saturday = 2131887128;

  public static final int gkd_save = 2131887129;

  public static final int gkd_save_fail = 2131887130;

  public static final int gkd_save_success = 2131887131;

  public static final int gkd_save_success_to = 2131887132;

  public static final int gkd_savings_card = 2131887133;

  public static final int gkd_say_something = 2131887134;

  public static final int gkd_say_something_please = 2131887135;

  public static final int gkd_scan_login = 2131887136;

  public static final int gkd_scan_qr_code = 2131887137;

  public static final int gkd_scan_result = 2131887138;

  public static final int gkd_scan_tips = 2131887139;

  public static final int gkd_score_record = 2131887140;

  public static final int gkd_search = 2131887141;

  public static final int gkd_search_bank = 2131887142;

  public static final int gkd_search_delete_all = 2131887143;

  public static final int gkd_search_delete_all_tip = 2131887144;

  public static final int gkd_seconds_later_close = 2131887145;

  public static final int gkd_see_more_food_content = 2131887146;

  public static final int gkd_select_all = 2131887147;

  public static final int gkd_select_arrival_method = 2131887148;

  public static final int gkd_select_bank = 2131887149;

  public static final int gkd_select_content_you_are_interested_in = 2131887150;

  public static final int gkd_select_interest_tips = 2131887151;

  public static final int gkd_select_max_tip = 2131887152;

  public static final int gkd_select_pic_lost_video = 2131887153;

  public static final int gkd_select_pic_max = 2131887154;

  public static final int gkd_select_recharge_amount = 2131887155;

  public static final int gkd_select_recharge_order = 2131887156;

  public static final int gkd_select_the_recharge_order_that_needs_feedback = 2131887157;

  public static final int gkd_select_video_lost_pic = 2131887158;

  public static final int gkd_selecting_image_will_result_in_loss_of_video_content = 2131887159;

  public static final int gkd_selecting_video_will_result_in_loss_of_image_content = 2131887160;

  public static final int gkd_send = 2131887161;

  public static final int gkd_send_failure = 2131887162;

  public static final int gkd_send_failure_ban = 2131887163;

  public static final int gkd_send_failure_be_block = 2131887164;

  public static final int gkd_send_failure_block = 2131887165;

  public static final int gkd_send_failure_tip = 2131887166;

  public static final int gkd_send_success = 2131887167;

  public static final int gkd_send_tag_receive = 2131887168;

  public static final int gkd_send_tag_send = 2131887169;

  public static final int gkd_send_topic_receive = 2131887170;

  public static final int gkd_send_topic_send = 2131887171;

  public static final int gkd_sensory_discomfort = 2131887172;

  public static final int gkd_service_fee = 2131887173;

  public static final int gkd_service_price = 2131887174;

  public static final int gkd_service_rate = 2131887175;

  public static final int gkd_service_time = 2131887176;

  public static final int gkd_set_payment_standards = 2131887177;

  public static final int gkd_set_the_monthly_fee = 2131887178;

  public static final int gkd_setting = 2131887179;

  public static final int gkd_shanghai_city = 2131887180;

  public static final int gkd_share = 2131887181;

  public static final int gkd_share_friend = 2131887182;

  public static final int gkd_share_friend_no_search = 2131887183;

  public static final int gkd_share_friend_search = 2131887184;

  public static final int gkd_share_link = 2131887185;

  public static final int gkd_share_post_title = 2131887186;

  public static final int gkd_share_reward_title = 2131887187;

  public static final int gkd_shoot = 2131887188;

  public static final int gkd_sign_activity_num = 2131887189;

  public static final int gkd_smoke_commission_rate = 2131887190;

  public static final int gkd_spam_ads = 2131887191;

  public static final int gkd_speed_num = 2131887192;

  public static final int gkd_start_downloading = 2131887193;

  public static final int gkd_submit = 2131887194;

  public static final int gkd_submit_apply = 2131887195;

  public static final int gkd_submit_success = 2131887196;

  public static final int gkd_submit_success_wait_audit = 2131887197;

  public static final int gkd_submitted_logout_information = 2131887198;

  public static final int gkd_subscibe_uper = 2131887199;

  public static final int gkd_subscribe = 2131887200;

  public static final int gkd_subscribe_aging = 2131887201;

  public static final int gkd_subscribe_detail = 2131887202;

  public static final int gkd_subscribe_info = 2131887203;

  public static final int gkd_subscribe_type = 2131887204;

  public static final int gkd_subscribe_who_content = 2131887205;

  public static final int gkd_subscribed = 2131887206;

  public static final int gkd_subscription_setting_month = 2131887207;

  public static final int gkd_successful_release_the_audit_can_be_displayed = 2131887208;

  public static final int gkd_suggest_my = 2131887209;

  public static final int gkd_suggest_submit = 2131887210;

  public static final int gkd_suggest_success = 2131887211;

  public static final int gkd_sum_grade = 2131887212;

  public static final int gkd_sunday = 2131887213;

  public static final int gkd_sure = 2131887214;

  public static final int gkd_sure_to_block_users = 2131887215;

  public static final int gkd_synthesize = 2131887216;

  public static final int gkd_tab_film = 2131887217;

  public static final int gkd_task_award_tips = 2131887218;

  public static final int gkd_task_fan_video = 2131887219;

  public static final int gkd_task_fan_video_tip = 2131887220;

  public static final int gkd_task_get_award = 2131887221;

  public static final int gkd_task_see_more = 2131887222;

  public static final int gkd_text_close_expand = 2131887223;

  public static final int gkd_text_expansion = 2131887224;

  public static final int gkd_text_expansion_all = 2131887225;

  public static final int gkd_the_description_cannot_be_empty = 2131887226;

  public static final int gkd_the_must_be_less_than_duration = 2131887227;

  public static final int gkd_three = 2131887228;

  public static final int gkd_thursday = 2131887229;

  public static final int gkd_tianjin_city = 2131887230;

  public static final int gkd_title = 2131887231;

  public static final int gkd_to_do = 2131887232;

  public static final int gkd_to_favour = 2131887233;

  public static final int gkd_to_the_account_money = 2131887234;

  public static final int gkd_to_watch_complete = 2131887235;

  public static final int gkd_today_hot = 2131887236;

  public static final int gkd_today_play = 2131887237;

  /**
   * gkd_top_10 sorts first since '1' (49) is below 'u' (117). gkd_top_uo (2131887239) and
   * gkd_top_up (2131887240) are separate ids, one apart.
   */
  public static final int gkd_top_10 = 2131887238;

  public static final int gkd_top_uo = 2131887239;

  public static final int gkd_top_up = 2131887240;

  public static final int gkd_top_up_complete = 2131887241;

  public static final int gkd_top_up_detail = 2131887242;

  public static final int gkd_top_up_diamond = 2131887243;

  public static final int gkd_top_up_fail = 2131887244;

  public static final int gkd_top_up_pending = 2131887245;

  public static final int gkd_top_up_time = 2131887246;

  public static final int gkd_topic = 2131887247;

  public static final int gkd_topic_all = 2131887248;

  public static final int gkd_topic_detail = 2131887249;

  public static final int gkd_topic_mine_toast = 2131887250;

  public static final int gkd_topic_moving = 2131887251;

  public static final int gkd_topic_placard = 2131887252;

  public static final int gkd_topic_subscription = 2131887253;

  public static final int gkd_topic_subscriptioned = 2131887254;

  public static final int gkd_topic_toping = 2131887255;

  /**
   * gkd_topup_detail (2131887256) and gkd_top_up_detail (2131887242) are separate constants; the
   * underscore alone decides which string is meant.
   */
  public static final int gkd_topup_detail = 2131887256;

  public static final int gkd_total_withdrawal = 2131887257;

  public static final int gkd_trading_time = 2131887258;

  public static final int gkd_transaction_number = 2131887259;

  public static final int gkd_try_a_few_of_them = 2131887260;

  public static final int gkd_tuesday = 2131887261;

  public static final int gkd_tv = 2131887262;

  public static final int gkd_two = 2131887263;

  public static final int gkd_type = 2131887264;

  public static final int gkd_u_interested_posters = 2131887265;

  public static final int gkd_unbind = 2131887266;

  public static final int gkd_unbind_success = 2131887267;

  public static final int gkd_unbundle_phone = 2131887268;

  public static final int gkd_unbundle_verify_phone = 2131887269;

  public static final int gkd_unfriendly = 2131887270;

  public static final int gkd_union_recharge = 2131887271;

  public static final int gkd_unit_w = 2131887272;

  /**
   * The longer name follows its prefix, so this is 2131887273, one above gkd_unit_w.
   */
  public static final int gkd_unit_w_999 = 2131887273;

  public static final int gkd_up_account = 2131887274;

  public static final int gkd_up_subscibe = 2131887275;

  public static final int gkd_update_at_time = 2131887276;

  public static final int gkd_updated = 2131887277;

  public static final int gkd_uper = 2131887278;

  public static final int gkd_upgrade_tips = 2131887279;

  public static final int gkd_upload_payment_voucher = 2131887280;

  public static final int gkd_upload_the_credentials = 2131887281;

  public static final int gkd_upper_open_topic = 2131887282;

  public static final int gkd_upper_upapply = 2131887283;

  public static final int gkd_upper_upapply_checking = 2131887284;

  public static final int gkd_upper_upapply_condition_fan_group_content = 2131887285;

  public static final int gkd_upper_upapply_condition_fan_group_result = 2131887286;

  public static final int gkd_upper_upapply_condition_fans_content = 2131887287;

  public static final int gkd_upper_upapply_condition_fans_result = 2131887288;

  public static final int gkd_upper_upapply_condition_release_content = 2131887289;

  public static final int gkd_upper_upapply_condition_release_result = 2131887290;

  public static final int gkd_upper_upapply_condition_videos_content = 2131887291;

  public static final int gkd_upper_upapply_condition_videos_result = 2131887292;

  public static final int gkd_upper_upapply_conditions = 2131887293;

  public static final int gkd_upper_upapply_conmmit = 2131887294;

  public static final int gkd_upper_upapply_conmmit_again = 2131887295;

  public static final int gkd_upper_upapply_conmmit_refuse = 2131887296;

  public static final int gkd_upper_upapply_conmmit_update = 2131887297;

  public static final int gkd_upper_upapply_fail = 2131887298;

  public static final int gkd_upper_upapply_fail_reason = 2131887299;

  public static final int gkd_upper_upapply_fail_toast = 2131887300;

  public static final int gkd_upper_upapply_next = 2131887301;

  public static final int gkd_upper_upapply_post_update = 2131887302;

  public static final int gkd_upper_upapply_profit = 2131887303;

  public static final int gkd_use_free_time = 2131887304;

  public static final int gkd_user = 2131887305;

  public static final int gkd_user_protocol = 2131887306;

  public static final int gkd_userclose = 2131887307;

  public static final int gkd_username_input = 2131887308;

  public static final int gkd_verification_code_check = 2131887309;

  public static final int gkd_verify_phone = 2131887310;

  public static final int gkd_verify_phone_contact = 2131887311;

  public static final int gkd_verify_successful = 2131887312;

  public static final int gkd_version = 2131887313;

  public static final int gkd_video = 2131887314;

  public static final int gkd_video_add = 2131887315;

  public static final int gkd_video_auto_play_under_non_wifi = 2131887316;

  public static final int gkd_video_auto_play_under_wifi = 2131887317;

  public static final int gkd_video_detail_model_guide = 2131887318;

  public static final int gkd_video_download_unopen = 2131887319;

  /**
   * gkd_video_loading (2131887320), gkd_vidoe_loading (2131887333) and video_loading (2131888003)
   * are three separate ids, so swapping one for another refers to a different entry.
   */
  public static final int gkd_video_loading = 2131887320;

  public static final int gkd_video_loading_txt = 2131887321;

  public static final int gkd_video_model_guide = 2131887322;

  public static final int gkd_video_must_be_greater_than_5_seconds = 2131887323;

  public static final int gkd_video_paid_buy_watch = 2131887324;

  public static final int gkd_video_play_once = 2131887325;

  public static final int gkd_video_recommend_reduce = 2131887326;

  public static final int gkd_video_refresh = 2131887327;

  public static final int gkd_video_save = 2131887328;

  public static final int gkd_video_view_count = 2131887329;

  public static final int gkd_video_who_on_demand = 2131887330;

  public static final int gkd_video_wifi_tips = 2131887331;

  public static final int gkd_videos = 2131887332;

  public static final int gkd_vidoe_loading = 2131887333;

  public static final int gkd_view_more = 2131887334;

  public static final int gkd_view_original_image = 2131887335;

  public static final int gkd_violation = 2131887336;

  public static final int gkd_vip_chat = 2131887337;

  public static final int gkd_vip_chat_detail = 2131887338;

  public static final int gkd_vip_comment = 2131887339;

  public static final int gkd_vip_comment_detail = 2131887340;

  public static final int gkd_vip_dear = 2131887341;

  public static final int gkd_vip_dear_tip = 2131887342;

  public static final int gkd_vip_download = 2131887343;

  public static final int gkd_vip_download_count = 2131887344;

  public static final int gkd_vip_download_detail = 2131887345;

  public static final int gkd_vip_download_tips = 2131887346;

  public static final int gkd_vip_flag = 2131887347;

  public static final int gkd_vip_flag_detail = 2131887348;

  public static final int gkd_vip_free_charge = 2131887349;

  public static final int gkd_vip_free_charge_tip = 2131887350;

  public static final int gkd_vip_immediately_opened = 2131887351;

  public static final int gkd_vip_immediately_renew = 2131887352;

  public static final int gkd_vip_life_time = 2131887353;

  public static final int gkd_vip_member = 2131887354;

  public static final int gkd_vip_membership_validity = 2131887355;

  public static final int gkd_vip_month = 2131887356;

  public static final int gkd_vip_month_tips = 2131887357;

  public static final int gkd_vip_not_yet = 2131887358;

  public static final int gkd_vip_open_tips = 2131887359;

  public static final int gkd_vip_permanent = 2131887360;

  public static final int gkd_vip_permanent_tips = 2131887361;

  public static final int gkd_vip_post_watch = 2131887362;

  public static final int gkd_vip_post_watch_detail = 2131887363;

  public static final int gkd_vip_privilege = 2131887364;

  public static final int gkd_vip_quarter = 2131887365;

  public static final int gkd_vip_quarter_tips = 2131887366;

  public static final int gkd_vip_renew_tips = 2131887367;

  public static final int gkd_vip_total = 2131887368;

  public static final int gkd_vip_year = 2131887369;

  public static final int gkd_vip_year_tips = 2131887370;

  public static final int gkd_vr_code_send_account = 2131887371;

  public static final int gkd_vulgar_porn = 2131887372;

  public static final int gkd_wallet_my = 2131887373;

  public static final int gkd_wallet_test = 2131887374;

  public static final int gkd_watch = 2131887375;

  public static final int gkd_watch_again = 2131887376;

  public static final int gkd_watch_immediately = 2131887377;

  public static final int gkd_watch_num = 2131887378;

  public static final int gkd_watch_pic_pay = 2131887379;

  public static final int gkd_watch_recently = 2131887380;

  public static final int gkd_watch_video_pay = 2131887381;

  public static final int gkd_watch_video_what_problem = 2131887382;

  public static final int gkd_watched_num = 2131887383;

  public static final int gkd_website = 2131887384;

  public static final int gkd_wechat = 2131887385;

  public static final int gkd_wechat_pay = 2131887386;

  public static final int gkd_wechat_recharge = 2131887387;

  public static final int gkd_wednesday = 2131887388;

  public static final int gkd_welcome_content_first = 2131887389;

  public static final int gkd_welcome_content_second = 2131887390;

  public static final int gkd_welcome_content_third = 2131887391;

  public static final int gkd_welcome_title_first = 2131887392;

  public static final int gkd_welcome_title_second = 2131887393;

  public static final int gkd_welcome_title_third = 2131887394;

  public static final int gkd_will_reduce_similar_push = 2131887395;

  public static final int gkd_withdraw = 2131887396;

  public static final int gkd_withdraw_bank = 2131887397;

  public static final int gkd_withdraw_bank_card = 2131887398;

  public static final int gkd_withdraw_detail = 2131887399;

  public static final int gkd_withdraw_full = 2131887400;

  public static final int gkd_withdraw_go_now = 2131887401;

  public static final int gkd_withdraw_money = 2131887402;

  public static final int gkd_withdraw_money_insufficient = 2131887403;

  public static final int gkd_withdraw_order = 2131887404;

  public static final int gkd_withdraw_record = 2131887405;

  public static final int gkd_withdraw_service_fee = 2131887406;

  public static final int gkd_withdraw_to = 2131887407;

  public static final int gkd_withdrawal = 2131887408;

  public static final int gkd_withdrawal_balance_limit = 2131887409;

  public static final int gkd_withdrawal_condition = 2131887410;

  public static final int gkd_withdrawal_confirm = 2131887411;

  public static final int gkd_withdrawal_continue = 2131887412;

  public static final int gkd_withdrawal_day = 2131887413;

  public static final int gkd_withdrawal_diamond = 2131887414;

  public static final int gkd_withdrawal_less_than = 2131887415;

  public static final int gkd_withdrawal_money = 2131887416;

  public static final int gkd_withdrawal_more_than = 2131887417;

  public static final int gkd_withdrawal_rate = 2131887418;

  public static final int gkd_withdrawal_received = 2131887419;

  public static final int gkd_withdrawal_service_fee = 2131887420;

  public static final int gkd_withdrawal_success = 2131887421;

  public static final int gkd_won_the_praise = 2131887422;

  /**
   * Here the shorter name comes first, 2131887423 before gkd_word_2000 at 2131887424, because
   * gkd_word_200 is a prefix of the other. In the gkd_no_more_than_ group the character after the
   * digits decides instead.
   */
  public static final int gkd_word_200 = 2131887423;

  public static final int gkd_word_2000 = 2131887424;

  public static final int gkd_words = 2131887425;

  public static final int gkd_year_month_day = 2131887426;

  public static final int gkd_yesterday = 2131887427;

  public static final int gkd_you_already_ed_him = 2131887428;

  public static final int gkd_your_device_is_not_mobile_or_wifi_enabled = 2131887429;

  public static final int gkd_zan_comment_tips = 2131887430;

  public static final int gkd_zan_news_detail = 2131887431;

  public static final int gkd_zan_num_tips = 2131887432;

  /**
   * Last constant of the gkd_ block; its value 2131887433 equals 2131886381 + 1052, matching 1053
   * contiguous entries.
   */
  public static final int gkd_zan_post_tips = 2131887433;

  /**
   * goToEmail, goToPhone and goToSettings come before go_and_update because 'T' (84) is below '_'
   * (95). Their values, 2131887434 to 2131887436, continue straight on from the gkd_ block.
   */
  public static final int goToEmail = 2131887434;

  public static final int goToPhone = 2131887435;

  public static final int goToSettings = 2131887436;

  public static final int go_and_update = 2131887437;

  public static final int go_login_tips = 2131887438;

  public static final int go_register = 2131887439;

  public static final int go_to_email_verification = 2131887440;

  public static final int go_to_phone_verification = 2131887441;

  public static final int good = 2131887442;

  /**
   * good is 2131887442 and this constant 2131887447, so 2131887443 through 2131887446 are held by
   * no field here.
   */
  public static final int gps_location = 2131887447;

  public static final int gps_positioning = 2131887448;

  public static final int grade_insufficient = 2131887449;

  public static final int grade_insufficient_tips = 2131887450;

  public static final int grade_privilege = 2131887451;

  public static final int grade_view_benefits = 2131887452;

  /**
   * Three values, 2131887453 to 2131887455, separate grade_view_benefits from guide_next.
   */
  public static final int guide_next = 2131887456;

  public static final int has_been_sent_to_the = 2131887457;

  public static final int has_been_set = 2131887458;

  public static final int hide_bottom_view_on_scroll_behavior = 2131887459;

  /**
   * 2131887460 is skipped after hide_bottom_view_on_scroll_behavior (2131887459).
   */
  public static final int home_cancel_release = 2131887461;

  public static final int hot_topic = 2131887462;

  public static final int icon_content_description = 2131887463;

  public static final int index_tab_discover = 2131887464;

  public static final int index_tab_dynamic = 2131887465;

  public static final int index_tab_film = 2131887466;

  public static final int index_tab_home = 2131887467;

  public static final int index_tab_me = 2131887468;

  public static final int index_tab_news = 2131887469;

  public static final int indicator = 2131887470;

  /**
   * indicator is 2131887470 and this constant 2131887473; 2131887471 and 2131887472 have no
   * constant.
   */
  public static final int input_invite_code = 2131887473;

  public static final int input_phone_or_email = 2131887474;

  public static final int input_verification_code = 2131887475;

  public static final int intMessage = 2131887476;

  public static final int invite_add_num = 2131887477;

  public static final int invite_awards = 2131887478;

  public static final int invite_code = 2131887479;

  public static final int invite_copy = 2131887480;

  public static final int invite_copy_invite_code = 2131887481;

  public static final int invite_copy_link = 2131887482;

  public static final int invite_direct_rewards = 2131887483;

  public static final int invite_erweima = 2131887484;

  public static final int invite_friends = 2131887485;

  public static final int invite_get = 2131887486;

  public static final int invite_my = 2131887487;

  public static final int invite_not_watch = 2131887488;

  public static final int invite_other_free = 2131887489;

  public static final int invite_other_rewards = 2131887490;

  public static final int invite_ranking = 2131887491;

  public static final int invite_save_img = 2131887492;

  public static final int invite_scan = 2131887493;

  public static final int invite_user = 2131887494;

  public static final int invite_user_num = 2131887495;

  public static final int invite_watch_num = 2131887496;

  public static final int invite_watch_video = 2131887497;

  public static final int is_has_account_tips = 2131887498;

  public static final int is_save_data = 2131887499;

  public static final int item_view_role_description = 2131887500;

  /**
   * Four values, 2131887501 through 2131887504, lie between item_view_role_description and this
   * constant without a name.
   */
  public static final int label_empty_text = 2131887505;

  public static final int label_max_num = 2131887506;

  public static final int label_search_empty = 2131887507;

  public static final int label_text = 2131887508;

  public static final int login = 2131887509;

  public static final int login_and_register = 2131887510;

  /**
   * In text order login_error_tips10 (2131887511) comes ahead of login_error_tips3 (2131887512).
   * login_error_tips3_10 then follows its prefix at 2131887513.
   */
  public static final int login_error_tips10 = 2131887511;

  public static final int login_error_tips3 = 2131887512;

  public static final int login_error_tips3_10 = 2131887513;

  public static final int login_failed = 2131887514;

  public static final int login_get_code_tips = 2131887515;

  public static final int login_is_agreement = 2131887516;

  public static final int login_message = 2131887517;

  public static final int login_success = 2131887518;

  public static final int login_way_select = 2131887519;

  public static final int login_with_email_number_and_password = 2131887520;

  public static final int login_with_email_verification_code = 2131887521;

  public static final int login_with_mobile_verification_code = 2131887522;

  public static final int login_with_phone_number_and_password = 2131887523;

  public static final int long_press_and_drag_to_sort = 2131887524;

  public static final int long_press_and_edit = 2131887525;

  public static final int long_press_to_edit = 2131887526;

  public static final int lost_cell_email_number = 2131887527;

  public static final int lost_cell_phone_number = 2131887528;

  public static final int me_follow_topic = 2131887529;

  /**
   * me_follow_topic is 2131887529; the five numbers 2131887530 to 2131887534 have no constant
   * before mine_label.
   */
  public static final int mine_label = 2131887535;

  public static final int mobile_phone_number_has_been_bound = 2131887536;

  public static final int modifyPhone = 2131887537;

  /**
   * The mtrl_ block opens after a jump from modifyPhone (2131887537), leaving 2131887538 through
   * 2131887551, fourteen values, held by no constant here. Its 35 names then run unbroken from
   * 2131887552 to 2131887586.
   */
  public static final int mtrl_badge_numberless_content_description = 2131887552;

  public static final int mtrl_chip_close_icon_content_description = 2131887553;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131887554;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131887555;

  public static final int mtrl_picker_a11y_next_month = 2131887556;

  public static final int mtrl_picker_a11y_prev_month = 2131887557;

  public static final int mtrl_picker_announce_current_selection = 2131887558;

  public static final int mtrl_picker_cancel = 2131887559;

  public static final int mtrl_picker_confirm = 2131887560;

  public static final int mtrl_picker_date_header_selected = 2131887561;

  public static final int mtrl_picker_date_header_title = 2131887562;

  public static final int mtrl_picker_date_header_unselected = 2131887563;

  public static final int mtrl_picker_day_of_week_column_header = 2131887564;

  public static final int mtrl_picker_invalid_format = 2131887565;

  public static final int mtrl_picker_invalid_format_example = 2131887566;

  public static final int mtrl_picker_invalid_format_use = 2131887567;

  public static final int mtrl_picker_invalid_range = 2131887568;

  public static final int mtrl_picker_navigate_to_year_description = 2131887569;

  public static final int mtrl_picker_out_of_range = 2131887570;

  public static final int mtrl_picker_range_header_only_end_selected = 2131887571;

  public static final int mtrl_picker_range_header_only_start_selected = 2131887572;

  public static final int mtrl_picker_range_header_selected = 2131887573;

  public static final int mtrl_picker_range_header_title = 2131887574;

  public static final int mtrl_picker_range_header_unselected = 2131887575;

  public static final int mtrl_picker_save = 2131887576;

  public static final int mtrl_picker_text_input_date_hint = 2131887577;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131887578;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131887579;

  public static final int mtrl_picker_text_input_day_abbr = 2131887580;

  public static final int mtrl_picker_text_input_month_abbr = 2131887581;

  public static final int mtrl_picker_text_input_year_abbr = 2131887582;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887583;

  public static final int mtrl_picker_toggle_to_day_selection = 2131887584;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131887585;

  public static final int mtrl_picker_toggle_to_year_selection = 2131887586;

  /**
   * myCreditScore sits at 2131887588, one above the unnamed 2131887587. It sorts before my_album
   * because 'C' is below '_'.
   */
  public static final int myCreditScore = 2131887588;

  public static final int my_album = 2131887589;

  public static final int my_awards = 2131887590;

  public static final int my_become_vip = 2131887591;

  public static final int my_become_vip_tips = 2131887592;

  public static final int my_collect = 2131887593;

  public static final int my_collection = 2131887594;

  public static final int my_creative_center = 2131887595;

  public static final int my_creative_home = 2131887596;

  public static final int my_data_statistics = 2131887597;

  public static final int my_everyone = 2131887598;

  public static final int my_extension_get_vip = 2131887599;

  public static final int my_extension_get_vip_tips = 2131887600;

  public static final int my_feedback = 2131887601;

  public static final int my_fens = 2131887602;

  public static final int my_fens_group = 2131887603;

  public static final int my_follow = 2131887604;

  public static final int my_free_quota = 2131887605;

  public static final int my_function_no_open = 2131887606;

  public static final int my_go_login = 2131887607;

  public static final int my_go_login_tips = 2131887608;

  public static final int my_grade = 2131887609;

  public static final int my_history = 2131887610;

  public static final int my_honey = 2131887611;

  public static final int my_join_vip = 2131887612;

  public static final int my_login = 2131887613;

  public static final int my_more_function = 2131887614;

  public static final int my_new_version = 2131887615;

  public static final int my_nothing = 2131887616;

  public static final int my_payment_and_subscribe = 2131887617;

  public static final int my_payment_subscribe = 2131887618;

  public static final int my_praise = 2131887619;

  public static final int my_quota_infinite = 2131887620;

  public static final int my_revenue_management = 2131887621;

  public static final int my_scan = 2131887622;

  public static final int my_score = 2131887623;

  public static final int my_task_center = 2131887624;

  public static final int my_tools_services = 2131887625;

  public static final int my_user_details = 2131887626;

  public static final int my_vip_content_tips = 2131887627;

  public static final int my_vip_tips = 2131887628;

  public static final int my_wallet = 2131887629;

  public static final int my_welcome = 2131887630;

  public static final int my_word_management = 2131887631;

  /**
   * Capitals again sort first: noLoginTitle, noMore and noSearch take 2131887632 to 2131887634,
   * ahead of no_account_password at 2131887635.
   */
  public static final int noLoginTitle = 2131887632;

  public static final int noMore = 2131887633;

  public static final int noSearch = 2131887634;

  public static final int no_account_password = 2131887635;

  public static final int no_comment = 2131887636;

  public static final int no_follow_user = 2131887637;

  public static final int no_internet_tips = 2131887638;

  public static final int no_love_channel = 2131887639;

  public static final int no_love_content = 2131887640;

  public static final int no_message = 2131887641;

  public static final int no_pay = 2131887642;

  public static final int no_pay_mode = 2131887643;

  public static final int no_pay_money = 2131887644;

  public static final int no_pay_passageway = 2131887645;

  public static final int no_select_cover = 2131887646;

  /**
   * 2131887647 has no constant; no_select_cover is 2131887646 and nobind 2131887648.
   */
  public static final int nobind = 2131887648;

  public static final int normal = 2131887649;

  public static final int notSet = 2131887650;

  public static final int not_rechargeable = 2131887651;

  public static final int not_rechargeable_amount = 2131887652;

  public static final int not_select = 2131887653;

  public static final int otherLogin = 2131887654;

  public static final int password_atypism = 2131887655;

  public static final int password_change = 2131887656;

  public static final int password_changed_successfully = 2131887657;

  public static final int password_login = 2131887658;

  public static final int password_reset_success = 2131887659;

  public static final int password_toggle_content_description = 2131887660;

  public static final int path_password_eye = 2131887661;

  public static final int path_password_eye_mask_strike_through = 2131887662;

  public static final int path_password_eye_mask_visible = 2131887663;

  public static final int path_password_strike_through = 2131887664;

  /**
   * payNum (2131887665) has a different id from gkd_payNum and gkd_pay_num in the gkd_ block.
   */
  public static final int payNum = 2131887665;

  public static final int pay_amount = 2131887666;

  public static final int pay_cancel = 2131887667;

  public static final int pay_close = 2131887668;

  public static final int pay_company = 2131887669;

  public static final int pay_diamands_balance = 2131887670;

  public static final int pay_diamands_pay = 2131887671;

  public static final int pay_diamonds = 2131887672;

  public static final int pay_ed_model_tips = 2131887673;

  public static final int pay_ed_type_tips = 2131887674;

  public static final int pay_edit_money = 2131887675;

  public static final int pay_fail = 2131887676;

  public static final int pay_fail_content = 2131887677;

  public static final int pay_fail_ok = 2131887678;

  public static final int pay_fail_title = 2131887679;

  public static final int pay_failed = 2131887680;

  public static final int pay_fifty = 2131887681;

  public static final int pay_handle = 2131887682;

  public static final int pay_handle_content = 2131887683;

  public static final int pay_handle_ok = 2131887684;

  public static final int pay_handle_title = 2131887685;

  public static final int pay_less_money_tips = 2131887686;

  public static final int pay_model = 2131887687;

  public static final int pay_more_money_tips = 2131887688;

  public static final int pay_more_money_tips1 = 2131887689;

  public static final int pay_one_hundred = 2131887690;

  public static final int pay_open = 2131887691;

  public static final int pay_price = 2131887692;

  public static final int pay_set_money = 2131887693;

  public static final int pay_set_up_money = 2131887694;

  public static final int pay_submit = 2131887695;

  public static final int pay_success = 2131887696;

  public static final int pay_success_content = 2131887697;

  public static final int pay_success_dialog_ok = 2131887698;

  public static final int pay_success_dialog_tips = 2131887699;

  public static final int pay_success_dialog_title = 2131887700;

  public static final int pay_success_ok = 2131887701;

  public static final int pay_success_title = 2131887702;

  public static final int pay_tips_dd = 2131887703;

  public static final int pay_tips_mm = 2131887704;

  public static final int pay_to_recharge = 2131887705;

  public static final int pay_two_hundred = 2131887706;

  public static final int pay_user_look = 2131887707;

  public static final int payment_not_available = 2131887708;

  public static final int permission_scan = 2131887709;

  public static final int permission_storage = 2131887710;

  public static final int phoneCheck = 2131887711;

  public static final int phone_cover_registered = 2131887712;

  public static final int phone_login = 2131887713;

  public static final int phone_no_registered = 2131887714;

  public static final int phone_or_email = 2131887715;

  public static final int phone_password_change = 2131887716;

  public static final int phone_verification = 2131887717;

  public static final int photo_status_processing = 2131887718;

  /**
   * Eight values, 2131887719 through 2131887726, go without a name between photo_status_processing
   * and this constant.
   */
  public static final int please_carefully_submit_your_account_cancellation_information = 2131887727;

  public static final int please_enter_the_correct_bank_card_number = 2131887728;

  public static final int please_enter_the_correct_id_card = 2131887729;

  public static final int please_enter_the_current_binding_phone_number = 2131887730;

  public static final int please_enter_the_password_for_English_and_Numbers = 2131887731;

  public static final int please_enter_your_new_phone_number = 2131887732;

  public static final int please_input_correct_account = 2131887733;

  public static final int please_input_correct_email = 2131887734;

  public static final int please_input_new_email_number = 2131887735;

  public static final int please_input_new_phone_number = 2131887736;

  public static final int please_select_distract = 2131887737;

  public static final int please_set_a_new_payment_password = 2131887738;

  public static final int please_verify_your_identity_and_reset_your_payment_password = 2131887739;

  public static final int please_verify_your_identity_before_setting_the_payment_password = 2131887740;

  public static final int post_watch_publish = 2131887741;

  /**
   * The second-widest break: post_watch_publish is 2131887741 and protocol 2131887784, so 42
   * values, 2131887742 to 2131887783, have no constant in this class.
   */
  public static final int protocol = 2131887784;

  public static final int publishing = 2131887785;

  public static final int pull_black_state_follow_tips = 2131887786;

  public static final int pull_black_user_tips = 2131887787;

  public static final int pwLogin = 2131887788;

  public static final int quick_login = 2131887789;

  public static final int recharge_limit = 2131887790;

  public static final int recharge_tips = 2131887791;

  public static final int recommend_adjust_sort = 2131887792;

  public static final int recommend_label = 2131887793;

  public static final int recommend_sort = 2131887794;

  public static final int register_account = 2131887795;

  public static final int register_success = 2131887796;

  public static final int registration_can_be_completed_after_verification_of_unregistered_mobile_phone_or_email = 2131887797;

  public static final int release = 2131887798;

  public static final int release_dialog_out_tips = 2131887799;

  public static final int release_dynamic_give_reward_close = 2131887800;

  public static final int release_dynamic_give_reward_open = 2131887801;

  public static final int release_dynamic_give_reward_open_tip = 2131887802;

  public static final int release_dynamic_give_reward_switch = 2131887803;

  public static final int release_empty_dynamic_content = 2131887804;

  public static final int release_empty_img = 2131887805;

  public static final int release_empty_money = 2131887806;

  public static final int release_empty_tag = 2131887807;

  public static final int release_empty_title = 2131887808;

  public static final int release_empty_topic = 2131887809;

  public static final int release_empty_txt = 2131887810;

  public static final int release_empty_unlock = 2131887811;

  public static final int release_empty_video = 2131887812;

  public static final int release_error_go_to = 2131887813;

  public static final int release_fail_retry = 2131887814;

  public static final int release_fail_tips = 2131887815;

  public static final int release_img_size = 2131887816;

  public static final int release_money_0 = 2131887817;

  public static final int release_post_activity_no_open = 2131887818;

  public static final int release_post_activity_selection = 2131887819;

  public static final int release_post_change_video_cover = 2131887820;

  public static final int release_post_close = 2131887821;

  public static final int release_post_delete_video_tips = 2131887822;

  public static final int release_post_dynamic_tips = 2131887823;

  public static final int release_post_error_tips = 2131887824;

  public static final int release_post_img = 2131887825;

  public static final int release_post_img_touch_helper = 2131887826;

  public static final int release_post_img_unlock = 2131887827;

  public static final int release_post_img_unlock_hint = 2131887828;

  public static final int release_post_intro_hint = 2131887829;

  public static final int release_post_masonry = 2131887830;

  public static final int release_post_money = 2131887831;

  public static final int release_post_no_up_tips = 2131887832;

  public static final int release_post_open_up = 2131887833;

  public static final int release_post_re_upload = 2131887834;

  public static final int release_post_reward_own_tip = 2131887835;

  public static final int release_post_state_fail = 2131887836;

  public static final int release_post_state_progress = 2131887837;

  public static final int release_post_state_success = 2131887838;

  public static final int release_post_success = 2131887839;

  public static final int release_post_tag = 2131887840;

  public static final int release_post_tag_hint = 2131887841;

  public static final int release_post_title = 2131887842;

  public static final int release_post_title_hint = 2131887843;

  public static final int release_post_topic = 2131887844;

  public static final int release_post_topic_hint = 2131887845;

  public static final int release_post_txt = 2131887846;

  public static final int release_post_type = 2131887847;

  public static final int release_post_type_ordinary = 2131887848;

  public static final int release_post_type_vip = 2131887849;

  public static final int release_post_unlock_count_exceed = 2131887850;

  public static final int release_post_unlock_count_tips = 2131887851;

  public static final int release_post_video = 2131887852;

  public static final int release_select_max9 = 2131887853;

  public static final int release_select_photograph = 2131887854;

  public static final int release_select_shot = 2131887855;

  public static final int release_txt = 2131887856;

  public static final int release_txt_hint = 2131887857;

  public static final int release_unlock_1 = 2131887858;

  /**
   * resetPassword takes 2131887860; 2131887859, after release_unlock_1, is not held by any field
   * here.
   */
  public static final int resetPassword = 2131887860;

  public static final int reset_password_success = 2131887861;

  /**
   * 2131887862 is skipped, so retrieve_password is two above reset_password_success (2131887861).
   */
  public static final int retrieve_password = 2131887863;

  public static final int retrieve_password_through_cell_phone = 2131887864;

  public static final int retrieve_password_through_email = 2131887865;

  public static final int retrieve_payment_password = 2131887866;

  public static final int search_country_or_pinyin = 2131887867;

  public static final int search_keyword = 2131887868;

  public static final int search_menu_title = 2131887869;

  public static final int search_topic = 2131887870;

  public static final int select_count = 2131887871;

  public static final int select_distract = 2131887872;

  public static final int select_label = 2131887873;

  public static final int select_video = 2131887874;

  public static final int selected = 2131887875;

  public static final int send_code = 2131887876;

  public static final int send_code_email_tips = 2131887877;

  public static final int send_code_phone_tips = 2131887878;

  public static final int send_code_tips = 2131887879;

  public static final int set_password = 2131887880;

  public static final int set_password_tips = 2131887881;

  public static final int set_the_payment_password = 2131887882;

  public static final int setting_language_mode = 2131887883;

  public static final int share_code = 2131887884;

  public static final int share_code_tips = 2131887885;

  public static final int share_copy_err = 2131887886;

  public static final int share_load_error = 2131887887;

  public static final int share_no_intent = 2131887888;

  public static final int share_save_err = 2131887889;

  public static final int share_save_tips = 2131887890;

  public static final int share_tips1 = 2131887891;

  public static final int share_tips2 = 2131887892;

  public static final int sharing_gift = 2131887893;

  public static final int signing_in_agrees_to_the_agreement = 2131887894;

  public static final int signing_in_privacy = 2131887895;

  public static final int signing_in_service = 2131887896;

  public static final int skip = 2131887897;

  public static final int something_later = 2131887898;

  /**
   * After something_later (2131887898) the values resume at 2131887912, leaving thirteen numbers,
   * 2131887899 through 2131887911, without a name.
   */
  public static final int status_bar_notification_info_overflow = 2131887912;

  public static final int submitted_successfully_waiting_for_system_review = 2131887913;

  public static final int tag_more_num = 2131887914;

  public static final int task_active_num = 2131887915;

  public static final int task_current_level = 2131887916;

  public static final int task_daily_empty = 2131887917;

  public static final int task_daily_go = 2131887918;

  public static final int task_empty_go = 2131887919;

  public static final int task_every_day = 2131887920;

  public static final int task_fans = 2131887921;

  public static final int task_fans_add = 2131887922;

  public static final int task_fans_empty = 2131887923;

  public static final int task_go_to = 2131887924;

  public static final int task_intimacy_num = 2131887925;

  public static final int task_intimacy_ranking = 2131887926;

  public static final int task_record = 2131887927;

  public static final int task_sign_in = 2131887928;

  public static final int task_sign_in_day = 2131887929;

  public static final int task_sign_in_day_num = 2131887930;

  public static final int task_sign_in_num_month = 2131887931;

  public static final int task_sign_success = 2131887932;

  public static final int task_signed_today = 2131887933;

  public static final int task_tip_today = 2131887934;

  public static final int task_tip_today_1 = 2131887935;

  public static final int task_tip_today_2 = 2131887936;

  public static final int tc_picture_choose_activity_got_it = 2131887937;

  public static final int tc_picture_choose_activity_the_selected_file_does_not_exist = 2131887938;

  public static final int the_password_is_inconsistent = 2131887939;

  /**
   * Every camel-case tips name, from tipsBindEmail to tipsUpdatePW_2, sorts ahead of
   * tips_set_Password because capitals are below '_'.
   */
  public static final int tipsBindEmail = 2131887940;

  public static final int tipsCancellationCon1 = 2131887941;

  public static final int tipsCancellationCon2 = 2131887942;

  public static final int tipsCode_2 = 2131887943;

  public static final int tipsCode_3 = 2131887944;

  public static final int tipsFunny = 2131887945;

  /**
   * tipsIntegral1 is 2131887946 but tipsIntegral2 is 2131887950, not 2131887947, because
   * tipsIntegral10 to tipsIntegral12 sort between them. tipsIntegral9 ends the set at 2131887957.
   */
  public static final int tipsIntegral1 = 2131887946;

  public static final int tipsIntegral10 = 2131887947;

  public static final int tipsIntegral11 = 2131887948;

  public static final int tipsIntegral12 = 2131887949;

  public static final int tipsIntegral2 = 2131887950;

  public static final int tipsIntegral3 = 2131887951;

  public static final int tipsIntegral4 = 2131887952;

  public static final int tipsIntegral5 = 2131887953;

  public static final int tipsIntegral6 = 2131887954;

  public static final int tipsIntegral7 = 2131887955;

  public static final int tipsIntegral8 = 2131887956;

  public static final int tipsIntegral9 = 2131887957;

  public static final int tipsModifyPhone = 2131887958;

  public static final int tipsModifyPhone2 = 2131887959;

  public static final int tipsPassword = 2131887960;

  public static final int tipsUpdatePW_2 = 2131887961;

  /**
   * tipsUpdatePW_2 is 2131887961 and this constant 2131887965, so 2131887962 to 2131887964 are not
   * held by any field here.
   */
  public static final int tips_set_Password = 2131887965;

  public static final int to_expand_hint = 2131887966;

  public static final int to_log_out = 2131887967;

  public static final int to_obtain = 2131887968;

  public static final int to_obtain_add = 2131887969;

  public static final int to_resend = 2131887970;

  public static final int to_shrink_hint = 2131887971;

  /**
   * todayHotTop and todayPlay (2131887972, 2131887973) are separate ids from gkd_today_hot and
   * gkd_today_play in the gkd_ block.
   */
  public static final int todayHotTop = 2131887972;

  public static final int todayPlay = 2131887973;

  public static final int token_error_login = 2131887974;

  public static final int token_error_msg = 2131887975;

  public static final int token_error_title = 2131887976;

  public static final int top_food_content = 2131887977;

  public static final int top_food_more = 2131887978;

  public static final int top_food_title = 2131887979;

  public static final int top_food_title1 = 2131887980;

  public static final int top_humor_content = 2131887981;

  public static final int top_humor_more = 2131887982;

  public static final int top_humor_title = 2131887983;

  public static final int txtCode = 2131887984;

  public static final int txtEmail = 2131887985;

  public static final int txtNewsPassword = 2131887986;

  public static final int txtPassword = 2131887987;

  public static final int txtPhone = 2131887988;

  public static final int unregistered_users_please_log_in_quickly = 2131887989;

  public static final int updating = 2131887990;

  public static final int userHomepage = 2131887991;

  public static final int user_detail_chat = 2131887992;

  public static final int user_detail_go_fens_group = 2131887993;

  public static final int user_detail_join_fans_group_count = 2131887994;

  public static final int user_detail_join_my_fans_group_count = 2131887995;

  public static final int user_detail_join_now = 2131887996;

  public static final int user_detail_no_fens_group = 2131887997;

  public static final int user_detail_no_fens_group_own_tips = 2131887998;

  public static final int verify_the_current_cell_email_number = 2131887999;

  public static final int verify_the_current_cell_phone_number = 2131888000;

  public static final int veryExcellent = 2131888001;

  /**
   * videoPlayFailed (2131888002) sorts ahead of video_loading because 'P' (80) is below '_' (95).
   */
  public static final int videoPlayFailed = 2131888002;

  public static final int video_loading = 2131888003;

  public static final int video_loading_fail = 2131888004;

  /**
   * 2131888005 is skipped between video_loading_fail (2131888004) and this constant.
   */
  public static final int video_loading_no_dot = 2131888006;

  public static final int video_net_disconnect = 2131888007;

  public static final int video_status_processing = 2131888008;

  public static final int videos_without_watermarks_are_more_popular = 2131888009;

  public static final int wait_patient = 2131888010;

  public static final int whether_to_cancel_collect = 2131888011;

  /**
   * xswl_app_name (2131888012) and app_name (2131886137) are separate constants, each with its own
   * id.
   */
  public static final int xswl_app_name = 2131888012;

  public static final int you_have_submitted_your_cancellation_information = 2131888013;

  public static final int zh_CN = 2131888014;

  public static final int zh_TW = 2131888015;

  public static final int zxing_login_tips = 2131888016;

  /**
   * This constant holds the largest value, 2131888017, which is still 15595630 below
   * Integer.MAX_VALUE (2147483647). Every id in the class is therefore a positive int with no
   * overflow.
   */
  public static final int zxing_login_title = 2131888017;

  /**
   * Private, so only code inside this class could create an instance; with the class final as
   * well, the fields are reached only statically.
   */
  private R$string() {}
}
