package com.jalvivel.foundation.config;

/** The network proxy environment (BaseSdkTools.setNetWorkProxyEnv). */
public enum NetWorkEnvConstants {
    TEST, PRODUCE
}
