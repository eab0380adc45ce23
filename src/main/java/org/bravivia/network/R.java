package org.bravivia.network;

public final class R {
    private R() {}

    public static final class array {
        public static int cn_device_desc = 2131623951;
        public static int de_device_desc = 2131623954;
        public static int en_device_desc = 2131623956;
        public static int fr_device_desc = 2131623957;
        public static int jp_device_desc = 2131623959;
        public static int kr_device_desc = 2131623960;
        public static int tw_device_desc = 2131623961;
        public static int us_device_desc = 2131623962;

        private array() {}
    }

    public static final class drawable {
        public static int a_21 = 2130968602;
        public static int a_before = 2130968603;
        public static int a_comp = 2130968604;
        public static int btn_shape = 2130968973;
        public static int btn_shape1 = 2130968974;
        public static int close = 2130968978;
        public static int failed = 2130969025;
        public static int success = 2130969282;

        private drawable() {}
    }

    public static final class id {
        public static int a = 2131034214;
        public static int b = 2131034246;
        public static int btn_check_msg_result = 2131034506;
        public static int btn_close = 2131034507;
        public static int btn_start = 2131034510;
        public static int c = 2131034513;
        public static int check_index = 2131034523;
        public static int check_result_dialog_txt = 2131034524;
        public static int check_result_img = 2131034525;
        public static int check_result_msg = 2131034526;
        public static int check_result_title = 2131034527;
        public static int d = 2131034550;
        public static int desc_1 = 2131034554;
        public static int device_info = 2131034556;
        public static int device_msg = 2131034557;
        public static int e = 2131034561;
        public static int error_lay = 2131034566;
        public static int gif_play1 = 2131034617;
        public static int network_check = 2131034663;
        public static int result_btn_cancel = 2131034692;
        public static int result_txt_title = 2131034693;
        public static int state_1 = 2131034746;
        public static int state_2 = 2131034747;
        public static int txt_input = 2131034773;
        public static int txt_mail_title = 2131034774;
        public static int txt_result = 2131034775;
        public static int update_desc = 2131034785;

        private id() {}
    }

    public static final class layout {
        public static int check_network_layout = 2131165263;
        public static int check_result_msg_layout = 2131165264;
        public static int network_state = 2131165287;

        private layout() {}
    }

    public static final class xml {
        public static int update_provider_paths = 2131492875;

        private xml() {}
    }
}
