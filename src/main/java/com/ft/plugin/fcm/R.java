package com.ft.plugin.fcm;

public final class R {
    private R() {}

    public static final class drawable {
        public static int notify_icon = 2130969234;
        private drawable() {}
    }
}
