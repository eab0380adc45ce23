package com.jalvivel.foundation.bean;

/** The parameters of a quick ("easy") login, kept by BaseSdkTools.saveEasyLoginData for the login screens. */
public class EasyLoginData {
}
