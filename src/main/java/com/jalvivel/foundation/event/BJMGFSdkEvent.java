package com.jalvivel.foundation.event;

/** An SDK event posted on the EventBus, by type (71: the user's session was cleared by the server). */
public class BJMGFSdkEvent {
    private final int type;

    public BJMGFSdkEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
