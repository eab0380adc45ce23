// Repackaged EventBus API, as the SDK names it: thin, handing on to org.greenrobot:eventbus.
package com.obbedex.ft_eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus(org.greenrobot.eventbus.EventBus.getDefault());

    private final org.greenrobot.eventbus.EventBus bus;

    private EventBus(org.greenrobot.eventbus.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.post(event);
    }
}
