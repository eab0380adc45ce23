package com.obbedex.bugfly.core;

/**
 * The numbered routines along which Dockable modules reach each other's ImportPoint methods.
 */
public enum Routine {
    DATABASE_CREATE(1),
    DATABASE_OPEN(2),
    DATABASE_VERSION_CHANGE(3),
    LAUNCH(10),
    SET_PRINCIPLE(11),
    SERVER_PRINCIPLE(12),
    UPLOAD_ERROR(20),
    UPLOAD_USER_INFO(21),
    CUSTOM_EXCEPTION(30),
    UPLOAD_CUSTOM_EXCEPTION(31),
    CRASH_OCCURRED(40),
    CHECK_STALE_CRASH(41),
    MARK_CRASHED(42);

    public final int no;

    Routine(int no) {
        this.no = no;
    }
}
