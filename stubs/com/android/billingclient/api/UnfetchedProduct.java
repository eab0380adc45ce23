// Stand-in for Google Play Billing 8 (com.android.billingclient:billing): see BillingClient.java.
package com.android.billingclient.api;

public final class UnfetchedProduct {
    private final String productId;

    UnfetchedProduct(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
