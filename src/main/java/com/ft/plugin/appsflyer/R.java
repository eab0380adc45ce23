package com.ft.plugin.appsflyer;

public final class R {
    private R() {}
}
