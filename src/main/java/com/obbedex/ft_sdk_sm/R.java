package com.obbedex.ft_sdk_sm;

public final class R {
	private R() {}

	public static final class anim {
		public static int bjmgf_sdk_pull_push_slide_in_from_bottom = 2131427340;
		public static int bjmgf_sdk_pull_push_slide_in_from_top = 2131427341;
		public static int bjmgf_sdk_pull_push_slide_out_to_bottom = 2131427342;
		public static int bjmgf_sdk_pull_push_slide_out_to_top = 2131427343;

		private anim() {}
	}
	public static final class array {
		public static int bjmgf_sdk_dock_message_notify_Normal_array = 2131623937;
		public static int bjmgf_sdk_dock_message_notify_hi_array = 2131623938;
		public static int bjmgf_sdk_dock_public_wish_confirm_message_array = 2131623939;
		public static int bjmgf_sdk_evaluate_type = 2131623940;
		public static int bjmgf_sdk_question_1_subType = 2131623941;
		public static int bjmgf_sdk_question_2_subType = 2131623942;
		public static int bjmgf_sdk_question_3_subType = 2131623943;
		public static int bjmgf_sdk_question_4_subType = 2131623944;
		public static int bjmgf_sdk_question_5_subType = 2131623945;
		public static int bjmgf_sdk_question_6_subType = 2131623946;
		public static int bjmgf_sdk_question_7_subType = 2131623947;
		public static int bjmgf_sdk_question_8_subType = 2131623948;
		public static int bjmgf_sdk_question_9_subType = 2131623949;
		public static int bjmgf_sdk_question_type = 2131623950;

		private array() {}
	}
	public static final class attr {
		public static int imageHeight = 2130772185;
		public static int imageWidth = 2130772186;
		public static int ptrAdapterViewBackground = 2130772248;
		public static int ptrAnimationStyle = 2130772249;
		public static int ptrDrawable = 2130772250;
		public static int ptrDrawableBottom = 2130772251;
		public static int ptrDrawableEnd = 2130772252;
		public static int ptrDrawableStart = 2130772253;
		public static int ptrDrawableTop = 2130772254;
		public static int ptrHeaderBackground = 2130772255;
		public static int ptrHeaderSubTextColor = 2130772256;
		public static int ptrHeaderTextAppearance = 2130772257;
		public static int ptrHeaderTextColor = 2130772258;
		public static int ptrListViewExtrasEnabled = 2130772259;
		public static int ptrMode = 2130772260;
		public static int ptrOverScroll = 2130772261;
		public static int ptrRefreshableViewBackground = 2130772262;
		public static int ptrRotateDrawableWhilePulling = 2130772263;
		public static int ptrScrollingWhileRefreshingEnabled = 2130772264;
		public static int ptrShowIndicator = 2130772265;
		public static int ptrSubHeaderTextAppearance = 2130772266;
		public static int selected = 2130772296;
		public static int selected_background = 2130772297;
		public static int selected_font_color = 2130772298;
		public static int spb_background = 2130772304;
		public static int spb_color = 2130772305;
		public static int spb_generate_background_with_colors = 2130772306;
		public static int spb_mirror_mode = 2130772307;
		public static int spb_progressiveStart_activated = 2130772308;
		public static int spb_reversed = 2130772309;
		public static int spb_sections_count = 2130772310;
		public static int spb_speed = 2130772311;
		public static int spb_stroke_separator_length = 2130772312;
		public static int spb_stroke_width = 2130772313;
		public static int unselected_background = 2130772389;
		public static int unselected_font_color = 2130772390;

		private attr() {}
	}
	public static final class bool {
		public static int bjmgf_sdk_spb_default_mirror_mode = 2131689474;
		public static int bjmgf_sdk_spb_default_progressiveStart_activated = 2131689475;
		public static int bjmgf_sdk_spb_default_reversed = 2131689476;

		private bool() {}
	}
	public static final class color {
		public static int bjmgf_sdk_account_line = 2130837551;
		public static int bjmgf_sdk_account_page_bg = 2130837552;
		public static int bjmgf_sdk_black = 2130837553;
		public static int bjmgf_sdk_blue = 2130837554;
		public static int bjmgf_sdk_blue_line = 2130837555;
		/**
		 * Normal blue button
		 */
		public static int bjmgf_sdk_btn_blue_normal_big = 2130837556;
		/**
		 * Pressed blue button
		 */
		public static int bjmgf_sdk_btn_blue_pressed_big = 2130837557;
		public static int bjmgf_sdk_button_blue = 2130837558;
		public static int bjmgf_sdk_dark_gray = 2130837559;
		public static int bjmgf_sdk_dark_red = 2130837560;
		public static int bjmgf_sdk_dialog_button = 2130837561;
		public static int bjmgf_sdk_dialog_button_other = 2130837562;
		public static int bjmgf_sdk_dialog_content = 2130837563;
		public static int bjmgf_sdk_dialog_title = 2130837564;
		public static int bjmgf_sdk_divider_color = 2130837565;
		public static int bjmgf_sdk_editTextFontGray = 2130837566;
		public static int bjmgf_sdk_gap_gray = 2130837567;
		public static int bjmgf_sdk_good_detail_text_gray = 2130837568;
		public static int bjmgf_sdk_google_login_unselect = 2130837569;
		public static int bjmgf_sdk_gray = 2130837570;
		public static int bjmgf_sdk_gray_c9 = 2130837571;
		public static int bjmgf_sdk_hint_color = 2130837572;
		public static int bjmgf_sdk_indexview_hint_color = 2130837573;
		public static int bjmgf_sdk_light_blue = 2130837574;
		public static int bjmgf_sdk_light_gray = 2130837575;
		public static int bjmgf_sdk_line_gray = 2130837576;
		/**
		 * login: login with another account
		 */
		public static int bjmgf_sdk_login_in_with_another_account = 2130837577;
		/**
		 * login: When item is not in selected state
		 */
		public static int bjmgf_sdk_login_item_normal = 2130837578;
		/**
		 * login: When item is in selected state
		 */
		public static int bjmgf_sdk_login_item_press = 2130837579;
		public static int bjmgf_sdk_login_text = 2130837580;
		public static int bjmgf_sdk_navigation_background = 2130837581;
		public static int bjmgf_sdk_orange = 2130837582;
		public static int bjmgf_sdk_page_background = 2130837583;
		public static int bjmgf_sdk_question_file = 2130837584;
		public static int bjmgf_sdk_question_font_color = 2130837585;
		public static int bjmgf_sdk_question_font_line = 2130837586;
		public static int bjmgf_sdk_recharge_light_red = 2130837587;
		public static int bjmgf_sdk_red = 2130837588;
		public static int bjmgf_sdk_service_background = 2130837589;
		public static int bjmgf_sdk_spb_default_color = 2130837590;
		public static int bjmgf_sdk_splash_login_color = 2130837591;
		public static int bjmgf_sdk_splash_login_google_color = 2130837592;
		public static int bjmgf_sdk_splash_register_color = 2130837593;
		public static int bjmgf_sdk_textPhone = 2130837594;
		public static int bjmgf_sdk_text_bg_sms_pay_pink = 2130837595;
		public static int bjmgf_sdk_text_bg_yellow = 2130837596;
		public static int bjmgf_sdk_text_blue = 2130837597;
		public static int bjmgf_sdk_text_gray = 2130837598;
		public static int bjmgf_sdk_text_hint_black = 2130837599;
		public static int bjmgf_sdk_text_invitecode_blue = 2130837600;
		public static int bjmgf_sdk_text_light_gray = 2130837601;
		public static int bjmgf_sdk_text_pink = 2130837602;
		public static int bjmgf_sdk_text_price_color = 2130837603;
		public static int bjmgf_sdk_text_register_service = 2130837604;
		public static int bjmgf_sdk_text_wish_gamename_color = 2130837605;
		public static int bjmgf_sdk_text_wish_role_color = 2130837606;
		public static int bjmgf_sdk_textgray = 2130837607;
		public static int bjmgf_sdk_title_color = 2130837608;
		public static int bjmgf_sdk_title_textcolor = 2130837609;
		public static int bjmgf_sdk_transparent = 2130837610;
		public static int bjmgf_sdk_try_change_hint_word = 2130837611;
		public static int bjmgf_sdk_white = 2130837612;

		private color() {}
	}
	public static final class string {
		public static int app_name = 2131296256;
		public static int bjmgf_sdk_BindPhoneSuccessedStr = 2131296307;
		public static int bjmgf_sdk_ClickRetryStr = 2131296308;
		public static int bjmgf_sdk_ClickTryRetryStr = 2131296309;
		public static int bjmgf_sdk_InputEmailErrorStr = 2131296310;
		public static int bjmgf_sdk_InputEmailNullStr = 2131296311;
		public static int bjmgf_sdk_InputPhoneNumberErrorStr = 2131296312;
		public static int bjmgf_sdk_InputPhoneNumberNullStr = 2131296313;
		public static int bjmgf_sdk_PswModifySuccessedStr = 2131296314;
		public static int bjmgf_sdk_UnBindPhoneSendVerifyCodeStr = 2131296315;
		public static int bjmgf_sdk_UnBindPhoneSuccessedStr = 2131296316;
		public static int bjmgf_sdk_aboutAllRightStr = 2131296317;
		public static int bjmgf_sdk_aboutCompanyPopularizeStr = 2131296318;
		public static int bjmgf_sdk_aboutCompanyShowStr = 2131296319;
		public static int bjmgf_sdk_aboutCopyRightStr = 2131296320;
		public static int bjmgf_sdk_aboutStr = 2131296321;
		public static int bjmgf_sdk_aboutTest = 2131296322;
		public static int bjmgf_sdk_aboutVersion = 2131296323;
		public static int bjmgf_sdk_account_role_try_name = 2131296324;
		public static int bjmgf_sdk_at_least_ten = 2131296325;
		public static int bjmgf_sdk_atleastten = 2131296326;
		public static int bjmgf_sdk_auth_id_expired = 2131296327;
		public static int bjmgf_sdk_change = 2131296328;
		public static int bjmgf_sdk_changefile = 2131296329;
		public static int bjmgf_sdk_checkSD = 2131296330;
		public static int bjmgf_sdk_checkupdate_button_close = 2131296331;
		public static int bjmgf_sdk_checkupdate_text_update_version = 2131296332;
		public static int bjmgf_sdk_commonquestion_isuodate = 2131296333;
		public static int bjmgf_sdk_current_text = 2131296334;
		public static int bjmgf_sdk_customerCenterFAQStr = 2131296335;
		public static int bjmgf_sdk_customerCenterMyQuestionStr = 2131296336;
		public static int bjmgf_sdk_customerCenterPhoneNumerHitStr = 2131296337;
		public static int bjmgf_sdk_customerCenterPhoneNumerStr = 2131296338;
		public static int bjmgf_sdk_customerCenterSendQuestionStr = 2131296339;
		public static int bjmgf_sdk_customerCenterStr = 2131296340;
		public static int bjmgf_sdk_dataSubmitingStr = 2131296341;
		public static int bjmgf_sdk_data_loading = 2131296342;
		public static int bjmgf_sdk_dock_account_nick_title = 2131296343;
		public static int bjmgf_sdk_dock_community_title = 2131296344;
		public static int bjmgf_sdk_dock_date_wishlistStr = 2131296345;
		public static int bjmgf_sdk_dock_delete_wishlistStr = 2131296346;
		public static int bjmgf_sdk_dock_dialog_btn_cancel_str = 2131296347;
		public static int bjmgf_sdk_dock_dialog_btn_continue_str = 2131296348;
		public static int bjmgf_sdk_dock_dialog_btn_fillInfo_str = 2131296349;
		public static int bjmgf_sdk_dock_dialog_btn_login_str = 2131296350;
		public static int bjmgf_sdk_dock_dialog_btn_ok_str = 2131296351;
		public static int bjmgf_sdk_dock_dialog_btn_return_str = 2131296352;
		public static int bjmgf_sdk_dock_dialog_btn_share_str = 2131296353;
		public static int bjmgf_sdk_dock_dialog_message_open_Wish_str = 2131296354;
		public static int bjmgf_sdk_dock_dialog_message_publish_wish_str = 2131296355;
		public static int bjmgf_sdk_dock_dialog_modify_userinfo_success = 2131296356;
		public static int bjmgf_sdk_dock_dialog_sure_download_btn_str = 2131296357;
		public static int bjmgf_sdk_dock_dialog_to_download_app_str = 2131296358;
		public static int bjmgf_sdk_dock_dialog_to_download_app_title = 2131296359;
		public static int bjmgf_sdk_dock_dialog_to_download_delete_title = 2131296360;
		public static int bjmgf_sdk_dock_dialog_to_download_gonow_delete_title = 2131296361;
		public static int bjmgf_sdk_dock_dialog_to_download_gonow_get_title = 2131296362;
		public static int bjmgf_sdk_dock_dialog_to_download_gonow_title = 2131296363;
		public static int bjmgf_sdk_dock_dialog_upload_face_success = 2131296364;
		public static int bjmgf_sdk_dock_guides_title = 2131296365;
		public static int bjmgf_sdk_dock_help_wishlistStr = 2131296366;
		public static int bjmgf_sdk_dock_load_more_message = 2131296367;
		public static int bjmgf_sdk_dock_message_game_notify_update_user_content = 2131296368;
		public static int bjmgf_sdk_dock_message_game_notify_update_user_title = 2131296369;
		public static int bjmgf_sdk_dock_message_game_part1 = 2131296370;
		public static int bjmgf_sdk_dock_message_game_part2 = 2131296371;
		public static int bjmgf_sdk_dock_message_null = 2131296372;
		public static int bjmgf_sdk_dock_message_to_hi = 2131296373;
		public static int bjmgf_sdk_dock_my_wishlistStr = 2131296374;
		public static int bjmgf_sdk_dock_my_wishlist_had_receive_Str = 2131296375;
		public static int bjmgf_sdk_dock_my_wishlist_receive_now_Str = 2131296376;
		public static int bjmgf_sdk_dock_my_wishlist_thankshim_Str = 2131296377;
		public static int bjmgf_sdk_dock_my_wishlist_unrealized_Str = 2131296378;
		public static int bjmgf_sdk_dock_mywishDetailTipsStr = 2131296379;
		public static int bjmgf_sdk_dock_mywishDetailUnrealizedTipsStr = 2131296380;
		public static int bjmgf_sdk_dock_needlogin = 2131296381;
		public static int bjmgf_sdk_dock_no_message = 2131296382;
		public static int bjmgf_sdk_dock_no_message_is_hi = 2131296383;
		public static int bjmgf_sdk_dock_pay_center_blanceStr = 2131296384;
		public static int bjmgf_sdk_dock_pay_center_buyNow = 2131296385;
		public static int bjmgf_sdk_dock_pay_center_choosePayTypeStr = 2131296386;
		public static int bjmgf_sdk_dock_pay_center_dialog_title_str = 2131296387;
		public static int bjmgf_sdk_dock_pay_center_ordertail = 2131296388;
		public static int bjmgf_sdk_dock_pay_center_prompt = 2131296389;
		public static int bjmgf_sdk_dock_pay_center_query_balance_fail_str = 2131296390;
		public static int bjmgf_sdk_dock_pay_center_rechargeBtnStr = 2131296391;
		public static int bjmgf_sdk_dock_pay_center_rechargeCardPayStr = 2131296392;
		public static int bjmgf_sdk_dock_pay_center_smsPayStr = 2131296393;
		public static int bjmgf_sdk_dock_pay_center_titleStr = 2131296394;
		public static int bjmgf_sdk_dock_pay_center_unionPayStr = 2131296395;
		public static int bjmgf_sdk_dock_pay_center_unitStr = 2131296396;
		public static int bjmgf_sdk_dock_pay_ratio_sms_str = 2131296397;
		public static int bjmgf_sdk_dock_pay_ratio_str = 2131296398;
		public static int bjmgf_sdk_dock_public_wish_confirm_Str = 2131296399;
		public static int bjmgf_sdk_dock_public_wish_confirm_message_left_Str = 2131296400;
		public static int bjmgf_sdk_dock_public_wish_confirm_message_level_limit_1_Str = 2131296401;
		public static int bjmgf_sdk_dock_public_wish_confirm_message_level_limit_2_Str = 2131296402;
		public static int bjmgf_sdk_dock_public_wish_confirm_message_maxlength = 2131296403;
		public static int bjmgf_sdk_dock_public_wish_confirm_message_publish_btn_Str = 2131296404;
		public static int bjmgf_sdk_dock_public_wish_confirm_message_right_Str = 2131296405;
		public static int bjmgf_sdk_dock_public_wish_confirm_message_sendto_Str = 2131296406;
		public static int bjmgf_sdk_dock_public_wish_confirm_message_time_limit_1_Str = 2131296407;
		public static int bjmgf_sdk_dock_public_wish_confirm_message_time_limit_2_Str = 2131296408;
		public static int bjmgf_sdk_dock_public_wish_confirm_success_share_str = 2131296409;
		public static int bjmgf_sdk_dock_public_wish_confirm_success_share_str_title = 2131296410;
		public static int bjmgf_sdk_dock_public_wish_disable_publish = 2131296411;
		public static int bjmgf_sdk_dock_public_wish_mywish_id_str = 2131296412;
		public static int bjmgf_sdk_dock_public_wish_prompt_str = 2131296413;
		public static int bjmgf_sdk_dock_public_wish_share_title = 2131296414;
		public static int bjmgf_sdk_dock_public_wish_to_Str = 2131296415;
		public static int bjmgf_sdk_dock_public_wish_to_publish_gamedoyenStr = 2131296416;
		public static int bjmgf_sdk_dock_public_wish_to_publish_max_person_countStr = 2131296417;
		public static int bjmgf_sdk_dock_public_wish_to_publish_squareStr = 2131296418;
		public static int bjmgf_sdk_dock_public_wish_to_select_confirmStrLeftStr = 2131296419;
		public static int bjmgf_sdk_dock_recharge_ali_goods_otherMoneyStr = 2131296420;
		public static int bjmgf_sdk_dock_recharge_ali_pay_order_comfirming = 2131296421;
		public static int bjmgf_sdk_dock_recharge_ali_pay_order_fail = 2131296422;
		public static int bjmgf_sdk_dock_recharge_ali_pay_order_success = 2131296423;
		public static int bjmgf_sdk_dock_recharge_ali_pleaseInputMoney = 2131296424;
		public static int bjmgf_sdk_dock_recharge_ali_titleStr = 2131296425;
		public static int bjmgf_sdk_dock_recharge_cardPay_choose_cardtype_str = 2131296426;
		public static int bjmgf_sdk_dock_recharge_cardPay_choose_operators_str = 2131296427;
		public static int bjmgf_sdk_dock_recharge_cardPay_choose_str = 2131296428;
		public static int bjmgf_sdk_dock_recharge_cardPay_nextStepbtnStr = 2131296429;
		public static int bjmgf_sdk_dock_recharge_cardPay_next_chose_str = 2131296430;
		public static int bjmgf_sdk_dock_recharge_cardPay_next_recharge_cardNoValue_str = 2131296431;
		public static int bjmgf_sdk_dock_recharge_cardPay_next_recharge_cardNo_str = 2131296432;
		public static int bjmgf_sdk_dock_recharge_cardPay_next_recharge_cardPWValue_str = 2131296433;
		public static int bjmgf_sdk_dock_recharge_cardPay_next_recharge_cardPW_str = 2131296434;
		public static int bjmgf_sdk_dock_recharge_cardPay_next_recharge_dialog_prompt_str = 2131296435;
		public static int bjmgf_sdk_dock_recharge_cardPay_next_recharge_input_prompt_cardno_str = 2131296436;
		public static int bjmgf_sdk_dock_recharge_cardPay_next_recharge_input_prompt_cardpw_str = 2131296437;
		public static int bjmgf_sdk_dock_recharge_cardPay_next_recharge_input_prompt_str = 2131296438;
		public static int bjmgf_sdk_dock_recharge_cardPay_next_recharge_server_msg_str = 2131296439;
		public static int bjmgf_sdk_dock_recharge_cardPay_next_recharge_str = 2131296440;
		public static int bjmgf_sdk_dock_recharge_cardPay_yuan_space_unit_str = 2131296441;
		public static int bjmgf_sdk_dock_recharge_cardPay_yuan_unit_str = 2131296442;
		public static int bjmgf_sdk_dock_recharge_card_pay_promptStr = 2131296443;
		public static int bjmgf_sdk_dock_recharge_goods_countStr = 2131296444;
		public static int bjmgf_sdk_dock_recharge_pleaseChooseMoney = 2131296445;
		public static int bjmgf_sdk_dock_recharge_price_10 = 2131296446;
		public static int bjmgf_sdk_dock_recharge_price_100 = 2131296447;
		public static int bjmgf_sdk_dock_recharge_price_15 = 2131296448;
		public static int bjmgf_sdk_dock_recharge_price_20 = 2131296449;
		public static int bjmgf_sdk_dock_recharge_price_200 = 2131296450;
		public static int bjmgf_sdk_dock_recharge_price_30 = 2131296451;
		public static int bjmgf_sdk_dock_recharge_price_300 = 2131296452;
		public static int bjmgf_sdk_dock_recharge_price_5 = 2131296453;
		public static int bjmgf_sdk_dock_recharge_price_50 = 2131296454;
		public static int bjmgf_sdk_dock_recharge_price_500 = 2131296455;
		public static int bjmgf_sdk_dock_recharge_prompt_paylessStr = 2131296456;
		public static int bjmgf_sdk_dock_recharge_prompt_paymoreStr = 2131296457;
		public static int bjmgf_sdk_dock_recharge_rechargeAndbuy = 2131296458;
		public static int bjmgf_sdk_dock_recharge_sms_app_name_yhxfpay = 2131296459;
		public static int bjmgf_sdk_dock_recharge_sms_input_phone_number_dialog_message = 2131296460;
		public static int bjmgf_sdk_dock_recharge_sms_pay_promptStr = 2131296461;
		public static int bjmgf_sdk_dock_recharge_sms_pay_prompt_warn_one = 2131296462;
		public static int bjmgf_sdk_dock_recharge_sms_pay_prompt_warn_three = 2131296463;
		public static int bjmgf_sdk_dock_recharge_sms_pay_prompt_warn_two = 2131296464;
		public static int bjmgf_sdk_dock_recharge_sms_please_input_phone_number = 2131296465;
		public static int bjmgf_sdk_dock_split_sign = 2131296466;
		public static int bjmgf_sdk_dock_tips_icon_url_exception = 2131296467;
		public static int bjmgf_sdk_dock_wishDetailRoleTitleStr = 2131296468;
		public static int bjmgf_sdk_dock_wishDetailStr = 2131296469;
		public static int bjmgf_sdk_dock_wishDetailTipsStr = 2131296470;
		public static int bjmgf_sdk_dock_wish_detail_attention_role_level_title_str = 2131296471;
		public static int bjmgf_sdk_dock_wish_goods_description_Str = 2131296472;
		public static int bjmgf_sdk_dock_wishlistStr = 2131296473;
		public static int bjmgf_sdk_edittext_digits = 2131296474;
		public static int bjmgf_sdk_edittext_digits_email = 2131296475;
		public static int bjmgf_sdk_edittext_new_digits = 2131296476;
		public static int bjmgf_sdk_enter_six_verify_code = 2131296477;
		public static int bjmgf_sdk_facebook_login_str = 2131296478;
		public static int bjmgf_sdk_find_password_backLoginBtnStr = 2131296479;
		public static int bjmgf_sdk_find_password_backLoginStr = 2131296480;
		public static int bjmgf_sdk_find_password_checkCodeReSendBtnStr = 2131296481;
		public static int bjmgf_sdk_find_password_connectClientServerTextViewStr = 2131296482;
		public static int bjmgf_sdk_find_password_emailwarn = 2131296483;
		public static int bjmgf_sdk_find_password_inputCheckCodeContentEditTextStr = 2131296484;
		public static int bjmgf_sdk_find_password_inputContentEditTextStr = 2131296485;
		public static int bjmgf_sdk_find_password_inputContentEmailEditTextStr = 2131296486;
		public static int bjmgf_sdk_find_password_inputPasswordcontentEditTextStr = 2131296487;
		public static int bjmgf_sdk_find_password_nextStepBtnStr = 2131296488;
		public static int bjmgf_sdk_find_password_reset = 2131296489;
		public static int bjmgf_sdk_find_password_resetPasswordBtnStr = 2131296490;
		public static int bjmgf_sdk_find_password_resetSuccessedTextViewStr = 2131296491;
		public static int bjmgf_sdk_find_password_reset_email_hint = 2131296492;
		public static int bjmgf_sdk_find_password_reset_hint = 2131296493;
		public static int bjmgf_sdk_find_password_reset_ok = 2131296494;
		public static int bjmgf_sdk_find_password_reset_warn = 2131296495;
		public static int bjmgf_sdk_find_password_sendMessageToPhoneTextViewStr = 2131296496;
		public static int bjmgf_sdk_find_password_warntitle = 2131296497;
		public static int bjmgf_sdk_finish = 2131296498;
		public static int bjmgf_sdk_floatWindow_accountManagerStr = 2131296499;
		public static int bjmgf_sdk_floatWindow_accountManager_CountryNumberStr = 2131296500;
		public static int bjmgf_sdk_floatWindow_accountManager_NextStr = 2131296501;
		public static int bjmgf_sdk_floatWindow_accountManager_PhoneStr = 2131296502;
		public static int bjmgf_sdk_floatWindow_accountManager_UIDStr = 2131296503;
		public static int bjmgf_sdk_floatWindow_accountManager_aboutStr = 2131296504;
		public static int bjmgf_sdk_floatWindow_accountManager_bindEmailStr = 2131296505;
		public static int bjmgf_sdk_floatWindow_accountManager_bindEmailStr_warn = 2131296506;
		public static int bjmgf_sdk_floatWindow_accountManager_bindEmail_VerifyCodeStr = 2131296507;
		public static int bjmgf_sdk_floatWindow_accountManager_bindEmail_already_sendCode = 2131296508;
		public static int bjmgf_sdk_floatWindow_accountManager_bindEmail_hint = 2131296509;
		public static int bjmgf_sdk_floatWindow_accountManager_bindEmail_new = 2131296510;
		public static int bjmgf_sdk_floatWindow_accountManager_bindEmail_new_warn = 2131296511;
		public static int bjmgf_sdk_floatWindow_accountManager_bindEmail_next_button = 2131296512;
		public static int bjmgf_sdk_floatWindow_accountManager_bindInvalidateEmailStr = 2131296513;
		public static int bjmgf_sdk_floatWindow_accountManager_bindPhoneStr = 2131296514;
		public static int bjmgf_sdk_floatWindow_accountManager_bindPhone_checkBtnStr = 2131296515;
		public static int bjmgf_sdk_floatWindow_accountManager_bindPhone_inputPhoneStr = 2131296516;
		public static int bjmgf_sdk_floatWindow_accountManager_bindPhone_oldNumberStr = 2131296517;
		public static int bjmgf_sdk_floatWindow_accountManager_birthdayStr = 2131296518;
		public static int bjmgf_sdk_floatWindow_accountManager_changeAccountdStr = 2131296519;
		public static int bjmgf_sdk_floatWindow_accountManager_changeAccountdStrWithArrow = 2131296520;
		public static int bjmgf_sdk_floatWindow_accountManager_changeEmail_VerifyCodeStr = 2131296521;
		public static int bjmgf_sdk_floatWindow_accountManager_changeEmail_haved = 2131296522;
		public static int bjmgf_sdk_floatWindow_accountManager_checkEmailStr = 2131296523;
		public static int bjmgf_sdk_floatWindow_accountManager_checkEmail_inputCheckCodeStr = 2131296524;
		public static int bjmgf_sdk_floatWindow_accountManager_checkEmail_messageToastStr = 2131296525;
		public static int bjmgf_sdk_floatWindow_accountManager_checkPhoneStr = 2131296526;
		public static int bjmgf_sdk_floatWindow_accountManager_checkPhone_inputCheckCodeStr = 2131296527;
		public static int bjmgf_sdk_floatWindow_accountManager_checkPhone_messageToastStr = 2131296528;
		public static int bjmgf_sdk_floatWindow_accountManager_checkPhone_receiveCodeToastLeftStr = 2131296529;
		public static int bjmgf_sdk_floatWindow_accountManager_checkPhone_receiveCodeToastRightStr = 2131296530;
		public static int bjmgf_sdk_floatWindow_accountManager_checkPhone_sureBtnStr = 2131296531;
		public static int bjmgf_sdk_floatWindow_accountManager_chooseBirthDay = 2131296532;
		public static int bjmgf_sdk_floatWindow_accountManager_chooseSex = 2131296533;
		public static int bjmgf_sdk_floatWindow_accountManager_confirmpwd = 2131296534;
		public static int bjmgf_sdk_floatWindow_accountManager_currentpwd = 2131296535;
		public static int bjmgf_sdk_floatWindow_accountManager_dialog_editedAccountInfo_contentStr = 2131296536;
		public static int bjmgf_sdk_floatWindow_accountManager_dialog_editedAccountInfo_titleStr = 2131296537;
		public static int bjmgf_sdk_floatWindow_accountManager_dialog_modify = 2131296538;
		public static int bjmgf_sdk_floatWindow_accountManager_dialog_msg = 2131296539;
		public static int bjmgf_sdk_floatWindow_accountManager_dialog_no_saveBtnStr = 2131296540;
		public static int bjmgf_sdk_floatWindow_accountManager_dialog_saveBtnStr = 2131296541;
		public static int bjmgf_sdk_floatWindow_accountManager_dialog_sure = 2131296542;
		public static int bjmgf_sdk_floatWindow_accountManager_dialog_title = 2131296543;
		public static int bjmgf_sdk_floatWindow_accountManager_headiconStr = 2131296544;
		public static int bjmgf_sdk_floatWindow_accountManager_inputEmailHints = 2131296545;
		public static int bjmgf_sdk_floatWindow_accountManager_inputNickName = 2131296546;
		public static int bjmgf_sdk_floatWindow_accountManager_inputPhoneNumberHints = 2131296547;
		public static int bjmgf_sdk_floatWindow_accountManager_inputPhone_is_equals_Str = 2131296548;
		public static int bjmgf_sdk_floatWindow_accountManager_inputPhone_is_null_Str = 2131296549;
		public static int bjmgf_sdk_floatWindow_accountManager_inputPhone_length_Str = 2131296550;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPhoneStr = 2131296551;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPhone_CustomPhoneStr = 2131296552;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPhone_VerifyCodeStr = 2131296553;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPhone_checkBtnStr = 2131296554;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPhone_inputNewPhoneStr = 2131296555;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPhone_linkCustomStr = 2131296556;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPhone_sendVerifyCodeToOldPhoneStr = 2131296557;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPwdStr = 2131296558;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPwd_newPwdStr = 2131296559;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPwd_oldPwdStr = 2131296560;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPwd_pwdDescribeStr = 2131296561;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPwd_sureBtnStr = 2131296562;
		public static int bjmgf_sdk_floatWindow_accountManager_modifyPwd_sureBtnStra = 2131296563;
		public static int bjmgf_sdk_floatWindow_accountManager_nicknameStr = 2131296564;
		public static int bjmgf_sdk_floatWindow_accountManager_passportStr = 2131296565;
		public static int bjmgf_sdk_floatWindow_accountManager_pwdhinta = 2131296566;
		public static int bjmgf_sdk_floatWindow_accountManager_pwdhintb = 2131296567;
		public static int bjmgf_sdk_floatWindow_accountManager_pwdhintc = 2131296568;
		public static int bjmgf_sdk_floatWindow_accountManager_resendStr = 2131296569;
		public static int bjmgf_sdk_floatWindow_accountManager_sexStr = 2131296570;
		public static int bjmgf_sdk_floatWindow_accountManager_titleModifyPhoneStr = 2131296571;
		public static int bjmgf_sdk_floatWindow_accountManager_titleModifyPwdStr = 2131296572;
		public static int bjmgf_sdk_floatWindow_accountManager_toast_facebook = 2131296573;
		public static int bjmgf_sdk_floatWindow_accountManager_unBindPhone_messageToastStr = 2131296574;
		public static int bjmgf_sdk_floatWindow_accountManager_unbindPhoneStr = 2131296575;
		public static int bjmgf_sdk_floatWindow_accountManager_verifycode_length_less_than_six_Str = 2131296576;
		public static int bjmgf_sdk_floatWindow_accountManager_vipStr = 2131296577;
		public static int bjmgf_sdk_sydaTecUserProtocolStr = 2131296578;
		public static int bjmgf_sdk_sydaTecUserProtocolStra = 2131296579;
		public static int bjmgf_sdk_game_login_need = 2131296580;
		public static int bjmgf_sdk_google_login_strr = 2131296581;
		public static int bjmgf_sdk_google_service_error = 2131296582;
		public static int bjmgf_sdk_havenotsendfile = 2131296583;
		public static int bjmgf_sdk_havesendfile = 2131296584;
		public static int bjmgf_sdk_http_laoding = 2131296585;
		public static int bjmgf_sdk_image_loading = 2131296586;
		public static int bjmgf_sdk_init_dialog_autologin = 2131296587;
		public static int bjmgf_sdk_init_dialog_checknet_btnStr = 2131296588;
		public static int bjmgf_sdk_init_dialog_closeAppStr = 2131296589;
		public static int bjmgf_sdk_init_dialog_connect_customer_serverStr = 2131296590;
		public static int bjmgf_sdk_init_dialog_connect_customer_serverStra = 2131296592;
		public static int bjmgf_sdk_init_dialog_continue_updateVersion_btnStr = 2131296593;
		public static int bjmgf_sdk_init_dialog_initStr = 2131296594;
		public static int bjmgf_sdk_init_dialog_isNotWifiNet_TxtViewStr = 2131296595;
		public static int bjmgf_sdk_init_dialog_notUpdateVersion_btnStr = 2131296596;
		public static int bjmgf_sdk_init_dialog_restart_TxtViewStr = 2131296597;
		public static int bjmgf_sdk_init_dialog_restart_btnStr = 2131296598;
		public static int bjmgf_sdk_init_dialog_updateVersionStr = 2131296599;
		public static int bjmgf_sdk_init_dialog_updateVersion_TxtViewStr = 2131296600;
		public static int bjmgf_sdk_init_dialog_updateVersion_btnStr = 2131296601;
		public static int bjmgf_sdk_input_birthday = 2131296602;
		public static int bjmgf_sdk_input_faceUrl = 2131296603;
		public static int bjmgf_sdk_input_nick_len_hint = 2131296604;
		public static int bjmgf_sdk_input_nick_title = 2131296605;
		public static int bjmgf_sdk_input_sex_only_modify = 2131296606;
		public static int bjmgf_sdk_input_sex_title = 2131296607;
		public static int bjmgf_sdk_inputquestiontitle = 2131296608;
		public static int bjmgf_sdk_inputrolename = 2131296609;
		public static int bjmgf_sdk_inputservice = 2131296610;
		public static int bjmgf_sdk_inputyourquestion = 2131296611;
		public static int bjmgf_sdk_invite_addInvite = 2131296612;
		public static int bjmgf_sdk_invite_addInvite_input_code = 2131296613;
		public static int bjmgf_sdk_invite_addInvite_input_disvisibility = 2131296614;
		public static int bjmgf_sdk_invite_clipboard = 2131296615;
		public static int bjmgf_sdk_invite_dialog_commit_btn = 2131296616;
		public static int bjmgf_sdk_invite_dialog_info = 2131296617;
		public static int bjmgf_sdk_invite_dialog_knowmore = 2131296618;
		public static int bjmgf_sdk_invite_dialog_shareto = 2131296619;
		public static int bjmgf_sdk_invite_force = 2131296620;
		public static int bjmgf_sdk_invite_invite_self = 2131296621;
		public static int bjmgf_sdk_invite_invitecode_null = 2131296622;
		public static int bjmgf_sdk_invite_more_click = 2131296623;
		public static int bjmgf_sdk_invite_need_line = 2131296624;
		public static int bjmgf_sdk_invite_singleInviteCode = 2131296625;
		public static int bjmgf_sdk_largestnumber = 2131296626;
		public static int bjmgf_sdk_login_delete_account_warn = 2131296627;
		public static int bjmgf_sdk_login_dialog_accountInputHintStr = 2131296628;
		public static int bjmgf_sdk_login_dialog_accountInputHintStr_new = 2131296629;
		public static int bjmgf_sdk_login_dialog_accountNameContentTextViewStr = 2131296630;
		public static int bjmgf_sdk_login_dialog_accountPasswordContentTextViewStr = 2131296631;
		public static int bjmgf_sdk_login_dialog_account_unequal_password = 2131296632;
		public static int bjmgf_sdk_login_dialog_agree = 2131296633;
		public static int bjmgf_sdk_login_dialog_confirm_password_unequal = 2131296634;
		public static int bjmgf_sdk_login_dialog_forgetPasswordTextViewStr = 2131296635;
		public static int bjmgf_sdk_login_dialog_hint = 2131296636;
		public static int bjmgf_sdk_login_dialog_infoa = 2131296637;
		public static int bjmgf_sdk_login_dialog_infob = 2131296638;
		public static int bjmgf_sdk_login_dialog_invalid_account = 2131296639;
		public static int bjmgf_sdk_login_dialog_invalid_account_length = 2131296640;
		public static int bjmgf_sdk_login_dialog_invalid_account_no_letter = 2131296641;
		public static int bjmgf_sdk_login_dialog_invalid_account_same_letter = 2131296642;
		public static int bjmgf_sdk_login_dialog_invalid_account_simple = 2131296643;
		public static int bjmgf_sdk_login_dialog_invalid_account_special_symbol = 2131296644;
		public static int bjmgf_sdk_login_dialog_invalid_findPassword_account_prompt = 2131296645;
		public static int bjmgf_sdk_login_dialog_invalid_old_password = 2131296646;
		public static int bjmgf_sdk_login_dialog_invalid_password = 2131296647;
		public static int bjmgf_sdk_login_dialog_invalid_password_length = 2131296648;
		public static int bjmgf_sdk_login_dialog_invalid_password_simple = 2131296649;
		public static int bjmgf_sdk_login_dialog_invalid_password_special_symbol = 2131296650;
		public static int bjmgf_sdk_login_dialog_loginBtnStr = 2131296651;
		public static int bjmgf_sdk_login_dialog_loginName_text = 2131296652;
		public static int bjmgf_sdk_login_dialog_loginPwd_text = 2131296653;
		public static int bjmgf_sdk_login_dialog_newAccountRegisterTextViewStr = 2131296654;
		public static int bjmgf_sdk_login_dialog_new_password_unequal = 2131296655;
		public static int bjmgf_sdk_login_dialog_oneKeyLoginTextViewStr = 2131296656;
		public static int bjmgf_sdk_login_dialog_passwordInputHintStr = 2131296657;
		public static int bjmgf_sdk_login_dialog_service = 2131296658;
		public static int bjmgf_sdk_login_dialog_useAccountLoginTextViewStr = 2131296659;
		public static int bjmgf_sdk_login_dialog_usePhoneLoginStr = 2131296660;
		public static int bjmgf_sdk_login_dialog_welcomeAgainTextViewStr = 2131296661;
		public static int bjmgf_sdk_login_dialog_welcomeRegisterTextViewStr = 2131296662;
		public static int bjmgf_sdk_login_in_with_another_account = 2131296663;
		public static int bjmgf_sdk_login_in_with_exist_account = 2131296664;
		public static int bjmgf_sdk_login_out_describeTextViewStr = 2131296665;
		public static int bjmgf_sdk_login_out_quitBtnStr = 2131296666;
		public static int bjmgf_sdk_login_out_quitGameBtnStr = 2131296667;
		public static int bjmgf_sdk_login_out_quitGameBtnStrMsg = 2131296668;
		public static int bjmgf_sdk_messageStr = 2131296669;
		public static int bjmgf_sdk_myQuestionDealingStr = 2131296670;
		public static int bjmgf_sdk_myQuestionEvaluateStr = 2131296671;
		public static int bjmgf_sdk_myQuestionEvaluatedStr = 2131296672;
		public static int bjmgf_sdk_myquestion_emptyStr = 2131296673;
		public static int bjmgf_sdk_myquestion_evaluateStr = 2131296674;
		public static int bjmgf_sdk_myquestion_stateStr = 2131296675;
		public static int bjmgf_sdk_myquestion_statedStr = 2131296676;
		public static int bjmgf_sdk_netWorkErrorStr = 2131296677;
		public static int bjmgf_sdk_new_confirm_text = 2131296678;
		public static int bjmgf_sdk_new_text = 2131296679;
		public static int bjmgf_sdk_no = 2131296680;
		public static int bjmgf_sdk_none = 2131296681;
		public static int bjmgf_sdk_not_support_bind_email = 2131296682;
		public static int bjmgf_sdk_number = 2131296683;
		public static int bjmgf_sdk_open_browser = 2131296684;
		public static int bjmgf_sdk_open_webview = 2131296685;
		public static int bjmgf_sdk_other_recharge_title = 2131296686;
		public static int bjmgf_sdk_photo_exception_hint = 2131296687;
		public static int bjmgf_sdk_please_login_first = 2131296688;
		public static int bjmgf_sdk_prize_addInvite = 2131296689;
		public static int bjmgf_sdk_prize_getPrize = 2131296690;
		public static int bjmgf_sdk_prize_gotInvite = 2131296691;
		public static int bjmgf_sdk_prize_gotInvite_2 = 2131296692;
		public static int bjmgf_sdk_prize_gotPrize = 2131296693;
		public static int bjmgf_sdk_prize_input_code = 2131296694;
		public static int bjmgf_sdk_prize_notReached = 2131296695;
		public static int bjmgf_sdk_pull_to_refresh_from_bottom_pull_label = 2131296696;
		public static int bjmgf_sdk_pull_to_refresh_from_bottom_refreshing_label = 2131296697;
		public static int bjmgf_sdk_pull_to_refresh_from_bottom_release_label = 2131296698;
		public static int bjmgf_sdk_pull_to_refresh_pull_label = 2131296699;
		public static int bjmgf_sdk_pull_to_refresh_refreshing_label = 2131296700;
		public static int bjmgf_sdk_pull_to_refresh_release_label = 2131296701;
		public static int bjmgf_sdk_question_append_content_null = 2131296702;
		public static int bjmgf_sdk_question_append_hint = 2131296703;
		public static int bjmgf_sdk_question_attach_one_picture = 2131296704;
		public static int bjmgf_sdk_question_content_null_warn = 2131296705;
		public static int bjmgf_sdk_question_detail = 2131296706;
		public static int bjmgf_sdk_question_details = 2131296707;
		public static int bjmgf_sdk_question_edit_send = 2131296708;
		public static int bjmgf_sdk_question_file_invalid_format = 2131296709;
		public static int bjmgf_sdk_question_have_role = 2131296710;
		public static int bjmgf_sdk_question_have_server = 2131296711;
		public static int bjmgf_sdk_question_image_load_failed = 2131296712;
		public static int bjmgf_sdk_question_image_pick_error = 2131296713;
		public static int bjmgf_sdk_question_list_time = 2131296714;
		public static int bjmgf_sdk_question_number = 2131296715;
		public static int bjmgf_sdk_question_number_detail = 2131296716;
		public static int bjmgf_sdk_question_rolename_dialog = 2131296717;
		public static int bjmgf_sdk_question_send_content_null = 2131296718;
		public static int bjmgf_sdk_question_send_one_picture = 2131296719;
		public static int bjmgf_sdk_question_send_success = 2131296720;
		public static int bjmgf_sdk_question_send_title_null = 2131296721;
		public static int bjmgf_sdk_question_service_dialog = 2131296722;
		public static int bjmgf_sdk_question_type = 2131296723;
		public static int bjmgf_sdk_question_type_detail = 2131296724;
		public static int bjmgf_sdk_question_watch_file = 2131296725;
		public static int bjmgf_sdk_questiontitle = 2131296726;
		public static int bjmgf_sdk_receiveMessageFailStr = 2131296727;
		public static int bjmgf_sdk_receiveMessageSuccessedStr = 2131296728;
		public static int bjmgf_sdk_recharge_consumeStr = 2131296729;
		public static int bjmgf_sdk_regist_shoot = 2131296730;
		public static int bjmgf_sdk_register_cache_warn = 2131296731;
		public static int bjmgf_sdk_register_dialog_accountNameContentTextViewStr = 2131296732;
		public static int bjmgf_sdk_register_dialog_accountPasswordConfirmContentTextViewStr = 2131296733;
		public static int bjmgf_sdk_register_dialog_accountPasswordContentTextViewStr = 2131296734;
		public static int bjmgf_sdk_register_dialog_agreeStr = 2131296735;
		public static int bjmgf_sdk_register_dialog_change_phone_number = 2131296736;
		public static int bjmgf_sdk_register_dialog_checkCodeContentEditTextStr = 2131296737;
		public static int bjmgf_sdk_register_dialog_checkCodeReSendBtnStr = 2131296738;
		public static int bjmgf_sdk_register_dialog_checkCodeReSetBtnStr = 2131296739;
		public static int bjmgf_sdk_register_dialog_checkPhoneBtnStr = 2131296740;
		public static int bjmgf_sdk_register_dialog_checkVerifyCodeErrorStr = 2131296741;
		public static int bjmgf_sdk_register_dialog_checkVerifyCode_length_ErrorStr = 2131296742;
		public static int bjmgf_sdk_register_dialog_checkVerifyCode_null_ErrorStr = 2131296743;
		public static int bjmgf_sdk_register_dialog_getCheckCodeBtnStr = 2131296744;
		public static int bjmgf_sdk_register_dialog_getCheckCodeEditTextStr = 2131296745;
		public static int bjmgf_sdk_register_dialog_getCheckCodeTextViewStr = 2131296746;
		public static int bjmgf_sdk_register_dialog_haveAcountLoginStr = 2131296747;
		public static int bjmgf_sdk_register_dialog_input_password = 2131296748;
		public static int bjmgf_sdk_register_dialog_oneKeyRegisterBtnStr = 2131296749;
		public static int bjmgf_sdk_register_dialog_oneKeyTextViewStr = 2131296750;
		public static int bjmgf_sdk_register_dialog_please_agreeStr = 2131296751;
		public static int bjmgf_sdk_register_dialog_protocolStr = 2131296752;
		public static int bjmgf_sdk_register_dialog_registerBtnStr = 2131296753;
		public static int bjmgf_sdk_register_dialog_useAccountRegisterStr = 2131296754;
		public static int bjmgf_sdk_register_dialog_usePhoneRegisterStr = 2131296755;
		public static int bjmgf_sdk_release = 2131296756;
		public static int bjmgf_sdk_request_firstpre_not_found_or_file_error = 2131296757;
		public static int bjmgf_sdk_request_passport_error = 2131296758;
		public static int bjmgf_sdk_request_timeout = 2131296759;
		public static int bjmgf_sdk_resendVerifyCodeStr = 2131296760;
		public static int bjmgf_sdk_role_name = 2131296761;
		public static int bjmgf_sdk_rolename = 2131296762;
		public static int bjmgf_sdk_selectquestiontype = 2131296763;
		public static int bjmgf_sdk_send = 2131296764;
		public static int bjmgf_sdk_sendMessageFailStr = 2131296765;
		public static int bjmgf_sdk_sendMessageSuccessedStr = 2131296766;
		public static int bjmgf_sdk_sendbutton = 2131296767;
		public static int bjmgf_sdk_sendfile = 2131296768;
		public static int bjmgf_sdk_service = 2131296769;
		public static int bjmgf_sdk_service_name = 2131296770;
		public static int bjmgf_sdk_service_url = 2131296771;
		public static int bjmgf_sdk_sex_female = 2131296772;
		public static int bjmgf_sdk_sex_male = 2131296773;
		public static int bjmgf_sdk_spb_default_speed = 2131296774;
		public static int bjmgf_sdk_splash_google_login = 2131296775;
		public static int bjmgf_sdk_splash_haved = 2131296776;
		public static int bjmgf_sdk_splash_other = 2131296777;
		public static int bjmgf_sdk_splash_register_new = 2131296778;
		public static int bjmgf_sdk_splash_register_quick_register = 2131296779;
		public static int bjmgf_sdk_submitPhoneNumberStr = 2131296780;
		public static int bjmgf_sdk_submit_questionIsNullStr = 2131296781;
		public static int bjmgf_sdk_switch_account_success = 2131296782;
		public static int bjmgf_sdk_totalnumber = 2131296783;
		public static int bjmgf_sdk_try_change_Success_MsgStr = 2131296784;
		public static int bjmgf_sdk_try_dialog_account = 2131296785;
		public static int bjmgf_sdk_try_dialog_pwd = 2131296786;
		public static int bjmgf_sdk_try_login_btnStr = 2131296787;
		public static int bjmgf_sdk_try_login_promptStr = 2131296788;
		public static int bjmgf_sdk_try_login_str = 2131296789;
		public static int bjmgf_sdk_try_to_trychange = 2131296790;
		public static int bjmgf_sdk_trychange_message_warn = 2131296791;
		public static int bjmgf_sdk_trychange_restart = 2131296792;
		public static int bjmgf_sdk_twitter_login_str = 2131296793;
		public static int bjmgf_sdk_warn_cancel = 2131296794;
		public static int bjmgf_sdk_warn_content_try = 2131296795;
		public static int bjmgf_sdk_warn_ok_try = 2131296796;
		public static int bjmgf_sdk_warn_title = 2131296797;
		public static int bjmgf_sdk_warn_title_new = 2131296798;
		public static int bjmgf_sdk_yes = 2131296799;
		public static int cancel = 2131296809;
		public static int check_Email_Values = 2131296839;
		public static int check_Email_Values_style = 2131296840;
		public static int check_Judge_CurrentAccount_PWD = 2131296841;
		public static int check_newPWD = 2131296842;
		public static int check_newPWD_confirmPWD = 2131296843;
		public static int check_oldPWD = 2131296844;
		public static int check_oldPWD_newPWD = 2131296845;
		public static int check_user_input_str = 2131296846;
		public static int com_facebook_image_download_unknown_error = 2131296947;
		public static int com_facebook_internet_permission_error_message = 2131296948;
		public static int com_facebook_internet_permission_error_title = 2131296949;
		public static int com_facebook_like_button_liked = 2131296950;
		public static int com_facebook_like_button_not_liked = 2131296951;
		public static int com_facebook_loading = 2131296952;
		public static int com_facebook_loginview_cancel_action = 2131296953;
		public static int com_facebook_loginview_log_in_button = 2131296954;
		public static int com_facebook_loginview_log_in_button_long = 2131296956;
		public static int com_facebook_loginview_log_out_action = 2131296957;
		public static int com_facebook_loginview_log_out_button = 2131296958;
		public static int com_facebook_loginview_logged_in_as = 2131296959;
		public static int com_facebook_loginview_logged_in_using_facebook = 2131296960;
		public static int com_facebook_send_button_text = 2131296961;
		public static int com_facebook_share_button_text = 2131296962;
		public static int com_facebook_tooltip_default = 2131296968;
		public static int finish = 2131297127;
		public static int ft_foundation_sdk_dataSubmitingStr = 2131297191;
		public static int ft_foundation_sdk_finish = 2131297195;
		public static int ft_foundation_sdk_floatWindow_accountManager_info = 2131297197;
		public static int ft_foundation_sdk_get_sdcard_error_tips_str = 2131297198;
		public static int ft_foundation_sdk_open_webview = 2131297200;
		public static int ft_foundation_sdk_photo_exception_hint = 2131297204;
		public static int ft_foundation_sdk_question_image_pick_error = 2131297205;
		public static int ft_foundation_sdk_register_screenshot_tips_str = 2131297206;
		public static int ft_intl_sdk_floatWindow_accountManager_modifyPwd_tips = 2131297208;
		public static int ft_intl_sdk_modify_pwd_confirm_null = 2131297209;
		public static int ft_intl_sdk_modify_pwd_new_diff_account = 2131297210;
		public static int ft_intl_sdk_modify_pwd_new_diff_confirm = 2131297211;
		public static int ft_intl_sdk_modify_pwd_new_diff_old = 2131297212;
		public static int ft_intl_sdk_modify_pwd_new_null = 2131297213;
		public static int ft_intl_sdk_modify_pwd_old_null = 2131297214;
		public static int ft_intl_sdk_please_login_first = 2131297215;
		public static int instapager_login_html = 2131297506;
		public static int list_friends = 2131297726;
		public static int multi_share = 2131297762;
		public static int pull_to_refresh = 2131297772;
		public static int refreshing = 2131297774;
		public static int release_to_refresh = 2131297775;
		public static int select_a_friend = 2131297780;
		public static int select_one_plat_at_least = 2131297781;
		public static int shake2share = 2131297787;
		public static int share = 2131297788;
		public static int share_canceled = 2131297789;
		public static int share_completed = 2131297790;
		public static int share_failed = 2131297791;
		public static int share_to = 2131297792;
		public static int sharing = 2131297793;

		private string() {}
	}
	public static final class dimen {
		public static int bjmgf_sdk_attach_iamge_size = 2130903146;
		public static int bjmgf_sdk_dock_beta_drawer_height = 2130903147;
		public static int bjmgf_sdk_dock_beta_half_size = 2130903148;
		public static int bjmgf_sdk_dock_beta_padding_size = 2130903149;
		public static int bjmgf_sdk_dock_beta_size = 2130903150;
		public static int bjmgf_sdk_dock_board_beta_normal_scale_width = 2130903151;
		public static int bjmgf_sdk_dock_board_beta_normal_width = 2130903152;
		public static int bjmgf_sdk_dock_board_beta_scale_width = 2130903153;
		public static int bjmgf_sdk_dock_board_beta_width = 2130903154;
		public static int bjmgf_sdk_dock_buttons_width = 2130903155;
		public static int bjmgf_sdk_dock_drawer_item_size = 2130903156;
		public static int bjmgf_sdk_dock_height = 2130903157;
		public static int bjmgf_sdk_dock_height_half = 2130903158;
		public static int bjmgf_sdk_dock_height_quarter = 2130903159;
		public static int bjmgf_sdk_dock_pay_margin10 = 2130903160;
		public static int bjmgf_sdk_dock_pay_margin5 = 2130903161;
		public static int bjmgf_sdk_dock_width = 2130903162;
		public static int bjmgf_sdk_font_size10 = 2130903163;
		public static int bjmgf_sdk_font_size12 = 2130903164;
		public static int bjmgf_sdk_font_size13 = 2130903165;
		public static int bjmgf_sdk_font_size14 = 2130903166;
		public static int bjmgf_sdk_font_size16 = 2130903167;
		public static int bjmgf_sdk_font_size17 = 2130903168;
		public static int bjmgf_sdk_font_size18 = 2130903169;
		public static int bjmgf_sdk_font_size20 = 2130903170;
		public static int bjmgf_sdk_font_size24 = 2130903171;
		public static int bjmgf_sdk_font_size30 = 2130903172;
		public static int bjmgf_sdk_goods_icon_roundcorner = 2130903173;
		public static int bjmgf_sdk_goods_icon_size = 2130903174;
		public static int bjmgf_sdk_margin0 = 2130903175;
		public static int bjmgf_sdk_margin1 = 2130903176;
		public static int bjmgf_sdk_margin10 = 2130903177;
		public static int bjmgf_sdk_margin100 = 2130903178;
		public static int bjmgf_sdk_margin11 = 2130903179;
		public static int bjmgf_sdk_margin12 = 2130903180;
		public static int bjmgf_sdk_margin12_5 = 2130903181;
		public static int bjmgf_sdk_margin13 = 2130903182;
		public static int bjmgf_sdk_margin15 = 2130903183;
		public static int bjmgf_sdk_margin16 = 2130903184;
		public static int bjmgf_sdk_margin18 = 2130903185;
		public static int bjmgf_sdk_margin18_3 = 2130903186;
		public static int bjmgf_sdk_margin2 = 2130903187;
		public static int bjmgf_sdk_margin20 = 2130903188;
		public static int bjmgf_sdk_margin23 = 2130903189;
		public static int bjmgf_sdk_margin25 = 2130903190;
		public static int bjmgf_sdk_margin3 = 2130903191;
		public static int bjmgf_sdk_margin30 = 2130903192;
		public static int bjmgf_sdk_margin36 = 2130903193;
		public static int bjmgf_sdk_margin37 = 2130903194;
		public static int bjmgf_sdk_margin4 = 2130903195;
		public static int bjmgf_sdk_margin40 = 2130903196;
		public static int bjmgf_sdk_margin5 = 2130903197;
		public static int bjmgf_sdk_margin50 = 2130903198;
		public static int bjmgf_sdk_margin6 = 2130903199;
		public static int bjmgf_sdk_margin60 = 2130903200;
		public static int bjmgf_sdk_margin7 = 2130903201;
		public static int bjmgf_sdk_margin8 = 2130903202;
		public static int bjmgf_sdk_margin9 = 2130903203;
		public static int bjmgf_sdk_margin_minus2 = 2130903204;
		public static int bjmgf_sdk_padding10 = 2130903205;
		public static int bjmgf_sdk_pull_push_header_footer_internal_padding = 2130903206;
		public static int bjmgf_sdk_pull_push_header_footer_left_right_padding = 2130903207;
		public static int bjmgf_sdk_pull_push_header_footer_top_bottom_padding = 2130903208;
		public static int bjmgf_sdk_pull_push_indicator_corner_radius = 2130903209;
		public static int bjmgf_sdk_pull_push_indicator_internal_padding = 2130903210;
		public static int bjmgf_sdk_pull_push_indicator_right_padding = 2130903211;
		public static int bjmgf_sdk_reset_button_width = 2130903212;
		public static int bjmgf_sdk_spb_default_stroke_separator_length = 2130903213;
		public static int bjmgf_sdk_spb_default_stroke_width = 2130903214;
		public static int bjmgf_sdk_spb_float_ratio = 2130903215;
		public static int bjmgf_sdk_user_head_icon_size = 2130903216;
		public static int bjmgf_sdk_user_head_icon_small_size = 2130903217;

		private dimen() {}
	}
	public static final class drawable {
		public static int auth_follow_cb_chd = 2130968690;
		public static int auth_follow_cb_unc = 2130968691;
		public static int auth_title_back = 2130968692;
		public static int btn_back_nor = 2130968963;
		/**
		 * Button blue normal big
		 */
		public static int btn_blue_normal_big = 2130968964;
		public static int bjmgf_btn_down = 2130968694;
		public static int bjmgf_sdk_about_icon = 2130968695;
		public static int bjmgf_sdk_account_border = 2130968696;
		/**
		 * account list: face
		 */
		public static int bjmgf_sdk_account_list_face = 2130968697;
		/**
		 * account list: facebook logo
		 */
		public static int bjmgf_sdk_account_list_logo_fb = 2130968698;
		/**
		 * account list: google logo
		 */
		public static int bjmgf_sdk_account_list_logo_google = 2130968699;
		/**
		 * account list: twitter logo
		 */
		public static int bjmgf_sdk_account_list_logo_twitter = 2130968700;
		/**
		 * account list: wish logo
		 */
		public static int bjmgf_sdk_account_list_logo_wish = 2130968701;
		/**
		 * account list: phone
		 */
		public static int bjmgf_sdk_account_list_phone = 2130968702;
		/**
		 * alipay button with fillet selector background
		 */
		public static int bjmgf_sdk_alipay_button_with_roundcorner_selector = 2130968703;
		/**
		 * bjmgf arrow right
		 */
		public static int bjmgf_sdk_arrow_right = 2130968704;
		public static int bjmgf_sdk_back = 2130968705;
		public static int bjmgf_sdk_backgroud_with_roundcorner = 2130968706;
		/**
		 * bjmgf background
		 */
		public static int bjmgf_sdk_bg = 2130968707;
		public static int bjmgf_sdk_bg_dialog_send = 2130968708;
		public static int bjmgf_sdk_blue_button_big_selector = 2130968709;
		public static int bjmgf_sdk_blue_button_big_selector_roundcorner = 2130968710;
		/**
		 * bjmgf button blue big selector wish for act
		 */
		public static int bjmgf_sdk_blue_button_big_selector_wish_act = 2130968711;
		/**
		 * bjmgf blue button small selector
		 */
		public static int bjmgf_sdk_blue_button_small_selector = 2130968712;
		/**
		 * bjmgf blue text button selector
		 */
		public static int bjmgf_sdk_blue_text_button_selector = 2130968713;
		public static int bjmgf_sdk_boy_00 = 2130968714;
		public static int bjmgf_sdk_boy_75 = 2130968715;
		public static int bjmgf_sdk_boy_75_before = 2130968716;
		public static int bjmgf_sdk_boy_80 = 2130968717;
		public static int bjmgf_sdk_boy_85 = 2130968718;
		public static int bjmgf_sdk_boy_90 = 2130968719;
		public static int bjmgf_sdk_boy_95 = 2130968720;
		public static int bjmgf_sdk_btn_blue_normal_big_wish_act = 2130968721;
		public static int bjmgf_sdk_btn_blue_normal_small = 2130968722;
		public static int bjmgf_sdk_btn_blue_pressed_big_wish_act = 2130968723;
		/**
		 * bjmgf blue pressed small
		 */
		public static int bjmgf_sdk_btn_blue_pressed_small = 2130968724;
		/**
		 * bjmgf close btn normal
		 */
		public static int bjmgf_sdk_btn_close_normal = 2130968725;
		/**
		 * bjmgf close btn pressed
		 */
		public static int bjmgf_sdk_btn_close_pressed = 2130968726;
		public static int bjmgf_sdk_btn_commend = 2130968727;
		public static int bjmgf_sdk_btn_down = 2130968728;
		/**
		 * bjmgf gray close btn normal
		 */
		public static int bjmgf_sdk_btn_gray_close_normal = 2130968729;
		/**
		 * bjmgf gray close btn pressed
		 */
		public static int bjmgf_sdk_btn_gray_close_pressed = 2130968730;
		/**
		 * bjmgf gray button height normal big
		 */
		public static int bjmgf_sdk_btn_gray_height_normal_big = 2130968731;
		/**
		 * bjmgf gray button height pressed big
		 */
		public static int bjmgf_sdk_btn_gray_height_pressed_big = 2130968732;
		/**
		 * bjmgf gray button normal big
		 */
		public static int bjmgf_sdk_btn_gray_normal_big = 2130968733;
		/**
		 * bjmgf red button normal big
		 */
		public static int bjmgf_sdk_btn_red_normal_big = 2130968734;
		/**
		 * bjmgf red button normal small
		 */
		public static int bjmgf_sdk_btn_red_normal_small = 2130968735;
		/**
		 * bjmgf red button not enabled small
		 */
		public static int bjmgf_sdk_btn_red_not_enable_small = 2130968736;
		public static int bjmgf_sdk_btn_red_pressed_big = 2130968737;
		public static int bjmgf_sdk_btn_red_pressed_small = 2130968738;
		public static int bjmgf_sdk_btn_send = 2130968739;
		/**
		 * bjmgf button center normal bg
		 */
		public static int bjmgf_sdk_button_center_normal_bg = 2130968740;
		/**
		 * bjmgf button center pressed bg
		 */
		public static int bjmgf_sdk_button_center_pressed_bg = 2130968741;
		/**
		 * bjmgf button gray close
		 */
		public static int bjmgf_sdk_button_gray_close = 2130968742;
		/**
		 * bjmgf button left normal bg
		 */
		public static int bjmgf_sdk_button_left_normal_bg = 2130968743;
		/**
		 * bjmgf button left pressed bg
		 */
		public static int bjmgf_sdk_button_left_pressed_bg = 2130968744;
		/**
		 * bjmgf button right normal
		 */
		public static int bjmgf_sdk_button_right_normal_bg = 2130968745;
		/**
		 * bjmgf button right pressed
		 */
		public static int bjmgf_sdk_button_right_pressed_bg = 2130968746;
		/**
		 * bjmgf button white bg
		 */
		public static int bjmgf_sdk_button_white_bg = 2130968747;
		/**
		 * bjmgf checkbox bg
		 */
		public static int bjmgf_sdk_checkbox_background = 2130968748;
		/**
		 * bjmgf checkbox bg selected
		 */
		public static int bjmgf_sdk_checkbox_bg_selected = 2130968749;
		/**
		 * bjmgf checkbox bg unselected
		 */
		public static int bjmgf_sdk_checkbox_bg_unselected = 2130968750;
		/**
		 * bjmgf choose item normal bg
		 */
		public static int bjmgf_sdk_choose_item_bg_normal = 2130968751;
		/**
		 * bjmgf choose item pressed bg
		 */
		public static int bjmgf_sdk_choose_item_bg_pressed = 2130968752;
		/**
		 * bjmgf choose item button selector
		 */
		public static int bjmgf_sdk_choose_item_button_selector = 2130968753;
		/**
		 * bjmgf close button
		 */
		public static int bjmgf_sdk_close_button = 2130968754;
		/**
		 * bjmgf close gray icon
		 */
		public static int bjmgf_sdk_close_gray = 2130968755;
		/**
		 * bjmgf close icon
		 */
		public static int bjmgf_sdk_close_sel = 2130968756;
		public static int bjmgf_sdk_consume1_yhxf = 2130968757;
		/**
		 * bjmgf cup
		 */
		public static int bjmgf_sdk_cup = 2130968758;
		/**
		 * bjmgf dialog blue button normal bg
		 */
		public static int bjmgf_sdk_dialog_btn_blue_normal = 2130968759;
		public static int bjmgf_sdk_dialog_btn_blue_pressed = 2130968760;
		/**
		 * bjmgf dialog blue button bg selector
		 */
		public static int bjmgf_sdk_dialog_btn_blue_selector = 2130968761;
		public static int bjmgf_sdk_dialog_btn_normal_bg = 2130968762;
		public static int bjmgf_sdk_dialog_btn_pressed_bg = 2130968763;
		/**
		 * bjmgf dialog button selector
		 */
		public static int bjmgf_sdk_dialog_button_selector = 2130968764;
		/**
		 * bjmgf dialog close icon
		 */
		public static int bjmgf_sdk_dialog_close = 2130968765;
		public static int bjmgf_sdk_dialog_left = 2130968766;
		public static int bjmgf_sdk_dialog_right = 2130968767;
		/**
		 * bjmgf dock about normal
		 */
		public static int bjmgf_sdk_dock_about_normal = 2130968768;
		/**
		 * bjmgf dock about pressed
		 */
		public static int bjmgf_sdk_dock_about_pressed = 2130968769;
		/**
		 * bjmgf dock back btn
		 */
		public static int bjmgf_sdk_dock_back_btn = 2130968770;
		
		public static int bjmgf_sdk_dock_back_left = 2130968771;
		
		public static int bjmgf_sdk_dock_back_right = 2130968772;
		public static int bjmgf_sdk_dock_pubish_wish_select_disable = 2130968773;
		public static int bjmgf_sdk_dock_pubish_wish_select_no = 2130968774;
		public static int bjmgf_sdk_dock_pubish_wish_selected = 2130968775;
		public static int bjmgf_sdk_dock_pubish_wish_selected_head = 2130968776;
		public static int bjmgf_sdk_dock_wish_item_price_icon = 2130968777;
		/**
		 * wishlist: dock wishlist item background
		 */
		public static int bjmgf_sdk_dock_wishlist_item_bg = 2130968778;
		/**
		 * edittext background with fillet
		 */
		public static int bjmgf_sdk_edittext_backgroud_with_roundcorner = 2130968779;
		/**
		 * edittext backgroud
		 */
		public static int bjmgf_sdk_edittext_background = 2130968780;
		/**
		 * sdk_edittext_focused
		 */
		public static int bjmgf_sdk_edittext_focused = 2130968781;
		/**
		 * bjmgf edittext normal
		 */
		public static int bjmgf_sdk_edittext_normal = 2130968782;
		/**
		 * bjmgf edittext selector
		 */
		public static int bjmgf_sdk_edittext_selector = 2130968783;
		/**
		 * face default icon
		 */
		public static int bjmgf_sdk_face_icon_default = 2130968784;
		/**
		 * facebook login
		 */
		public static int bjmgf_sdk_facebook_login = 2130968785;
		public static int bjmgf_sdk_facebook_share = 2130968786;
		/**
		 * about float backgroud
		 */
		public static int bjmgf_sdk_float_about_selector = 2130968787;
		/**
		 * account manager float backgroud
		 */
		public static int bjmgf_sdk_float_account_manager_selector = 2130968788;
		/**
		 * account manager de float backgroud
		 */
		public static int bjmgf_sdk_float_account_manager_selector_de = 2130968789;
		/**
		 * account manager en float backgroud
		 */
		public static int bjmgf_sdk_float_account_manager_selector_en = 2130968790;
		/**
		 * account manager fr float backgroud
		 */
		public static int bjmgf_sdk_float_account_manager_selector_fr = 2130968791;
		/**
		 * account manager tw float backgroud
		 */
		public static int bjmgf_sdk_float_account_manager_selector_tw = 2130968792;
		/**
		 * float bg
		 */
		public static int bjmgf_sdk_float_bg = 2130968793;
		/**
		 * normal icon of account manager
		 */
		public static int bjmgf_sdk_float_btn_account_manager_normal = 2130968794;
		/**
		 * normal icon of account manager de
		 */
		public static int bjmgf_sdk_float_btn_account_manager_normal_de = 2130968795;
		/**
		 * normal icon of account manager en
		 */
		public static int bjmgf_sdk_float_btn_account_manager_normal_en = 2130968796;
		/**
		 * normal icon of account manager fr
		 */
		public static int bjmgf_sdk_float_btn_account_manager_normal_fr = 2130968797;
		/**
		 * normal icon of account manager tw
		 */
		public static int bjmgf_sdk_float_btn_account_manager_normal_tw = 2130968798;
		/**
		 * pressed icon of account manager
		 */
		public static int bjmgf_sdk_float_btn_account_manager_pressed = 2130968799;
		/**
		 * pressed icon of account manager pressed de
		 */
		public static int bjmgf_sdk_float_btn_account_manager_pressed_de = 2130968800;
		/**
		 * pressed icon of account manager pressed en
		 */
		public static int bjmgf_sdk_float_btn_account_manager_pressed_en = 2130968801;
		/**
		 * pressed icon of account manager pressed fr
		 */
		public static int bjmgf_sdk_float_btn_account_manager_pressed_fr = 2130968802;
		/**
		 * pressed icon of account manager pressed tw
		 */
		public static int bjmgf_sdk_float_btn_account_manager_pressed_tw = 2130968803;
		/**
		 * normal icon of award
		 */
		public static int bjmgf_sdk_float_btn_award_normal = 2130968804;
		/**
		 * normal icon of award tw
		 */
		public static int bjmgf_sdk_float_btn_award_normal_tw = 2130968805;
		/**
		 * pressed icon of award
		 */
		public static int bjmgf_sdk_float_btn_award_pressed = 2130968806;
		/**
		 * pressed icon of award tw
		 */
		public static int bjmgf_sdk_float_btn_award_pressed_tw = 2130968807;
		/**
		 * normal icon of client bind
		 */
		public static int bjmgf_sdk_float_btn_client_bind_normal = 2130968808;
		/**
		 * normal icon of client bind de
		 */
		public static int bjmgf_sdk_float_btn_client_bind_normal_de = 2130968809;
		/**
		 * normal icon of client bind en
		 */
		public static int bjmgf_sdk_float_btn_client_bind_normal_en = 2130968810;
		/**
		 * normal icon of client bind fr
		 */
		public static int bjmgf_sdk_float_btn_client_bind_normal_fr = 2130968811;
		/**
		 * normal icon of client bind tw
		 */
		public static int bjmgf_sdk_float_btn_client_bind_normal_tw = 2130968812;
		/**
		 * pressed icon of client bind
		 */
		public static int bjmgf_sdk_float_btn_client_bind_pressed = 2130968813;
		/**
		 * pressed icon of client bind de
		 */
		public static int bjmgf_sdk_float_btn_client_bind_pressed_de = 2130968814;
		/**
		 * pressed icon of client bind en
		 */
		public static int bjmgf_sdk_float_btn_client_bind_pressed_en = 2130968815;
		/**
		 * pressed icon of client bind fr
		 */
		public static int bjmgf_sdk_float_btn_client_bind_pressed_fr = 2130968816;
		/**
		 * pressed icon of client bind tw
		 */
		public static int bjmgf_sdk_float_btn_client_bind_pressed_tw = 2130968817;
		/**
		 * normal icon of client server
		 */
		public static int bjmgf_sdk_float_btn_client_server_normal = 2130968818;
		public static int bjmgf_sdk_float_btn_client_server_normal_en = 2130968819;
		/**
		 * normal icon of client server tw
		 */
		public static int bjmgf_sdk_float_btn_client_server_normal_tw = 2130968820;
		/**
		 * pressed icon of client server
		 */
		public static int bjmgf_sdk_float_btn_client_server_pressed = 2130968821;
		public static int bjmgf_sdk_float_btn_client_server_pressed_en = 2130968822;
		/**
		 * pressed icon of client server tw
		 */
		public static int bjmgf_sdk_float_btn_client_server_pressed_tw = 2130968823;
		/**
		 * normal icon of community
		 */
		public static int bjmgf_sdk_float_btn_community_normal = 2130968824;
		public static int bjmgf_sdk_float_btn_community_normal_en = 2130968825;
		/**
		 * pressed icon of community
		 */
		public static int bjmgf_sdk_float_btn_community_pressed = 2130968826;
		public static int bjmgf_sdk_float_btn_community_pressed_en = 2130968827;
		/**
		 * community float background
		 */
		public static int bjmgf_sdk_float_btn_community_selector = 2130968828;
		/**
		 * community float background en
		 */
		public static int bjmgf_sdk_float_btn_community_selector_en = 2130968829;
		/**
		 * normal icon of facebook
		 */
		public static int bjmgf_sdk_float_btn_fb_normal = 2130968830;
		public static int bjmgf_sdk_float_btn_fb_normal_en = 2130968831;
		public static int bjmgf_sdk_float_btn_fb_normal_tw = 2130968832;
		/**
		 * pressed icon of facebook
		 */
		public static int bjmgf_sdk_float_btn_fb_pressed = 2130968833;
		public static int bjmgf_sdk_float_btn_fb_pressed_en = 2130968834;
		public static int bjmgf_sdk_float_btn_fb_pressed_tw = 2130968835;
		/**
		 * facebook float background
		 */
		public static int bjmgf_sdk_float_btn_fb_selector = 2130968836;
		/**
		 * facebook float background en
		 */
		public static int bjmgf_sdk_float_btn_fb_selector_en = 2130968837;
		/**
		 * facebook float background tw
		 */
		public static int bjmgf_sdk_float_btn_fb_selector_tw = 2130968838;
		/**
		 * chatgroup normal icon
		 */
		public static int bjmgf_sdk_float_btn_group_chat_normal_en = 2130968839;
		/**
		 * chatgroup tw normal icon
		 */
		public static int bjmgf_sdk_float_btn_group_chat_normal_tw = 2130968840;
		/**
		 * chatgroup pressed icon
		 */
		public static int bjmgf_sdk_float_btn_group_chat_pressed_en = 2130968841;
		/**
		 * chatgroup tw pressed icon
		 */
		public static int bjmgf_sdk_float_btn_group_chat_pressed_tw = 2130968842;
		/**
		 * normal icon of invitation
		 */
		public static int bjmgf_sdk_float_btn_invite_normal = 2130968843;
		/**
		 * normal icon of invitation tw
		 */
		public static int bjmgf_sdk_float_btn_invite_normal_tw = 2130968844;
		/**
		 * pressed icon of invitation
		 */
		public static int bjmgf_sdk_float_btn_invite_pressed = 2130968845;
		/**
		 * pressed icon of invitation tw
		 */
		public static int bjmgf_sdk_float_btn_invite_pressed_tw = 2130968846;
		/**
		 * normal icon of message
		 */
		public static int bjmgf_sdk_float_btn_message_normal = 2130968847;
		/**
		 * pressed icon of message
		 */
		public static int bjmgf_sdk_float_btn_message_pressed = 2130968848;
		/**
		 * normal icon of prize
		 */
		public static int bjmgf_sdk_float_btn_prize_normal = 2130968849;
		/**
		 * pressed icon of prize
		 */
		public static int bjmgf_sdk_float_btn_prize_pressed = 2130968850;
		/**
		 * normal icon of raiders
		 */
		public static int bjmgf_sdk_float_btn_raiders_normal = 2130968851;
		/**
		 * normal icon of raiders de
		 */
		public static int bjmgf_sdk_float_btn_raiders_normal_de = 2130968852;
		/**
		 * normal icon of raiders en
		 */
		public static int bjmgf_sdk_float_btn_raiders_normal_en = 2130968853;
		/**
		 * normal icon of raiders tw
		 */
		public static int bjmgf_sdk_float_btn_raiders_normal_tw = 2130968854;
		/**
		 * pressed icon of raiders
		 */
		public static int bjmgf_sdk_float_btn_raiders_pressed = 2130968855;
		/**
		 * pressed icon of raiders de
		 */
		public static int bjmgf_sdk_float_btn_raiders_pressed_de = 2130968856;
		/**
		 * pressed icon of raiders en
		 */
		public static int bjmgf_sdk_float_btn_raiders_pressed_en = 2130968857;
		/**
		 * pressed icon of raiders tw
		 */
		public static int bjmgf_sdk_float_btn_raiders_pressed_tw = 2130968858;
		/**
		 * normal icon of recharge center
		 */
		public static int bjmgf_sdk_float_btn_recharge_center_normal = 2130968859;
		/**
		 * pressed icon of recharge center
		 */
		public static int bjmgf_sdk_float_btn_recharge_center_pressed = 2130968860;
		/**
		 * normal icon of wish
		 */
		public static int bjmgf_sdk_float_btn_wish_normal = 2130968861;
		/**
		 * pressed icon of wish
		 */
		public static int bjmgf_sdk_float_btn_wish_pressed = 2130968862;
		/**
		 * client server float background
		 */
		public static int bjmgf_sdk_float_client_server_selector = 2130968863;
		/**
		 * client server float background en
		 */
		public static int bjmgf_sdk_float_customer_selector_en = 2130968864;
		/**
		 * client server float background tw
		 */
		public static int bjmgf_sdk_float_customer_selector_tw = 2130968865;
		/**
		 * invitation float background
		 */
		public static int bjmgf_sdk_float_invite_selector = 2130968866;
		/**
		 * float left backgroud
		 */
		public static int bjmgf_sdk_float_left_bg = 2130968867;
		
		public static int bjmgf_sdk_float_left_half_bg = 2130968868;
		/**
		 * float logo  normal
		 */
		public static int bjmgf_sdk_float_logo_normal = 2130968869;
		/**
		 * float logo ring whole picture
		 */
		public static int bjmgf_sdk_float_logo_ring_whole = 2130968870;

		public static int bjmgf_sdk_float_logo_selector = 2130968871;

		public static int bjmgf_sdk_float_logo_transparent = 2130968872;
		/**
		 * message float background
		 */
		public static int bjmgf_sdk_float_message_selector = 2130968873;
		/**
		 * message de float background
		 */
		public static int bjmgf_sdk_float_message_selector_de = 2130968874;
		/**
		 * message en float background
		 */
		public static int bjmgf_sdk_float_message_selector_en = 2130968875;
		/**
		 * message fr float background
		 */
		public static int bjmgf_sdk_float_message_selector_fr = 2130968876;
		/**
		 * message tw float background
		 */
		public static int bjmgf_sdk_float_message_selector_tw = 2130968877;
		public static int bjmgf_sdk_float_message_toast = 2130968878;
		/**
		 * prize float background
		 */
		public static int bjmgf_sdk_float_prize_selector = 2130968879;
		/**
		 * raiders float background
		 */
		public static int bjmgf_sdk_float_raiders_selector = 2130968880;
		/**
		 * raiders de float background
		 */
		public static int bjmgf_sdk_float_raiders_selector_de = 2130968881;
		/**
		 * raiders en float background
		 */
		public static int bjmgf_sdk_float_raiders_selector_en = 2130968882;
		/**
		 * raiders tw float background
		 */
		public static int bjmgf_sdk_float_raiders_selector_tw = 2130968883;
		/**
		 * recharge center float background
		 */
		public static int bjmgf_sdk_float_recharge_center_selector = 2130968884;
		/**
		 * float right backgroud
		 */
		public static int bjmgf_sdk_float_right_bg = 2130968885;
		
		public static int bjmgf_sdk_float_right_half_bg = 2130968886;
		/**
		 * wish float background
		 */
		public static int bjmgf_sdk_float_wish_selector = 2130968887;
		/**
		 * bjmgf forward icon
		 */
		public static int bjmgf_sdk_forward = 2130968888;
		public static int bjmgf_sdk_girl_00 = 2130968889;
		public static int bjmgf_sdk_girl_75 = 2130968890;
		public static int bjmgf_sdk_girl_75_before = 2130968891;
		public static int bjmgf_sdk_girl_80 = 2130968892;
		public static int bjmgf_sdk_girl_85 = 2130968893;
		public static int bjmgf_sdk_girl_90 = 2130968894;
		public static int bjmgf_sdk_girl_95 = 2130968895;
		/**
		 * google login
		 */
		public static int bjmgf_sdk_google_login = 2130968896;
		/**
		 * gray button big selector
		 */
		public static int bjmgf_sdk_gray_button_big_selector = 2130968897;
		public static int bjmgf_sdk_head_hi = 2130968898;
		public static int bjmgf_sdk_head_system = 2130968899;
		
		public static int bjmgf_sdk_hide_pwd = 2130968900;
		/**
		 * register
		 */
		public static int bjmgf_sdk_indexview_register = 2130968901;
		/**
		 * try
		 */
		public static int bjmgf_sdk_indexview_try = 2130968902;
		/**
		 * bjmgf item normal bg
		 */
		public static int bjmgf_sdk_item_bg_normal = 2130968903;
		/**
		 * bjmgf item pressed bg
		 */
		public static int bjmgf_sdk_item_bg_pressed = 2130968904;
		/**
		 * bjmgf item selector bg
		 */
		public static int bjmgf_sdk_item_selector = 2130968905;
		public static int bjmgf_sdk_line = 2130968906;
		/**
		 * line share
		 */
		public static int bjmgf_sdk_line_share = 2130968907;
		/**
		 * forget password text
		 */
		public static int bjmgf_sdk_login_forgetpwd = 2130968908;
		/**
		 * forget password text(en)
		 */
		public static int bjmgf_sdk_login_forgetpwd_en = 2130968909;

		public static int bjmgf_sdk_login_hasaccount = 2130968910;

		public static int bjmgf_sdk_login_item_cancel = 2130968911;

		public static int bjmgf_sdk_login_item_selector = 2130968912;

		public static int bjmgf_sdk_login_phonelogin = 2130968913;

		public static int bjmgf_sdk_login_registeruser = 2130968914;

		public static int bjmgf_sdk_login_registeruser_en = 2130968915;

		public static int bjmgf_sdk_login_try = 2130968916;

		public static int bjmgf_sdk_login_use_other_account = 2130968917;

		public static int bjmgf_sdk_logo_small = 2130968918;

		public static int bjmgf_sdk_miui_warning = 2130968919;
		public static int bjmgf_sdk_mywish_detail_person_bg = 2130968920;
		public static int bjmgf_sdk_no_message_bg = 2130968921;
		public static int bjmgf_sdk_no_mwish_bg = 2130968922;
		/**
		 * default indicator arrow
		 */
		public static int bjmgf_sdk_pull_push_default_indicator_arrow = 2130968923;
		/**
		 * default indicator rotate
		 */
		public static int bjmgf_sdk_pull_push_default_indicator_rotate = 2130968924;
		/**
		 * indicator bg bottom
		 */
		public static int bjmgf_sdk_pull_push_indicator_bg_bottom = 2130968925;
		/**
		 * indicator bg top
		 */
		public static int bjmgf_sdk_pull_push_indicator_bg_top = 2130968926;
		
		public static int bjmgf_sdk_purple_person_background = 2130968927;
		/**
		 * recharge item normal bg
		 */
		public static int bjmgf_sdk_recharge_item_normal_bg = 2130968928;
		/**
		 * recharge item normal bg transparent
		 */
		public static int bjmgf_sdk_recharge_item_normal_bg_transparent = 2130968929;
		/**
		 * recharge item selected bg
		 */
		public static int bjmgf_sdk_recharge_item_selected_bg = 2130968930;
		public static int bjmgf_sdk_red_button_big_selector = 2130968931;
		public static int bjmgf_sdk_red_button_small_selector = 2130968932;
		public static int bjmgf_sdk_scrollbar_style = 2130968933;
		public static int bjmgf_sdk_send_img01 = 2130968934;
		public static int bjmgf_sdk_send_img02 = 2130968935;
		/**
		 * bjmgf share icon
		 */
		public static int bjmgf_sdk_share_icon = 2130968936;
		public static int bjmgf_sdk_show_pwd = 2130968937;
		/**
		 * bjmgf sms pay notice icon
		 */
		public static int bjmgf_sdk_sms_pay_notice_icon = 2130968938;
		/**
		 * splash google login selected
		 */
		public static int bjmgf_sdk_splash_google_login_selected = 2130968939;
		/**
		 * splash google login unselected
		 */
		public static int bjmgf_sdk_splash_google_login_unselected = 2130968940;
		/**
		 * splash login
		 */
		public static int bjmgf_sdk_splash_login = 2130968941;
		/**
		 * splash register
		 */
		public static int bjmgf_sdk_splash_register = 2130968942;
		/**
		 * text background with fillet
		 */
		public static int bjmgf_sdk_text_backgroud_with_roundcorner = 2130968943;
		public static int bjmgf_sdk_textview_shape = 2130968944;
		public static int bjmgf_sdk_time_bg = 2130968945;
		public static int bjmgf_sdk_time_clock = 2130968946;
		public static int bjmgf_sdk_time_flag_background = 2130968947;
		public static int bjmgf_sdk_top_bg = 2130968948;
		/**
		 * bjmgf default user icon female
		 */
		public static int bjmgf_sdk_user_default_icon_female = 2130968949;
		/**
		 * bjmgf default user icon male
		 */
		public static int bjmgf_sdk_user_default_icon_male = 2130968950;
		
		public static int bjmgf_sdk_welcome_bg = 2130968951;
		public static int bjmgf_sdk_welcome_bg_shape = 2130968952;
		public static int bjmgf_sdk_welcome_page_icon = 2130968953;

		public static int bjmgf_sdk_white_background_selector = 2130968954;
		public static int bjmgf_sdk_wish_have_received_stamp = 2130968955;
		public static int bjmgf_sdk_wish_no_receive_stamp = 2130968956;
		public static int bjmgf_sdk_wish_to_square = 2130968957;
		public static int bjmgf_sdk_wish_unrealized_stamp = 2130968958;
		public static int bjmgf_sdk_wishlist_left_btn = 2130968959;
		/**
		 * yhxf close
		 */
		public static int bjmgf_sdk_yhxfcolse = 2130968960;
		/**
		 * yhxf v
		 */
		public static int bjmgf_sdk_yhxfv = 2130968961;
		public static int blue_point = 2130968962;
		public static int classic_platform_corners_bg = 2130968977;
		public static int com_facebook_button_icon = 2130968983;
		public static int com_facebook_button_like_icon_selected = 2130968985;
		public static int com_facebook_button_send_icon = 2130968987;
		public static int com_facebook_close = 2130968990;
		public static int com_facebook_profile_picture_blank_portrait = 2130968992;
		public static int com_facebook_profile_picture_blank_square = 2130968993;
		public static int com_facebook_tooltip_black_background = 2130968995;
		public static int com_facebook_tooltip_black_bottomnub = 2130968996;
		public static int com_facebook_tooltip_black_topnub = 2130968997;
		public static int com_facebook_tooltip_black_xout = 2130968998;
		public static int com_facebook_tooltip_blue_background = 2130968999;
		public static int com_facebook_tooltip_blue_bottomnub = 2130969000;
		public static int com_facebook_tooltip_blue_topnub = 2130969001;
		public static int com_facebook_tooltip_blue_xout = 2130969002;
		public static int edittext_back = 2130969023;
		/**
		 * google login normal
		 */
		public static int google_login_bg = 2130969051;
		/**
		 * google login unabled
		 */
		public static int google_login_un_bg = 2130969052;
		public static int img_cancel = 2130969068;
		public static int light_blue_point = 2130969069;
		public static int login = 2130969070;
		public static int logo_qq = 2130969071;
		public static int logo_qzone = 2130969072;
		public static int logo_shortmessage = 2130969073;
		public static int logo_sinaweibo = 2130969074;
		public static int logo_tencentweibo = 2130969075;
		public static int logo_wechat = 2130969076;
		public static int logo_wechatmoments = 2130969077;
		public static int messenger_bubble_large_blue = 2130969078;
		public static int messenger_bubble_large_white = 2130969079;
		public static int messenger_bubble_small_blue = 2130969080;
		public static int messenger_bubble_small_white = 2130969081;
		public static int messenger_button_send_round_shadow = 2130969082;
		public static int pin = 2130969235;
		public static int skyblue_actionbar_back_btn = 2130969249;
		public static int skyblue_actionbar_ok_btn = 2130969250;
		public static int skyblue_editpage_bg = 2130969251;
		public static int skyblue_editpage_close = 2130969252;
		public static int skyblue_editpage_divider = 2130969253;
		public static int skyblue_editpage_image_bg = 2130969254;
		public static int skyblue_editpage_image_remove = 2130969255;
		public static int skyblue_logo_qq = 2130969256;
		public static int skyblue_logo_qq_checked = 2130969257;
		public static int skyblue_logo_qzone = 2130969258;
		public static int skyblue_logo_qzone_checked = 2130969259;
		public static int skyblue_logo_shortmessage = 2130969260;
		public static int skyblue_logo_shortmessage_checked = 2130969261;
		public static int skyblue_logo_sinaweibo = 2130969262;
		public static int skyblue_logo_sinaweibo_checked = 2130969263;
		public static int skyblue_logo_tencentweibo = 2130969264;
		public static int skyblue_logo_tencentweibo_checked = 2130969265;
		public static int skyblue_logo_wechat = 2130969266;
		public static int skyblue_logo_wechat_checked = 2130969267;
		public static int skyblue_logo_wechatmoments = 2130969268;
		public static int skyblue_logo_wechatmoments_checked = 2130969269;
		public static int skyblue_platform_checked = 2130969270;
		public static int skyblue_platform_checked_disabled = 2130969271;
		public static int skyblue_platform_list_item = 2130969272;
		public static int skyblue_platform_list_item_selected = 2130969273;
		public static int skyblue_platform_list_selector = 2130969274;
		public static int ssdk_auth_title_back = 2130969275;
		public static int ssdk_back_arr = 2130969276;
		public static int ssdk_logo = 2130969277;
		public static int ssdk_oks_ptr_ptr = 2130969278;
		public static int ssdk_oks_shake_to_share_back = 2130969279;
		public static int ssdk_oks_yaoyiyao = 2130969280;
		public static int ssdk_title_div = 2130969281;
		public static int title_back = 2130969284;
		public static int title_shadow = 2130969285;
		/**
		 * twitter login
		 */
		public static int twitter_login = 2130969298;

		private drawable() {}
	}
	public static final class id {
		public static int bjmg_sdk_acc_register_title = 2131034249;
		public static int bjmgf_sdk_aboutAllRightShowId = 2131034250;
		public static int bjmgf_sdk_aboutCopyRightShowId = 2131034251;
		public static int bjmgf_sdk_aboutLlId = 2131034252;
		public static int bjmgf_sdk_about_closeLlId = 2131034253;
		public static int bjmgf_sdk_about_copyRightllId = 2131034254;
		public static int bjmgf_sdk_about_logoId = 2131034255;
		public static int bjmgf_sdk_about_popularize = 2131034256;
		public static int bjmgf_sdk_acc_register_input_acc = 2131034257;
		public static int bjmgf_sdk_acc_register_root_view = 2131034258;
		public static int bjmgf_sdk_account_imgaccountlisticon = 2131034259;
		public static int bjmgf_sdk_account_list_icon = 2131034260;
		public static int bjmgf_sdk_account_login_buttonId = 2131034261;
		public static int bjmgf_sdk_account_login_forgetTextViewId = 2131034262;
		public static int bjmgf_sdk_account_login_nameEditTextId = 2131034263;
		public static int bjmgf_sdk_account_login_newUserRegisterTextViewId = 2131034264;
		public static int bjmgf_sdk_account_login_passwordEditTextId = 2131034265;
		public static int bjmgf_sdk_account_login_tryTextViewId = 2131034266;
		public static int bjmgf_sdk_account_manager_bindemail_nextId = 2131034267;
		public static int bjmgf_sdk_account_other_line = 2131034268;
		public static int bjmgf_sdk_account_register = 2131034269;
		public static int bjmgf_sdk_account_register_buttonId = 2131034270;
		public static int bjmgf_sdk_account_register_nameEditTextId = 2131034271;
		public static int bjmgf_sdk_account_register_passwordEditTextId = 2131034272;
		public static int bjmgf_sdk_account_try_user_modifypp_buttonId = 2131034273;
		public static int bjmgf_sdk_account_try_user_modifypp_changeAccontId = 2131034274;
		public static int bjmgf_sdk_account_try_user_modifypp_nameEditTextId = 2131034275;
		public static int bjmgf_sdk_account_try_user_modifypp_passwordEditTextId = 2131034276;
		public static int bjmgf_sdk_account_try_user_modifypp_promptId = 2131034277;
		/**
		 * bjmgf activity root
		 */
		public static int bjmgf_sdk_activity_root = 2131034278;
		public static int bjmgf_sdk_back = 2131034279;
		public static int bjmgf_sdk_checkCode_nextStepBtnId = 2131034281;
		public static int bjmgf_sdk_checkCode_resetButtonId = 2131034282;
		public static int bjmgf_sdk_checkCode_sendEmailTextViewId = 2131034283;
		/**
		 * bjmgf check net work btn
		 */
		public static int bjmgf_sdk_check_net_work_btn = 2131034284;
		public static int bjmgf_sdk_check_verifyCode_contentEditTextId = 2131034285;
		public static int bjmgf_sdk_closeAboutBtnId = 2131034286;
		public static int bjmgf_sdk_closeCustomerCenterBtnId = 2131034287;
		/**
		 * bjmgf close btn
		 */
		public static int bjmgf_sdk_close_button = 2131034288;
		/**
		 * bjmgf close rl
		 */
		public static int bjmgf_sdk_close_rl = 2131034289;
		public static int bjmgf_sdk_comeBack_login_dialog_textViewId = 2131034290;
		/**
		 * bjmgf dialog buttons layout
		 */
		public static int bjmgf_sdk_dialog_buttons_layout = 2131034291;
		/**
		 * bjmgf dialog content
		 */
		public static int bjmgf_sdk_dialog_content = 2131034292;
		/**
		 * bjmgf dialog content layout
		 */
		public static int bjmgf_sdk_dialog_content_layout = 2131034293;
		/**
		 * bjmgf dialog negative btn
		 */
		public static int bjmgf_sdk_dialog_negative_btn = 2131034294;
		/**
		 * bjmgf dialog positive btn
		 */
		public static int bjmgf_sdk_dialog_positive_btn = 2131034295;
		/**
		 * bjmgf dialog root
		 */
		public static int bjmgf_sdk_dialog_root = 2131034296;
		/**
		 * bjmgf dialog title
		 */
		public static int bjmgf_sdk_dialog_title = 2131034297;
		/**
		 * bjmgf dialog with input buttons layoout
		 */
		public static int bjmgf_sdk_dialog_with_input_buttons_layout = 2131034298;
		
		public static int bjmgf_sdk_dialog_with_input_content = 2131034299;
		
		public static int bjmgf_sdk_dialog_with_input_content_layout = 2131034300;
		/**
		 * bjmgf dialog with input divider
		 */
		public static int bjmgf_sdk_dialog_with_input_divider = 2131034301;
		
		public static int bjmgf_sdk_dialog_with_input_inputId = 2131034302;
		
		public static int bjmgf_sdk_dialog_with_input_negative_btn = 2131034303;
		/**
		 * bjmgf dialog with input negative btn layout
		 */
		public static int bjmgf_sdk_dialog_with_input_negative_btn_layout = 2131034304;
		/**
		 * bjmgf dialog with input positive btn
		 */
		public static int bjmgf_sdk_dialog_with_input_positive_btn = 2131034305;
		/**
		 * bjmgf dialog with input positive btn layout
		 */
		public static int bjmgf_sdk_dialog_with_input_positive_btn_layout = 2131034306;
		/**
		 * bjmgf dialog with input title
		 */
		public static int bjmgf_sdk_dialog_with_input_title = 2131034307;
		public static int bjmgf_sdk_dock_about = 2131034308;
		public static int bjmgf_sdk_dock_about_hint = 2131034309;
		public static int bjmgf_sdk_dock_about_image = 2131034310;
		public static int bjmgf_sdk_dock_account_manager = 2131034311;
		public static int bjmgf_sdk_dock_account_manager_hint = 2131034312;
		public static int bjmgf_sdk_dock_account_manager_image = 2131034313;
		public static int bjmgf_sdk_dock_beta_drawer = 2131034314;
		public static int bjmgf_sdk_dock_beta_drawer_layout = 2131034315;
		public static int bjmgf_sdk_dock_beta_drawer_left_half = 2131034316;
		public static int bjmgf_sdk_dock_beta_drawer_left_margin = 2131034317;
		public static int bjmgf_sdk_dock_beta_drawer_left_pad = 2131034318;
		public static int bjmgf_sdk_dock_beta_drawer_parent = 2131034319;
		public static int bjmgf_sdk_dock_beta_drawer_right_half = 2131034320;
		public static int bjmgf_sdk_dock_beta_drawer_right_margin = 2131034321;
		public static int bjmgf_sdk_dock_beta_drawer_right_pad = 2131034322;
		public static int bjmgf_sdk_dock_community = 2131034323;
		public static int bjmgf_sdk_dock_community_hint = 2131034324;
		public static int bjmgf_sdk_dock_community_image = 2131034325;
		public static int bjmgf_sdk_dock_facebook = 2131034326;
		public static int bjmgf_sdk_dock_facebook_hint = 2131034327;
		public static int bjmgf_sdk_dock_facebook_image = 2131034328;

		public static int bjmgf_sdk_dock_hint_left = 2131034329;

		public static int bjmgf_sdk_dock_hint_right = 2131034330;
		public static int bjmgf_sdk_dock_icon = 2131034331;
		
		public static int bjmgf_sdk_dock_icon_layout = 2131034332;
		public static int bjmgf_sdk_dock_invite = 2131034333;
		public static int bjmgf_sdk_dock_invite_hint = 2131034334;
		public static int bjmgf_sdk_dock_invite_image = 2131034335;
		public static int bjmgf_sdk_dock_message = 2131034336;
		public static int bjmgf_sdk_dock_message_hint = 2131034337;
		public static int bjmgf_sdk_dock_message_image = 2131034338;
		public static int bjmgf_sdk_dock_prize = 2131034339;
		public static int bjmgf_sdk_dock_prize_hint = 2131034340;
		public static int bjmgf_sdk_dock_prize_image = 2131034341;
		public static int bjmgf_sdk_dock_raiders = 2131034342;
		public static int bjmgf_sdk_dock_raiders_hint = 2131034343;
		public static int bjmgf_sdk_dock_raiders_image = 2131034344;
		public static int bjmgf_sdk_dock_wish = 2131034345;
		public static int bjmgf_sdk_dock_wish_hint = 2131034346;
		public static int bjmgf_sdk_dock_wish_image = 2131034347;
		public static int bjmgf_sdk_findPwd_buttonId = 2131034348;
		public static int bjmgf_sdk_findPwd_nameEditTextId = 2131034349;
		public static int bjmgf_sdk_findPwd_passwordEditTextId = 2131034350;
		public static int bjmgf_sdk_find_password_connectServerTextViewId = 2131034351;
		public static int bjmgf_sdk_find_password_nextStepBtnId = 2131034352;
		public static int bjmgf_sdk_find_pwd_nameEditTextId = 2131034353;
		public static int bjmgf_sdk_first_account_linea = 2131034354;
		public static int bjmgf_sdk_first_account_lineb = 2131034355;
		public static int bjmgf_sdk_first_account_ll = 2131034356;
		public static int bjmgf_sdk_floatWindow_accountManager_bindEmail_ok = 2131034357;
		public static int bjmgf_sdk_float_account_manager_UIDLlId = 2131034358;
		public static int bjmgf_sdk_float_account_manager_UIDTextViewId = 2131034359;
		public static int bjmgf_sdk_float_account_manager_aboutId = 2131034360;
		public static int bjmgf_sdk_float_account_manager_aboutStrId = 2131034361;
		public static int bjmgf_sdk_float_account_manager_about_arrowImageId = 2131034362;
		public static int bjmgf_sdk_float_account_manager_backImageViewId = 2131034363;
		public static int bjmgf_sdk_float_account_manager_backLlId = 2131034364;
		public static int bjmgf_sdk_float_account_manager_bindemail_backLlId = 2131034365;
		public static int bjmgf_sdk_float_account_manager_bindemail_editTextId_checkcode = 2131034366;
		public static int bjmgf_sdk_float_account_manager_bindemail_editTextId_email = 2131034367;
		public static int bjmgf_sdk_float_account_manager_bindemail_getId = 2131034368;
		public static int bjmgf_sdk_float_account_manager_bindemail_keyboard = 2131034369;
		public static int bjmgf_sdk_float_account_manager_bindemail_navigationLlId = 2131034370;
		public static int bjmgf_sdk_float_account_manager_bindemail_ok = 2131034371;
		public static int bjmgf_sdk_float_account_manager_bindemail_show = 2131034372;
		public static int bjmgf_sdk_float_account_manager_bindphone_backImageViewId = 2131034373;
		public static int bjmgf_sdk_float_account_manager_bindphone_navigationLlId = 2131034374;
		public static int bjmgf_sdk_float_account_manager_changeAccountLlId = 2131034375;
		public static int bjmgf_sdk_float_account_manager_changeAccountStrId = 2131034376;
		public static int bjmgf_sdk_float_account_manager_emailStrId = 2131034377;
		public static int bjmgf_sdk_float_account_manager_email_contentId = 2131034378;
		public static int bjmgf_sdk_float_account_manager_modifyEmailLlId = 2131034379;
		public static int bjmgf_sdk_float_account_manager_modifyPwdLlId = 2131034380;
		public static int bjmgf_sdk_float_account_manager_modifyPwdStrId = 2131034381;
		public static int bjmgf_sdk_float_account_manager_modifyPwd_arrowImageId = 2131034382;
		public static int bjmgf_sdk_float_account_manager_modifypwd_backImageViewId = 2131034383;
		public static int bjmgf_sdk_float_account_manager_modifypwd_backLlId = 2131034384;
		public static int bjmgf_sdk_float_account_manager_modifypwd_buttonId = 2131034385;
		public static int bjmgf_sdk_float_account_manager_modifypwd_keyboard = 2131034386;
		public static int bjmgf_sdk_float_account_manager_modifypwd_navigationLlId = 2131034387;
		public static int bjmgf_sdk_float_account_manager_modifypwd_newConfirmPwdEditTextId = 2131034388;
		public static int bjmgf_sdk_float_account_manager_modifypwd_newPwdEditTextId = 2131034389;
		public static int bjmgf_sdk_float_account_manager_modifypwd_oldPwdEditTextId = 2131034390;
		public static int bjmgf_sdk_float_account_manager_navigationLlId = 2131034391;
		public static int bjmgf_sdk_float_account_manager_passportLlId = 2131034392;
		public static int bjmgf_sdk_float_account_manager_passportTextViewId = 2131034393;
		public static int bjmgf_sdk_float_account_manager_phone_arrowImageId = 2131034394;
		public static int bjmgf_sdk_float_account_manager_titleTextViewId = 2131034395;
		public static int bjmgf_sdk_float_account_manager_unbindEmailTextViewId = 2131034396;
		public static int bjmgf_sdk_forget_pwd_button = 2131034397;
		public static int bjmgf_sdk_forget_pwd_iv = 2131034398;
		public static int bjmgf_sdk_forget_pwd_tv = 2131034399;
		/**
		 * gap layout headicon
		 */
		public static int bjmgf_sdk_gap_headicon = 2131034400;
		public static int bjmgf_sdk_gap_headicona = 2131034401;
		public static int bjmgf_sdk_gap_headiconb = 2131034402;
		public static int bjmgf_sdk_gap_line_about = 2131034403;
		public static int bjmgf_sdk_gap_line_changeAccount = 2131034404;
		public static int bjmgf_sdk_gap_line_changeAccounta = 2131034405;
		public static int bjmgf_sdk_gap_line_changeAccountb = 2131034406;
		public static int bjmgf_sdk_gap_line_changeAccountc = 2131034407;
		public static int bjmgf_sdk_gap_line_modifyPwd = 2131034408;
		public static int bjmgf_sdk_gap_passport = 2131034409;
		public static int bjmgf_sdk_google_login = 2131034410;
		public static int bjmgf_sdk_google_login_text = 2131034411;
		
		public static int bjmgf_sdk_gridview = 2131034412;
		
		public static int bjmgf_sdk_image_viewer_failed_hint_id = 2131034413;
		
		public static int bjmgf_sdk_image_viewer_id = 2131034414;
		public static int bjmgf_sdk_indexview_displaytext_register = 2131034415;
		public static int bjmgf_sdk_indexview_displaytext_try = 2131034416;
		public static int bjmgf_sdk_initDialogLlId = 2131034417;
		public static int bjmgf_sdk_init_dialog_BtnByone = 2131034418;
		public static int bjmgf_sdk_init_dialog_notUpdateBtn = 2131034419;
		public static int bjmgf_sdk_init_dialog_progressBar = 2131034420;
		public static int bjmgf_sdk_init_dialog_textView = 2131034421;
		public static int bjmgf_sdk_init_dialog_updateBtn = 2131034422;
		public static int bjmgf_sdk_init_dialog_updateLinearLayout = 2131034423;
		public static int bjmgf_sdk_inviteDialogLlId = 2131034424;
		public static int bjmgf_sdk_invite_dialog_commit_btn = 2131034425;
		public static int bjmgf_sdk_invite_dialog_facebook_btn = 2131034426;
		public static int bjmgf_sdk_invite_dialog_info_str = 2131034427;
		public static int bjmgf_sdk_invite_dialog_input = 2131034428;
		public static int bjmgf_sdk_invite_dialog_line_btn = 2131034429;
		public static int bjmgf_sdk_invite_dialog_minecode_str = 2131034430;
		public static int bjmgf_sdk_invite_dialog_share_view = 2131034431;
		public static int bjmgf_sdk_invite_dialog_shareto_str = 2131034432;
		public static int bjmgf_sdk_loginOut_describeTextViewId = 2131034433;
		public static int bjmgf_sdk_loginOut_quitButtonId = 2131034434;
		public static int bjmgf_sdk_loginOut_quitCurrentPageImageViewId = 2131034435;
		public static int bjmgf_sdk_loginOut_quitGameButtonId = 2131034436;
		public static int bjmgf_sdk_login_list_first_account = 2131034437;
		public static int bjmgf_sdk_login_list_first_close_rl = 2131034438;
		public static int bjmgf_sdk_login_list_item_account = 2131034439;
		public static int bjmgf_sdk_login_list_item_close = 2131034440;
		public static int bjmgf_sdk_login_list_item_ll = 2131034441;
		public static int bjmgf_sdk_login_list_lv = 2131034442;
		public static int bjmgf_sdk_login_page_account_tv = 2131034443;
		public static int bjmgf_sdk_login_page_pwd_tv = 2131034444;
		public static int bjmgf_sdk_login_use_other_account = 2131034446;
		public static int bjmgf_sdk_logoId = 2131034447;
		public static int bjmgf_sdk_messageTextViewId = 2131034448;
		public static int bjmgf_sdk_miui_warn_dialog_containId = 2131034449;
		public static int bjmgf_sdk_oneKey_login_buttonId = 2131034450;
		public static int bjmgf_sdk_oneKey_login_byAccountId = 2131034451;
		public static int bjmgf_sdk_oneKey_login_describeTextViewId = 2131034452;
		public static int bjmgf_sdk_oneKey_login_newUserRegisterTextViewId = 2131034453;
		public static int bjmgf_sdk_oneKey_login_smsWarn = 2131034454;
		public static int bjmgf_sdk_oneKey_register_buttonId = 2131034455;
		public static int bjmgf_sdk_oneKey_register_byPhoneId = 2131034456;
		public static int bjmgf_sdk_oneKey_register_describeId = 2131034457;
		public static int bjmgf_sdk_oneKey_register_haveAccountTextViewId = 2131034458;
		public static int bjmgf_sdk_oneKey_register_protocolTextViewId = 2131034459;
		public static int bjmgf_sdk_prizeDialogLlId = 2131034460;
		public static int bjmgf_sdk_prize_dialog_codeinput = 2131034461;
		public static int bjmgf_sdk_prize_dialog_getprize_btn = 2131034462;
		public static int bjmgf_sdk_prize_dialog_prizeShow = 2131034463;
		public static int bjmgf_sdk_prize_dialog_prizeShow_btn = 2131034464;
		public static int bjmgf_sdk_prize_gotInviteNum = 2131034465;
		public static int bjmgf_sdk_prize_gotInvite_text = 2131034466;
		public static int bjmgf_sdk_prize_gotInvite_text2 = 2131034467;
		public static int bjmgf_sdk_protocolCloseImageViewId = 2131034468;
		public static int bjmgf_sdk_register_id = 2131034469;
		public static int bjmgf_sdk_register_iv = 2131034470;
		public static int bjmgf_sdk_register_protocol = 2131034471;
		public static int bjmgf_sdk_scrollview = 2131034472;
		public static int bjmgf_sdk_service_a = 2131034473;
		public static int bjmgf_sdk_service_b = 2131034474;
		public static int bjmgf_sdk_splash_facebook_login = 2131034480;
		public static int bjmgf_sdk_splash_haved_btn = 2131034481;
		public static int bjmgf_sdk_splash_other = 2131034482;
		public static int bjmgf_sdk_splash_register_btn = 2131034483;
		public static int bjmgf_sdk_splash_twitter_login = 2131034484;
		public static int bjmgf_sdk_title_small_page = 2131034485;
		public static int bjmgf_sdk_try_change_input_acc = 2131034486;
		public static int bjmgf_sdk_try_change_input_pwd = 2131034487;
		public static int bjmgf_sdk_try_change_root_view = 2131034488;
		public static int bjmgf_sdk_try_login_id = 2131034489;
		public static int bjmgf_sdk_try_login_txt = 2131034490;
		public static int bjmgf_sdk_tv_acchint = 2131034491;
		public static int bjmgf_sdk_tv_pwdhint = 2131034492;
		public static int bjmgf_sdk_version_TvId = 2131034493;
		public static int bjmgf_sdk_wb = 2131034494;
		
		public static int bjmgf_sdk_webview = 2131034495;
		public static int bjmgf_sdk_welcome_page_icon_Id = 2131034496;
		public static int bmgf_sdk_acc_register_inputpwd = 2131034497;

		public static int sign_in_button = 2131034735;
		public static int vg_blog = 2131034788;

		private id() {}
	}
	public static final class integer {
		public static int bjmgf_sdk_spb_default_interpolator = 2131099651;
		public static int bjmgf_sdk_spb_default_sections_count = 2131099652;

		private integer() {}
	}
	public static final class layout {
		public static int bjmgf_sdk_account_login_list_item = 2131165224;
		public static int bjmgf_sdk_account_login_list_page = 2131165225;
		public static int bjmgf_sdk_account_login_page = 2131165226;
		public static int bjmgf_sdk_account_register_page = 2131165227;
		public static int bjmgf_sdk_account_try_user_modifypp_page = 2131165228;
		public static int bjmgf_sdk_activity = 2131165229;
		public static int bjmgf_sdk_check_net_work_page = 2131165230;
		public static int bjmgf_sdk_dialog = 2131165231;
		public static int bjmgf_sdk_dock_about_page = 2131165232;
		public static int bjmgf_sdk_dock_account_bindemail = 2131165233;
		public static int bjmgf_sdk_dock_account_modifyemail = 2131165234;
		public static int bjmgf_sdk_dock_account_modifypwd = 2131165235;
		public static int bjmgf_sdk_dock_account_page = 2131165236;
		public static int bjmgf_sdk_dock_beta = 2131165237;
		public static int bjmgf_sdk_dock_drawer = 2131165238;
		public static int bjmgf_sdk_find_password_check_page = 2131165239;
		public static int bjmgf_sdk_find_password_page = 2131165240;
		public static int bjmgf_sdk_find_password_reset_page = 2131165241;
		public static int bjmgf_sdk_google_login_button = 2131165242;
		public static int bjmgf_sdk_gray_gap_line_1dp = 2131165243;
		public static int bjmgf_sdk_image_viewer_page = 2131165244;
		public static int bjmgf_sdk_include_title = 2131165245;
		public static int bjmgf_sdk_include_titlefix = 2131165246;
		public static int bjmgf_sdk_init_page = 2131165247;
		public static int bjmgf_sdk_invite_page = 2131165248;
		public static int bjmgf_sdk_login_out_page = 2131165249;
		public static int bjmgf_sdk_miui_warn_dialog = 2131165250;
		public static int bjmgf_sdk_one_key_login_page = 2131165251;
		public static int bjmgf_sdk_one_key_register_page = 2131165252;
		public static int bjmgf_sdk_prize_page = 2131165253;
		public static int bjmgf_sdk_protocol_page = 2131165254;
		public static int bjmgf_sdk_real_dialog = 2131165255;
		public static int bjmgf_sdk_real_dialog_with_edittext = 2131165256;
		public static int bjmgf_sdk_splash_page = 2131165258;
		public static int bjmgf_sdk_splash_page_new = 2131165259;
		public static int bjmgf_sdk_welcome_page = 2131165260;

		private layout() {}
	}
	public static final class style {
		public static int AppBaseTheme = 2131361816;
		public static int AppTheme = 2131361817;
		public static int bjmgf_sdk_Dialog = 2131362195;
		public static int bjmgf_sdk_ProgressBar_Horizontal = 2131362196;
		public static int bjmgf_sdk_SmoothProgressBar = 2131362197;
		public static int bjmgf_sdk_transcutestyle_yhxf = 2131362198;

		private style() {}
	}
	public static final class styleable {

		public static int[] bjmgf_sdk_PullToRefresh = { 2130772248, 2130772249, 2130772250, 2130772251, 2130772252, 2130772253, 2130772254, 2130772255,
				2130772256, 2130772257, 2130772258, 2130772259, 2130772260, 2130772261, 2130772262, 2130772263, 2130772264, 2130772265, 2130772266 };
		public static int bjmgf_sdk_PullToRefresh_ptrAdapterViewBackground = 0;
		public static int bjmgf_sdk_PullToRefresh_ptrAnimationStyle = 1;
		public static int bjmgf_sdk_PullToRefresh_ptrDrawable = 2;
		public static int bjmgf_sdk_PullToRefresh_ptrDrawableBottom = 3;
		public static int bjmgf_sdk_PullToRefresh_ptrDrawableEnd = 4;
		public static int bjmgf_sdk_PullToRefresh_ptrDrawableStart = 5;
		public static int bjmgf_sdk_PullToRefresh_ptrDrawableTop = 6;
		public static int bjmgf_sdk_PullToRefresh_ptrHeaderBackground = 7;
		public static int bjmgf_sdk_PullToRefresh_ptrHeaderSubTextColor = 8;
		public static int bjmgf_sdk_PullToRefresh_ptrHeaderTextAppearance = 9;
		public static int bjmgf_sdk_PullToRefresh_ptrHeaderTextColor = 10;
		public static int bjmgf_sdk_PullToRefresh_ptrListViewExtrasEnabled = 11;
		public static int bjmgf_sdk_PullToRefresh_ptrMode = 12;
		public static int bjmgf_sdk_PullToRefresh_ptrOverScroll = 13;
		public static int bjmgf_sdk_PullToRefresh_ptrRefreshableViewBackground = 14;
		public static int bjmgf_sdk_PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static int bjmgf_sdk_PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
		public static int bjmgf_sdk_PullToRefresh_ptrShowIndicator = 17;
		public static int bjmgf_sdk_PullToRefresh_ptrSubHeaderTextAppearance = 18;

		public static int[] bjmgf_sdk_SmoothProgressBar = { 2130772304, 2130772305, 2130772306, 2130772307, 2130772308, 2130772309, 2130772310, 2130772311, 2130772312, 2130772313 };
		public static int bjmgf_sdk_SmoothProgressBar_spb_background = 0;
		public static int bjmgf_sdk_SmoothProgressBar_spb_color = 1;
		public static int bjmgf_sdk_SmoothProgressBar_spb_generate_background_with_colors = 2;
		public static int bjmgf_sdk_SmoothProgressBar_spb_mirror_mode = 3;
		public static int bjmgf_sdk_SmoothProgressBar_spb_progressiveStart_activated = 4;
		public static int bjmgf_sdk_SmoothProgressBar_spb_reversed = 5;
		public static int bjmgf_sdk_SmoothProgressBar_spb_sections_count = 6;
		public static int bjmgf_sdk_SmoothProgressBar_spb_speed = 7;
		public static int bjmgf_sdk_SmoothProgressBar_spb_stroke_separator_length = 8;
		public static int bjmgf_sdk_SmoothProgressBar_spb_stroke_width = 9;

		public static int[] bjmgf_sdk_VerticalCarouselLayout = { 2130772185, 2130772186 };
		public static int bjmgf_sdk_VerticalCarouselLayout_imageHeight = 0;
		public static int bjmgf_sdk_VerticalCarouselLayout_imageWidth = 1;

		public static int[] bjmgf_sdk_tabButton = { 2130772296, 2130772297, 2130772298, 2130772389, 2130772390 };
		public static int bjmgf_sdk_tabButton_selected = 0;
		public static int bjmgf_sdk_tabButton_selected_background = 1;
		public static int bjmgf_sdk_tabButton_selected_font_color = 2;
		public static int bjmgf_sdk_tabButton_unselected_background = 3;
		public static int bjmgf_sdk_tabButton_unselected_font_color = 4;

		private styleable() {}
	}
}
