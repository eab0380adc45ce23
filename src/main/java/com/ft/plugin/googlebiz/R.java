package com.ft.plugin.googlebiz;

public final class R {
    private R() {}

    public static final class xml {
        public static int remote_config_defaults = 2131492871;
        private xml() {}
    }
}
