package com.jalvivel.foundation.utils;

import java.util.Currency;
import java.util.Locale;

public class CurrencyUtils {

    /** The symbol of an ISO 4217 currency code in the device's locale ("" for an unknown code). */
    public static String getCurrencySymbol(String currencyCode) {
        try {
            return Currency.getInstance(currencyCode).getSymbol(Locale.getDefault());
        } catch (Exception e) {
            return "";
        }
    }
}
