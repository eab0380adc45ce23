package com.ft.plugin.firebase;

public final class R {
    private R() {}
}
