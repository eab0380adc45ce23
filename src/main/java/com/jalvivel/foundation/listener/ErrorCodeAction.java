package com.jalvivel.foundation.listener;

/** What to do once an error code has been shown (BaseSdkTools.dealErrorCode/V2). */
public interface ErrorCodeAction {
    void doAction();
}
