package com.ft.plugin.console.report;

public final class R {
    private R() {}
}
