package sdk.proxy.component.dratetor.foundation;

public final class R {
    private R() {}

    public static final class color {
        public static int bg_color = 2130837549;
        public static int text_view = 2130837732;
        public static int white = 2130837751;

        private color() {}
    }

    public static final class drawable {
        public static int bjmgf_sdk_btn_gray_close_normal = 2130968729;
        public static int bjmgf_sdk_btn_gray_close_pressed = 2130968730;
        public static int bjmgf_sdk_button_gray_close = 2130968742;
        public static int bjmgf_sdk_facebook_login = 2130968785;
        public static int bjmgf_sdk_textview_shape = 2130968944;
        public static int edittext_cursor = 2130969024;
        public static int ft_foundation_sdk_hide_pwd = 2130969044;
        public static int progress_indeterminate_horizontal = 2130969239;
        public static int progressbar_indeterminate_1 = 2130969240;
        public static int progressbar_indeterminate_2 = 2130969241;
        public static int progressbar_indeterminate_3 = 2130969242;
        public static int progressbar_indeterminate_4 = 2130969243;
        public static int progressbar_indeterminate_5 = 2130969244;
        public static int progressbar_indeterminate_6 = 2130969245;
        public static int progressbar_indeterminate_7 = 2130969246;
        public static int progressbar_indeterminate_8 = 2130969247;

        private drawable() {}
    }

    public static final class id {
        public static int rnTagId = 2131034696;

        private id() {}
    }

    public static final class string {
        public static int bjmgf_sdk_edittext_digits_email = 2131296475;
        public static int bjmgf_sdk_edittext_new_digits = 2131296476;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131361817;
        public static int DialogTheme = 2131361985;
        public static int Theme_FullScreenDialogCus = 2131362107;

        private style() {}
    }
}
