package com.ft.plugin.bridge;

public final class R {
    private R() {}

    public static final class id {
        public static int rnTagId = 2131034696;
        private id() {}
    }
}
