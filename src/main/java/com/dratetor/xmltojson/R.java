package com.dratetor.xmltojson;

/**
 * Auto-generated helper class that holds references to resource ids used
 * in the application.
 * <p>
 * You should not modify this class, because regenerating this file will
 * overwrite any changes.
 */
public final class R {

    private R() {
    }

    public static final class xml {

        public static int update_provider_paths = 0x7f0c000b;

        private xml() {
        }
    }
}
