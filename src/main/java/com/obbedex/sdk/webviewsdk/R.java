package com.obbedex.sdk.webviewsdk;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int bga_pb_isCapRounded = 2130772052;
        public static int bga_pb_isHiddenText = 2130772053;
        public static int bga_pb_mode = 2130772054;
        public static int bga_pb_radius = 2130772055;
        public static int bga_pb_reachedColor = 2130772056;
        public static int bga_pb_reachedHeight = 2130772057;
        public static int bga_pb_textColor = 2130772058;
        public static int bga_pb_textMargin = 2130772059;
        public static int bga_pb_textSize = 2130772060;
        public static int bga_pb_unReachedColor = 2130772061;
        public static int bga_pb_unReachedHeight = 2130772062;
        public static int clear_src = 2130772091;
        public static int warn_title = 2130772394;
    }

    public static final class color {
        private color() {
        }

        public static int ft_component_foundation_color_purple = 2130837672;
        public static int ft_component_webview_title_color = 2130837673;
        public static int ft_component_webview_title_textcolor = 2130837674;
        public static int ft_foundation_dialog_edittext_hinttextcolor = 2130837675;
        public static int ft_foundation_dialog_edittext_textcolor = 2130837676;
        public static int ft_foundation_sdk_black = 2130837677;
        public static int ft_foundation_sdk_blue_new = 2130837678;
        public static int ft_foundation_sdk_navigation_background = 2130837679;
        public static int ft_foundation_sdk_page_background = 2130837680;
        public static int ft_foundation_sdk_sdk_gray = 2130837681;
        public static int ft_foundation_sdk_title_color = 2130837682;
        public static int ft_foundation_sdk_title_textcolor = 2130837683;
        public static int ft_foundation_sdk_transparent = 2130837684;
        public static int ft_foundation_sdk_white = 2130837685;
        public static int ft_foundation_transparent_light = 2130837686;
        public static int ft_tipsdialog_black = 2130837687;
        public static int ft_tipsdialog_blue = 2130837688;
        public static int ft_tipsdialog_transparent = 2130837689;
        public static int ft_tipsdialog_white = 2130837690;
        public static int negativeButtonColor = 2130837706;
        public static int positiveButtonColor = 2130837710;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int ft_foundation_sdk_font_size10 = 2130903245;
        public static int ft_foundation_sdk_font_size12 = 2130903246;
        public static int ft_foundation_sdk_font_size13 = 2130903247;
        public static int ft_foundation_sdk_font_size14 = 2130903248;
        public static int ft_foundation_sdk_font_size16 = 2130903249;
        public static int ft_foundation_sdk_font_size17 = 2130903250;
        public static int ft_foundation_sdk_font_size18 = 2130903251;
        public static int ft_foundation_sdk_font_size20 = 2130903252;
        public static int ft_foundation_sdk_font_size32 = 2130903253;
        public static int ft_foundation_sdk_font_size6 = 2130903254;
        public static int ft_foundation_sdk_margin0 = 2130903255;
        public static int ft_foundation_sdk_margin1 = 2130903256;
        public static int ft_foundation_sdk_margin10 = 2130903257;
        public static int ft_foundation_sdk_margin12 = 2130903258;
        public static int ft_foundation_sdk_margin12_5 = 2130903259;
        public static int ft_foundation_sdk_margin13 = 2130903260;
        public static int ft_foundation_sdk_margin15 = 2130903261;
        public static int ft_foundation_sdk_margin16 = 2130903262;
        public static int ft_foundation_sdk_margin18 = 2130903263;
        public static int ft_foundation_sdk_margin18_3 = 2130903264;
        public static int ft_foundation_sdk_margin2 = 2130903265;
        public static int ft_foundation_sdk_margin20 = 2130903266;
        public static int ft_foundation_sdk_margin24 = 2130903267;
        public static int ft_foundation_sdk_margin25 = 2130903268;
        public static int ft_foundation_sdk_margin3 = 2130903269;
        public static int ft_foundation_sdk_margin30 = 2130903270;
        public static int ft_foundation_sdk_margin4 = 2130903271;
        public static int ft_foundation_sdk_margin5 = 2130903272;
        public static int ft_foundation_sdk_margin6 = 2130903273;
        public static int ft_foundation_sdk_margin7 = 2130903274;
        public static int ft_foundation_sdk_margin8 = 2130903275;
        public static int ft_foundation_sdk_margin9 = 2130903276;
        public static int ft_tipsdialog_font_size14 = 2130903277;
        public static int ft_tipsdialog_font_size16 = 2130903278;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ft_component_webview_back = 2130969030;
        public static int ft_component_webview_close_selector = 2130969031;
        public static int ft_component_webview_web_view_close = 2130969032;
        public static int ft_component_webview_web_view_close_press = 2130969033;
        public static int ft_dialog_scrollbar_style = 2130969034;
        public static int ft_foundation_sdk_back = 2130969035;
        public static int ft_foundation_sdk_btn_gray_close_normal = 2130969036;
        public static int ft_foundation_sdk_btn_gray_close_pressed = 2130969037;
        public static int ft_foundation_sdk_button_background = 2130969038;
        public static int ft_foundation_sdk_button_gray_close = 2130969039;
        public static int ft_foundation_sdk_button_press = 2130969040;
        public static int ft_foundation_sdk_edittext_backgroud_with_roundcorner = 2130969041;
        public static int ft_foundation_sdk_edittext_bg = 2130969042;
        public static int ft_foundation_sdk_edittext_button_bg = 2130969043;
        public static int ft_foundation_sdk_hide_pwd = 2130969044;
        public static int ft_foundation_sdk_show_pwd = 2130969045;
        public static int ft_foundation_smart_dialog_button_selector = 2130969046;
        public static int ft_tipsdialog_button_selector = 2130969047;
        public static int ft_tipsdialog_sdk_button_background = 2130969048;
        public static int ft_tipsdialog_sdk_button_press = 2130969049;
        public static int ft_tipsdialog_sdk_edittext_backgroud_with_roundcorner = 2130969050;
    }

    public static final class id {
        private id() {
        }

        public static int bjmgf_sdk_base_dialog_divide_ngandpt = 2131034280;
        public static int bjmgf_sdk_login_tips_warn_content_tv = 2131034445;
        public static int bjmgf_sdk_logoId = 2131034447;
        public static int bjmgf_sdk_smart_dialog_divider = 2131034475;
        public static int bjmgf_sdk_smart_dialog_main_layout = 2131034476;
        public static int bjmgf_sdk_smart_dialog_negative = 2131034477;
        public static int bjmgf_sdk_smart_dialog_positive = 2131034478;
        public static int bjmgf_sdk_smart_dialog_title = 2131034479;
        public static int btn_ok = 2131034153;
        public static int circle = 2131034155;
        public static int comet = 2131034544;
        public static int et_dialog = 2131034567;
        public static int ft_component_progress_web_view = 2131034592;
        public static int ft_component_title_bar_close_img = 2131034593;
        public static int ft_component_title_text_view = 2131034594;
        public static int ft_component_webview_activity = 2131034595;
        public static int ft_component_webview_img_closebutton = 2131034596;
        public static int ft_cs_sdk_customerCenterLlId = 2131034597;
        public static int ft_cs_sdk_id_close_customer_center_image_view_icon = 2131034598;
        public static int ft_foundation_sdk_activity_root = 2131034599;
        public static int ft_foundation_sdk_dialog_root = 2131034600;
        public static int ft_foundation_sdk_error_dialog_sure = 2131034601;
        public static int ft_foundation_sdk_error_dialog_tips = 2131034602;
        public static int ft_foundation_sdk_finish = 2131034603;
        public static int ft_foundation_sdk_float_account_manager_backImageViewId = 2131034604;
        public static int ft_foundation_sdk_float_account_manager_backLlId = 2131034605;
        public static int ft_foundation_sdk_float_account_manager_navigationLlId = 2131034606;
        public static int ft_foundation_sdk_float_account_manager_titleTextViewId = 2131034607;
        public static int ft_ftdialog_normal_content = 2131034608;
        public static int ft_ftdialog_normal_content_layout = 2131034609;
        public static int ft_tipsdialog_divide_ngandpt = 2131034610;
        public static int ft_tipsdialog_no_back_content = 2131034611;
        public static int ft_tipsdialog_no_back_message = 2131034612;
        public static int ft_tipsdialog_no_back_negativeButton = 2131034613;
        public static int ft_tipsdialog_no_back_positiveButton = 2131034614;
        public static int ft_tipsdialog_no_back_title = 2131034615;
        public static int ft_tipsdialog_title_image = 2131034616;
        public static int horizontal = 2131034622;
        public static int ll_container = 2131034653;
        public static int onTouchListenerId = 2131034671;
        public static int placeholder = 2131034675;
        public static int system = 2131034754;
        public static int wave = 2131034797;
    }

    public static final class layout {
        private layout() {
        }

        public static int bjmgf_sdk_smart_dialog = 2131165257;
        public static int ft_component_webview_layout = 2131165274;
        public static int ft_foundation_layout_edittext = 2131165275;
        public static int ft_foundation_sdk_activity = 2131165276;
        public static int ft_foundation_sdk_dialog = 2131165277;
        public static int ft_foundation_sdk_login_error_dialog = 2131165278;
        public static int ft_foundation_sdk_page_header = 2131165279;
        public static int ft_ftdialog_layout = 2131165280;
        public static int ft_ftdialog_update_layout = 2131165281;
        public static int ft_tipsdialog_base_dialog = 2131165282;
        public static int ft_tipsdialog_base_dialog_v2 = 2131165283;
        public static int ft_tipsdialog_tips_dialog = 2131165284;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131296256;
        public static int ft_component_webview_ClickRetryStr_cn = 2131297174;
        public static int ft_component_webview_ClickRetryStr_en = 2131297175;
        public static int ft_component_webview_dock_dialog_btn_cancel_str_cn = 2131297176;
        public static int ft_component_webview_dock_dialog_btn_cancel_str_en = 2131297177;
        public static int ft_component_webview_dock_dialog_btn_ok_str_cn = 2131297178;
        public static int ft_component_webview_dock_dialog_btn_ok_str_en = 2131297179;
        public static int ft_component_webview_web_view_error_title_cn = 2131297180;
        public static int ft_component_webview_web_view_error_title_en = 2131297181;
        public static int ft_component_webview_web_view_net_error_cn = 2131297182;
        public static int ft_component_webview_web_view_net_error_en = 2131297183;
        public static int ft_component_webview_web_view_web_error = 2131297184;
        public static int ft_component_webview_web_view_web_error_web_cannot_find_cn = 2131297185;
        public static int ft_component_webview_web_view_web_error_web_cannot_find_en = 2131297186;
        public static int ft_component_webview_web_view_web_leave = 2131297187;
        public static int ft_component_webview_web_view_wrong_url_cn = 2131297188;
        public static int ft_component_webview_web_view_wrong_url_en = 2131297189;
        public static int ft_component_webview_webview = 2131297190;
        public static int ft_foundation_sdk_dataSubmitingStr = 2131297191;
        public static int ft_foundation_sdk_date_yestoday = 2131297192;
        public static int ft_foundation_sdk_dock_dialog_btn_ok_str = 2131297193;
        public static int ft_foundation_sdk_error_dialog_sure = 2131297194;
        public static int ft_foundation_sdk_finish = 2131297195;
        public static int ft_foundation_sdk_floatWindow_accountManagerStr = 2131297196;
        public static int ft_foundation_sdk_floatWindow_accountManager_info = 2131297197;
        public static int ft_foundation_sdk_get_sdcard_error_tips_str = 2131297198;
        public static int ft_foundation_sdk_netWorkErrorStr = 2131297199;
        public static int ft_foundation_sdk_open_webview = 2131297200;
        public static int ft_foundation_sdk_pay_result_cancel = 2131297201;
        public static int ft_foundation_sdk_pay_result_failed = 2131297202;
        public static int ft_foundation_sdk_pay_result_success = 2131297203;
        public static int ft_foundation_sdk_photo_exception_hint = 2131297204;
        public static int ft_foundation_sdk_question_image_pick_error = 2131297205;
        public static int ft_foundation_sdk_register_screenshot_tips_str = 2131297206;
        public static int ft_foundation_wran_title = 2131297207;
        public static int ft_sdk_login_dialog_account_unequal_password = 2131297216;
        public static int ft_sdk_login_dialog_account_unequal_password_cn = 2131297217;
        public static int ft_sdk_login_dialog_account_unequal_password_de = 2131297218;
        public static int ft_sdk_login_dialog_account_unequal_password_en = 2131297219;
        public static int ft_sdk_login_dialog_account_unequal_password_fr = 2131297220;
        public static int ft_sdk_login_dialog_account_unequal_password_kr = 2131297221;
        public static int ft_sdk_login_dialog_account_unequal_password_tw = 2131297222;
        public static int ft_sdk_login_dialog_confirm_password_unequal = 2131297223;
        public static int ft_sdk_login_dialog_confirm_password_unequal_cn = 2131297224;
        public static int ft_sdk_login_dialog_confirm_password_unequal_de = 2131297225;
        public static int ft_sdk_login_dialog_confirm_password_unequal_en = 2131297226;
        public static int ft_sdk_login_dialog_confirm_password_unequal_fr = 2131297227;
        public static int ft_sdk_login_dialog_confirm_password_unequal_kr = 2131297228;
        public static int ft_sdk_login_dialog_confirm_password_unequal_tw = 2131297229;
        public static int ft_sdk_login_dialog_invalid_old_password = 2131297230;
        public static int ft_sdk_login_dialog_invalid_old_password_cn = 2131297231;
        public static int ft_sdk_login_dialog_invalid_old_password_de = 2131297232;
        public static int ft_sdk_login_dialog_invalid_old_password_en = 2131297233;
        public static int ft_sdk_login_dialog_invalid_old_password_fr = 2131297234;
        public static int ft_sdk_login_dialog_invalid_old_password_kr = 2131297235;
        public static int ft_sdk_login_dialog_invalid_old_password_tw = 2131297236;
        public static int ft_sdk_login_dialog_new_password_unequal = 2131297237;
        public static int ft_sdk_login_dialog_new_password_unequal_cn = 2131297238;
        public static int ft_sdk_login_dialog_new_password_unequal_de = 2131297239;
        public static int ft_sdk_login_dialog_new_password_unequal_en = 2131297240;
        public static int ft_sdk_login_dialog_new_password_unequal_fr = 2131297241;
        public static int ft_sdk_login_dialog_new_password_unequal_kr = 2131297242;
        public static int ft_sdk_login_dialog_new_password_unequal_tw = 2131297243;
        public static int ft_sdk_new_confirm_text = 2131297244;
        public static int ft_sdk_new_confirm_text_cn = 2131297245;
        public static int ft_sdk_new_confirm_text_de = 2131297246;
        public static int ft_sdk_new_confirm_text_en = 2131297247;
        public static int ft_sdk_new_confirm_text_fr = 2131297248;
        public static int ft_sdk_new_confirm_text_kr = 2131297249;
        public static int ft_sdk_new_confirm_text_tw = 2131297250;
        public static int ft_sdk_new_text = 2131297251;
        public static int ft_sdk_new_text_cn = 2131297252;
        public static int ft_sdk_new_text_de = 2131297253;
        public static int ft_sdk_new_text_en = 2131297254;
        public static int ft_sdk_new_text_fr = 2131297255;
        public static int ft_sdk_new_text_kr = 2131297256;
        public static int ft_sdk_new_text_tw = 2131297257;
        public static int ft_sdk_rule_account_and_password = 2131297258;
        public static int ft_sdk_rule_account_and_password_cn = 2131297259;
        public static int ft_sdk_rule_account_and_password_de = 2131297260;
        public static int ft_sdk_rule_account_and_password_en = 2131297261;
        public static int ft_sdk_rule_account_and_password_fr = 2131297262;
        public static int ft_sdk_rule_account_and_password_kr = 2131297263;
        public static int ft_sdk_rule_dialog_wish_account_login_cn = 2131297264;
        public static int ft_sdk_rule_dialog_wish_account_login_de = 2131297265;
        public static int ft_sdk_rule_dialog_wish_account_login_en = 2131297266;
        public static int ft_sdk_rule_dialog_wish_account_login_fr = 2131297267;
        public static int ft_sdk_rule_dialog_wish_account_login_jp = 2131297268;
        public static int ft_sdk_rule_dialog_wish_account_login_kr = 2131297269;
        public static int ft_sdk_rule_login_dialog_account_unequal_password = 2131297270;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_cn = 2131297271;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_de = 2131297272;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_en = 2131297273;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_fr = 2131297274;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_kr = 2131297275;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_cn = 2131297276;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_de = 2131297277;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_en = 2131297278;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_fr = 2131297279;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_jp = 2131297280;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_relogin_kr = 2131297281;
        public static int ft_sdk_rule_login_dialog_account_unequal_password_tw = 2131297282;
        public static int ft_sdk_rule_login_dialog_check_code_expired_cn = 2131297283;
        public static int ft_sdk_rule_login_dialog_check_code_expired_de = 2131297284;
        public static int ft_sdk_rule_login_dialog_check_code_expired_en = 2131297285;
        public static int ft_sdk_rule_login_dialog_check_code_expired_fr = 2131297286;
        public static int ft_sdk_rule_login_dialog_check_code_expired_jp = 2131297287;
        public static int ft_sdk_rule_login_dialog_check_code_expired_kr = 2131297288;
        public static int ft_sdk_rule_login_dialog_confirm_cn = 2131297289;
        public static int ft_sdk_rule_login_dialog_confirm_de = 2131297290;
        public static int ft_sdk_rule_login_dialog_confirm_en = 2131297291;
        public static int ft_sdk_rule_login_dialog_confirm_fr = 2131297292;
        public static int ft_sdk_rule_login_dialog_confirm_jp = 2131297293;
        public static int ft_sdk_rule_login_dialog_confirm_kr = 2131297294;
        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_cn = 2131297295;
        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_de = 2131297296;
        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_en = 2131297297;
        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_fr = 2131297298;
        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_jp = 2131297299;
        public static int ft_sdk_rule_login_dialog_confirm_password_unequal_kr = 2131297300;
        public static int ft_sdk_rule_login_dialog_correct_check_code_cn = 2131297301;
        public static int ft_sdk_rule_login_dialog_correct_check_code_de = 2131297302;
        public static int ft_sdk_rule_login_dialog_correct_check_code_en = 2131297303;
        public static int ft_sdk_rule_login_dialog_correct_check_code_fr = 2131297304;
        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_cn = 2131297305;
        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_de = 2131297306;
        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_en = 2131297307;
        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_fr = 2131297308;
        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_jp = 2131297309;
        public static int ft_sdk_rule_login_dialog_correct_check_code_in_mail_kr = 2131297310;
        public static int ft_sdk_rule_login_dialog_correct_check_code_jp = 2131297311;
        public static int ft_sdk_rule_login_dialog_correct_check_code_kr = 2131297312;
        public static int ft_sdk_rule_login_dialog_correct_mail_cn = 2131297313;
        public static int ft_sdk_rule_login_dialog_correct_mail_de = 2131297314;
        public static int ft_sdk_rule_login_dialog_correct_mail_en = 2131297315;
        public static int ft_sdk_rule_login_dialog_correct_mail_fr = 2131297316;
        public static int ft_sdk_rule_login_dialog_correct_mail_jp = 2131297317;
        public static int ft_sdk_rule_login_dialog_correct_mail_kr = 2131297318;
        public static int ft_sdk_rule_login_dialog_correct_password_cn = 2131297319;
        public static int ft_sdk_rule_login_dialog_correct_password_de = 2131297320;
        public static int ft_sdk_rule_login_dialog_correct_password_en = 2131297321;
        public static int ft_sdk_rule_login_dialog_correct_password_fr = 2131297322;
        public static int ft_sdk_rule_login_dialog_correct_password_jp = 2131297323;
        public static int ft_sdk_rule_login_dialog_correct_password_kr = 2131297324;
        public static int ft_sdk_rule_login_dialog_correct_six_check_code_cn = 2131297325;
        public static int ft_sdk_rule_login_dialog_correct_six_check_code_de = 2131297326;
        public static int ft_sdk_rule_login_dialog_correct_six_check_code_en = 2131297327;
        public static int ft_sdk_rule_login_dialog_correct_six_check_code_fr = 2131297328;
        public static int ft_sdk_rule_login_dialog_correct_six_check_code_jp = 2131297329;
        public static int ft_sdk_rule_login_dialog_correct_six_check_code_kr = 2131297330;
        public static int ft_sdk_rule_login_dialog_get_check_code_cn = 2131297331;
        public static int ft_sdk_rule_login_dialog_get_check_code_de = 2131297332;
        public static int ft_sdk_rule_login_dialog_get_check_code_en = 2131297333;
        public static int ft_sdk_rule_login_dialog_get_check_code_fr = 2131297334;
        public static int ft_sdk_rule_login_dialog_get_check_code_jp = 2131297335;
        public static int ft_sdk_rule_login_dialog_get_check_code_kr = 2131297336;
        public static int ft_sdk_rule_login_dialog_invalid_account = 2131297337;
        public static int ft_sdk_rule_login_dialog_invalid_account_cn = 2131297338;
        public static int ft_sdk_rule_login_dialog_invalid_account_de = 2131297339;
        public static int ft_sdk_rule_login_dialog_invalid_account_en = 2131297340;
        public static int ft_sdk_rule_login_dialog_invalid_account_fr = 2131297341;
        public static int ft_sdk_rule_login_dialog_invalid_account_kr = 2131297342;
        public static int ft_sdk_rule_login_dialog_invalid_account_length = 2131297343;
        public static int ft_sdk_rule_login_dialog_invalid_account_length_cn = 2131297344;
        public static int ft_sdk_rule_login_dialog_invalid_account_length_de = 2131297345;
        public static int ft_sdk_rule_login_dialog_invalid_account_length_en = 2131297346;
        public static int ft_sdk_rule_login_dialog_invalid_account_length_fr = 2131297347;
        public static int ft_sdk_rule_login_dialog_invalid_account_length_kr = 2131297348;
        public static int ft_sdk_rule_login_dialog_invalid_account_length_tw = 2131297349;
        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter = 2131297350;
        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_cn = 2131297351;
        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_de = 2131297352;
        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_en = 2131297353;
        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_fr = 2131297354;
        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_kr = 2131297355;
        public static int ft_sdk_rule_login_dialog_invalid_account_no_letter_tw = 2131297356;
        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter = 2131297357;
        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_cn = 2131297358;
        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_de = 2131297359;
        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_en = 2131297360;
        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_fr = 2131297361;
        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_kr = 2131297362;
        public static int ft_sdk_rule_login_dialog_invalid_account_same_letter_tw = 2131297363;
        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol = 2131297364;
        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_cn = 2131297365;
        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_de = 2131297366;
        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_en = 2131297367;
        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_fr = 2131297368;
        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_kr = 2131297369;
        public static int ft_sdk_rule_login_dialog_invalid_account_special_symbol_tw = 2131297370;
        public static int ft_sdk_rule_login_dialog_invalid_account_tw = 2131297371;
        public static int ft_sdk_rule_login_dialog_invalid_check_code_cn = 2131297372;
        public static int ft_sdk_rule_login_dialog_invalid_check_code_de = 2131297373;
        public static int ft_sdk_rule_login_dialog_invalid_check_code_en = 2131297374;
        public static int ft_sdk_rule_login_dialog_invalid_check_code_fr = 2131297375;
        public static int ft_sdk_rule_login_dialog_invalid_check_code_jp = 2131297376;
        public static int ft_sdk_rule_login_dialog_invalid_check_code_kr = 2131297377;
        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_cn = 2131297378;
        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_de = 2131297379;
        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_en = 2131297380;
        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_fr = 2131297381;
        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_jp = 2131297382;
        public static int ft_sdk_rule_login_dialog_invalid_confirm_password_kr = 2131297383;
        public static int ft_sdk_rule_login_dialog_invalid_mail_cn = 2131297384;
        public static int ft_sdk_rule_login_dialog_invalid_mail_de = 2131297385;
        public static int ft_sdk_rule_login_dialog_invalid_mail_en = 2131297386;
        public static int ft_sdk_rule_login_dialog_invalid_mail_fr = 2131297387;
        public static int ft_sdk_rule_login_dialog_invalid_mail_jp = 2131297388;
        public static int ft_sdk_rule_login_dialog_invalid_mail_kr = 2131297389;
        public static int ft_sdk_rule_login_dialog_invalid_password = 2131297390;
        public static int ft_sdk_rule_login_dialog_invalid_password_cn = 2131297391;
        public static int ft_sdk_rule_login_dialog_invalid_password_de = 2131297392;
        public static int ft_sdk_rule_login_dialog_invalid_password_en = 2131297393;
        public static int ft_sdk_rule_login_dialog_invalid_password_fr = 2131297394;
        public static int ft_sdk_rule_login_dialog_invalid_password_jp = 2131297395;
        public static int ft_sdk_rule_login_dialog_invalid_password_kr = 2131297396;
        public static int ft_sdk_rule_login_dialog_invalid_password_length = 2131297397;
        public static int ft_sdk_rule_login_dialog_invalid_password_length_cn = 2131297398;
        public static int ft_sdk_rule_login_dialog_invalid_password_length_de = 2131297399;
        public static int ft_sdk_rule_login_dialog_invalid_password_length_en = 2131297400;
        public static int ft_sdk_rule_login_dialog_invalid_password_length_fr = 2131297401;
        public static int ft_sdk_rule_login_dialog_invalid_password_length_jp = 2131297402;
        public static int ft_sdk_rule_login_dialog_invalid_password_length_kr = 2131297403;
        public static int ft_sdk_rule_login_dialog_invalid_password_length_tw = 2131297404;
        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter = 2131297405;
        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_cn = 2131297406;
        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_de = 2131297407;
        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_en = 2131297408;
        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_fr = 2131297409;
        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_jp = 2131297410;
        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_kr = 2131297411;
        public static int ft_sdk_rule_login_dialog_invalid_password_same_letter_tw = 2131297412;
        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol = 2131297413;
        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_cn = 2131297414;
        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_de = 2131297415;
        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_en = 2131297416;
        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_fr = 2131297417;
        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_jp = 2131297418;
        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_kr = 2131297419;
        public static int ft_sdk_rule_login_dialog_invalid_password_special_symbol_tw = 2131297420;
        public static int ft_sdk_rule_login_dialog_invalid_password_tw = 2131297421;
        public static int ft_sdk_rule_login_dialog_login_cn = 2131297422;
        public static int ft_sdk_rule_login_dialog_login_de = 2131297423;
        public static int ft_sdk_rule_login_dialog_login_en = 2131297424;
        public static int ft_sdk_rule_login_dialog_login_fr = 2131297425;
        public static int ft_sdk_rule_login_dialog_login_jp = 2131297426;
        public static int ft_sdk_rule_login_dialog_login_kr = 2131297427;
        public static int ft_sdk_rule_login_dialog_mail_cn = 2131297428;
        public static int ft_sdk_rule_login_dialog_mail_de = 2131297429;
        public static int ft_sdk_rule_login_dialog_mail_en = 2131297430;
        public static int ft_sdk_rule_login_dialog_mail_fr = 2131297431;
        public static int ft_sdk_rule_login_dialog_mail_jp = 2131297432;
        public static int ft_sdk_rule_login_dialog_mail_kr = 2131297433;
        public static int ft_sdk_rule_login_dialog_mail_run_out_cn = 2131297434;
        public static int ft_sdk_rule_login_dialog_mail_run_out_de = 2131297435;
        public static int ft_sdk_rule_login_dialog_mail_run_out_en = 2131297436;
        public static int ft_sdk_rule_login_dialog_mail_run_out_fr = 2131297437;
        public static int ft_sdk_rule_login_dialog_mail_run_out_jp = 2131297438;
        public static int ft_sdk_rule_login_dialog_mail_run_out_kr = 2131297439;
        public static int ft_sdk_rule_login_dialog_password_cn = 2131297440;
        public static int ft_sdk_rule_login_dialog_password_de = 2131297441;
        public static int ft_sdk_rule_login_dialog_password_en = 2131297442;
        public static int ft_sdk_rule_login_dialog_password_fr = 2131297443;
        public static int ft_sdk_rule_login_dialog_password_jp = 2131297444;
        public static int ft_sdk_rule_login_dialog_password_kr = 2131297445;
        public static int ft_sdk_rule_login_dialog_send_mail_to_check_cn = 2131297446;
        public static int ft_sdk_rule_login_dialog_send_mail_to_check_de = 2131297447;
        public static int ft_sdk_rule_login_dialog_send_mail_to_check_en = 2131297448;
        public static int ft_sdk_rule_login_dialog_send_mail_to_check_fr = 2131297449;
        public static int ft_sdk_rule_login_dialog_send_mail_to_check_jp = 2131297450;
        public static int ft_sdk_rule_login_dialog_send_mail_to_check_kr = 2131297451;
        public static int ft_sdk_rule_login_dialog_verification_code_cn = 2131297452;
        public static int ft_sdk_rule_login_dialog_verification_code_de = 2131297453;
        public static int ft_sdk_rule_login_dialog_verification_code_en = 2131297454;
        public static int ft_sdk_rule_login_dialog_verification_code_fr = 2131297455;
        public static int ft_sdk_rule_login_dialog_verification_code_jp = 2131297456;
        public static int ft_sdk_rule_login_dialog_verification_code_kr = 2131297457;
        public static int ft_sdk_rule_login_dialog_wait_mail_again_cn = 2131297458;
        public static int ft_sdk_rule_login_dialog_wait_mail_again_de = 2131297459;
        public static int ft_sdk_rule_login_dialog_wait_mail_again_en = 2131297460;
        public static int ft_sdk_rule_login_dialog_wait_mail_again_fr = 2131297461;
        public static int ft_sdk_rule_login_dialog_wait_mail_again_jp = 2131297462;
        public static int ft_sdk_rule_login_dialog_wait_mail_again_kr = 2131297463;
        public static int mLoadingTvStr_cn = 2131297727;
        public static int mLoadingTvStr_en = 2131297728;
    }

    public static final class style {
        private style() {
        }

        public static int commonDialog = 2131362207;
        public static int ft_foundation_sdk_Dialog = 2131362211;
        public static int ft_foundation_smart_dialog = 2131362212;
        public static int ft_tipsdialog_basestyle_Dialog = 2131362213;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] ft_foundation_component_FtProgressBar = {2130772052, 2130772053, 2130772054, 2130772055,
                2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062};
        public static int ft_foundation_component_FtProgressBar_bga_pb_isCapRounded = 0;
        public static int ft_foundation_component_FtProgressBar_bga_pb_isHiddenText = 1;
        public static int ft_foundation_component_FtProgressBar_bga_pb_mode = 2;
        public static int ft_foundation_component_FtProgressBar_bga_pb_radius = 3;
        public static int ft_foundation_component_FtProgressBar_bga_pb_reachedColor = 4;
        public static int ft_foundation_component_FtProgressBar_bga_pb_reachedHeight = 5;
        public static int ft_foundation_component_FtProgressBar_bga_pb_textColor = 6;
        public static int ft_foundation_component_FtProgressBar_bga_pb_textMargin = 7;
        public static int ft_foundation_component_FtProgressBar_bga_pb_textSize = 8;
        public static int ft_foundation_component_FtProgressBar_bga_pb_unReachedColor = 9;
        public static int ft_foundation_component_FtProgressBar_bga_pb_unReachedHeight = 10;
        public static int[] ft_foundation_sdk_clearEdit = {2130772091, 2130772394};
        public static int ft_foundation_sdk_clearEdit_clear_src = 0;
        public static int ft_foundation_sdk_clearEdit_warn_title = 1;
    }
}
