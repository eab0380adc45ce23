package com.jalvivel.foundation.callback;

/** The channel's communicator, kept by BaseSdkTools for the account screens. */
public interface CommunicatorCallback {
}
