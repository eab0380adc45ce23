package com.ft.plugin.facebook;

public final class R {
    private R() {}

    public static final class drawable {
        public static int bjmgf_sdk_facebook_login = 2130968785;
        private drawable() {}
    }
}
