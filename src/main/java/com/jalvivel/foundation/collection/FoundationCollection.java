package com.jalvivel.foundation.collection;

/** The foundation's switch for collecting the SDK's own behaviour events ("1" on, "0" off), set from the collect rules. */
public class FoundationCollection {
    private static final FoundationCollection INSTANCE = new FoundationCollection();

    private String isOpenSdkBehaviourCollect = "0";

    public static FoundationCollection getInstance() {
        return INSTANCE;
    }

    public void setIsOpenSdkBehaviourCollect(String isOpen) {
        isOpenSdkBehaviourCollect = isOpen;
    }
}
