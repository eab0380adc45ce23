package com.dratetor.react_native;

public final class R {
    private R() {}
}
