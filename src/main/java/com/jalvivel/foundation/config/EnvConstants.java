package com.jalvivel.foundation.config;

/** The server environment the SDK talks to (BaseSdkTools.setServerEnv: 1 is TEST, anything else PRODUCE). */
public enum EnvConstants {
    TEST, PRODUCE
}
