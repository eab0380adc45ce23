package com.dratetor.language.loader;

import com.dratetor.language.loader.base.BaseLoader;

/**
 * The SDK's languages (the name is the language code, as in the string prefixes cn_, kr_, tw_, us_); each has
 * its pack {@code assets/dratetor_proxy_lang/<code>.apk}.
 */
public enum LanguageFactory {
    cn, kr, tw, us;

    public BaseLoader createLoader() {
        final String fileName = name() + ".apk";
        return new BaseLoader() {
            @Override
            protected String fileName() {
                return fileName;
            }
        };
    }
}
