package com.zaltador.collect.config;

/** Where the game is published: the mainland collector and device ids, or the overseas ones. */
public enum LocalEnvConstants {
    DOMESTIC,
    OVERSEAS
}
