package com.dratetor.multibundle.util;

public final class R {
    private R() {}
    public static final class xml {
        private xml() {}
        public static int update_provider_paths = 2131492875;
    }
}
