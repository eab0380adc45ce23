package com.dratetor.router.roundtable;

public final class R {
    private R() {}
    public static final class string {
        private string() {}
        public static int cn_exit_cancel = 2131296863;
        public static int cn_exit_confirm = 2131296864;
        public static int cn_exit_message = 2131296865;
        public static int cn_exit_title = 2131296866;
        public static int kr_exit_cancel = 2131297644;
        public static int kr_exit_confirm = 2131297645;
        public static int kr_exit_message = 2131297646;
        public static int kr_exit_title = 2131297647;
        public static int permission_msg_ko = 2131297765;
        public static int permission_msg_tw = 2131297766;
        public static int permission_msg_us = 2131297767;
        public static int permission_msg_zh = 2131297768;
        public static int tw_exit_cancel = 2131297905;
        public static int tw_exit_confirm = 2131297906;
        public static int tw_exit_message = 2131297907;
        public static int tw_exit_title = 2131297908;
        public static int us_exit_cancel = 2131298007;
        public static int us_exit_confirm = 2131298008;
        public static int us_exit_message = 2131298009;
        public static int us_exit_title = 2131298010;
    }
}
