// Stand-in for Google Play Billing 8 (com.android.billingclient:billing): see BillingClient.java.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
