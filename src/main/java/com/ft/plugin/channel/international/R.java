package com.ft.plugin.channel.international;

public final class R {
    private R() {}
}
