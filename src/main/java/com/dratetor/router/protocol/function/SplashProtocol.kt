package com.dratetor.router.protocol.function

/** The splash and privacy-policy component: it starts on the game Activity's onCreate. */
interface SplashProtocol
