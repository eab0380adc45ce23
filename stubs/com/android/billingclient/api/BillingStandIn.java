// Settings of the Play Billing stand-in (no part of Play Billing itself): the price source a run or test sets,
// whether the service connects, and the paid switch that only a test may set. Holds the purchases the stand-in's
// (test-only) paid flow made, as Play would for the signed-in account.
package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BillingStandIn {
    /** For tests only: when true a launched purchase completes as paid. Default false: every purchase ends unpaid. */
    public static volatile boolean paidForTest = false;
    /** Whether startConnection connects; false makes it report the service disconnected. */
    public static volatile boolean serviceAvailable = true;
    /** Price source, "productId=amount CURRENCY" entries split by ';' (e.g. "gem_60=0.99 USD;vip=4.99 USD").
     *  Ids it does not price come back as unfetched products. Defaults to the system property billing.prices. */
    public static volatile String prices = System.getProperty("billing.prices", "");

    static final List<Purchase> OWNED = new CopyOnWriteArrayList<>();

    private BillingStandIn() {
    }

    /** The price entry ("amount CURRENCY") for a product id, or null. */
    static String priceOf(String productId) {
        for (String entry : prices.split(";")) {
            int eq = entry.indexOf('=');
            if (eq > 0 && entry.substring(0, eq).trim().equals(productId)) return entry.substring(eq + 1).trim();
        }
        return null;
    }

    static Purchase ownedProduct(String productId) {
        for (Purchase p : OWNED) if (p.productId.equals(productId)) return p;
        return null;
    }

    static Purchase ownedToken(String token) {
        for (Purchase p : OWNED) if (p.getPurchaseToken().equals(token)) return p;
        return null;
    }
}
