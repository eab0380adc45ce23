package com.garlatra.ycsdk.gameinfo

/** What a native game hands to its splash call. */
class GameSplashInfo
